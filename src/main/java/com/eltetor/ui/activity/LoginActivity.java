/*
 * Signs a user in with a phone number and password, or through QQ, WeChat or Sina Weibo
 * authorization, and caches the returned profile. Click handlers start each login path. Each path
 * posts a request through userHandler with request code 1001 (password) or 1002 (third party), and
 * onResultHandler receives the reply. A successful reply stores the user fields in shared
 * preferences, broadcasts the login, and then calls getChannel with code 3002. That request's
 * reply is cached per user in initChannel. work4Error handles failed requests and finishes the
 * screen when the channel fetch fails.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.LoginReq;
import com.eltetor.http.request.ThirdPlatLoginReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.LoginResp;
import com.eltetor.ui.fragment.TabNewsFragment;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.MD5;
import com.eltetor.utils.SocialShare;
import com.danzhoutodaycity.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Implements the click listener for every tappable view, and the error listener that userHandler
 * and the ChannelHandler created in getChannel report to.
 */
public class LoginActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {
    private ImageView loginBack,imgHead,phone,pwd;
    private TextView tvLogin, loginBtn, forgetPassword,thirdParty,shareWeixin,shareQQ,shareSina;
    private EditText loginPhoneNum;
    private EditText password;
    private RelativeLayout rlytLogin,rlytTab;
    private LinearLayout llytBottom;

    private View line1,line2;

    /**
     * Filled by checkLogin and read by doHttp, so checkLogin must run first or doHttp sends stale
     * or null values.
     */
    private String numberStr;
    private String pwdStr;

    private UMSocialService mController;
    private UserHandler userHandler;

    private LSharePreference sp;

