/*
 * Order confirmation screen. onLCreate starts two requests at once: the order, looked up by the
 * "configId" extra, and the user's address list. Their replies fill mOrder and mAddress in
 * onResultHandler. The pay button needs both, then sends the order and address ids through the
 * handler picked by the RadioGroup. Every reply comes back to onResultHandler keyed by request id.
 * An address chosen in AddAddressActivity replaces the default one through onActivityResult.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ConfirmOrderBean;
import com.eltetor.bean.UserAddressBean;
import com.eltetor.bean.WeiXinPayBean;
import com.eltetor.common.Common;
import com.eltetor.common.ThirdPartKeyConst;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.AlipayHandler;
import com.eltetor.http.handler.ConfirmOrderHandler;
import com.eltetor.http.handler.IntegralPayHandler;
import com.eltetor.http.handler.UserAddressHandler;
import com.eltetor.http.handler.WeiXinPayHandler;
import com.eltetor.http.request.AlipayReq;
import com.eltetor.http.request.ConfirmOrderReq;
import com.eltetor.http.request.IntegralPayReq;
import com.eltetor.http.request.WeiXinPayReq;
import com.eltetor.http.response.ConfirmOrderResp;
import com.eltetor.http.response.IntegralPayResp;
import com.eltetor.http.response.UserAddressResp;
import com.eltetor.http.response.WeiXinPayResp;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 确认订单：收货地址 + 支付方式（积分 / 支付宝 / 微信）
 */
public class ConfirmOrderActivity extends LActivity implements View.OnClickListener {
	/**
	 * ADDRESS_REQUEST is the request code for the address picker. ADDRESS_RESULT is the result
	 * code that onActivityResult accepts as a picked address.
	 */
	private static final int ADDRESS_REQUEST = 1;
	private static final int ADDRESS_RESULT = 101;

	private TextView mTvTitle;
	private TextView mTvPrice;
	private TextView mTvAddress;
	private RadioGroup mRgPay;

