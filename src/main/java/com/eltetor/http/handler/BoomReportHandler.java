/*
 * Turns the reply to BOOM_REPORT into an LMessage. Unlike the other handlers, the reply is read
 * into CommonRequest, whose base field carries the code and msg that parseJson checks. A code
 * equal to STATUS_OK sets arg1 to 0. Anything else stores base.msg in str. The parsed object is
 * attached either way. The exception and stop overrides each make a single fixed call to T.ss or
 * L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.CommonResponse;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 上报
 */
public class BoomReportHandler extends MHandler {

	public static final int BOOM_REPORT = 0x32DE;// 上报

	public BoomReportHandler(LActivity activity) {
		super(activity);
	}

	public BoomReportHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String json, int subApi) throws LLoginException, JSONException, LLoginException {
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

	private LMessage parseJson(String json, int subApi) throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		switch (subApi) {
		case BOOM_REPORT:
			CommonRequest commonRequest = JsonUtils.fromJson(json, CommonRequest.class);
			// The success test reads code and msg from the base block of the parsed CommonRequest,
			// the same way responses are checked elsewhere.
			if (CommonResponse.STATUS_OK.equals(commonRequest.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(commonRequest.base.msg);
			}
			msg.setObj(commonRequest);
			break;
		default:
			break;
		}
		return msg;
	}
}
