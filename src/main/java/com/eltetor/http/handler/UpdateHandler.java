/*
 * Parses the app-update query reply for an LActivity. Unlike the other handlers, parseJson reports
 * every parsed reply as arg1 0. The update logic then decides from the code itself whether a new
 * version exists. The exception hooks pass T.ss fixed messages, and onStop writes to L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.UpdateResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 版本更新查询
 */
public class UpdateHandler extends MHandler {
	/**
	 * 查询升级信息
	 */
	public static final int QUERY_UPDATE = 10001;

	public UpdateHandler(LActivity activity) {
		super(activity);
	}

	@Override
	public LMessage onParse(String json, int requestId)
			throws LLoginException, JSONException, Exception {
		return parseJson(json, requestId);
	}

	private LMessage parseJson(String json, int requestId) throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		switch (requestId) {
		case QUERY_UPDATE:
			UpdateResp resp = JsonUtils.fromJson(json, UpdateResp.class);
			// UpdateUtil 自己分辨 "000000"（有新版本）和其它码（已是最新、新用户 "1000103"），
			// 所以只要读到回复 arg1 就为 0
			msg.setArg1(0);
			// A non-success code still keeps its server message in str, so the update flow can
			// show why no update was offered. With "000000", str stays unset.
			if (!"000000".equals(resp.base.code)) {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
		}
		return msg;
	}

	@Override
	protected void onNetWorkExc(int requestId) {
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int requestId) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int requestId) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int requestId) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int requestId) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int requestId) {
		L.i("线程停止");
	}
}
