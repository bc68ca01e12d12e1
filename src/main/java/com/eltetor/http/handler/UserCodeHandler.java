/*
 * Parses the reply to the request coded USER_CODE into an LMessage. Only an activity constructor
 * exists, so this handler cannot be created from a fragment. parseJson deserializes a
 * UserCodeResp, sets arg1 to 0 when base.code is "000000" or copies base.msg into str otherwise,
 * and stores the response as obj. Other request codes return the new message unchanged. The error
 * overrides pass fixed texts to T.ss.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.UserCodeResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 提交用户的二维码码号
 *
 */
public class UserCodeHandler extends MHandler{

	public static final int USER_CODE = 13010;
	public UserCodeHandler(LActivity activity) {
		super(activity);
	
	}

	/**
	 * Declares a broader Exception in its throws clause, although parseJson itself declares only
	 * JSONException and LLoginException.
	 */
	@Override
	public LMessage onParse(String strs, int what)
			throws LLoginException, JSONException, Exception {
		LMessage msg = parseJson(strs, what);
		return msg;
	}
	
	private LMessage parseJson(String json,int what) throws JSONException, LLoginException{
		LMessage msg = new LMessage();
		
		switch (what) {
	
		case USER_CODE:
			
			UserCodeResp resp = JsonUtils.fromJson(json, UserCodeResp.class);
			if ("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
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
