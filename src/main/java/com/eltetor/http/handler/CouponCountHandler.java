/*
 * Parses the reply to the coupon count request into an LMessage that carries a CouponCountResp.
 * Besides "000000", a second code is taken as success, and both set arg1 to 0; any other code
 * copies base.msg into str. The parsed reply is attached as obj either way.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.CouponCountResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class CouponCountHandler extends MHandler {
	/**
	 * 优惠劵种数量
	 */
	public static final int COUPON_CATEGORY_COUNT=13028;
	
	public CouponCountHandler(LFragment fragment) {
		super(fragment);
	}
	
	public CouponCountHandler(LActivity activity) {
		super(activity);
	}

	@Override
	public LMessage onParse(String json, int requestId)
			throws LLoginException, JSONException, LLoginException {
		LMessage msg = parseJson(json, requestId);
		return msg;
	}
	
	private LMessage parseJson(String json, int requestId) throws JSONException, LLoginException{
		 LMessage msg = new LMessage();
		 switch (requestId) {
		// For example, a reply with base.code "000004" gives arg1 0 and leaves str unset, while a
		// reply with "000001" puts base.msg into str.
		case COUPON_CATEGORY_COUNT:
			CouponCountResp resp = JsonUtils.fromJson(json, CouponCountResp.class);
			// "000004" is also accepted as a successful answer
			if ("000000".equals(resp.base.code)||"000004".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
		// Any other request id returns the LMessage with no fields set.
		default:
			break;
		}
		 return msg;
	}
	
	
	/**
	 * Each failure callback passes a fixed text to T.ss whatever the requestId.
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
