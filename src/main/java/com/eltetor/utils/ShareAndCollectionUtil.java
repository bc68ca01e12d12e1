/*
 * Shows a bottom action sheet for one video or news item that shares it to WeChat, WeChat Moments,
 * QQ Zone, QQ or Weibo through the Umeng social SDK. The same sheet also lets the user praise,
 * trample, collect, copy its link, report it, or switch the app between day and night themes. A
 * caller gets an instance from getInstance with a VideoBean and a callback, then calls one of the
 * showShare overloads, which load per-platform content into the shared UMSocialService and only
 * then build and show the dialog. Vote and collection state lives partly in instance fields and
 * partly in LSharePreference lists keyed by video id, so a vote made here still holds for later
 * instances. Server calls go through doHttp, which reads videoId, praiseType, collectionType and
 * rewardIndex from fields, so every click handler sets those fields before calling it.
 */
package com.eltetor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.net.ILNetworkCallback;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.util.ObserverManager;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Common;
import com.eltetor.common.MNetwork;
import com.eltetor.db.VideoCacheManager;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.VideoCollectionHandler;
import com.eltetor.http.handler.VideoPraiseHandler;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.ShareOrRetweetedReq;
import com.eltetor.http.request.VideoCollectionReq;
import com.eltetor.http.request.VideoPraiseReq;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.PolicemanActivity;
import com.eltetor.ui.activity.VideosDetailActivity;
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

public class ShareAndCollectionUtil {
	/**
	 * Host activity; doHttp casts it to LActivity, so praise, collection and reward requests need
	 * the host to be an LActivity or the cast throws ClassCastException.
	 */
	private Activity context;
	/**
	 * Used only to give the inflated sheet the full screen width.
	 */
	private Display display;
	private RelativeLayout mRlytShare2wx, mRlytShare2pyq, mRlytShare2qqzone, mRlytShare2qq, mRlytShare2wb;
	private RelativeLayout rlytDianzan,rlytCai,rlytShoucang,rlytMoshi,rlytFuzhi,rlytJubao;
	private TextView tvPyq,tvWx,tvQq,tvQqzone,tvWeibo,tvPraise,tvTrample,tvShoucang,tvYejian,tvCopy,tvJubao,tvCancel;
	private ImageView imgPyq,imgWx,imgQq,imgQqzone,imgWeibo,imgLike,imgNoLike,imgShoucang,imgYejian,imgCopy,imgJubao;
	private VideoCacheManager videoCacheManager;
	private LSharePreference sp;
	private LinearLayout llCancel;
	private View shareLine;
	private LinearLayout llShare;
	// 按主题切换的图片资源
	private int img_like;
	private int img_nolike;
	private int img_press_shoucang;
	private int img_shoucang;
	private int imgPressLike;
	private int imgPressNolike;

	private Dialog dialog;
	/**
	 * videoId is overwritten from the bean in the constructor; it keys the "like" and "no_like"
	 * preference lists and goes into every request body. videoUrl is what the copy-link button
	 * puts on the clipboard.
	 */
	private String videoId = "", videoUrl;
	/**
	 * 1 means collected and 0 means not collected; the initial -1 is replaced by the bean's value.
	 * Icons and labels treat any value other than 1 as not collected.
	 */
	private int isCollection = -1;
	private IShareCallBack callBack;
	/**
	 * Local display counters taken from the bean and raised by one on each vote click, without
	 * waiting for a server reply.
	 */
	private int praiseCnt,trampleCnt;
	/**
	 * A field initializer runs before the constructor body, so configPlatforms can already use
	 * this service; showShare loads content into it and ShareClickListener shares through it.
	 */
	final UMSocialService mController =  UMServiceFactory.getUMSocialService("com.umeng.share");
	private int shareType = -1;
	//分享和转播id
	private String shareId = "";
	//收藏0标识:取消收藏;1标识:加入收藏
	private int collectionType = -1;
	//赞踩操作类型1，点赞;0，踩
	private int praiseType = -1;
	//点赞转发和踩的时候对应得积分
	private int rewardIndex;

	/**
	 * Private, so instances come only from getInstance. configPlatforms runs first, so the SSO
	 * handlers and QQ, QZone and WeChat platforms are registered before any share content is set.
	 * The id, counts, collection flag and link are read out of the bean here; the bean itself is
	 * not stored in a field.
	 */
	private ShareAndCollectionUtil(Activity context, VideoBean videoBean,IShareCallBack callBack) {
		this.context = context;
		configPlatforms(context);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		videoCacheManager = VideoCacheManager.getInstance();
		this.videoId = videoBean.getVideoId();
		this.praiseCnt = videoBean.getPraiseCnt();
		this.trampleCnt = videoBean.getTrampleCnt();
		this.isCollection = videoBean.getIsCollection();
		this.videoUrl = videoBean.getLink();
		this.callBack = callBack;
	}

