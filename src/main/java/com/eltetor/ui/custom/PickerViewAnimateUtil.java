package com.eltetor.ui.custom;

import android.view.Gravity;

import com.danzhoutodaycity.R;

public class PickerViewAnimateUtil {
	private static final int INVALID = -1;
	
	/**
	 * Get default animation resource when not defined by the user，获取默认区域从底部显示动画效果
	 *
	 * @param gravity        Dialog Gravity
	 * @param isInAnimation  In or out
	 * @return               Animation resource
	 */
	public static int getAnimationResource(int gravity, boolean isInAnimation){
		// Only BOTTOM has animations. CENTER, TOP and any other gravity return INVALID (-1), which
		// callers must check.
		switch (gravity){
			case Gravity.BOTTOM:
				return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
			case Gravity.CENTER:
				break;
			case Gravity.TOP:
				break;
		}
		return INVALID;
	}
}
