/*
 * Builds a share sheet for one piece of content, loads per-platform share content into the UMeng
 * social service, and reports shares back to the server. A caller gets a fresh instance from
 * getInstance and calls one showShare overload, which stores the link and record id in fields,
 * sets WeChat, Moments, QZone, QQ and Sina content on mController, then opens the dialog. A tap on
 * a platform row posts a retweet record with shareId, shareType and a platform code, then asks the
 * service to share directly, while the copy row puts shareUrl on the clipboard. A share to Moments
 * or QZone that completes with status 200 starts the integration task request in doHttp.
 */
package com.eltetor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.net.ILNetworkCallback;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.common.MNetwork;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.ShareOrRetweetedReq;
import com.eltetor.http.response.IntegrationTaskResp;
import com.danzhoutodaycity.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONException;

public class ShareUtil {
	/**
	 * Base of the links built by generateShareUrlByChannelType; the other two overloads take a
	 * finished link from the caller instead.
	 */
	public static final String SHARE_BEATUTY_URL = Common.SHARE_BASE_URL;
	/**
	 * The showShare overloads set content on this service and the click listener shares from it,
	 * so content must be set before any row is tapped.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Display display;
	private Activity context;
	/**
	 * Rows of the sheet, bound in builder to listener indexes 0 to 5 in the order declared here.
	 */
	private RelativeLayout mRlytShare2wx,mRlytShare2pyq,mRlytShare2qqzone,mRlytShare2qq,mRlytShare2wb,mRlyCopy;
	private Dialog dialog;
	private LSharePreference sp;
	private ImageView btn_close;
	//记录当前分享类型
	private int shareType = -1;
	/**
	 * Link of the current share; the copy row puts it on the clipboard and compares the read-back
	 * text against it.
	 */
	private String shareUrl;
	/**
	 * Object id sent with every retweet record; it stays empty until a showShare overload sets it.
	 */
	private String shareId = "";
	/**
	 * Private, so instances come only from getInstance; SSO handlers are registered first, and the
	 * default display is kept so builder can size the sheet.
	 */
	private ShareUtil(Activity context	) {
		this.context = context;
		configPlatforms(context);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		// Preferences are read later for the stored user_id that goes into generated links.
		sp = LSharePreference.getInstance(context);
	}

	/**
	 * Returns a new instance on every call, so fields such as shareType and shareId start from
	 * their initial values for each share.
	 */
	public static ShareUtil getInstance(Activity context  ) {
		return new ShareUtil(context);
	}

