/*
 * Reads the reply of request URL_SAVE_ADDRESS_DETAIL as a ReceiptAddressResp and wraps it in an
 * LMessage. arg1 is set to 0 on a success code, and base.msg goes into str otherwise. The failure
 * callbacks pass fixed texts to T.ss, and onStop passes one to L.i, whatever the request id.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.ReceiptAddressResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 收货地址操作
 * 
 */
public class ReceiptAddressHandler extends MHandler {

	/** 编辑地址接口 */
	public static final int URL_SAVE_ADDRESS_DETAIL = 13051;

	public ReceiptAddressHandler(LActivity activity) {
		super(activity);
	}

	public ReceiptAddressHandler(LFragment fragment) {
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
		// Only URL_SAVE_ADDRESS_DETAIL is parsed; any other id returns an empty message.
		switch (requestId) {
		/** 编辑地址接口 */
		case URL_SAVE_ADDRESS_DETAIL:
			ReceiptAddressResp resp = JsonUtils.fromJson(json,
					ReceiptAddressResp.class);
			/** 请求接口成功 */
			if ("000000".equals(resp.base.code) || "000004".equals(resp.base.code)) {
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
