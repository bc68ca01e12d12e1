/*
 * Shows the user's invitation code and a QR image, and lets the user share an invitation link to
 * social platforms or by SMS. On creation it binds the views, sends two requests (id 13010 for the
 * code, 18001 for the QR image URL) and registers each share platform with the SDK. Replies come
 * back through onResultHandler, which fills the text and image and, for the code, builds the share
 * content for each platform. The share buttons do nothing but warn until userCode is set, so both
 * sharing and the SMS body depend on a successful 13010 reply. The one UMSocialService in
 * mController is used by setup, sharing, the login callback and teardown.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.UserCodeBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.TwoCodeHandler;
import com.eltetor.http.handler.UserCodeHandler;
import com.eltetor.http.response.TwoCodeResp;
import com.eltetor.http.response.UserCodeResp;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.ContentUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class InvitationActivity extends LActivity implements View.OnClickListener {
    private ImageView imgChat, imgQQ, imgZone, imgMessage, twoCode;
    private UserCodeHandler userCodeHandler;
    private TwoCodeHandler twoCodeHandler;
    private TitleBar titleBar;
    private UserCodeBean userCodeBean;
    private TextView tvCode;
    private UMSocialService mController;
    /**
     * Registered globally in initView and also passed to every postShare call; removed again in
     * onDestroy.
     */
    private SocializeListeners.SnsPostListener mSnsPostListener = null;
    /**
     * Prefix of the invitation link; the code is appended, so code 8K2 gives a link ending in
     * invitation?code=8K2.
     */
    private String url = Common.SHARE_BASE_URL+"/qrcode/invitation?code=";//分享网址
    private String content = "看今日儋州，识周边新闻";
    /**
     * Stays null until a 13010 reply carries a non-empty code; onClick uses it as the gate for
     * every share action.
     */
    private String userCode;//用户邀请码
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation);
        initData();
        initView();
        doHttp(13010);
        doHttp(18001);
        initTitleBar();
        init();
    }

    public void initData() {
        userCodeHandler = new UserCodeHandler(this);
        twoCodeHandler = new TwoCodeHandler(this);

    }

    /**
     * The id passed to request() comes back as requestId in onResultHandler, which is how the two
     * replies are told apart. Both requests send the JSON of a fresh CommonRequest as the body.
     * Any other id still shows the progress dialog but sends nothing.
     */
    public void doHttp(int type) {
        showProgressDialog("正在加载");
        switch (type) {
            case 13010:
                CommonRequest commonRequest = new CommonRequest();
                String req = JsonUtils.toJson(commonRequest).toString();
                userCodeHandler.request(new LReqEntity(Common.URL_USER_CODE, null, req), 13010);
                break;
            case 18001:
                CommonRequest requestQrCode = new CommonRequest();
                String reqqr = JsonUtils.toJson(requestQrCode).toString();
                twoCodeHandler.request(new LReqEntity(Common.URL_QR_CODE, null, reqqr), 18001);
                break;

        }
    }

    public void initView() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");//友盟分享
        tvCode = (TextView) findViewById(R.id.tv_code);
        twoCode = (ImageView) findViewById(R.id.img_erweima);
        imgChat = (ImageView) findViewById(R.id.img_wexin);
        imgChat.setOnClickListener(this);
        imgQQ = (ImageView) findViewById(R.id.img_qq);
        imgQQ.setOnClickListener(this);
        imgZone = (ImageView) findViewById(R.id.img_zone);
        imgZone.setOnClickListener(this);
        imgMessage = (ImageView) findViewById(R.id.img_message);
        imgMessage.setOnClickListener(this);
        mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                // Only code 200 gives feedback; any other result is silent.
                if (eCode == 200) {
                    Toast.makeText(InvitationActivity.this, "分享成功",
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        mController.registerListener(mSnsPostListener);
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this, findViewById(R.id.web_title));
        titleBar.setTitle("邀请");
        titleBar.initLeftBtn(null, R.drawable.btn_back_detail,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    /**
     * Sets a default share text and image that initShare later replaces with content for each
     * platform. Each platform handler must be added to the SDK with addToSocialSDK before
     * postShare can target that platform.
     */
    private void init() {
        mController.setShareContent("今日儋州");
        mController.setShareMedia(new UMImage(InvitationActivity.this,
                io.vov.vitamio.R.drawable.ic_launcher));
        //后台不显示提示
        mController.getConfig().closeToast();
		/*
		 * 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP
		 * kEY.
		 */

        // 微信绑定
        String appId = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
        wxHandler.setTitle("今日儋州");
        wxHandler.addToSocialSDK();
        wxHandler.showCompressToast(false);//隐藏压缩提示

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
        wxCircleHandler.setTitle("今日儋州");
        // Both WeChat handlers use the same credentials; this flag makes the second one post to
        // Moments instead of to a chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        wxCircleHandler.showCompressToast(false);

        // QQ分享
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        qqSsoHandler.setTitle("今日儋州");

        // QQ空间分享
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
                this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        // 新浪微博分享
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
        // Makes the Sina post go out right after authorization finishes, without a second tap.
        sinaSsoHandler.setShareAfterAuthorize(true);//新浪微博
        sinaSsoHandler.addToSocialSDK();
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        // Both requests share one progress dialog, and it is dismissed on every reply, whatever
        // the result.
        dismissProgressDialog();
        switch (requestId) {
            case 13010:
                // A null message, missing object or non-zero arg1 counts as failure; returning
                // here leaves userCode null, so the share buttons keep showing the empty-code
                // warning.
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0)
                    return;
                UserCodeResp resp = (UserCodeResp) msg.getObj();
                userCodeBean = resp.data;
                if (!TextUtils.isEmpty(userCodeBean.getCode())) {
                    // The full link is the url prefix plus the code; the same link is rebuilt in
                    // onClick for the SMS body.
                    initShare(url+userCodeBean.getCode());//分享内容
                    userCode = userCodeBean.getCode();
                    tvCode.setText(userCodeBean.getCode());
                }
                break;
            case 18001:
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0)
                    return;
                TwoCodeResp twoCodeResp = (TwoCodeResp) msg.getObj();
                String imgUrl = twoCodeResp.data;
                Log.e("imghghdgdg",String.valueOf(imgUrl));
                if (!TextUtils.isEmpty(imgUrl)) {

                    // The placeholder drawable stays in the view until Picasso finishes loading
                    // the remote image; an empty URL leaves the view unchanged.
                    Picasso.with(this).load(imgUrl).placeholder(R.drawable.two_qr).into(twoCode);
                }
                break;

        }
    }

    /**
     * The parameter shadows the url field and holds the complete link with the code. The five
     * content objects share the same text, title, launcher image and link, and each setShareMedia
     * call sets the content that the SDK uses when posting to the matching platform.
     */
    private void initShare(String url) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle("今日儋州");
        weixinContent.setTargetUrl(url);
        weixinContent.setShareImage(new UMImage(InvitationActivity.this,
                io.vov.vitamio.R.drawable.ic_launcher));
        mController.setShareMedia(weixinContent);

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle("今日儋州");
        circleMedia.setShareImage(new UMImage(
                InvitationActivity.this, io.vov.vitamio.R.drawable.ic_launcher));
        circleMedia.setTargetUrl(url);
        mController.setShareMedia(circleMedia);

        // 设置QQ分享内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTitle("今日儋州");
        qqShareContent.setShareImage(new UMImage(InvitationActivity.this,
                io.vov.vitamio.R.drawable.ic_launcher));
        qqShareContent.setTargetUrl(url);
        mController.setShareMedia(qqShareContent);

        // 设置QQ空间分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTargetUrl(url);
        qzone.setTitle("今日儋州");
        qzone.setShareImage(new UMImage(InvitationActivity.this, io.vov.vitamio.R.drawable.ic_launcher));
        mController.setShareMedia(qzone);

        //新浪分享
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(content);
        sinaShareContent.setTargetUrl(url);
        sinaShareContent.setTitle("今日儋州");
        sinaShareContent.setShareImage(new UMImage(InvitationActivity.this, io.vov.vitamio.R.drawable.ic_launcher));
        mController.setShareMedia(sinaShareContent);
    }

    /**
     * 分享到指定平台
     * @param share_MEDIA 目标平台
     */
    private void shareToMedia(SHARE_MEDIA share_MEDIA) {
        // Posts whatever content initShare set for this platform; before a code arrives onClick
        // never gets here.
        mController.postShare(this, share_MEDIA, snsPostListener());
    }

    private SocializeListeners.SnsPostListener snsPostListener() {
        return mSnsPostListener;
    }

    /**
     * Each of the four buttons checks userCode first. WeChat, QQ and Qzone go through the SDK,
     * while the message button builds an SMS body of the content text, a newline and the
     * invitation link.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_wexin:
                if (TextUtils.isEmpty(userCode)) {
                    T.ss("邀请码为空");
                } else {
                    shareToMedia(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.img_qq:
                if (TextUtils.isEmpty(userCode)) {
                    T.ss("邀请码为空");
                } else {
                    shareToMedia(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.img_zone:
                if (TextUtils.isEmpty(userCode)) {
                    T.ss("邀请码为空");
                } else {
                    shareToMedia(SHARE_MEDIA.QZONE);
                }
                break;
            case R.id.img_message:
                if (TextUtils.isEmpty(userCode)) {
                    T.ss("邀请码为空");
                } else {
                    // Uses the url field plus userCode, giving the same link that initShare gave
                    // to the SDK platforms.
                    ContentUtil.sendSmsWithBody(this, "", content+"\n"+url+userCode);//短信
                }
                break;
        }
    }
    //友盟分享
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listeners registered on the shared controller, including mSnsPostListener, so
        // no share callback reaches this activity after it is destroyed.
        if(mController!=null){
           mController.getConfig().cleanListeners();
        }
    }
}
