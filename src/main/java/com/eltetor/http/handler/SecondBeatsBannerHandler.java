/*
 * Parses the reply to URL_SECOND_BEATS_BANNER_LIST into a SecondBeatsBannerResp and returns it in
 * an LMessage. Codes "000000" and "000004" set arg1 to 0, and any other code puts base.msg into
 * str. The response is attached in every case, and the callback overrides answer the base class's
 * stop and failure notices with fixed texts.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.SecondBeatsBannerResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class SecondBeatsBannerHandler extends MHandler{


	/** 查询滚动的banner列表信息 */
	public static final int URL_SECOND_BEATS_BANNER_LIST =13046;
	
	public SecondBeatsBannerHandler(LActivity activity) {
		super(activity);
	}

	public SecondBeatsBannerHandler(LFragment fragment) {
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
		// Only the banner id is handled; other ids give back an LMessage with nothing set.
		switch (requestId) {
		/** 查询滚动的banner列表信息 */
		case URL_SECOND_BEATS_BANNER_LIST:
			SecondBeatsBannerResp resp = JsonUtils.fromJson(json,
					SecondBeatsBannerResp.class);
			/** 请求接口成功 */
			if ("000000".equals(resp.base.code)||"000004".equals(resp.base.code)) {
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