	/**
	 * Inflates the sheet, wires each row to a ShareClickListener whose index picks the action, and
	 * shows it in a new dialog; each overload calls it last, after mController holds the content.
	 */
	private ShareUtil builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.share_layout,
				null);

		// Minimum width equal to the display width makes the sheet span the screen.
		view.setMinimumWidth(display.getWidth());

		mRlytShare2wx = (RelativeLayout) view.findViewById(R.id.rlyt_share2wx);
		mRlytShare2pyq = (RelativeLayout) view.findViewById(R.id.rlyt_share2pyq);
		mRlytShare2qqzone = (RelativeLayout) view.findViewById(R.id.rlyt_share2qqzone);
		mRlytShare2qq = (RelativeLayout) view.findViewById(R.id.rlyt_share2qq);
		mRlytShare2wb = (RelativeLayout) view.findViewById(R.id.rlyt_share2wb);
		mRlyCopy = (RelativeLayout) view.findViewById(R.id.rlyt_copy);
		
		btn_close=(ImageView) view.findViewById(R.id.btn_close);
		
		// Indexes 0 to 6 must match the cases in ShareClickListener.onClick; 5 copies the link and
		// 6 only closes.
		mRlytShare2wx.setOnClickListener(new ShareClickListener(0));
		mRlytShare2pyq.setOnClickListener(new ShareClickListener(1));
		mRlytShare2qqzone.setOnClickListener(new ShareClickListener(2));
		mRlytShare2qq.setOnClickListener(new ShareClickListener(3));
		mRlytShare2wb.setOnClickListener(new ShareClickListener(4));
		mRlyCopy.setOnClickListener(new ShareClickListener(5));
		btn_close.setOnClickListener(new ShareClickListener(6));
		
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		   Window dialogWindow = dialog.getWindow();
	        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	        // x and y are offsets from the window's gravity, so zero leaves the sheet at the
	        // position that gravity gives.
	        lp.x = 0; // 新位置X坐标
	        lp.y = 0; // 新位置Y坐标
	        dialogWindow.setAttributes(lp);
		dialog.show();

		return this;
	}
	
	
	/**
	 * Only request id 13034 is handled; it posts an IntegrationTaskReq(19) body to
	 * URL_INTEGRATION_TASK through IntegrationTaskHandler. The context is cast to LActivity, so
	 * the activity passed to getInstance must be one, or the cast throws.
	 */
	public void doHttp(int requestId){
		switch (requestId) {
		case 13034:
			IntegrationTaskHandler integrationTaskHandler = new IntegrationTaskHandler((LActivity) context);
			String jsonStr = JsonUtils.toJson(new IntegrationTaskReq(19)).toString();
			integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, jsonStr),13034);
			break;
		}
	}

	/**
	 * Acts only on request 13034, and only when the message is non-null, carries an object and has
	 * arg1 equal to 0; any other id or message is ignored.
	 */
	public void onResultHandler(LMessage msg,int requestId){
		switch (requestId) {
		case 13034:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				// For this id the message object is taken to be an IntegrationTaskResp.
				IntegrationTaskResp resp = (IntegrationTaskResp) msg.getObj();
				pareTask(resp);
			}
			break;
		}
	}

	private void pareTask(IntegrationTaskResp resp){
		// resp is non-null here because onResultHandler checks the message object first.
		if(resp.data){
		}
	}

	/**
	 * Posts a share record of id, share type and platform code to URL_RETWEETED under request id
	 * 12004 through MNetwork; the click listener passes 1 for WeChat and Moments, 2 for QZone and
	 * QQ, and 3 for Sina.
	 */
	private void doRetweeted(String id,int shareType,int platform){
		new MNetwork().request(new LReqEntity(Common.URL_RETWEETED, null, JsonUtils.toJson(new ShareOrRetweetedReq(id,shareType,platform))), 12004, new ILNetworkCallback() {

			@Override
			public void onProgress(int count, int current, int requestId) {
			
			}

			@Override
			public LMessage onParse(String strs, int requestId) throws LLoginException, JSONException, Exception {
				// Returns an empty message; the response body is not read.
				LMessage msg = new LMessage();
			
				return msg;
			}

			@Override
			public void onHandlerUI(LMessage msg, int requestId) {
			
			}

			@Override
			public void onException(ILNetwork.LReqResultState state, int requestId) {
			
			}
		});
	}
	
	/**
	 * Passed to directShare for every platform tap; only status 200 from Moments or QZone starts
	 * request 13034, and any other platform or status does nothing.
	 */
	SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
			if (stCode == 200 && (platform == SHARE_MEDIA.WEIXIN_CIRCLE || platform == SHARE_MEDIA.QZONE)) {
				doHttp(13034);
			}
		}
	};

	/**
	 * Sets Sina and Tencent Weibo SSO handlers on the service config, then has SocialShare add QQ,
	 * QZone, WeChat and Moments handlers to the SDK; the constructor runs it once per instance.
	 */
	private void configPlatforms(Activity context) {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler()); 
		SocialShare socialShare = new SocialShare();
		socialShare.addQQQZonePlatform(context);
		socialShare.addWXPlatform(context);
	}
	/**
	 * Maps the category to a path segment: 4 joke, 3 funImage, 5 beautyImage, 9 mNewsShare, and 11
	 * or any other value tipoff. For example type 3 and id 42 give
	 * SHARE_BEATUTY_URL/funImage/42.html followed by ?uid= and the stored user_id.
	 */
	private String generateShareUrlByChannelType(int type,String id ){
		//分享URL
		String urlType="";
		switch (type) {
			case 4:
				urlType = "joke";
				break;
			case 3:
				urlType = "funImage";
				break;
			case 5:
				urlType = "beautyImage";
				break;
			case 9:
				urlType = "mNewsShare";
				break;
			case 11:
				urlType = "tipoff";
				break;
			default:
				urlType = "tipoff";
				break;
		}
		String shareUrl = String.format("%s/%s/%s.html", SHARE_BEATUTY_URL,urlType,id);
		// The uid comes from preferences at call time, so the link carries whichever user is
		// stored when the sheet opens.
		shareUrl += "?uid="+sp.getString("user_id", "");
		return shareUrl;
		
	}
	/**
	 * 
	 * @param type
	 *            新闻分类 {@link Common}
	 * @param shareId
	 *            新闻id
	 * @param content
	 *            新闻标题
	 * @param imgUrl
	 *            新闻图片
	 */
	public void showShare(int type, String shareId, String content, String imgUrl ) {

		// The click listener reads shareId and shareType when posting the share record. The other
		// overloads record the share link as the object and keep shareType -1.
		this.shareId = shareId;
		// shareType is derived apart from the link path: type 9 gets the mNewsShare path but
		// shareType 1.
		changeType(type);
		String shareUrl = generateShareUrlByChannelType(type, shareId);
		this.shareUrl = shareUrl;
		UMImage umImage;
		// A null or empty imgUrl falls back to the launcher drawable, so every platform gets an
		// image.
		if(imgUrl!=null&&!TextUtils.isEmpty(imgUrl)){
			umImage = new UMImage(context, imgUrl);
		}else{
			umImage = new UMImage(context, io.vov.vitamio.R.drawable.ic_launcher);
		}
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// WeChat and Moments titles are the bracketed app name followed by the content; QZone, QQ
		// and Sina use the bare app name.
		weixinContent.setTitle("【今日儋州】"+content);
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareImage(umImage);
		mController.setShareMedia(weixinContent);
		
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle("【今日儋州】"+content);
		circleMedia.setShareContent(content);
		circleMedia.setShareImage(umImage);
		circleMedia.setTargetUrl(shareUrl);
		mController.setShareMedia(circleMedia);
		
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTitle("今日儋州");
		qzone.setTargetUrl(shareUrl);
		qzone.setShareImage(umImage);
		mController.setShareMedia(qzone);
		
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle("今日儋州");
		qqShareContent.setShareContent(content);
		qqShareContent.setTargetUrl(shareUrl);
		qqShareContent.setShareImage(umImage);
		mController.setShareMedia(qqShareContent);
		
		
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setTitle("今日儋州");
		// Sina text is the content with the link appended directly, with no separator between
		// them.
		sinaShareContent.setShareContent(content+shareUrl);
		sinaShareContent.setTargetUrl(shareUrl);
		sinaShareContent.setShareImage(umImage);
		mController.setShareMedia(sinaShareContent);
		// Drops these four platforms from the SDK's configured list after all content is set and
		// before the sheet opens.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN ,SHARE_MEDIA.SINA ,SHARE_MEDIA.TENCENT );

		// Runs last so the dialog appears only once every platform's content is in place.
		builder();

	}

	/**
	 * Keeps 3, 4, 5 and 11 as the share type and maps every other value to 1; for example
	 * changeType(9) or changeType(7) leaves shareType at 1.
	 */
	private void changeType(int type) {
		
		switch (type) {
		case 5:
			shareType = 5;
			break;
		case 3:
			shareType = 3;
			break;
		case 4:
			shareType = 4;
			break;
		case 11:
			shareType = 11;
			break;
		default:
			shareType = 1;
			break;
		}
	}
	
	/**
	 * 
	 * @param content 分享主题
	 * @param shareUrl 分享url
	 * @param imgUrl 分享图片
	 */
	public void showShare(String content,String shareUrl,String imgUrl ) {

		// The caller's link is used as given, so no uid is appended and changeType is not called.
		this.shareUrl = shareUrl;
		// 没有对象 id 时，转发记录以分享链接为对象
		this.shareId = shareUrl;
		UMImage umImage;
		if(imgUrl!=null&&!TextUtils.isEmpty(imgUrl)){
			umImage = new UMImage(context, imgUrl);
		}else{
			umImage = new UMImage(context, io.vov.vitamio.R.drawable.ic_launcher);
		}
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle("【今日儋州】"+content);
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareImage(umImage);
		mController.setShareMedia(weixinContent);
		
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle("【今日儋州】"+content);
		circleMedia.setShareContent(content);
		circleMedia.setShareImage(umImage);
		circleMedia.setTargetUrl(shareUrl);
		mController.setShareMedia(circleMedia);
		
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTitle("今日儋州");
		qzone.setTargetUrl(shareUrl);
		qzone.setShareImage(umImage);
		mController.setShareMedia(qzone);
		
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle("今日儋州");
		qqShareContent.setShareContent(content);
		qqShareContent.setTargetUrl(shareUrl);
		qqShareContent.setShareImage(umImage);
		mController.setShareMedia(qqShareContent);
		
		
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setTitle("今日儋州");
		sinaShareContent.setShareContent(content+shareUrl);
		sinaShareContent.setTargetUrl(shareUrl);
		sinaShareContent.setShareImage(umImage);
		mController.setShareMedia(sinaShareContent);
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN ,SHARE_MEDIA.SINA ,SHARE_MEDIA.TENCENT );

		builder();

	}
	
	/**
	 * 
	 * @param title 分享标题
	 * @param content,  分享主题
	 * @param shareUrl 分享url
	 * @param imgUrl 分享图片
	 */
	public void showShare(String title,String content,String shareUrl,String imgUrl ) {

		// Same flow as the link-only overload, but the caller's title replaces the prefixed and
		// fixed titles on every platform.
		this.shareUrl = shareUrl;
		this.shareId = shareUrl;
		UMImage umImage;
		if(imgUrl!=null&&!TextUtils.isEmpty(imgUrl)){
			umImage = new UMImage(context, imgUrl);
		}else{
			umImage = new UMImage(context, io.vov.vitamio.R.drawable.ic_launcher);
		}
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareImage(umImage);
		mController.setShareMedia(weixinContent);
		
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(title);
		circleMedia.setShareContent(content);
		circleMedia.setShareImage(umImage);
		circleMedia.setTargetUrl(shareUrl);
		mController.setShareMedia(circleMedia);
		
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTitle(title);
		qzone.setTargetUrl(shareUrl);
		qzone.setShareImage(umImage);
		mController.setShareMedia(qzone);
		
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(title);
		qqShareContent.setShareContent(content);
		qqShareContent.setTargetUrl(shareUrl);
		qqShareContent.setShareImage(umImage);
		mController.setShareMedia(qqShareContent);
		
		
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setTitle(title);
		sinaShareContent.setShareContent(content+shareUrl);
		sinaShareContent.setTargetUrl(shareUrl);
		sinaShareContent.setShareImage(umImage);
		mController.setShareMedia(sinaShareContent);
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN ,SHARE_MEDIA.SINA ,SHARE_MEDIA.TENCENT );

		builder();

	}
	/**
	 * Holds the row index given in builder; onClick turns it into a platform and a server platform
	 * code.
	 */
	class ShareClickListener implements View.OnClickListener {
		int type;

		/**
		 * Set only for indexes 0 to 4, so it stays null for copy and close, which skips
		 * directShare after the switch.
		 */
		SHARE_MEDIA platform;

		public ShareClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// Dismissing first closes the sheet whatever row was tapped.
			dialog.dismiss();
			switch (type) {
			// 微信
			case 0:
				platform = SHARE_MEDIA.WEIXIN;
				// The record is posted before directShare runs, so it is sent whether or not the
				// share then succeeds.
				doRetweeted(shareId, shareType, 1);
				break;
			// 朋友圈
			case 1:
				platform = SHARE_MEDIA.WEIXIN_CIRCLE;
				doRetweeted(shareId,shareType,1);
				break;
			// qq空间
			case 2:
				platform = SHARE_MEDIA.QZONE;
				doRetweeted(shareId, shareType, 2);
				break;
			case 3:
				platform = SHARE_MEDIA.QQ;
				doRetweeted(shareId, shareType, 2);
				break;
				
			case 4:
				platform = SHARE_MEDIA.SINA;
				doRetweeted(shareId, shareType, 3);
				break;
				// 复制
			case 5:
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(shareUrl);
				// The clipboard is read back and compared with shareUrl to choose the success or
				// failure toast.
				String result = cmb.getText().toString();
				if (result.equals(shareUrl)) {
					T.ss("复制成功");
				} else {
					T.ss("复制失败");
				}
				break;

			case 6:
				dialog.dismiss();
				break;
			default:
				break;
			}
			// Copy and close leave platform null and end here without sharing.
			if (platform != null) {
				mController.directShare(context, platform, mShareListener);
			}
		}

	}

}
