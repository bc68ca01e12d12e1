/*
 * Builds a javascript: URL that hides page elements matched by a fixed CSS selector list.
 */
package com.eltetor.utils;

import android.content.Context;

/** 网页去广告 */
public class ADFilterTool {
	/**
	 * Matches ids starting with ad_ or containing _ad_, and class lists with a token starting with
	 * ad- or ending in -ad followed by a space.
	 */
	private static final String AD_SELECTOR = "[id^='ad_'],[id*='_ad_'],[class^='ad-'],[class*=' ad-'],[class*='-ad ']";

	/** 隐藏广告元素的 javascript: 语句，以 ; 结尾，调用方可继续拼接 */
	public static String getClearAdDivJs(Context context, String title) {
		// Every match gets display none; the selector sits inside double quotes, so it must not
		// contain one.
		return "javascript:var adList=document.querySelectorAll(\"" + AD_SELECTOR + "\");"
				+ "for(var i=0;i<adList.length;i++){adList[i].style.display='none';};";
	}
}
