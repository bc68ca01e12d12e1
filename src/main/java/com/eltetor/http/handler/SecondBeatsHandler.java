/*
 * Parses the reply to URL_SECOND_BEATS_GOODS_LIST into a SecondBeatsResp inside an LMessage.
 * Success is judged by base.code, with arg1 0 marking it and str carrying base.msg otherwise. The
 * failure callbacks pass fixed texts to T.ss, and onStop passes one to L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.SecondBeatsResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 拍拍列表
 * 
 */
public class SecondBeatsHandler extends MHandler {

	/** 点击拍拍列表*/
	public static final int URL_SECOND_BEATS_GOODS_LIST =13048;
	
	public SecondBeatsHandler(LActivity activity) {
		super(activity);
	}

	public SecondBeatsHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	protected void onStop(int requestId) {
		L.i("线程停止");
		
	}

	@Override
	protected void onOtherExc(int requestId) {
		T.ss("其它异常");
		
	}

	@Override
	protected void onNetWorkExc(int requestId) {
		T.ss("网络请求发现异常");
		
	}

	@Override
	protected void onParseExc(int requestId) {
		T.ss("数据解析发现异常");
		
	}

	@Override
	protected void onLoginNone(int requestId) {
		T.ss("用户并未存有登录帐号异常");
		
	}

	@Override
	protected void onLoginError(int requestId) {
		T.ss("自动登录错误异常");
		
	}

	@Override
	public LMessage onParse(String json, int requestId)
			throws LLoginException, JSONException, LLoginException {
		LMessage msg = new LMessage();
		// Any id but the goods-list constant returns the new LMessage untouched.
		switch (requestId) {
		/** 点击拍拍列表*/
		case URL_SECOND_BEATS_GOODS_LIST:
			SecondBeatsResp resp = JsonUtils.fromJson(json,
					SecondBeatsResp.class);
			/** 请求接口成功 */
			if ("000000".equals(resp.base.code)
					|| "000003".equals(resp.base.code)) {
				msg.setArg1(0);
			}
			/** 错误信息提示 */
			else {
				msg.setStr(resp.base.msg);

			}
			// obj is set after either branch, so the parsed list reply always reaches the
			// receiver.
			msg.setObj(resp);
			break;
		default:
			break;

		}
		return msg;
	}

}
