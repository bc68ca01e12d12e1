/*
 * Offers a single pay button that hands a payment request to the WeChat client through the IWXAPI
 * SDK and then closes. A tap first checks that the client is installed and shows a notice if it is
 * not. It then fills a PayReq with fixed values, sends it and finishes. Any exception is logged
 * and shown in a toast, and the screen stays open.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.widget.T;
import com.eltetor.ui.custom.TitleBar;
import com.danzhoutodaycity.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayActivity extends LActivity implements View.OnClickListener {

	private IWXAPI mWeixinApi;
	private TextView pay;
	private TitleBar titleBar;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay);
		mWeixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		initView();
		initTitleBar();
	}

	private void initView() {
		pay = (TextView)findViewById(R.id.pay);
		pay.setOnClickListener(this);
	}
	private void initTitleBar() {
		titleBar = new TitleBar(this, findViewById(R.id.title_bar));
		titleBar.setTitle("支付");
		titleBar.initLeftBtn(null, io.vov.vitamio.R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.pay:
				if (!mWeixinApi.isWXAppInstalled()){
					T.ss("你还没有安装微信");
					return;
				}
				// The button is disabled while the request is built and sent, and enabled again
				// before the click returns, because all of this runs synchronously on the main
				// thread.
				pay.setEnabled(false);
				Toast.makeText(PayActivity.this,"获取订单中...",Toast.LENGTH_SHORT).show();
				try {
					PayReq req1 = new PayReq();
					req1.appId		= "YOUR_WECHAT_PAY_APP_ID";
					req1.partnerId		= "YOUR_WECHAT_PARTNER_ID";
					req1.prepayId		= "YOUR_WECHAT_PREPAY_ID";
					req1.nonceStr	= "YOUR_WECHAT_NONCE_STR";
					req1.timeStamp	= "1477296249";
					req1.packageValue= "Sign=WXPay";
					req1.sign	= "YOUR_WECHAT_PAY_SIGN";
					req1.extData	= "app data";
					Toast.makeText(PayActivity.this,"正常调起支付",Toast.LENGTH_SHORT).show();
					mWeixinApi.sendReq(req1);
					// finish runs only when sendReq did not throw. The catch path skips it.
					finish();
				} catch(Exception e){
					Log.e("PAY_GET", "异常："+e.getMessage());
					Toast.makeText(PayActivity.this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
				}
				pay.setEnabled(true);
				break;
		}
	}
}
