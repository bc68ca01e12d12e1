/*
 * Receiver for delivered results; requestId lets one receiver tell apart several requests it
 * started.
 */
package com.ZalvoLix.handler;

import com.ZalvoLix.entity.LMessage;

/**
 * 请求结果在 UI 线程上的接收者。
 */
public interface ILHandlerCallback {
	void onResultHandler(LMessage msg, int requestId);
}
