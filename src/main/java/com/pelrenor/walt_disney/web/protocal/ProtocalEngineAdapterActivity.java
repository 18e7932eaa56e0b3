package com.pelrenor.walt_disney.web.protocal;

import android.support.v4.app.FragmentActivity;

/**
 * Activity that observes protocol replies; screens override only the callbacks they need.
 */
public class ProtocalEngineAdapterActivity extends FragmentActivity implements ProtocalEngineObserver {

	@Override
	public void OnProtocalProcess(Object data) {
	}

	@Override
	public void OnProtocalFinished(Object data) {
	}

	@Override
	public void OnProtocalError(int errorType) {
	}
}
