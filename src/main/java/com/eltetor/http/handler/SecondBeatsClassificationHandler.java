/*
 * Reads the reply to URL_SECOND_BEATS_CLASSIFICATION_LIST as a SecondBeatsClassificationResp and
 * wraps it in an LMessage. Codes "000000" and "000004" set arg1 to 0, and any other code puts
 * base.msg into str. Every reply is attached as obj. The stop and failure overrides ignore the
 * request id and pass one fixed text each to L.i or T.ss.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.SecondBeatsClassificationResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 拍拍分类
 * 
 */
public class SecondBeatsClassificationHandler extends MHandler {
	/** 拍拍分类接口 */
	public static final int URL_SECOND_BEATS_CLASSIFICATION_LIST = 13047;

	public SecondBeatsClassificationHandler(LActivity activity) {
		super(activity);
	}

	public SecondBeatsClassificationHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	protected void onStop(int requestId) {
		L.i("线程停止");

	}

	@Override
	protected void onOtherExc(int requestId) {
		T.ss("其它异常");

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
	protected void onLoginNone(int requestId) {
		T.ss("用户并未存有登录帐号异常");

	}

	@Override
	protected void onLoginError(int requestId) {
		T.ss("自动登录错误异常");

	}

	@Override
	public LMessage onParse(String json, int requestId)
			throws LLoginException, JSONException, LLoginException {
		LMessage msg = new LMessage();
		// Ids other than the classification constant skip parsing and return an empty message.
		switch (requestId) {
		/** 拍拍分类接口 */
		case URL_SECOND_BEATS_CLASSIFICATION_LIST:
			SecondBeatsClassificationResp resp = JsonUtils.fromJson(json,
					SecondBeatsClassificationResp.class);
			/** 请求接口成功 */
			if ("000000".equals(resp.base.code)
					|| "000004".equals(resp.base.code)) {
				msg.setArg1(0);
			}
			/** 错误信息提示 */
			else {
				msg.setStr(resp.base.msg);

			}
			msg.setObj(resp);
			break;
		default:
			break;

		}
		return msg;
	}

}
