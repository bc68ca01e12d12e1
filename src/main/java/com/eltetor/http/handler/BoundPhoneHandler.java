/*
 * Parses the reply to BOUND_PHONE directly inside onParse, without a separate helper. The JSON is
 * read as a BoundPhoneResp. Two codes count as success: STATUS_OK and "000004". Either one sets
 * arg1 to 0, while any other code puts base.msg into str. The response is stored in obj
 * regardless. The remaining hooks each call T.ss or L.i with one fixed text.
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
import com.eltetor.http.response.BoundPhoneResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class BoundPhoneHandler extends MHandler {

	/**
	 * 绑定手机
	 */
	public static final int BOUND_PHONE = 0x32EF;

	public BoundPhoneHandler(LActivity activity) {
		super(activity);
	}

	public BoundPhoneHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String json, int subApi) throws LLoginException,
			JSONException, LLoginException {
		LMessage msg = new LMessage();
		switch (subApi) {
		case BOUND_PHONE:
			BoundPhoneResp response = JsonUtils.fromJson(json, BoundPhoneResp.class);
			// Example: code "000004" takes the success branch exactly like "000000". Code "000003"
			// does not, so str receives base.msg.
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
