/*
 * Lets the user reset a password by phone: they enter a number, request a verification code, then
 * submit the code with a new password. Every network call goes through a handler's request method
 * with a numeric id, and onResultHandler branches on the same id to show the outcome. A successful
 * code request starts a 60-second countdown that blocks re-sending, and a successful reset closes
 * the screen. The third-party authorization flows send a login request (1002); on success the
 * user's profile is stored in preferences, broadcasts go out, and the channel list is fetched
 * (3002), after which both the login screen and this one close. changeRbColor swaps in night-theme
 * resources.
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
import android.widget.Toast;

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
import com.eltetor.http.request.FindPwdReq;
import com.eltetor.http.request.GetAuthCodeReq;
import com.eltetor.http.request.ThirdPlatLoginReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.LoginResp;
import com.eltetor.ui.fragment.TabNewsFragment;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.MD5;
import com.danzhoutodaycity.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Handles all of its own clicks, so onClick must dispatch on the view id.
 */
public class FindPasswordActivity extends LActivity implements View.OnClickListener {

    private Button getAuthCodeButton; // 获取验证码按钮
    private Button registerButton; // 重置密码按钮
    private EditText phoneNumberEditText; // 手机号输入框
    private EditText authCodeEditText; // 验证码输入框
    private EditText passwordEditText; // 密码输入框
    /**
     * Preference store that receives the logged-in user's profile fields and the per-user channel
     * cache.
     */
    private LSharePreference sp;
    /**
     * The remaining view fields are looked up once in initView so that changeRbColor can restyle
     * them for night mode.
     */
    private RelativeLayout rlytTab;
    private ImageView findBack, imgHead, imageviewIcPhonenumber, imageviewIcAuthcode, imageviewIcPassword;
    private LinearLayout llytBottom;
    private TextView thirdParty;
    private View line1, line2, line3;

    /**
     * One handler is shared by the auth-code, reset and third-party login requests; they are told
     * apart only by the id passed to request.
     */
    private UserHandler userHandler;

    /**
     * Kept in a field so a second countdown can cancel the first and onDestroy can stop it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because findViewById returns views only from the
        // current content view.
        setContentView(R.layout.find_password);

        initData();
        initView();
    }

    // 第三方登录
    private IWXAPI mWeixinApi;// 微信第三方
    /**
     * Social service used by the QQ, WeChat and Sina authorization flows below; it is created in
     * initData.
     */
    private UMSocialService mController;

    private void initData() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        // A shared instance obtained with this activity as context.
        sp = LSharePreference.getInstance(this);

        userHandler = new UserHandler(this);

