/*
 * Parses the reply to the confirm-order request, id 13054, into an LMessage that holds a
 * ConfirmOrderResp as obj. Success is marked by setting arg1 to 0 when base.code is "000000". Any
 * other code leaves arg1 as the new LMessage had it and stores base.msg in str.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.ConfirmOrderResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 确认 抢购
 *
 */
public class ConfirmOrderHandler extends MHandler {

	/**
	 * 确认 抢购 用常量
	 */
	public static final int CONFIRM_ORDER_ROB=13054;

	public ConfirmOrderHandler(LActivity activity) {
		super(activity);
	}

	public ConfirmOrderHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String json, int requestId)
			throws LLoginException, JSONException, LLoginException {
		LMessage msg = parseJson(json, requestId);
		return msg;
	}

	private LMessage parseJson(String json, int requestId)
			throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		// Any id other than CONFIRM_ORDER_ROB skips the switch and yields an LMessage with no obj.
		switch(requestId){
		case CONFIRM_ORDER_ROB:
			ConfirmOrderResp resp = JsonUtils.fromJson(json, ConfirmOrderResp.class);
			if("000000".equals(resp.base.code)){
				msg.setArg1(0);
			}else{
				msg.setStr(resp.base.msg);
			}
			// obj is attached on failure too, so the caller can still read the parsed reply.
			msg.setObj(resp);
			break;
			
			
		}
		
		return msg;
	}
	
	/**
	 * Each callback ignores requestId and passes a fixed text to T.ss, or to L.i for onStop.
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
