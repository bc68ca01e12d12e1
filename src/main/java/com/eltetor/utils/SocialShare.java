/*
 * Registers QQ, QZone, WeChat and Moments handlers with the UMeng share SDK using app ids and
 * keys; ShareUtil.configPlatforms calls both methods each time a share instance is built.
 */
package com.eltetor.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * UMeng shareSDK 配置
 * 
 */
public class SocialShare {

	public void addQQQZonePlatform(Activity context) {
		// 添加QQ支持
		// String appId, String appKey
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
	}

	public void addWXPlatform(Context context) {
		 // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context,  "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        // setToCircle(true) points this second handler at Moments, while the first handler stays
        // on chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
	}
}