	/**
	 * mOrder and mAddress stay null until their replies arrive, and pay() refuses to run while
	 * either is null.
	 */
	private ConfirmOrderBean mOrder;
	private UserAddressBean mAddress;
	/**
	 * The WeChat API client is created once in onLCreate. pay() uses it to check that WeChat is
	 * installed, and the WeChat branch of onResultHandler uses it to send PayReq.
	 */
	private IWXAPI mWeixinApi;
	private ConfirmOrderHandler mConfirmOrderHandler;
	private UserAddressHandler mUserAddressHandler;
	private IntegralPayHandler mIntegralPayHandler;
	private AlipayHandler mAlipayHandler;
	private WeiXinPayHandler mWeiXinPayHandler;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_confirm_order);
		((TextView) findViewById(R.id.tv_title_name)).setText("确认订单");
		mTvTitle = (TextView) findViewById(R.id.tv_confirm_title);
		mTvPrice = (TextView) findViewById(R.id.tv_confirm_price);
		mTvAddress = (TextView) findViewById(R.id.tv_confirm_address);
		mRgPay = (RadioGroup) findViewById(R.id.rg_confirm_pay);
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		mTvAddress.setOnClickListener(this);
		findViewById(R.id.btn_confirm_pay).setOnClickListener(this);

		// One handler per endpoint, each owned by this activity, so each handler's replies arrive
		// here under its own request id.
		mWeixinApi = WXAPIFactory.createWXAPI(this, ThirdPartKeyConst.WEIXIN_APP_ID, false);
		mConfirmOrderHandler = new ConfirmOrderHandler(this);
		mUserAddressHandler = new UserAddressHandler(this);
		mIntegralPayHandler = new IntegralPayHandler(this);
		mAlipayHandler = new AlipayHandler(this);
		mWeiXinPayHandler = new WeiXinPayHandler(this);

		// The order and address requests run at the same time. Whichever reply comes first calls
		// dismissProgressDialog in onResultHandler.
		showProgressDialog("加载中...");
		String json = JsonUtils.toJson(new ConfirmOrderReq(getIntent().getStringExtra("configId")));
		mConfirmOrderHandler.request(new LReqEntity(Common.URL_CONFIRM_ORDER_ROB, null, json),
				ConfirmOrderHandler.CONFIRM_ORDER_ROB);
		mUserAddressHandler.request(new LReqEntity(Common.URL_USER_ADDRESS_LIST, null,
				JsonUtils.toJson(new CommonRequest())), UserAddressHandler.URL_USER_ADDRESS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_confirm_address:
			startActivityForResult(new Intent(this, AddAddressActivity.class), ADDRESS_REQUEST);
			break;
		case R.id.btn_confirm_pay:
			pay();
			break;
		}
	}

	/**
	 * Checks the order first, then the address, so a screen whose order failed to load reports
	 * that before asking for an address. If no radio button matches a case, nothing happens.
	 */
	private void pay() {
		if (mOrder == null) {
			T.ss("订单有误，请返回重试");
			return;
		}
		if (mAddress == null) {
			T.ss("请选择收货地址");
			return;
		}
		String orderId = mOrder.getOrderId();
		String addrId = mAddress.getId();
		switch (mRgPay.getCheckedRadioButtonId()) {
		case R.id.rb_pay_integral:
			showProgressDialog("支付中...");
			mIntegralPayHandler.request(new LReqEntity(Common.URL_ORDER_INTEGRAL, null,
					JsonUtils.toJson(new IntegralPayReq(orderId, addrId))), IntegralPayHandler.URL_INTEGRAL_PAY);
			break;
		case R.id.rb_pay_alipay:
			showProgressDialog("支付中...");
			mAlipayHandler.request(new LReqEntity(Common.URL_ORDER_ALIPAY, null,
					JsonUtils.toJson(new AlipayReq(orderId, addrId))), AlipayHandler.URL_ALIPAY);
			break;
		case R.id.rb_pay_weixin:
			// WeChat is checked before the progress dialog is shown, so a missing app returns
			// without leaving a dialog open.
			if (!mWeixinApi.isWXAppInstalled()) {
				T.ss("你还没有安装微信");
				return;
			}
			showProgressDialog("支付中...");
			mWeiXinPayHandler.request(new LReqEntity(Common.URL_ORDER_WEIXIN, null,
					JsonUtils.toJson(new WeiXinPayReq(orderId, addrId))), WeiXinPayHandler.URL_WEIXIN_PAY);
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();
		// Failed or missing replies end here. A failed address-list reply is silent, because
		// having no address is handled by pay()'s prompt. Other failures pass their server message
		// to T.ss. A null msg shows nothing.
		if (msg == null || msg.getArg1() != 0) {
			if (msg != null && requestId != UserAddressHandler.URL_USER_ADDRESS) {
				T.ss(msg.getStr());
			}
			return;
		}
		switch (requestId) {
		case ConfirmOrderHandler.CONFIRM_ORDER_ROB:
			mOrder = ((ConfirmOrderResp) msg.getObj()).data;
			if (mOrder != null) {
				mTvTitle.setText(mOrder.getTitle());
				mTvPrice.setText(mOrder.getPrice());
			}
			break;
		case UserAddressHandler.URL_USER_ADDRESS:
			// Takes the first address with type 1 and falls back to the first entry. For the types
			// [0, 1, 1] the second entry is chosen. An empty or null list leaves mAddress null.
			List<UserAddressBean> list = ((UserAddressResp) msg.getObj()).data;
			if (list != null && !list.isEmpty()) {
				UserAddressBean address = list.get(0);
				for (UserAddressBean bean : list) {
					if (bean.getType() == 1) {
						address = bean;
						break;
					}
				}
				showAddress(address);
			}
			break;
		case IntegralPayHandler.URL_INTEGRAL_PAY:
			// Boolean.TRUE.equals treats a null data value as a failed payment and avoids an
			// unboxing error.
			if (Boolean.TRUE.equals(((IntegralPayResp) msg.getObj()).data)) {
				T.ss("支付成功");
				finish();
			} else {
				T.ss("支付失败");
			}
			break;
		case AlipayHandler.URL_ALIPAY:
			T.ss("你还没有安装支付宝");
			break;
		case WeiXinPayHandler.URL_WEIXIN_PAY:
			// Copies the server's prepay fields one to one into the WeChat PayReq, then closes
			// this screen right after sendReq. A null data leaves the screen open and silent.
			WeiXinPayBean bean = ((WeiXinPayResp) msg.getObj()).data;
			if (bean != null) {
				PayReq req = new PayReq();
				req.appId = bean.getAppId();
				req.partnerId = bean.getPartnerId();
				req.prepayId = bean.getPrepayId();
				req.nonceStr = bean.getNonceStr();
				req.timeStamp = bean.getTimeStamp();
				req.packageValue = bean.getPackageValue();
				req.sign = bean.getSign();
				mWeixinApi.sendReq(req);
				finish();
			}
			break;
		}
	}

	/**
	 * Used by both the address-list reply and the picker result, so mAddress and the label always
	 * change together. The label is name and phone on the first line, then province, city, area
	 * and detail joined with no separator.
	 */
	private void showAddress(UserAddressBean address) {
		mAddress = address;
		mTvAddress.setText(address.getName() + "  " + address.getPhone() + "\n" + address.getProvinceName()
				+ address.getCityName() + address.getAreaName() + address.getDetail());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three conditions must hold. A back-out from the picker, or a different result code,
		// keeps the current address.
		if (requestCode == ADDRESS_REQUEST && resultCode == ADDRESS_RESULT && data != null) {
			showAddress((UserAddressBean) data.getSerializableExtra("userAddressList"));
		}
	}

	/**
	 * Colors the title bar and the order container by isNight, choosing the night or day resource
	 * for each.
	 */
	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		findViewById(R.id.rlyt_title_simple).setBackgroundResource(
				isNight ? R.color.title_bar_color_night : R.color.title_bar_color);
		findViewById(R.id.llyt_confirm_order).setBackgroundResource(
				isNight ? R.color.corlor_app_bg_night : R.color.corlor_app_bg);
	}
}
