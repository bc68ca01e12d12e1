/*
 * Callback for one request with four stages: progress counts, parsing the body into an LMessage,
 * delivering it, or reporting a failure state. requestId is passed to every stage.
 */
package com.ZalvoLix.net;

import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;

import org.json.JSONException;

/**
 * onParse 在工作线程调用，onHandlerUI / onException 在 UI 线程调用。
 */
public interface ILNetworkCallback {
	void onProgress(int count, int current, int requestId);

	LMessage onParse(String body, int requestId) throws LLoginException, JSONException, Exception;

	void onHandlerUI(LMessage msg, int requestId);

	void onException(ILNetwork.LReqResultState state, int requestId);
}
