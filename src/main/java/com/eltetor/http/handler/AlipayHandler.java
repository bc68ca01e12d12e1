/*
 * Turns the JSON reply for one request kind, URL_ALIPAY, into an LMessage. onParse delegates to
 * parseJson, which reads an AlipayResp and marks success by setting arg1 to 0 when base.code
 * equals STATUS_OK. Otherwise it copies base.msg into str. The parsed object is attached either
 * way. The handler can be built from an activity or a fragment. The other overrides each call T.ss
 * or L.i with a fixed text for their case and ignore subApi.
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
import com.eltetor.http.response.AlipayResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class AlipayHandler extends MHandler {

	public static final int URL_ALIPAY = 0x32FF;// 支付宝

	public AlipayHandler(LActivity activity) {
		super(activity);
	}

	public AlipayHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String json, int subApi) throws LLoginException,
			JSONException, LLoginException {
		return this.parseJson(json, subApi);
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

	private LMessage parseJson(String json, int subApi) throws JSONException,
			LLoginException {
		LMessage msg = new LMessage();
		// Any subApi other than URL_ALIPAY falls to default and gets back a new message with
		// nothing set.
		switch (subApi) {
		case URL_ALIPAY:
			AlipayResp response = JsonUtils.fromJson(json, AlipayResp.class);
			if (CommonResponse.STATUS_OK.equals(response.base.code)) {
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
}
