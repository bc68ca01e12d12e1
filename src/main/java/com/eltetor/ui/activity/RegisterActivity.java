/*
 * Runs a phone-number sign-up screen: the user enters a number, an SMS code, a password and an
 * optional code in the last field, and then submits. Button clicks reach onClick, which sends JSON
 * requests through a UserHandler tagged with the ids 1003 (code) and 1004 (register). The replies
 * come back to onResultHandler under those same ids. A successful registration caches the user's
 * profile in shared preferences, broadcasts a login, closes the screen and requests the channel
 * list (id 3002), which is cached under a key built from the new user id. A 60-second
 * CountDownTimer blocks repeat code requests, and isNightMode, set by changeRbColor, picks the
 * checkbox icons.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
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
import com.ZalvoLix.util.LMobileInfo;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.UserBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.GetAuthCodeReq;
import com.eltetor.http.request.RegisterReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.LoginResp;
import com.eltetor.ui.fragment.TabNewsFragment;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.MD5;
import com.danzhoutodaycity.R;

public class RegisterActivity extends LActivity implements View.OnClickListener {

	private EditText phoneNumberEditText;
	private EditText authCodeEditText;
	private EditText passwordEditText;
	private Button registerButton;
	private Button getAuthCodeButton;
	private TextView userProtocolCheckTextView;
	private TextView userProtocolTv;
	private ImageView phonenumberImg, authcodeImg, passwordImg;
	private ImageView imgIcCode;
	private TextView tvChoice;
	private EditText etCode;
	private View line1, line2, line3, line4;

	private UserHandler userHandler;
	private Boolean hasAgreeUserProtocol;
	private RelativeLayout rlytTab;
	private ImageView registerBack;
	private TextView tvRegister;
	private ImageView imgHead;
	private TextView registerCity;
	private LinearLayout lrlt;
	private LSharePreference sp;
	
	/**
	 * Text of the last input field, read when the user taps register and sent with the request; it
	 * is never checked, so an empty string is allowed.
	 */
	private String code="";
	/**
	 * Stays false until changeRbColor runs; setUserProtocolCheckStatus reads it to choose between
	 * day and night checkbox icons.
	 */
	private boolean isNightMode;
	private CountDownTimer timer;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {

		setContentView(R.layout.register_layout);
		// initData must run before initView, because initView calls setUserProtocolCheckStatus,
		// which unboxes hasAgreeUserProtocol; a null Boolean there would throw a
		// NullPointerException.
		initData();
		initView();
	}

	private void initData() {
		userHandler = new UserHandler(this);
		// The agreement checkbox starts ticked; the user has to untick it to block registration.
		hasAgreeUserProtocol = true;
		sp = LSharePreference.getInstance(this);
	}

	private void initView() {
		rlytTab = (RelativeLayout) findViewById(R.id.rlyt_tab);
		registerBack = (ImageView) findViewById(R.id.register_back);
		tvRegister = (TextView) findViewById(R.id.tv_register);
		imgHead = (ImageView) findViewById(R.id.img_head);
		registerCity = (TextView) findViewById(R.id.register_city);
		phoneNumberEditText = (EditText) findViewById(R.id.edittext_phonenumber);
		authCodeEditText = (EditText) findViewById(R.id.edittext_authcode);
		passwordEditText = (EditText) findViewById(R.id.edittext_password);
		registerButton = (Button) findViewById(R.id.button_register);
		getAuthCodeButton = (Button) findViewById(R.id.button_get_authcode);
		userProtocolCheckTextView = (TextView) findViewById(R.id.textview_user_protocol_check);
		userProtocolTv = (TextView) findViewById(R.id.textview_user_protocol);
		phonenumberImg = (ImageView) findViewById(R.id.imageview_ic_phonenumber);
		authcodeImg = (ImageView) findViewById(R.id.imageview_ic_authcode);
		etCode = (EditText) findViewById(R.id.et_code);
		passwordImg = (ImageView) findViewById(R.id.imageview_ic_password);
		lrlt = (LinearLayout) findViewById(R.id.register_lrlt);
		imgIcCode = (ImageView) findViewById(R.id.img_ic_code);
		tvChoice = (TextView) findViewById(R.id.tv_choice);
		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		line3 = findViewById(R.id.line3);
		line4 = findViewById(R.id.line4);

		registerBack.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		userProtocolTv.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		getAuthCodeButton.setOnClickListener(this);
		userProtocolCheckTextView.setOnClickListener(this);
		setUserProtocolCheckStatus();
	}

	private void setUserProtocolCheckStatus() {
		if (hasAgreeUserProtocol) {
			userProtocolCheckTextView.setCompoundDrawablesWithIntrinsicBounds(
					isNightMode ? R.drawable.reg_ic_checkbox_sel_night : R.drawable.reg_ic_checkbox_sel, 0, 0, 0);
		} else {
			userProtocolCheckTextView.setCompoundDrawablesWithIntrinsicBounds(
					isNightMode ? R.drawable.reg_ic_checkbox_nor_night : R.drawable.reg_ic_checkbox_nor, 0, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_get_authcode:
			requestGetAuthCode();
			break;
		case R.id.button_register:
			requestRegister();
			break;

		case R.id.register_back:
			this.finish();
			break;
		case R.id.tv_register:
			Intent intent = new Intent(RegisterActivity.this,
					LoginActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.textview_user_protocol_check:
			// Toggles the agreement flag and then redraws the icon, so the icon always matches the
			// flag.
			hasAgreeUserProtocol = !hasAgreeUserProtocol;
			setUserProtocolCheckStatus();
			break;
		case R.id.textview_user_protocol:
			startActivity(new Intent(RegisterActivity.this,
					UserProtocolActivity.class));
			break;
		default:
			break;
		}
	}

	private void requestGetAuthCode() {
		CommonUtil.closeBoard(RegisterActivity.this);
		String phoneNumber = phoneNumberEditText.getText().toString();
		// Only checks that the field is not empty; the number's format is checked only at
		// registration.
		if (TextUtils.isEmpty(phoneNumber)) {
			T.ss("请输入手机号码");
			return;
		}
		showProgressDialog("请求中...");
		GetAuthCodeReq req = new GetAuthCodeReq(phoneNumber, "YOUR_AUTH_CODE_KEY");
		String jsonStr = JsonUtils.toJson(req);
		LReqEntity entity = new LReqEntity(Common.URL_QUERY_VALIDCODE, null,
				jsonStr);
		// Request id 1003 sends the reply to the matching case in onResultHandler, which starts
		// the countdown when the request succeeds.
		userHandler.request(entity, 1003);
	}

	private void requestRegister() {
		CommonUtil.closeBoard(RegisterActivity.this);
		String phoneNumber = phoneNumberEditText.getText().toString();
		String authcode = authCodeEditText.getText().toString();
		String password = passwordEditText.getText().toString();
		this.code = etCode.getText().toString();
		
		// The checks run in order and stop at the first failure, so only one message shows; for
		// example, a valid number, a code and the password "12345" with the box ticked pass every
		// check except the last six-character length check.
		if (TextUtils.isEmpty(phoneNumber)) {
			T.ss("请输入手机号码");
			return;
		} else if (!LMobileInfo.isMobileNO(phoneNumber)) {
			T.ss("手机号码输入错误");
			return;
		} else if (TextUtils.isEmpty(authcode)) {
			T.ss("请输入验证码");
			return;
		} else if (TextUtils.isEmpty(password)) {
			T.ss("请输入密码");
			return;
		} else if (!hasAgreeUserProtocol) {
			T.ss("注册需同意《今日策略用户协议》");
			return;
		} else if (password.length() < 6) {
			T.ss("密码不能少于六位");
			return;
		}
		showProgressDialog("请求中...");
		// The password is sent as an MD5 hash, never as the typed text.
		RegisterReq req = new RegisterReq(phoneNumber, MD5.computeOnce(password), authcode,code);
		String jsonStr = JsonUtils.toJson(req);
		LReqEntity entity = new LReqEntity(Common.URL_REGISITER, null, jsonStr);
		userHandler.request(entity, 1004);
	}

	private void getChannel() {
		ChannelHandler channelHandler = new ChannelHandler(this);
		CommonRequest req = new CommonRequest();
		String jsonStr = JsonUtils.toJson(req).toString();
		LReqEntity entity = new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST,
				null, jsonStr);
		// Request id 3002 is handled in onResultHandler, which caches the list and tells the news
		// tab to refresh.
		channelHandler.request(entity, 3002);
	}

	private void initChannel(LMessage msg) {
		AllChannelListResp resp = (AllChannelListResp) msg.getObj();
		// If the reply lacks a non-empty subscribed list, nothing is written, so any cached list
		// is kept.
		if (resp == null || resp.data == null || resp.data.subscrbed == null
				|| resp.data.subscrbed.isEmpty()) {
		} else {
			// The key adds the stored user_id, which setUserInfoToCache wrote before this request
			// was sent; for user id 42 the key is "channel_cached42".
			sp.setString("channel_cached" + sp.getString("user_id", ""),
					JsonUtils.toJson(resp));
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		// The progress dialog is dismissed for every request id, before the id is checked.
		dismissProgressDialog();
		switch (requestId) {
		case 1003:
			// arg1 of 0 means success; any other value shows the server's message, and a null
			// message shows nothing.
			if (msg == null || msg.getArg1() != 0) {
				if (msg != null) {
					T.ss(msg.getStr());
				}
			} else {
				T.ss("验证码已发送至手机，请注意查收。");
				showCountDown();
			}
			break;
		case 1004:
			if (msg == null || msg.getArg1() != 0) {
				if (msg != null) {
					T.ss(msg.getStr());
				}
			} else {
				// The profile is cached before the broadcast, so receivers of
				// BROADCAST_LOGIN_SUCCESS can already read the new user_id and name from
				// preferences.
				setUserInfoToCache(msg);
				Intent intentBroadcast = new Intent(
						"BROADCAST_LOGIN_SUCCESS");
				sendBroadcast(intentBroadcast);
				T.ss("注册成功");
				this.setResult(RESULT_OK);
				finish();
				// The channel list request goes out after finish, once user_id is stored, so
				// initChannel caches the list under the new user's key.
				getChannel();
			}
			break;
		case 3002:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				initChannel(msg);
				sendBroadcast(new Intent(TabNewsFragment.BROADCAST_UPDATE_CHANNEL));
			}
			break;
		default:
			break;
		}
	}

	// 显示倒计时
	private void showCountDown() {
		// Cancels any running timer so that two timers cannot both write to the button's label.
		if (timer != null) {
			timer.cancel();
		}
		// The timer runs for 60 seconds and ticks once per second.
		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the milliseconds, so 45500 ms left shows "45秒".
				getAuthCodeButton.setText(millisUntilFinished / 1000 + "秒");
				// The button stays unclickable for the whole countdown, so the code cannot be
				// requested again until onFinish runs.
				getAuthCodeButton.setClickable(false);
			}

			@Override
			public void onFinish() {
				getAuthCodeButton.setText("重新获取");
				getAuthCodeButton.setClickable(true);
			}
		};
		timer.start();
	}

	private void setUserInfoToCache(LMessage msg) {
		// Assumes a successful register reply carries a LoginResp object; each profile field is
		// stored as a string under a fixed preference key.
		UserBean info = ((LoginResp) msg.getObj()).data;
		sp.setString("user_name", info.userName);
		sp.setString("user_id", info.userId);
		sp.setString("user_head_url", info.faceImg);
		sp.setString("sex", info.sex);
		sp.setString("experience", info.experience);
		sp.setString("personal_signature", info.personalSignature);
		sp.setString("birthday", info.birthday);
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		// Saves the mode so that later checkbox toggles through setUserProtocolCheckStatus use the
		// night icons.
		isNightMode = isNight;

		if (isNight) {
			lrlt.setBackgroundResource(R.color.listview_bg_night);
			rlytTab.setBackgroundResource(R.drawable.ic_login_bg_moon);
			// ImageView.setAlpha(int) takes values from 0 to 255, so 77 is about 30% opacity.
			registerBack.setAlpha(77);
			tvRegister.setTextColor(getResources().getColor(
					R.color.login_right_btn));
			imgHead.setImageResource(R.drawable.ic_register_tips_moon);
			registerCity.setTextColor(getResources().getColor(
					R.color.login_night_title));

			phonenumberImg.setImageResource(R.drawable.ic_login_tel_moon);
			phoneNumberEditText.setHintTextColor(getResources().getColor(
					R.color.login_et_night));
			line1.setBackgroundColor(getResources().getColor(
					R.color.login_line_night));

			authcodeImg.setImageResource(R.drawable.ic_login_vc_moon);
			authCodeEditText.setHintTextColor(getResources().getColor(
					R.color.login_et_night));
			getAuthCodeButton.setTextColor(getResources().getColor(
					R.color.register_text_night));
			line2.setBackgroundColor(getResources().getColor(
					R.color.login_line_night));

			passwordImg.setImageResource(R.drawable.ic_login_pwd_moon);
			passwordEditText.setHintTextColor(getResources().getColor(
					R.color.login_et_night));
			line3.setBackgroundColor(getResources().getColor(
					R.color.login_line_night));

			imgIcCode.setImageResource(R.drawable.ic_login_inv_moon);
			etCode.setHintTextColor(getResources().getColor(
					R.color.login_et_night));
			tvChoice.setTextColor(getResources().getColor(
					R.color.login_et_night));
			line4.setBackgroundColor(getResources().getColor(
					R.color.login_line_night));

			registerButton.setBackgroundResource(R.drawable.register_btn_bg_night);
			registerButton.setTextColor(getResources().getColor(
					R.color.login_btn_night));
			
			userProtocolCheckTextView.setTextColor(getResources().getColor(
					R.color.title_line_night));
			userProtocolTv.setTextColor(getResources().getColor(
					R.color.register_protocol_night));
			// Sets the checkbox icon again here, because the icon set in initView was chosen
			// before the night mode was known.
			if (hasAgreeUserProtocol) {
				userProtocolCheckTextView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.reg_ic_checkbox_sel_night, 0, 0, 0);
			} else {
				userProtocolCheckTextView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.reg_ic_checkbox_nor_night, 0, 0, 0);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks do not update the button after the screen is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is set right after super.finish, so every exit (back arrow, switching to
		// login, or a successful registration) uses the same fade-in and slide-down animation.
		overridePendingTransition(R.anim.fade_in, R.anim.push_bottom_out);
	}
}