    /**
     * Static handle to the most recently created instance, assigned in onLCreate, so other classes
     * can reach this screen.
     */
    public static LoginActivity loginActivity = null;


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.login_activity);
        // Assigned before initData and initView, so the static handle exists as soon as creation
        // starts.
        loginActivity = this;
        initData();
        initView();
    }

    /**
     * Must run before initView's listeners can fire, because qqLogin, wxLogin, sinaLogin and
     * doHttp all dereference the objects created here.
     */
    private void initData() {
        // 获取友盟的服务对象
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");

        // 设置新浪SSO handler
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.getConfig().setSinaCallbackUrl("http://sns.whalecloud.com/sina2/callback");
        SocialShare socialShare = new SocialShare();
        socialShare.addQQQZonePlatform(this);
        socialShare.addWXPlatform(this);

        // A single handler serves password and third-party login, and the request code tells the
        // replies apart in onResultHandler.
        userHandler = new UserHandler(this);
        userHandler.setOnErroListener(this);

        // The same preference instance is written in onResultHandler and read in initChannel for
        // the user_id key.
        sp = LSharePreference.getInstance(this);

        mWeixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
    }

    @Override
    protected void onActivityResult(
            final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the registration screen started from tv_login, and a RESULT_OK there
        // closes this screen as well. Any other result goes to the SSO handler registered for that
        // request code, which the Sina SSO flow needs to finish its authorization.
        if (requestCode == 1 && resultCode == RESULT_OK){
            finish();
        }
        else {
        // SSO授权回调
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    }

    private void initView() {
        rlytLogin = (RelativeLayout) findViewById(R.id.rtlt_login);
        rlytTab = (RelativeLayout) findViewById(R.id.rlyt_tab);
        loginBack = (ImageView) findViewById(R.id.login_back);
        tvLogin = (TextView) findViewById(R.id.tv_login);

        imgHead = (ImageView) findViewById(R.id.img_head);
        phone = (ImageView) findViewById(R.id.phone);
        loginPhoneNum = (EditText) findViewById(R.id.number);
        line1 = findViewById(R.id.line1);
        pwd = (ImageView) findViewById(R.id.pwd);
        password = (EditText) findViewById(R.id.password);
        forgetPassword = (TextView) findViewById(R.id.forget_password);
        line2 = findViewById(R.id.line2);
        loginBtn = (TextView) findViewById(R.id.login_btn);
        llytBottom = (LinearLayout) findViewById(R.id.llyt_bottom);
        thirdParty = (TextView) findViewById(R.id.third_party);
        shareWeixin = (TextView) findViewById(R.id.share_weixin);
        shareQQ = (TextView) findViewById(R.id.share_qq);
        shareSina = (TextView) findViewById(R.id.share_sina);

        loginBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        shareWeixin.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareSina.setOnClickListener(this);
    }

    /**
     * 检查登录输入
     */
    private boolean checkLogin() {
        // Checks run in order and stop at the first failure. An empty number is reported before
        // format, format before an empty password, and both inputs are trimmed first.
        boolean checkStatus = false;
        numberStr = loginPhoneNum.getText().toString().trim();
        pwdStr = password.getText().toString().trim();

        // Focus moves to the offending field only for empty input. A badly formatted number shows
        // a message but leaves focus where it is.
        if (TextUtils.isEmpty(numberStr)) {
            T.ss("账号不能为空");
            loginPhoneNum.requestFocus();
        } else if (!LMobileInfo.isMobileNO(numberStr)) {
            T.ss("手机号码输入错误");
        } else if (TextUtils.isEmpty(pwdStr)) {
            T.ss("密码不能为空");
            password.requestFocus();
        } else {
            checkStatus = true;
        }
        return checkStatus;
    }

    private void doHttp() {
        // The password is hashed with MD5.computeOnce before it is serialized, so LoginReq carries
        // the hash rather than the typed text.
        String data = JsonUtils.toJson(new LoginReq(MD5.computeOnce(pwdStr), numberStr)).toString();
        // Request code 1001 routes the reply to the password-login branch of onResultHandler.
        userHandler.request(new LReqEntity(Common.URL_LOGIN, null, data), 1001);
        showProgressDialog("正在登录...");
    }

    /**
     * 获取频道
     */
    private void getChannel() {
        // A new handler is made on each call, and it reports errors to this activity so that
        // work4Error can close the screen on code 3002.
        ChannelHandler channelHandler = new ChannelHandler(this);
        channelHandler.setOnErroListener(this);
        String data = JsonUtils.toJson(new CommonRequest()).toString();
        // Code 3002 matches the channel branches in onResultHandler and work4Error.
        channelHandler.request(new LReqEntity(
                Common.URL_QUERY_ALL_CHANNEL_LIST, null, data),
                3002);
        showProgressDialog("正在获取您的频道列表...");
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        // Runs before the switch, so any dialog from the finished request closes on every code,
        // including unknown ones.
        dismissProgressDialog();
        switch (requestCode) {
            case 1001:
            case 1002:
                // Arg1 of 0 marks success. A non-null message with any other Arg1 shows its text
                // through T.ss, and a null message does nothing.
                if (msg != null && msg.getArg1() == 0) {
                    LoginResp resp = (LoginResp) msg.getObj();
                    UserBean bean = resp.data;
                    // Each profile field is copied under its own key, and user_id must be written
                    // before getChannel because initChannel builds its cache key from it.
                    sp.setString("user_name",bean.userName);
                    //设置用户userID
                    sp.setString("user_id", bean.userId);
                    sp.setString("user_head_url", bean.faceImg);
                    sp.setString("sex", bean.sex);
                    sp.setString("personal_signature", bean.personalSignature);
                    sp.setString("birthday", bean.birthday);
                    sp.setString("experience", bean.experience);
                    // Two separate broadcasts announce the login and the follow data so that
                    // receivers of either action refresh.
                    Intent intent = new Intent("BROADCAST_LOGIN_SUCCESS");
                    Intent intent1 = new Intent("BROADCAST_ATTATION");
                    sendBroadcast(intent);
                    sendBroadcast(intent1);
                    // RESULT_OK tells the activity that started this one that login succeeded,
                    // before the screen finishes.
                    setResult(RESULT_OK);
                    finish();
                    // Runs after finish(), so the channel request and its reply are tied to an
                    // activity that is already closing.
                    getChannel();
                } else if (msg != null) {
                    T.ss(msg.getStr());
                    Log.e("登陆失败!", msg.getStr()+"--------这里");
                }
                break;
            // The cache is written only when the reply succeeded and carries an object. The
            // broadcast asking TabNewsFragment to reload channels is sent in that same case.
            case 3002:
                if (msg != null && msg.getObj() != null && msg.getArg1()==0) {
                    initChannel(msg);
                    Intent intent = new Intent(TabNewsFragment.BROADCAST_UPDATE_CHANNEL);
                    sendBroadcast(intent);
                }
                // Finishes whether or not the channel reply succeeded.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Saves the whole channel response as JSON under "channel_cached" plus the stored user id. For
     * example, user_id "42" gives the key "channel_cached42", and an empty id gives just
     * "channel_cached".
     */
    private void initChannel(LMessage msg) {
        AllChannelListResp resp = (AllChannelListResp) msg.getObj();
        // An empty or missing subscribed list leaves any earlier cached value unchanged.
        if (resp != null && resp.data!=null && resp.data.subscrbed!=null
                && !resp.data.subscrbed.isEmpty()) {
            sp.setString("channel_cached"+sp.getString("user_id", ""),
                    JsonUtils.toJson(resp));
        }
    }

    /**
     * Runs the QQ authorization through the shared social service and shows a toast at each stage
     * of the callback.
     */
    private void qqLogin() {
        mController.doOauthVerify(mContext, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(mContext, "授权开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                Toast.makeText(mContext, "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                Toast.makeText(mContext, "授权完成", Toast.LENGTH_SHORT).show();
                //获取相关授权信息
                String token = bundle.getString("access_token");
                String openId = bundle.getString("openid");
                Log.e("QQ", "-----------" + openId);
                // Platform type 2 marks QQ. The access token and openid from the authorization
                // bundle form the third-party login body.
                String data = JsonUtils.toJson(new ThirdPlatLoginReq(2, token, openId));
                userHandler.request(new LReqEntity(
                        Common.URL_THIRD_PLAT_LOGIN, null, data),
                        1002);
                showProgressDialog("正在登录...");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private IWXAPI mWeixinApi;

    private void wxLogin() {
        // Returns before any dialog or authorization when the WeChat app is missing, so nothing
        // needs to be dismissed.
        if (!mWeixinApi.isWXAppInstalled()) {
            T.ss("你还没有安装微信");
            return;
        }
        // Shown before authorization starts and dismissed only in onError or onCancel. On success,
        // the next dialog and the final onResultHandler dismissal replace it.
        showProgressDialog("正在跳转...");
        mController.doOauthVerify(mContext, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                // Logs the exception together with the platform so a failed WeChat authorization
                // can be traced.
                dismissProgressDialog();
                Toast.makeText(mContext, "授权错误", Toast.LENGTH_SHORT).show();
                Log.e("授权错误", e.toString() + "-------" + share_media.toString());
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                // Shown before the request is sent, unlike qqLogin and sinaLogin, which show
                // theirs after it.
                showProgressDialog("正在登录...");
                Toast.makeText(mContext, "授权完成", Toast.LENGTH_SHORT).show();
                String token = bundle.getString("access_token");
                String openId = bundle.getString("openid");
                // Platform type 1 marks WeChat.
                String data = JsonUtils.toJson(new ThirdPlatLoginReq(1, token, openId));
                userHandler.request(new LReqEntity(
                        Common.URL_THIRD_PLAT_LOGIN, null, data),
                        1002);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                dismissProgressDialog();
                Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sina authorization ignores start, error and cancel. Only onComplete reacts, and Sina SSO
     * results come back through onActivityResult.
     */
    private void sinaLogin() {
        mController.doOauthVerify(this, SHARE_MEDIA.SINA,new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
            
            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
            }
            
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // A null bundle or a missing uid counts as a failed authorization, and no request
                // is sent.
                if (value != null
                        && !TextUtils.isEmpty(value.getString("uid"))) {
                    T.ss( "授权成功");
                    String token = value.getString("access_token");
                    // For Sina, the uid field plays the role that openid plays for QQ and WeChat.
                    String openId = value.getString("uid");
                    Log.e("sinaLogin", "uid=" + openId);
                    // Platform type 0 marks Sina. The reply comes back under code 1002, like the
                    // other third-party logins.
                    String data = JsonUtils.toJson(new ThirdPlatLoginReq(0, token, openId));
                    userHandler.request(new LReqEntity(
                            Common.URL_THIRD_PLAT_LOGIN, null, data),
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
     * Dispatches by view id, and the ids handled here are exactly the ones initView registers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;

            case R.id.tv_login:
                Intent intent = new Intent(this, RegisterActivity.class);
                // Started for a result with request code 1, so onActivityResult can close this
                // screen once registration succeeds.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                break;

            case R.id.forget_password:
                Intent intent1 = new Intent(this, FindPasswordActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                break;

            case R.id.login_btn:
                // The request is sent only when checkLogin passes, which also fills the number and
                // password fields that doHttp reads.
                if (checkLogin()) {
                    doHttp();
                }
                break;

            case R.id.share_weixin:
                wxLogin();
                break;

            case R.id.share_qq:
                qqLogin();
                break;

            case R.id.share_sina:
                sinaLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Applies the night theme to the views found in initView. It must run after initView, or the
     * view fields are still null.
     */
    @Override
    protected void changeRbColor(boolean isNight) {
        // Makes changes only when isNight is true, and nothing here switches the views back for
        // day mode.
        if(isNight){
            rlytLogin.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
            rlytTab.setBackgroundResource(R.drawable.ic_login_bg_moon);
            loginBack.setAlpha(0.77f);
            tvLogin.setTextColor(getResources().getColor(R.color.login_right_btn));
            imgHead.setImageResource(R.drawable.ic_login_tips_moon);
            phone.setImageResource(R.drawable.ic_login_tel_moon);
            loginPhoneNum.setHintTextColor(getResources().getColor(R.color.login_et_night));
            line1.setBackgroundColor(getResources().getColor(R.color.login_line_night));
            pwd.setImageResource(R.drawable.ic_login_pwd_moon);
            password.setHintTextColor(getResources().getColor(R.color.login_et_night));
            line2.setBackgroundColor(getResources().getColor(R.color.login_line_night));
            loginBtn.setBackgroundResource(R.drawable.register_btn_bg_night);
            loginBtn.setTextColor(getResources().getColor(R.color.login_btn_night));
            llytBottom.setBackgroundColor(getResources().getColor(R.color.search_bg_night));
            thirdParty.setTextColor(getResources().getColor(R.color.text_gray));
            shareWeixin.setAlpha(0.77f);
            shareQQ.setAlpha(0.77f);
        }
    }

    /**
     * Every failed request closes the progress dialog. Only a failed channel fetch (3002) also
     * finishes the screen.
     */
    @Override
    public void work4Error(int requestCode) {
        dismissProgressDialog();
        switch (requestCode) {
            // Code 3002 is reached only after a successful login, so the login result is already
            // saved when the screen finishes here.
            case 3002:
                finish();
                break;
            default:
                break;
        }
    }
}
