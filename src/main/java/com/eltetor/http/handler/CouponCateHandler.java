/*
 * Parses coupon replies for two request ids: the category list as CouponResp and the category
 * details as CouponDetailResp. parseJson fills an LMessage the same way for both. It sets arg1 to
 * 0 when base.code is "000000" and otherwise copies base.msg into str. In both cases it attaches
 * the parsed reply as obj. The constructors take a fragment or an activity and pass it to
 * MHandler.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.CouponDetailResp;
import com.eltetor.http.response.CouponResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 优惠劵主页面handler
 *
 */
public class CouponCateHandler extends MHandler {
	/**
	 * 优惠劵种
	 */
	public static final int COUPON_CATEGORY_LIST=13026;
	/**
	 * 优惠劵种详情
	 */
	public static final int COUPON_DETAIL_LIST=13027;
	
	public CouponCateHandler(LFragment fragment) {
		super(fragment);
	}
	
	public CouponCateHandler(LActivity activity) {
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
		case COUPON_CATEGORY_LIST:
			CouponResp couponResp = JsonUtils.fromJson(json, CouponResp.class);
			// Only the exact code "000000" counts as success here, unlike CouponCountHandler,
			// which also accepts "000004".
			if ("000000".equals(couponResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(couponResp.base.msg);
			}
			msg.setObj(couponResp);
			break;
		case COUPON_DETAIL_LIST:
			CouponDetailResp couponDetailResp=JsonUtils.fromJson(json, CouponDetailResp.class);
			if ("000000".equals(couponDetailResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(couponDetailResp.base.msg);
			}
			msg.setObj(couponDetailResp);
			break;
		// Unknown ids end here and return the LMessage created above with nothing set.
		default:
			break;
		}
		 return msg;
	}
	
	
	/**
	 * The failure callbacks pass a fixed text to T.ss and do not use requestId.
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
