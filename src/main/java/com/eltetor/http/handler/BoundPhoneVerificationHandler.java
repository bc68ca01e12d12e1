/*
 * Handles the reply to BOUND_PHONE_VERIFICATION inside onParse itself. The JSON is read as a
 * BoundPhoneVerificationResp. The message is marked successful (arg1 = 0) when base.code is
 * STATUS_OK or "000004". Otherwise base.msg goes into str. The parsed response is attached in
 * every matched case. The failure and stop callbacks each issue one fixed T.ss or L.i call,
 * whatever the subApi.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonResponse;
import com.eltetor.http.response.BoundPhoneVerificationResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class BoundPhoneVerificationHandler extends MHandler {

	/**
	 * 绑定验证码
	 */
	public static final int BOUND_PHONE_VERIFICATION = 0x32ED;

	public BoundPhoneVerificationHandler(LActivity activity) {
		super(activity);
	}

	public BoundPhoneVerificationHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String json, int subApi)
			throws LLoginException, JSONException, LLoginException {
		LMessage msg = new LMessage();
		switch (subApi) {
		case BOUND_PHONE_VERIFICATION:
			BoundPhoneVerificationResp response = JsonUtils.fromJson(json,
					BoundPhoneVerificationResp.class);
			// Both accepted codes lead to the same result. A caller checking arg1 cannot tell
			// "000000" from "000004" without reading obj.
			if (CommonResponse.STATUS_OK.equals(response.base.code) || "000004".equals(response.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(response.base.msg);
			}
			msg.setObj(response);
			break;
		default:
			break;
		}
		return msg;
	}

	@Override
	protected void onNetWorkExc(int subApi) {
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int subApi) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int subApi) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int subApi) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int subApi) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int subApi) {
		L.i("线程停止");
	}

}
