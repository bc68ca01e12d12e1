package com.eltetor.common;

/** 常量值 */
public class Const {
	// 新闻是否有大图常量
	/** 新闻带有图片 */
	public static int NEWS_HAVE_PIC = 1;
	/** 新闻没有图片 */
	public static int NEWS_HAVE_NO_PIC = 0;
	
	//webview加载url常量
	/** 常规url，用于直接显示在newsDetailWebView里 */
	public static int SKIP_2_WEBVIEW_NORMAL_TYPE = 0;
	/** type1,先在一个webview加载成功之前先加载一个指定的url */
	public static int SKIP_2_WEBVIEW_TYPE_1 = 1;
}
