/*
 * Reads the reply to URL_ORDER_LIST as a SecondBeatsOrderResp and returns it in an LMessage. Only
 * code "000000" sets arg1 to 0, and any other code copies base.msg into str. The overrides for
 * stop and the failure cases pass fixed texts to L.i or T.ss, and none of them reads the request
 * id.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.SecondBeatsOrderResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class SecondBeatsOrderHandler extends MHandler{
	

	/** 拍拍-订单列表*/
	public static final int URL_ORDER_LIST =15056;
	
	public SecondBeatsOrderHandler(LActivity activity) {
		super(activity);
	}

	public SecondBeatsOrderHandler(LFragment fragment) {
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
		LMessage msg =new LMessage();
		// A request id other than URL_ORDER_LIST returns the empty LMessage.
		switch (requestId) {
		/** 拍拍-订单列表*/
		case URL_ORDER_LIST:
			SecondBeatsOrderResp resp = JsonUtils.fromJson(json,
					SecondBeatsOrderResp.class);
			/** 请求接口成功 */
			if ("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			}
			/** 错误信息提示 */
			else {
				msg.setStr(resp.base.msg);

			}
			// obj is attached in both branches.
			msg.setObj(resp);
			break;
		default:
			break;
			
		}
		return msg;
	}

}