	/**
	 * Each call builds a fresh object; nothing is cached between calls.
	 */
	public static ShareAndCollectionUtil getInstance(Activity context, VideoBean videoBean,IShareCallBack callBack) {
		return new ShareAndCollectionUtil(context, videoBean,callBack);
	}

	/**
	 * Inflates the sheet, wires every button, then creates and shows the dialog and returns this.
	 * It is called at the end of each showShare overload, after share content has been loaded.
	 * Each call inflates a new view and replaces the dialog field.
	 */
	private ShareAndCollectionUtil builder() {
		sp = LSharePreference.getInstance(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.share_collect_layout, null);
		// Makes the sheet at least as wide as the screen, so the bottom-anchored dialog spans its
		// full width.
		view.setMinimumWidth(display.getWidth());

		mRlytShare2wx = (RelativeLayout) view.findViewById(R.id.rlyt_share2wx);
		mRlytShare2pyq = (RelativeLayout) view.findViewById(R.id.rlyt_share2pyq);
		mRlytShare2qqzone = (RelativeLayout) view.findViewById(R.id.rlyt_share2qqzone);
		mRlytShare2qq = (RelativeLayout) view.findViewById(R.id.rlyt_share2qq);
		mRlytShare2wb = (RelativeLayout) view.findViewById(R.id.rlyt_share2wb);
		rlytDianzan = (RelativeLayout) view.findViewById(R.id.rlyt_dianzan);
		rlytCai = (RelativeLayout) view.findViewById(R.id.rlyt_cai);
		rlytShoucang = (RelativeLayout) view.findViewById(R.id.rlyt_shoucang);
		rlytMoshi = (RelativeLayout) view.findViewById(R.id.rlyt_moshi);
		rlytFuzhi = (RelativeLayout) view.findViewById(R.id.rlyt_fuzhi);
		rlytJubao = (RelativeLayout) view.findViewById(R.id.rlyt_jubao);

		tvPyq = (TextView) view.findViewById(R.id.tv_pyq);
		tvWx = (TextView) view.findViewById(R.id.tv_wx);
		tvQq = (TextView) view.findViewById(R.id.tv_qq);
		tvQqzone = (TextView) view.findViewById(R.id.tv_qqzone);
		tvWeibo = (TextView) view.findViewById(R.id.tv_weibo);
		tvPraise = (TextView) view.findViewById(R.id.tv_praise);
		tvTrample = (TextView) view.findViewById(R.id.tv_trample);
		tvShoucang = (TextView) view.findViewById(R.id.tv_shoucang);
		tvYejian = (TextView) view.findViewById(R.id.tv_yejian);
		tvCopy = (TextView) view.findViewById(R.id.tv_copy);
		tvJubao = (TextView) view.findViewById(R.id.tv_jubao);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

		imgPyq = (ImageView) view.findViewById(R.id.img_pyq);
		imgWx = (ImageView) view.findViewById(R.id.img_wx);
		imgQq = (ImageView) view.findViewById(R.id.img_qq);
		imgQqzone = (ImageView) view.findViewById(R.id.img_qqzone);
		imgWeibo = (ImageView) view.findViewById(R.id.img_weibo);
		imgLike = (ImageView) view.findViewById(R.id.img_like);
		imgNoLike = (ImageView) view.findViewById(R.id.img_nolike);
		imgShoucang = (ImageView) view.findViewById(R.id.img_shoucang);
		imgYejian = (ImageView) view.findViewById(R.id.img_yejian);
		imgCopy = (ImageView) view.findViewById(R.id.img_copy);
		imgJubao = (ImageView) view.findViewById(R.id.img_jubao);

		llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
		llShare = (LinearLayout) view.findViewById(R.id.ll_share);
		shareLine = view.findViewById(R.id.share_line);

		// On the video detail page the praise, trample and collect buttons are hidden. The margin
		// on the theme button is in pixels, because LayoutParams margins are pixel values.
		if(context instanceof VideosDetailActivity){
			rlytDianzan.setVisibility(View.GONE);
			rlytCai.setVisibility(View.GONE);
			rlytShoucang.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(34, 0, 0, 0);
			rlytMoshi.setLayoutParams(lp);
		}

		// The number passed in selects both the platform and the retweet type in
		// ShareClickListener; for example 2 maps to QZONE with retweet type 2.
		mRlytShare2wx.setOnClickListener(new ShareClickListener(0));
		mRlytShare2pyq.setOnClickListener(new ShareClickListener(1));
		mRlytShare2qqzone.setOnClickListener(new ShareClickListener(2));
		mRlytShare2qq.setOnClickListener(new ShareClickListener(3));
		mRlytShare2wb.setOnClickListener(new ShareClickListener(4));

		// 换色
		changeColor();

		// 设置夜间模式按钮
		int isnight = LSharePreference.getInstance(context).getInt("theme_mode",0);
		// The label names the mode the button switches to: stored 0 (day) offers night, stored 1
		// offers day, and any other value falls back to the day-mode label.
		if(isnight == 0){
			imgYejian.setImageResource(R.drawable.ic_yejian);
			tvYejian.setText("夜间模式");
		}else if(isnight == 1){
			imgYejian.setImageResource(R.drawable.ic_baitian_night);
			tvYejian.setText("日间模式");
		}else{
			imgYejian.setImageResource(R.drawable.ic_yejian);
			tvYejian.setText("夜间模式");
		}
		// 设置收藏按钮图片
		tvShoucang.setText(isCollection == 1 ? "取消收藏" : "加入收藏");
		// img_press_shoucang and img_shoucang are set by changeColor a few lines above; they stay
		// 0 until that call, so these lines, and the like and trample icon lines below, must stay
		// after it.
		imgShoucang.setImageResource(isCollection == 1 ? img_press_shoucang
				: img_shoucang);
		// 收藏
		rlytShoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否登录
				if (TextUtils
						.isEmpty(LSharePreference.getInstance(context).getString(
								"user_id"))) {
					// Without a stored user_id the click only opens the login screen; no state
					// changes, no request is sent and the callback is not called.
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					// Only an exact 0 counts as not collected here; 1 and any other value,
					// including an initial -1, take the cancel branch. collectionType is set
					// before doHttp(13020) because the request body reads that field. The toast
					// appears as soon as the request is sent, not after a reply.
					if (isCollection == 0) {
						isCollection = 1;
						imgShoucang.setImageResource(img_press_shoucang);

						tvShoucang.setText("取消收藏");
						// 1收藏;0取消收藏
						collectionType = 1;
						doHttp(13020);
						T.ss("收藏成功");

					} else {
						isCollection = 0;
						imgShoucang.setImageResource(img_shoucang);

						tvShoucang.setText("加入收藏");
						// 1收藏;0取消收藏
						collectionType = 0;
						doHttp(13020);
						T.ss("取消收藏");
					}

					// Runs after either branch, so the host hears about both collecting and
					// uncollecting.
					callBack.shoucang();
				}
			}
		});
		rlytMoshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTheme();
			}
		});
		// 取消按钮
		llCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog is assigned near the end of builder, before show, so it is set by the
				// time any button can be tapped.
				dialog.dismiss();
			}
		});
		rlytJubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The report screen gets the video id under the "videoId" extra, and the sheet
				// closes after starting it.
				Intent intent = new Intent(context, PolicemanActivity.class);
				intent.putExtra("videoId",videoId);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});

		// The icon shows its pressed form when this video's id is already in the persisted "like"
		// list, even when this instance has not voted.
		imgLike.setImageResource(LSharePreference.getInstance(context).getStringList("like").contains(videoId)?imgPressLike:img_like);
		// For example, praiseCnt 5 shows as "赞5".
		tvPraise.setText("赞"+praiseCnt);
		//点赞/踩
		rlytDianzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//已经点赞过的视频不能再次点赞
				if(LSharePreference.getInstance(context).getStringList("like").contains(videoId)){
					// A video id in either list blocks both vote buttons, so each video can get
					// only one vote from this app's stored preferences, whichever button was used.
					Toast.makeText(context,"你已赞过",Toast.LENGTH_SHORT).show();
					//踩过的视频不能点赞
				}else if(LSharePreference.getInstance(context).getStringList("no_like").contains(videoId)){
					Toast.makeText(context,"你已踩过",Toast.LENGTH_SHORT).show();
				}else{
					// 1，点赞；0，踩
					praiseType = 1;
					// praiseType is set just above and rewardIndex here before doHttp, because
					// doHttp reads both from fields when it builds request bodies.
					rewardIndex = 18;
					imgLike.setImageResource(imgPressLike);
					// The praise request goes out first and the reward request (13034, index 18)
					// goes last. Example: praiseCnt 5 adds the id to "like", shows "赞6", calls
					// zan(), then sends the reward request.
					doHttp(13014);
					LSharePreference.getInstance(context).setString2List("like",videoId);
					praiseCnt++;
					tvPraise.setText("赞"+praiseCnt);
					callBack.zan();
					doHttp(13034);
				}
			}
		});
		imgNoLike.setImageResource(LSharePreference.getInstance(context).getStringList("no_like").contains(videoId)?imgPressNolike:img_nolike);
		tvTrample.setText("踩"+trampleCnt);
		//踩/点赞
		rlytCai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//已经点赞过的视频不能踩
				if(LSharePreference.getInstance(context).getStringList("like").contains(videoId)){
					Toast.makeText(context,"你已赞过",Toast.LENGTH_SHORT).show();
					//已踩过再次点击无效
				}else if(LSharePreference.getInstance(context).getStringList("no_like").contains(videoId)){
					Toast.makeText(context,"你已踩过",Toast.LENGTH_SHORT).show();
				}else{
					// 1，点赞；0，踩
					praiseType = 0;
					// Same sequence as praise, but with praiseType 0, the "no_like" list and the
					// cai() callback. The reward index is also 18.
					rewardIndex = 18;
					imgNoLike.setImageResource(imgPressNolike);
					doHttp(13014);
					LSharePreference.getInstance(context).setString2List("no_like",videoId);
					trampleCnt++;
					// For example, trampleCnt 2 becomes 3 and the label reads "踩3".
					tvTrample.setText("踩"+trampleCnt);
					callBack.cai();
					doHttp(13034);
				}
			}
		});

		rlytFuzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the android.text ClipboardManager. Only a non-empty link is copied; a null
				// or empty videoUrl only shows the no-link toast.
				ClipboardManager cm = (ClipboardManager)context.getSystemService(context.CLIPBOARD_SERVICE);
				if(!TextUtils.isEmpty(videoUrl) && videoUrl != null){
					cm.setText(videoUrl);
					T.ss("复制成功");
				}else {
					T.ss("该视频没有链接");
				}
			}
		});

		// Anchors the dialog to the bottom-left corner with a zero offset, which, together with
		// the minimum width set above, pins the sheet along the bottom edge.
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		dialog.show();
		return this;
	}


	/**
	 * 转播
	 */
	private void doRetweeted(String shareId,int shareType,int retweetedType){
		// Posts a ShareOrRetweetedReq as JSON under request id 12004. The reply has no effect
		// here: onParse returns an empty LMessage, and the UI and exception callbacks do nothing.
		new MNetwork().request(new LReqEntity(Common.URL_RETWEETED,null, JsonUtils.toJson(new ShareOrRetweetedReq(shareId, shareType, retweetedType))),12004,new ILNetworkCallback() {
			@Override
			public void onProgress(int count, int current,int requestId) {

			}
			@Override
			public LMessage onParse(String strs, int requestId) throws LLoginException,JSONException, Exception {
				LMessage lMessage = new LMessage();
				return lMessage;
			}

			public void onHandlerUI(LMessage msg, int requestId) {
			}

			public void onException(ILNetwork.LReqResultState state, int requestId) {
			}
		});
	}

	/**
	 * 配置分享平台参数</br>
	 */
	private void configPlatforms(Activity context) {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加腾讯微博SSO授权
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// 添加QQ、QQ空间和微信平台
		SocialShare socialShare = new SocialShare();
		// QQ, QZone and WeChat registration is handed to SocialShare with the activity. The Sina
		// and Tencent Weibo SSO handlers are set directly on the config just above.
		socialShare.addQQQZonePlatform(context);
		socialShare.addWXPlatform(context);
	}

	//无标题分享url,视频分享至朋友圈
	public void showShare(String content, String url, String imagePath) {

		// Every platform links to the url passed in by the caller.
		String videoUrl = url;
		// When imagePath is null or empty, the launcher icon from the Vitamio resources becomes
		// the share image.
		UMImage umImage;
		if(imagePath != null && !TextUtils.isEmpty(imagePath)){
			umImage = new UMImage(context, imagePath);
		}else{
			umImage = new UMImage(context, io.vov.vitamio.R.drawable.ic_launcher);
		}

		// 微信图文分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// WeChat and Moments titles put a bracketed label in front of the content, while QZone, QQ
		// and Weibo below use a fixed title without the content.
		weixinContent.setTitle("【今日儋州】"+content);
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(videoUrl);
		weixinContent.setShareImage(umImage);
		mController.setShareMedia(weixinContent);


		// 朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle("【今日儋州】"+content);
		circleMedia.setShareContent(content);
		circleMedia.setShareImage(umImage);
		circleMedia.setTargetUrl(videoUrl);
		mController.setShareMedia(circleMedia);


		// 空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTitle("今日儋州");
		qzone.setTargetUrl(videoUrl);
		qzone.setShareImage(umImage);
		mController.setShareMedia(qzone);


		// QQ分享
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle("今日儋州");
		qqShareContent.setShareContent(content);
		qqShareContent.setTargetUrl(videoUrl);
		qqShareContent.setShareImage(umImage);
		mController.setShareMedia(qqShareContent);


		// 微博分享
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setTitle("今日儋州");
		// Weibo's text has the url appended with no separator; content "A" and url "B" give "AB".
		sinaShareContent.setShareContent(content + videoUrl);
		sinaShareContent.setTargetUrl(videoUrl);
		sinaShareContent.setShareImage(umImage);
		mController.setShareMedia(sinaShareContent);

		// Removes these platforms from the SDK config. Shares from this sheet go through
		// directShare in ShareClickListener, which names its platform explicitly.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		// The sheet is built last, so every platform's content is already in mController before
		// any share button can be tapped.
		builder();
	}

	//带标题分享,新闻标题和url图片分享
		public void showShare(String title,String content,String url,String imagePath) {

		// Same image fallback as the other overload, but the caller's title is used as it is on
		// all five platforms.
		UMImage umImage;
		if(imagePath != null && !TextUtils.isEmpty(imagePath)){
			umImage = new UMImage(context, imagePath);
		}else{
			umImage = new UMImage(context, io.vov.vitamio.R.drawable.ic_launcher);
		}

		// 微信图文分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(umImage);
		mController.setShareMedia(weixinContent);

		// 朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(title);
		circleMedia.setShareContent(content);
		circleMedia.setShareImage(umImage);
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);


		// 空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTitle(title);
		qzone.setTargetUrl(url);
		qzone.setShareImage(umImage);
		mController.setShareMedia(qzone);


		// QQ分享
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(title);
		qqShareContent.setShareContent(content);
		qqShareContent.setTargetUrl(url);
		qqShareContent.setShareImage(umImage);
		mController.setShareMedia(qqShareContent);


		// 微博分享
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setTitle(title);
		// As in the other overload, Weibo's text is content followed directly by url.
		sinaShareContent.setShareContent(content + url);
		sinaShareContent.setTargetUrl(url);
		sinaShareContent.setShareImage(umImage);
		mController.setShareMedia(sinaShareContent);

		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN,
				SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		builder();
	}

	/**
	 * Each case builds a handler around the host cast to LActivity and sends a JSON body built
	 * from current fields. 13014 sends videoId and praiseType, 13020 sends videoId and
	 * collectionType, and 13034 sends rewardIndex. Any other id is ignored.
	 */
	public void doHttp(int reqId){
		switch (reqId) {

			case 13014:
				VideoPraiseHandler videoPraiseHandler = new VideoPraiseHandler((LActivity) context);
				String jsonStr = JsonUtils.toJson(new VideoPraiseReq(videoId,praiseType)).toString();
				videoPraiseHandler.request(new LReqEntity(Common.URL_VIDEO_PRAISE,null,jsonStr), 13014);
				break;
			case 13020:
				VideoCollectionHandler videoCollectionHandler = new VideoCollectionHandler((LActivity) context);
				String jsonStr1 = JsonUtils.toJson(new VideoCollectionReq(videoId,collectionType)).toString();
				videoCollectionHandler.request(new LReqEntity(Common.URL_VIDEO_COLLECTION,null,jsonStr1), 13020);
				break;
			case 13034:
				IntegrationTaskHandler integrationTaskHandler = new IntegrationTaskHandler((LActivity) context);
				String jsonStr2 = JsonUtils.toJson(new IntegrationTaskReq(rewardIndex)).toString();
				integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK,null,jsonStr2), 13034);
				break;
			default:
				break;
		}
	}

	/**
	 * Only reqId 13034 is handled. A null message, a null object or a nonzero arg1 returns early
	 * before the response is cast.
	 */
	public void onResultHandler(LMessage msg,int reqId){
		switch (reqId) {

			case 13034: //点赞转发积分
				if(msg == null || msg.getObj() == null || msg.getArg1() != 0)
					return;
				IntegrationTaskResp resp = (IntegrationTaskResp) msg.getObj();
				pareTask(resp);
				break;
			default:
				break;
		}
	}

	//解析点赞转发积分
	private void pareTask(IntegrationTaskResp resp) {
		Boolean flag = resp.data;
		if(flag == true){

		}
		
	}

	/**
	 *修改主题模式
	 */
	private void changeTheme() {
		// Flips the stored mode between 0 and 1, restyles the open sheet for the new mode, and
		// resets the themed icon resource fields. For a stored value other than 0 or 1 nothing
		// changes except the notify call at the end.
		int themeFlag = LSharePreference.getInstance(context).getInt("theme_mode", 0);
		switch (themeFlag) {
			// 切换到夜间模式
			case 0:
				tvYejian.setText("日间模式");
				LSharePreference.getInstance(context).setInt("theme_mode",1);
				// Writes the new mode to preferences first, so a later changeColor or builder
				// reads the night value, then tells ObserverManager the mode is now night.
				ObserverManager.getInstance().changeMode(true);

				//设置分享字体和背景颜色
				llShare.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
				shareLine.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
				llCancel.setBackgroundColor(context.getResources().getColor(R.color.text_bg_night));
				tvCancel.setTextColor(context.getResources().getColor(R.color.text_night));
				tvPyq.setTextColor(context.getResources().getColor(R.color.text_night));
				tvWx.setTextColor(context.getResources().getColor(R.color.text_night));
				tvQq.setTextColor(context.getResources().getColor(R.color.text_night));
				tvQqzone.setTextColor(context.getResources().getColor(R.color.text_night));
				tvWeibo.setTextColor(context.getResources().getColor(R.color.text_night));
				tvPraise.setTextColor(context.getResources().getColor(R.color.text_night));
				tvTrample.setTextColor(context.getResources().getColor(R.color.text_night));
				tvShoucang.setTextColor(context.getResources().getColor(R.color.text_night));
				tvYejian.setTextColor(context.getResources().getColor(R.color.text_night));
				tvCopy.setTextColor(context.getResources().getColor(R.color.text_night));
				tvJubao.setTextColor(context.getResources().getColor(R.color.text_night));

				//换图
				imgPyq.setImageResource(R.drawable.ic_share_weixinpengyou_night);
				imgWx.setImageResource(R.drawable.ic_share_weixin_night);
				imgQq.setImageResource(R.drawable.ic_share_qq_night);
				imgQqzone.setImageResource(R.drawable.ic_share_qqkongjian_night);
				imgWeibo.setImageResource(R.drawable.ic_share_weibo_night);
				imgLike.setImageResource(R.drawable.ic_like_night);
				imgNoLike.setImageResource(R.drawable.ic_nolike_night);
				imgYejian.setImageResource(R.drawable.ic_baitian_night);
				imgCopy.setImageResource(R.drawable.ic_fuzhilianjie_night);
				imgJubao.setImageResource(R.drawable.ic_policeman_night);

				// The resource fields are updated too, so later vote and collect clicks on this
				// sheet set night-mode pressed icons.
				img_like = R.drawable.ic_like_night;
				img_nolike = R.drawable.ic_nolike_night;
				imgPressLike = R.drawable.ic_press_like_night;
				imgPressNolike = R.drawable.ic_press_nolike_night;
				img_shoucang = R.drawable.ic_shoucang_night;
				img_press_shoucang = R.drawable.ic_press_shoucang_night;

				// Overrides the plain like, trample and collect icons set above with the pressed
				// variants where this video has a vote or is collected.
				imgLike.setImageResource(LSharePreference.getInstance(context).getStringList("like").contains(videoId)?imgPressLike:img_like);
				imgNoLike.setImageResource(LSharePreference.getInstance(context).getStringList("no_like").contains(videoId)?imgPressNolike:img_nolike);
				imgShoucang.setImageResource(isCollection == 1 ? img_press_shoucang : img_shoucang);
				break;
			case 1:
				tvYejian.setText("夜间模式");
				LSharePreference.getInstance(context).setInt("theme_mode",0);
				// Mirror of the night branch: it stores 0 and reports day mode to ObserverManager.
				ObserverManager.getInstance().changeMode(false);

				//设置分享字体和背景颜色
				llShare.setBackgroundColor(context.getResources().getColor(R.color.pop_img_bg));
				shareLine.setBackgroundColor(context.getResources().getColor(R.color.pop_img_bg));
				llCancel.setBackgroundColor(context.getResources().getColor(R.color.img_bg));
				tvCancel.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvPyq.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvWx.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvQq.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvQqzone.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvWeibo.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvPraise.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvTrample.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvShoucang.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvYejian.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvCopy.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvJubao.setTextColor(context.getResources().getColor(R.color.topic_text));

				//换图
				imgPyq.setImageResource(R.drawable.ic_share_weixinpengyou);
				imgWx.setImageResource(R.drawable.ic_share_weixin);
				imgQq.setImageResource(R.drawable.ic_share_qq);
				imgQqzone.setImageResource(R.drawable.ic_share_qqkongjian);
				imgWeibo.setImageResource(R.drawable.ic_share_weibo);
				imgLike.setImageResource(R.drawable.ic_like);
				imgNoLike.setImageResource(R.drawable.ic_nolike);
				imgYejian.setImageResource(R.drawable.ic_yejian);
				imgCopy.setImageResource(R.drawable.ic_fuzhilianjie);
				imgJubao.setImageResource(R.drawable.ic_policeman);

				img_like = R.drawable.ic_like;
				img_nolike = R.drawable.ic_nolike;
				imgPressLike = R.drawable.ic_press_like;
				imgPressNolike = R.drawable.ic_press_nolike;
				img_shoucang = R.drawable.ic_shoucang;
				img_press_shoucang = R.drawable.ic_press_shoucang;

				imgLike.setImageResource(LSharePreference.getInstance(context).getStringList("like").contains(videoId)?imgPressLike:img_like);
				imgNoLike.setImageResource(LSharePreference.getInstance(context).getStringList("no_like").contains(videoId)?imgPressNolike:img_nolike);
				imgShoucang.setImageResource(isCollection == 1 ? img_press_shoucang : img_shoucang);
				break;

			default:
				break;
		}
		// Runs after the switch for every stored value.
		ObserverManager.getInstance().notifyNightModeChanged();
	}

	//按当前主题设置颜色和图片
	private void changeColor(){
		// Applies the stored mode to a freshly inflated sheet without writing preferences or
		// notifying observers. For a value other than 0 or 1 the icon resource fields stay 0.
		int theme = LSharePreference.getInstance(context).getInt("theme_mode",0);
		switch (theme) {
			case 0:
				//设置分享背景和字体颜色
				llShare.setBackgroundColor(context.getResources().getColor(R.color.pop_img_bg));
				shareLine.setBackgroundColor(context.getResources().getColor(R.color.pop_img_bg));
				llCancel.setBackgroundColor(context.getResources().getColor(R.color.img_bg));
				tvCancel.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvPyq.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvWx.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvQq.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvQqzone.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvWeibo.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvPraise.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvTrample.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvShoucang.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvYejian.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvCopy.setTextColor(context.getResources().getColor(R.color.topic_text));
				tvJubao.setTextColor(context.getResources().getColor(R.color.topic_text));
				//换图
				imgPyq.setImageResource(R.drawable.ic_share_weixinpengyou);
				imgWx.setImageResource(R.drawable.ic_share_weixin);
				imgQq.setImageResource(R.drawable.ic_share_qq);
				imgQqzone.setImageResource(R.drawable.ic_share_qqkongjian);
				imgWeibo.setImageResource(R.drawable.ic_share_weibo);
				imgLike.setImageResource(R.drawable.ic_like);
				imgNoLike.setImageResource(R.drawable.ic_nolike);
				imgYejian.setImageResource(R.drawable.ic_yejian);
				imgCopy.setImageResource(R.drawable.ic_fuzhilianjie);
				imgJubao.setImageResource(R.drawable.ic_policeman);

				img_like = R.drawable.ic_like;
				img_nolike = R.drawable.ic_nolike;
				imgPressLike = R.drawable.ic_press_like;
				imgPressNolike = R.drawable.ic_press_nolike;
				img_shoucang = R.drawable.ic_shoucang;
				img_press_shoucang = R.drawable.ic_press_shoucang;

				// Same pressed-icon rule as in changeTheme: membership in the "like" or "no_like"
				// list, or isCollection equal to 1, picks the pressed icon.
				imgLike.setImageResource(LSharePreference.getInstance(context).getStringList("like").contains(videoId)?imgPressLike:img_like);
				imgNoLike.setImageResource(LSharePreference.getInstance(context).getStringList("no_like").contains(videoId)?imgPressNolike:img_nolike);
				imgShoucang.setImageResource(isCollection == 1 ? img_press_shoucang : img_shoucang);
				break;
			case 1:
				llShare.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
				shareLine.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
				llCancel.setBackgroundColor(context.getResources().getColor(R.color.text_bg_night));
				tvCancel.setTextColor(context.getResources().getColor(R.color.text_night));
				tvPyq.setTextColor(context.getResources().getColor(R.color.text_night));
				tvWx.setTextColor(context.getResources().getColor(R.color.text_night));
				tvQq.setTextColor(context.getResources().getColor(R.color.text_night));
				tvQqzone.setTextColor(context.getResources().getColor(R.color.text_night));
				tvWeibo.setTextColor(context.getResources().getColor(R.color.text_night));
				tvPraise.setTextColor(context.getResources().getColor(R.color.text_night));
				tvTrample.setTextColor(context.getResources().getColor(R.color.text_night));
				tvShoucang.setTextColor(context.getResources().getColor(R.color.text_night));
				tvYejian.setTextColor(context.getResources().getColor(R.color.text_night));
				tvCopy.setTextColor(context.getResources().getColor(R.color.text_night));
				tvJubao.setTextColor(context.getResources().getColor(R.color.text_night));

				//换图
				imgPyq.setImageResource(R.drawable.ic_share_weixinpengyou_night);
				imgWx.setImageResource(R.drawable.ic_share_weixin_night);
				imgQq.setImageResource(R.drawable.ic_share_qq_night);
				imgQqzone.setImageResource(R.drawable.ic_share_qqkongjian_night);
				imgWeibo.setImageResource(R.drawable.ic_share_weibo_night);
				imgLike.setImageResource(R.drawable.ic_like_night);
				imgNoLike.setImageResource(R.drawable.ic_nolike_night);
				imgYejian.setImageResource(R.drawable.ic_baitian_night);
				imgCopy.setImageResource(R.drawable.ic_fuzhilianjie_night);
				imgJubao.setImageResource(R.drawable.ic_policeman_night);

				img_like = R.drawable.ic_like_night;
				img_nolike = R.drawable.ic_nolike_night;
				imgPressLike = R.drawable.ic_press_like_night;
				imgPressNolike = R.drawable.ic_press_nolike_night;
				img_shoucang = R.drawable.ic_shoucang_night;
				img_press_shoucang = R.drawable.ic_press_shoucang_night;

				imgLike.setImageResource(LSharePreference.getInstance(context).getStringList("like").contains(videoId)?imgPressLike:img_like);
				imgNoLike.setImageResource(LSharePreference.getInstance(context).getStringList("no_like").contains(videoId)?imgPressNolike:img_nolike);
				imgShoucang.setImageResource(isCollection == 1 ? img_press_shoucang : img_shoucang);
				break;
			default:
				break;
		}
	}

	/**
	 * Called after local state is already updated: zan after a praise, cai after a trample, and
	 * shoucang after either collection toggle by a logged-in user.
	 */
	public interface IShareCallBack {
		public void zan();
		public void cai();
		public void shoucang();
	}

	/**
	 * An inner class so it can reach dialog, rewardIndex and mController on the outer object. Its
	 * type number comes from the order in which builder wires the five share buttons.
	 */
	class ShareClickListener implements View.OnClickListener {

		SHARE_MEDIA platform;
		int type;

		public ShareClickListener(int type) {
			this.type = type;
		}

		/**
		 * 视频分享
		 */
		@Override
		public void onClick(View v) {

			// The sheet closes before sharing starts. rewardIndex is set to 19 so that a later
			// successful Moments or QZone share makes mShareListener send reward index 19.
			dialog.dismiss();
			rewardIndex = 19;
			switch (type) {
				case 0:
					platform = SHARE_MEDIA.WEIXIN;
					// Retweet type 1 is used for both WeChat targets, 2 for both QQ targets and 3
					// for Weibo. The retweet request is sent before the share starts, whatever the
					// share's outcome.
					doRetweeted(shareId,shareType,1);
					break;
				case 1:
					platform = SHARE_MEDIA.WEIXIN_CIRCLE;
					doRetweeted(shareId,shareType,1);
					break;
				case 2:
					platform = SHARE_MEDIA.QZONE;
					doRetweeted(shareId,shareType,2);
					break;
				case 3:
					platform = SHARE_MEDIA.QQ;
					doRetweeted(shareId,shareType,2);
					break;
				case 4:
					platform = SHARE_MEDIA.SINA;
					doRetweeted(shareId,shareType,3);
					break;
				default:
					break;
			}
			// Shares straight to the chosen platform with the content showShare loaded, and
			// reports the result to mShareListener.
			mController.directShare(context, platform, mShareListener);
		}

	}


	// 分享回调监听
	SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
							   SocializeEntity entity) {
			// Sends the reward request only for status 200 on Moments or QZone. For example, a
			// WeChat friend share that ends with 200 sends nothing, while a QZone share with 200
			// sends reward index 19.
			if (stCode == 200
					&& (platform == SHARE_MEDIA.WEIXIN_CIRCLE
					|| platform == SHARE_MEDIA.QZONE)) {
				// 调用积分接口
				doHttp(13034);
			}
		}
	};



}
