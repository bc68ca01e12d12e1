/*
 * Lets a user bind a phone number to the account whose user_id is kept in shared preferences.
 * Getting a code takes two requests. First the number is checked for an existing binding (13037).
 * Only if it is unbound is a code requested (13038), and that request's success starts a 60-second
 * countdown on the fetch button. Binding (13039) sends the number, the stored user_id and the
 * typed code, and closes the screen on success. Each request id is both the switch key in doHttp
 * and the id that routes the reply back to onResultHandler.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.http.handler.BoundPhoneHandler;
import com.eltetor.http.handler.BoundPhoneVerificationHandler;
import com.eltetor.http.handler.VerificationCodeHandler;
import com.eltetor.http.request.BoundPhoneReq;
import com.eltetor.http.request.BoundPhoneVerificationReq;
import com.eltetor.http.request.VerificationCodeReq;
import com.eltetor.http.response.BoundPhoneResp;
import com.eltetor.http.response.BoundPhoneVerificationResp;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

public class BindingPhoneActivity extends LActivity implements View.OnClickListener {
	
	private LinearLayout llytBinding;
	private EditText bindingNumber;
	private EditText bindingCode;
	private Button bindingGetCode;
	private Button btnBinding;
	private RelativeLayout rlytBinding;
	private ImageView bindingPhone;
	private ImageView bindingPwd;
	private ImageView bindingBack;
	private TextView bindingTitle;
	
	/**
	 * Each handler is built with this activity, so its replies come back through onResultHandler.
	 */
	private BoundPhoneVerificationHandler boundPhoneVerificationHandler;
	private VerificationCodeHandler verificationCodeHandler;
	private BoundPhoneHandler boundPhoneHandler;
	
	private LSharePreference sp;
	
	/**
	 * Shared with doHttp. requestGetCode and requestBinding copy the input fields here before
	 * calling it, and doHttp reads these fields rather than the views.
	 */
	private String phoneNumber = "";
	private String code = "";
	/**
	 * Holds the most recently started countdown so onDestroy can cancel it.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_binding);
		initView();
	}
	
	private void initView() {
		sp = LSharePreference.getInstance(this);
		rlytBinding = (RelativeLayout) findViewById(R.id.rlyt_binding);
		bindingBack = (ImageView) findViewById(R.id.binding_back);
		bindingTitle = (TextView) findViewById(R.id.binding_title);
		llytBinding = (LinearLayout) findViewById(R.id.llyt_binding);
		bindingPhone = (ImageView) findViewById(R.id.binding_phone);
		bindingNumber = (EditText) findViewById(R.id.binding_number);
		bindingPwd = (ImageView) findViewById(R.id.binding_pwd);
		bindingGetCode = (Button) findViewById(R.id.binding_get_code);
		bindingCode = (EditText) findViewById(R.id.binding_password);
		btnBinding = (Button) findViewById(R.id.btn_binding);
		bindingBack.setOnClickListener(this);
		bindingGetCode.setOnClickListener(this);
		btnBinding.setOnClickListener(this);
		
		boundPhoneVerificationHandler = new BoundPhoneVerificationHandler(this);
		verificationCodeHandler = new VerificationCodeHandler(this);
		boundPhoneHandler = new BoundPhoneHandler(this);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.binding_back:
			finish();
			break;
		case R.id.binding_get_code:
			requestGetCode();
			break;
		case R.id.btn_binding:
			requestBinding();
			break;
		}
	}
	/**
	 * Hides the keyboard, then starts the bound-check request only if a number was typed; empty
	 * input just shows a prompt, and the number's format is not checked.
	 */
	private void requestGetCode(){
		CommonUtil.closeBoard(this);
		phoneNumber = bindingNumber.getText().toString();
		if (TextUtils.isEmpty(phoneNumber)) {
			T.ss("请输入手机号码");
			return;
		} else {
			doHttp(13037);
		}
	}
	
	/**
	 * Both fields must be non-empty; the number is checked first, so with both empty only the
	 * phone prompt shows.
	 */
	private void requestBinding(){
		CommonUtil.closeBoard(this);
		phoneNumber = bindingNumber.getText().toString();
		code = bindingCode.getText().toString();
		if (TextUtils.isEmpty(phoneNumber)) {
			T.ss("请输入手机号码");
			return;
		}
		else if (TextUtils.isEmpty(code)) {
			T.ss("请输入验证码");
			return;
		} else {
			doHttp(13039);
		}
		
	}
	
	private void showCountDown() { // 倒计时
		// With 45,500 ms left, integer division gives 45 and the button reads "45秒"; it stays
		// unclickable until onFinish re-enables it.
		countDownTimer = new CountDownTimer(60000, 1000) { // 从60s开始，隔1秒执行
			public void onTick(long millisUntilFinished) {
				bindingGetCode.setText(millisUntilFinished / 1000 + "秒");// 正在倒计时
				bindingGetCode.setClickable(false);
			}

			public void onFinish() {
				bindingGetCode.setText("重新获取");// 倒计时完毕，可重新获取验证码
				bindingGetCode.setClickable(true); // 可以再次点击获得验证码
			}
		}.start();

	}
	
	/**
	 * Builds the JSON body for the given request id and sends it with the matching handler; any
	 * other id sends nothing. 13038 is reached only from parseBound, never directly from a click.
	 */
	private void doHttp(int type) {
		String jsonStr;
		switch (type) {
		case 13037:
			BoundPhoneVerificationReq boundPhoneVerificationReq = new BoundPhoneVerificationReq(phoneNumber);
			jsonStr = JsonUtils.toJson(boundPhoneVerificationReq).toString();
			boundPhoneVerificationHandler.request(new LReqEntity(Common.URL_BOUND_PHONE_VERIFICATION,
					null, jsonStr), 13037);
			break;
		case 13038:
			VerificationCodeReq verificationCodeReq = new VerificationCodeReq(phoneNumber, 2);
			jsonStr = JsonUtils.toJson(verificationCodeReq).toString();
			verificationCodeHandler.request(new LReqEntity(Common.URL_VERIFICATION_CODE, null, jsonStr), 13038);
			break;
		case 13039:
			// user_id is read from preferences at send time, not cached when the screen opens.
			BoundPhoneReq boundPhoneReq = new BoundPhoneReq(phoneNumber, sp.getString("user_id"), code);
			jsonStr = JsonUtils.toJson(boundPhoneReq).toString();
			boundPhoneHandler.request(new LReqEntity(Common.URL_BOUND_PHONE, null, jsonStr), 13039);
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		switch (requestId) {
		case 13037:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0){
				BoundPhoneVerificationResp boundPhoneVerificationResp = (BoundPhoneVerificationResp) msg.getObj();
				parseBound(boundPhoneVerificationResp);
			}
			break;
		case 13038:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0){
				T.ss("验证码已发送至手机，请注意查收。");
				showCountDown();
			} else if (msg != null) {
				T.ss(msg.getStr());
			}
			break;
		case 13039:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0){
				BoundPhoneResp boundPhoneResp = (BoundPhoneResp) msg.getObj();
				parseBinding(boundPhoneResp);
			}
			break;
		}
	}
	
	/**
	 * data true means the number is already bound, so the chain stops; false goes on to request
	 * the code.
	 */
	private void parseBound(BoundPhoneVerificationResp boundPhoneVerificationResp){
		if(boundPhoneVerificationResp.data) {
			T.ss("该手机号已被绑定");
		} else {
			doHttp(13038);
		}
	}
	
	/**
	 * Success requires base.code to equal "000000" exactly; any other code keeps the screen open
	 * with a failure toast.
	 */
	private void parseBinding(BoundPhoneResp boundPhoneResp){
		if(boundPhoneResp.base.code.equals("000000")) {
			T.ss("绑定成功");
			finish();
		} else {
			T.ss("绑定失败");
		}
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
