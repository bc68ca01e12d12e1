/*
 * Parses the reply to the request identified by GET_CODE_PICTUER into an LMessage. onParse
 * forwards to parseJson, which deserializes a TwoCodeResp. It sets arg1 to 0 when base.code is
 * "000000", otherwise copies base.msg into str, and attaches the response as obj. Other request
 * codes return a new LMessage with nothing set. The remaining overrides hand fixed error texts to
 * T.ss, and onStop logs through L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.TwoCodeResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 二维码操作
 */
public class TwoCodeHandler extends MHandler {
	
	/**获取二维码*/
	public static final int GET_CODE_PICTUER = 18001;

	public TwoCodeHandler(LActivity activity) {
		super(activity);
		
	}

	public TwoCodeHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String strs, int what)
			throws LLoginException, JSONException, LLoginException {
		LMessage msg = parseJson(strs, what);
		return msg;
	}
	
	private LMessage parseJson(String json,int what) throws JSONException, LLoginException{
		LMessage msg = new LMessage();
		
		switch (what) {
	
		case GET_CODE_PICTUER:
			
			TwoCodeResp twoCodeResp = JsonUtils.fromJson(json, TwoCodeResp.class);
			if ("000000".equals(twoCodeResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(twoCodeResp.base.msg);
			}
			// Set after both branches, so a failing response is still attached alongside its
			// message.
			msg.setObj(twoCodeResp);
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
