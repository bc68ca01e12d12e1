/*
 * Turns the JSON body of the user-record query into an LMessage. onParse hands the raw string and
 * the request code to parseJson, which recognizes only URL_QUERY_USER_RECORD. For that code it
 * deserializes a SendHistoryResp, marks success by setting arg1 to 0 or otherwise copies the
 * server message into str, and attaches the response as obj. The remaining overrides each map one
 * failure kind, or a stop, to a fixed text passed to T.ss or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.SendHistoryResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 寄电记录
 */
public class SendHistoryHandler  extends MHandler {

	/**
	 * Request code matched in parseJson; any other value returns the new LMessage without setting
	 * arg1, str or obj.
	 */
	public static final int URL_QUERY_USER_RECORD = 160000;

	
	public SendHistoryHandler(LActivity activity) {
		super(activity);
	}

	public SendHistoryHandler(LFragment fragment) {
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
		case URL_QUERY_USER_RECORD:
			SendHistoryResp srResp = JsonUtils.fromJson(json, SendHistoryResp.class);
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
