/*
 * Parses the reply to URL_SECOND_BEATS_GOODS_DETAILS into a SecondDetailsResp wrapped in an
 * LMessage. Code "000000" sets arg1 to 0, and any other code copies base.msg into str. The parsed
 * object is attached either way. The remaining overrides answer MHandler's stop and failure
 * callbacks with fixed texts, the same for any request id.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.SecondDetailsResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class SecondDetailsHandler extends MHandler{
	/** 拍拍商品详情*/
	public static final int URL_SECOND_BEATS_GOODS_DETAILS =                13049;
	
	public SecondDetailsHandler(LActivity activity) {
		super(activity);
	}

	public SecondDetailsHandler(LFragment fragment) {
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
		// Only the goods-details id is parsed; every other id returns the message with nothing
		// set.
		switch (requestId) {
		/** 点击拍拍商品接口*/
		case URL_SECOND_BEATS_GOODS_DETAILS:
			SecondDetailsResp resp = JsonUtils.fromJson(json,
					SecondDetailsResp.class);
			/** 请求接口成功 */
			if ("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			}
			/** 错误信息提示 */
			else {
				msg.setStr(resp.base.msg);

			}
			msg.setObj(resp);
			break;
		default:
			break;
			
		}
		return msg;
	}

}
