/*
 * Parses the reply to the user-address query identified by URL_USER_ADDRESS into an LMessage.
 * onParse delegates to parseJson, which deserializes a UserAddressResp. It sets arg1 to 0 when
 * base.code is "000000", otherwise copies base.msg into str, and attaches the response as obj in
 * either case. Any other request code leaves the new LMessage as constructed. The remaining
 * overrides pass a fixed text per failure kind to T.ss, and onStop logs through L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.UserAddressResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class UserAddressHandler extends MHandler {

	/** 获取用户地址*/
	public static final int URL_USER_ADDRESS = 13050;

	public UserAddressHandler(LActivity activity) {
		super(activity);
	}

	public UserAddressHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String strs, int what) throws LLoginException, JSONException, LLoginException {
		LMessage msg = parseJson(strs, what);
		return msg;
	}
	
	private LMessage parseJson(String json,int what) throws JSONException, LLoginException{
		LMessage msg = new LMessage();
		
		switch (what) {
	
		case URL_USER_ADDRESS:
			UserAddressResp resp = JsonUtils.fromJson(json, UserAddressResp.class);
			if ("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				// The server's own message is kept, so the failure text comes from the reply
				// rather than from the fixed strings below.
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
		
		default:
			break;
		}
		
		return msg;
	}
	
	@Override
	protected void onNetWorkExc(int what) {
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int what) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int what) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int what) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int what) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int what) {
		L.i("线程停止");
	}

}