        // initWeChat
        mWeixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
                false);
    }

    /**
     * Caches the views and wires listeners only on the back image and the two buttons; the other
     * views are touched only by changeRbColor.
     */
    private void initView() {
        rlytTab = (RelativeLayout) findViewById(R.id.rlyt_tab);

        findBack = (ImageView) findViewById(R.id.find_back);
        imgHead = (ImageView) findViewById(R.id.img_head);

        phoneNumberEditText = (EditText) findViewById(R.id.edittext_phonenumber);
        authCodeEditText = (EditText) findViewById(R.id.edittext_authcode);
        passwordEditText = (EditText) findViewById(R.id.edittext_password);

        registerButton = (Button) findViewById(R.id.button_register);
        getAuthCodeButton = (Button) findViewById(R.id.button_get_authcode);

        imageviewIcPhonenumber = (ImageView) findViewById(R.id.imageview_ic_phonenumber);
        imageviewIcAuthcode = (ImageView) findViewById(R.id.imageview_ic_authcode);
        imageviewIcPassword = (ImageView) findViewById(R.id.imageview_ic_password);

        llytBottom = (LinearLayout) findViewById(R.id.llyt_bottom);

        thirdParty = (TextView) findViewById(R.id.third_party);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

        findBack.setOnClickListener(this);

        registerButton.setOnClickListener(this);
        getAuthCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three wired in initView fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.find_back:
                finish();
                break;
            case R.id.button_get_authcode:
                requestGetAuthCode();
                break;
            case R.id.button_register:
                findPwdReq();
                break;
            default:
                break;
        }
    }

    private void qqLogin() {
        // On completion, the access token and openid from the returned Bundle go into a login
        // request with id 1002, so the result arrives in onResultHandler's login branch.
        mController.doOauthVerify(mContext, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(mContext, "授权开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(mContext, "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Toast.makeText(mContext, "授权完成", Toast.LENGTH_SHORT).show();
                String access_token = value.getString("access_token");
                // 获取openid
                String openid = value.getString("openid");

                ThirdPlatLoginReq req = new ThirdPlatLoginReq(2, access_token,
                        openid);
                String json = JsonUtils.toJson(req);
                userHandler.request(new LReqEntity(
                                Common.URL_THIRD_PLAT_LOGIN,
                                null, json),
                        1002);
                // The dialog is shown after the request is sent; onResultHandler dismisses it when
                // any result arrives.
                showProgressDialog("正在登录...");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 微信登录
    private void wxLogin() {
        // Authorization is attempted only when the WeChat app is installed; otherwise only a
        // message is passed to T.ss.
        if (!mWeixinApi.isWXAppInstalled()) {
            T.ss("你还没有安装微信");
        } else {
            // Shown before authorizing, so the error and cancel callbacks must dismiss it; the
            // complete callback replaces it with a login dialog.
            showProgressDialog("正在跳转...");
            mController.doOauthVerify(mContext, SHARE_MEDIA.WEIXIN,
                    new SocializeListeners.UMAuthListener() {

                        @Override
                        public void onStart(SHARE_MEDIA platform) {

                        }

                        @Override
                        public void onError(SocializeException e,
                                            SHARE_MEDIA platform) {
                            dismissProgressDialog();
                            Toast.makeText(mContext, "授权错误", Toast.LENGTH_SHORT)
                                    .show();
                        }

                        @Override
                        public void onComplete(Bundle value, SHARE_MEDIA platform) {
                            showProgressDialog("正在登录...");
                            Toast.makeText(mContext, "授权完成", Toast.LENGTH_SHORT)
                                    .show();
                            String access_token = value.getString("access_token");
                            // 获取openid
                            String openid = value.getString("openid");

                            // Same request shape as the QQ flow, but with a different first
                            // argument to distinguish the platform.
                            ThirdPlatLoginReq req = new ThirdPlatLoginReq(1,
                                    access_token, openid);
                            String json = JsonUtils.toJson(req);
                            userHandler.request(new LReqEntity(
                                            Common.URL_THIRD_PLAT_LOGIN,
                                            null, json),
                                    1002);
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            dismissProgressDialog();
                            Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
        }
    }

    private void sinaLogin() {
        mController.doOauthVerify(FindPasswordActivity.this, SHARE_MEDIA.SINA,
                new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onError(SocializeException e,
                                        SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        // Sina's result counts as successful only when a non-empty uid is present;
                        // the token is read from the access_key entry rather than access_token.
                        if (value != null
                                && !TextUtils.isEmpty(value.getString("uid"))) {
                            T.ss("授权成功");
                            String access_token = value
                                    .getString("access_key");
                            // 获取uid
                            String openid = value.getString("uid");

                            ThirdPlatLoginReq req = new ThirdPlatLoginReq(0,
                                    access_token, openid);
                            String json = JsonUtils.toJson(req);
                            userHandler.request(new LReqEntity(
                                            Common.URL_THIRD_PLAT_LOGIN,
                                            null, json),
                                    1002);
                            showProgressDialog("正在登录...");
                        } else {
                            T.ss("授权失败");
                        }

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                });
    }

    /**
     * 找回密码
     */
    private void findPwdReq() {
        // Fields are checked in order phone, code, password, and the first empty one stops the
        // request, so only one message is shown at a time.
        CommonUtil.closeBoard(FindPasswordActivity.this);
        String userName = phoneNumberEditText.getText().toString();
        String validCode = authCodeEditText.getText().toString();
        String _password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            T.ss(
                    "请输入手机号码");
            return;
        }

        if (TextUtils.isEmpty(validCode)) {
            // 验证码为空
            T.ss("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(_password)) {
            // 密码为空
            T.ss("请输入密码");
            return;
        } else if (_password.length() < 6) {
            T.ss("密码不能少于六位");
            return;
        }

        showProgressDialog("请求中...");

        // 找回密码接口
        FindPwdReq findPwdReq = new FindPwdReq(userName, MD5.computeOnce(_password),
                validCode);
        String json = JsonUtils.toJson(findPwdReq);
        LReqEntity entity = new LReqEntity(
                Common.URL_RESET_PWD,
                null, json);
        // Id 1006 routes the reply to the reset branch of onResultHandler.
        userHandler.request(entity, 1006);

    }

    /**
     * 请求发送验证码
     */
    private void requestGetAuthCode() {
        CommonUtil.closeBoard(FindPasswordActivity.this);
        String userName = phoneNumberEditText.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            T.ss(
                    "请输入手机号码");
            return;
        } else {
            // Unlike findPwdReq, this path also checks the number's format with
            // LMobileInfo.isMobileNO before sending anything.
            if (!LMobileInfo.isMobileNO(userName)) {
                T.ss("手机号码输入错误");
                return;
            }
        }

        showProgressDialog("请求中...");

        GetAuthCodeReq req = new GetAuthCodeReq(userName, "YOUR_AUTH_CODE_KEY");
        String json = JsonUtils.toJson(req);

        LReqEntity entity = new LReqEntity(
                Common.URL_QUERY_VALIDCODE,
                null, json);
        // Id 1003 routes the reply to the code branch, which starts the countdown only on success.
        userHandler.request(entity, 1003);

    }

    /**
     * 获取验证码后的倒计时
     */
    private void showCountDown() {

        // Cancelling first stops two timers from alternately writing the button text after
        // repeated successful requests.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 60000 ms with a tick every 1000 ms; the seconds shown use integer division, so
        // 45500 ms remaining shows "重新发送(45s)".
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                getAuthCodeButton.setText("重新发送("
                        + (millisUntilFinished / 1000) + "s)");
                // Clickability is set again on every tick, so the button stays blocked until
                // onFinish turns it back on.
                getAuthCodeButton.setClickable(false);
            }

            public void onFinish() {
                getAuthCodeButton.setText("重新获取");
                getAuthCodeButton.setClickable(true);
            }
        }.start();
    }

    /**
     * 网络请求返回
     *
     * @param msg
     * @param id
     */
    @Override
    public void onResultHandler(LMessage msg, int id) {
        super.onResultHandler(msg, id);

        // The dialog is dismissed before any branch runs; the login branch then opens a new one
        // through getChannel.
        dismissProgressDialog();
        switch (id) {
            // 找回密码
            case 1006:
                // An arg1 of 0 means success; any other value shows the message text from the
                // reply.
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("密码重置成功");
                    finish();
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
            // 获取验证码接口
            case 1003:
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("验证码已发送至手机，请注意查收。");
                    showCountDown();
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
            // 登录
            case 1002:
                if (msg != null && msg.getArg1() == 0) {
                    // The reply object is cast to LoginResp, and its data fields are copied into
                    // preferences under fixed keys.
                    UserBean userBean = ((LoginResp) msg.getObj()).data;
                    sp.setString("user_name", userBean.userName);
                    // user_id must be written before getChannel runs, because initChannel builds
                    // its cache key from this stored value.
                    sp.setString("user_id", userBean.userId);
                    sp.setString("user_head_url", userBean.faceImg);
                    sp.setString("sex", userBean.sex);
                    sp.setString("personal_signature",
                            userBean.personalSignature);
                    sp.setString("birthday", userBean.birthday);
                    Intent intentBroadcast = new Intent(
                            "BROADCAST_LOGIN_SUCCESS");
                    sendBroadcast(intentBroadcast);
                    sendBroadcast(new Intent("broadcast_channge_my_boom"));
                    // 获取频道列表
                    getChannel();

                } else {
                    T.ss(msg.getStr());
                }

                break;
            // 频道列表
            case 3002:
                // The channel list is cached and the update broadcast sent only on a successful
                // reply with an object.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    initChannel(msg);
                    sendBroadcast(new Intent(TabNewsFragment.BROADCAST_UPDATE_CHANNEL));
                }
                // Both screens are closed whether or not the channel request succeeded, so a
                // failed fetch still ends the login.
                LoginActivity.loginActivity.finish();
                finish();

                break;
            default:
                break;
        }
    }

    /**
     * A separate ChannelHandler is used for this call; its id 3002 is handled in onResultHandler's
     * channel branch.
     */
    private void getChannel() {
        // 获取频道列表
        ChannelHandler channelHandler = new ChannelHandler(this);
        CommonRequest allChannelListReq = new CommonRequest();
        String json = JsonUtils.toJson(allChannelListReq).toString();

        LReqEntity entity = new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST,
                null, json);
        channelHandler.request(entity, 3002);

        // Shown after dispatch; the 3002 result dismisses it at the top of onResultHandler.
        showProgressDialog("正在获取您的频道列表...");
    }

    private void initChannel(LMessage msg) {
        AllChannelListResp resp = (AllChannelListResp) msg.getObj();
        // The reply is cached only when the subscribed list is present and non-empty, so an empty
        // list leaves any earlier cache in place.
        if (resp != null && resp.data != null && resp.data.subscrbed != null
                && !resp.data.subscrbed.isEmpty()) {
            // 按用户缓存已订阅的频道
            sp.setString(
                    "channel_cached" + sp.getString("user_id", ""),
                    JsonUtils.toJson(resp));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Because finish is overridden, every close path here gets the same fade-in and
        // push-bottom-out transition.
        overridePendingTransition(R.anim.fade_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer keeps onTick and onFinish from touching the button after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);
        // Only the night case is handled here; when isNight is false, nothing beyond the super
        // call changes in this class.
        if (isNight) {
            rlytTab.setBackgroundResource(R.drawable.ic_login_bg_moon);
            findBack.setAlpha(77);
            imgHead.setImageResource(R.drawable.ic_forget_tips_moon);

            imageviewIcPhonenumber.setImageResource(R.drawable.ic_login_tel_moon);
            // All three input rows get the same night hint color and divider color, so the rows
            // stay uniform.
            phoneNumberEditText.setHintTextColor(getResources().getColor(R.color.login_et_night));
            line1.setBackgroundColor(getResources().getColor(R.color.login_line_night));

            imageviewIcAuthcode.setImageResource(R.drawable.ic_login_vc_moon);
            authCodeEditText.setHintTextColor(getResources().getColor(R.color.login_et_night));
            getAuthCodeButton.setTextColor(getResources().getColor(R.color.register_text_night));
            line2.setBackgroundColor(getResources().getColor(R.color.login_line_night));

            imageviewIcPassword.setImageResource(R.drawable.ic_login_pwd_moon);
            passwordEditText.setHintTextColor(getResources().getColor(R.color.login_et_night));
            line3.setBackgroundColor(getResources().getColor(R.color.login_line_night));

            // The reset button's background and text color change together so the text stays
            // readable on the night background.
            registerButton.setBackgroundResource(R.drawable.register_btn_bg_night);
            registerButton.setTextColor(getResources().getColor(R.color.login_btn_night));

            // Night styling covers the bottom bar and the third-party text as well, not only the
            // form.
            llytBottom.setBackgroundColor(getResources().getColor(R.color.search_bg_night));
            thirdParty.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }
}
