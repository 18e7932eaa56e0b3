package com.pelrenor.walt_disney.web.protocal;

/**
 * Observer with empty callbacks, for classes that override only the ones they need.
 */
public class ProtocalEngineAdapter implements ProtocalEngineObserver {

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
