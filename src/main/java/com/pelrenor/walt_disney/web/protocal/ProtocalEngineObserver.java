/*
 * Callbacks for a protocol request's progress data, final data, or an error code from the
 * power-of-two ERROR_ constants.
 */
package com.pelrenor.walt_disney.web.protocal;

/**
 * 发送协议的回调接口定义
 * */

public interface ProtocalEngineObserver {

	static final int ERROR_REQUEST = 1;
	static final int ERROR_NETWORK = 2;
	static final int ERROR_PARSE_DATA = 4;
	static final int ERROR_NO_DATA = 8;
	void OnProtocalProcess(Object data);
	void OnProtocalFinished(Object data);
	void OnProtocalError(int errorType);
}
