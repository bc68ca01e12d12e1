/*
 * Loads the lantingGBK typeface from the fonts folder of the app's assets and returns it.
 */
package com.eltetor.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontsUtils {
	/**
	 * 从assets加载lantingGBK字体
	 * @param context
	 */
	public static Typeface getlantingGBK(Context context){
		 Typeface mFace  = Typeface.createFromAsset(context.getAssets(),"fonts/lantingGBK.TTF" );
		 return mFace;
	}
}
