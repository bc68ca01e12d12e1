/*
 * Parses the reply to the user-put request into an LMessage. onParse delegates to parseJson, which
 * acts only on URL_QUERY_USER_PUT and reads the body as a SendResumeResp. Two base codes count as
 * success and set arg1 to 0, and any other code copies base.msg into str. In both cases obj holds
 * the parsed response. The failure overrides pass fixed texts to T.ss, and onStop logs through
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
import com.eltetor.http.response.SendResumeResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class SendResumeHandler extends MHandler {
	
	public static final int URL_QUERY_USER_PUT = 170000;

	public SendResumeHandler(LActivity activity) {
		super(activity);
	}

	public SendResumeHandler(LFragment fragment) {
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
		case URL_QUERY_USER_PUT:
			SendResumeResp srResp = JsonUtils.fromJson(json, SendResumeResp.class);
			// Both "000000" and "000004" are accepted; any other code, including a null one, falls
			// to the else branch because equals is called on the literal.
			if ("000000".equals(srResp.base.code) || "000004".equals(srResp.base.code)) {
				msg.setArg1(0);
			}
			else {
				msg.setStr(srResp.base.msg);
			}
			
			msg.setObj(srResp);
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
