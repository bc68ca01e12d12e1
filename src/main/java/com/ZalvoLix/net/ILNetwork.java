/*
 * Transport contract: request sends one LReqEntity and reports to the given callback under the
 * caller's requestId.
 */
package com.ZalvoLix.net;

import com.ZalvoLix.entity.LReqEntity;

/**
 * 网络传输层。
 */
public interface ILNetwork {

	/** 请求失败的原因，对应 MHandler 的各个异常回调 */
	enum LReqResultState {
		/**
		 * Each value names one way a request can end without a normal result.
		 */
		NETWORK_EXC, PARSE_EXC, LOGIN_ERROR, LOGIN_NONE, STOP, OTHER_EXC
	}

	void request(LReqEntity entity, int requestId, ILNetworkCallback callback);
}
