/*
 * Parses every reply as a CommonResponse, whatever the request id, and reports each failure state
 * through its own hook. Because the owner is a fragment, results stop reaching it once that
 * fragment is detached.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonResponse;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 优惠券（旧接口）；只被构造，不发请求，回复按 CommonResponse 读
 */
public class CouponHandler extends MHandler {

	public CouponHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String json, int requestId)
			throws LLoginException, JSONException, Exception {
		return parseJson(json, requestId);
	}

	private LMessage parseJson(String json, int requestId) throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		CommonResponse resp = JsonUtils.fromJson(json, CommonResponse.class);
		// Only code "000000" sets arg1 to 0; any other code leaves arg1 unset and puts the
		// server's msg in str. A null resp or base throws NullPointerException, which MNetwork
		// reports as PARSE_EXC.
		if ("000000".equals(resp.base.code)) {
			msg.setArg1(0);
		} else {
			msg.setStr(resp.base.msg);
		}
		// Attached on success and failure alike, so the receiver can read base itself.
		msg.setObj(resp);
		return msg;
	}

	/**
	 * The hooks run on the main thread from MHandler.onException; each passes a fixed message for
	 * its state, and onStop also runs on a manual stopRequestThread.
	 */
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
