/*
 * Holds string constants for WeChat and QQ sharing, an app id plus a secret or key for each, and
 * the invitation title.
 */
package com.eltetor.common;

public class ThirdPartKeyConst {
	// 分享相关
	/// 微信分享
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
	/// qq分享appid
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

	/// 邀请内容
	public static final String TITLE = "今日儋州";
}
