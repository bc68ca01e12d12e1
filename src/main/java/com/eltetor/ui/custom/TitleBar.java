/*
 * Wraps a shared title-bar layout already inflated inside a parent view. It finds its buttons,
 * text views, image buttons and a two-option radio group once, in the constructor. It then applies
 * day or night styling from the "theme_mode" preference. Setters change text, colours and
 * backgrounds. The init methods show a side control, set its icon and attach a click handler. On
 * the left side, a null handler defaults to finishing the activity.
 */
package com.eltetor.ui.custom;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.util.LSharePreference;
import com.eltetor.utils.CommonUtil;
import com.danzhoutodaycity.R;

public class TitleBar {
	private Activity mActivity = null;

	private Button leftBtn = null;
	private Button rightBtn = null;
	private TextView rightTv = null;
	private TextView titleTxt = null;
	private RelativeLayout rlyt_common_title_bar = null;
	private ImageButton leftImgBtn = null;
	private ImageButton rightImgBtn = null;
	private RadioGroup radioGroup;
	private RadioButton radioButtonLeft;
	private RadioButton radioButtonRight;

	/**
	 * initWidget runs from here, so every view field is set before any setter can be called.
	 */
	public TitleBar(Activity activity, View parent) {
		mActivity = activity;
		initWidget(parent);
	}

	/**
	 * 查找组建
	 * 
	 * @param parent
	 */
	private void initWidget(View parent) {
		leftBtn = (Button) parent.findViewById(R.id.title_left);
		rightBtn = (Button) parent.findViewById(R.id.title_right);
		rightTv = (TextView) parent.findViewById(R.id.title_resright);
		titleTxt = (TextView) parent.findViewById(R.id.title_txt);
		leftImgBtn = (ImageButton) parent.findViewById(R.id.ib_title_left);
		rightImgBtn = (ImageButton) parent.findViewById(R.id.ib_title_right);
		rlyt_common_title_bar = (RelativeLayout) parent.findViewById(R.id.title_bar);
		radioGroup = (RadioGroup) parent.findViewById(R.id.radioGroup);
		radioButtonLeft = (RadioButton) parent.findViewById(R.id.radioButtonLeft);
		radioButtonRight = (RadioButton) parent.findViewById(R.id.radioButtonRight);
		// Must run after the lookups above, since it styles the radio buttons and the title found
		// there.
		changeColor();
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param colors
	 */
	public void setBackgroundResource(int colors) {
		// Only this method and setAlpha guard against a missing bar view; the other setters
		// dereference their views directly.
		if (rlyt_common_title_bar != null) {
			rlyt_common_title_bar.setBackgroundResource(colors);
		}
	}

	/**
	 * 设置透明度
	 * @param alpha  透明度0~1;
	 */
	public void setAlpha(float alpha) {
		if (rlyt_common_title_bar != null) {
			// The alpha is applied only on API 16 or higher; on older versions the call does
			// nothing.
			if (Build.VERSION.SDK_INT > 15) {
				rlyt_common_title_bar.setAlpha(alpha);
			}
		}
	}

	/***
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		titleTxt.setText(title);
	}
	
	/***
	 * 设置右侧文字
	 *
	 * @param title
	 */
	public void setRight(String title) {
		rightTv.setText(title);
	}
	
	/**
	 * 绑定选择事件
	 * @param callBack
	 */
	public void setRadioGroup(final OnCheckedChangedCallBack callBack) {
		radioGroup.setVisibility(View.VISIBLE);
		// The left option is checked before the listener is attached, so this initial selection
		// does not reach the callback.
		radioButtonLeft.setChecked(true);
		//设定监听
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Converts the checked view id into the position of that child in the group. For
				// example, checking the group's second child reports check(1).
				for (int j = 0; j < radioGroup.getChildCount(); j++) {
					if (radioGroup.getChildAt(j).getId() == checkedId) {
						callBack.check(j);
					}
				}
			}
		});
	}

	/**
	 * 要选定哪个选项
	 * @param num
	 */
	public void checkRadioButton(int num){
		// 0 and 1 select the left and right option; any other value changes nothing. If
		// setRadioGroup has attached its listener, a change here also fires the callback.
		switch (num) {
			case 0:
				radioButtonLeft.setChecked(true);
				break;
			case 1:
				radioButtonRight.setChecked(true);
				break;
            default:
                break;
		}
	}

	/***
	 * 设置左按键背景
	 * 
	 * @param resId
	 */
	public void setLeftBack(int resId) {
		leftBtn.setBackgroundResource(resId);
	}
	
	/***
	 * 设置右按键背景
	 *
	 * @param resId
	 */
	public void setRightBack(int resId) {
		rightBtn.setBackgroundResource(resId);
	}

	/**
	 * 设置标题颜色
	 * @param res
	 */
	public void setTitleColor(int res) {
		// Takes a colour value rather than a resource id, and sets the same text colour as
		// setTitlebackgroudColor.
		titleTxt.setTextColor(res);
	}

	/**
	 * 设置右按键文字颜色
	 * @param colors
	 */
	public void setRightBtnBackgoundColor(int colors){
		rightBtn.setTextColor(colors);
	}

	/**
	 * 设置标题文字颜色
	 * @param color
	 */
	public void setTitlebackgroudColor(int color) {
		titleTxt.setTextColor(color);
	}

	/***
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(int title) {
		// Takes a string resource id, unlike the String overload above.
		titleTxt.setText(title);
	}

	/***
	 * 设置文字大小
	 * 
	 * @param size
	 */
	public void setLeftTextSize(float size) {
		leftBtn.setTextSize(size);
	}
	
	/***
	 * 设置文字大小
	 *
	 * @param size
	 */
	public void setRightTextSize(float size) {
		rightBtn.setTextSize(size);
	}

	/***
	 * 初始化左按键
	 * 
	 * @param btnStr
	 * @param imgId
	 * @param on_left_click
	 */
	public void initLeftBtn(final String btnStr,int imgId, View.OnClickListener on_left_click) {
		leftBtn.setVisibility(View.VISIBLE);
		// An empty or null label keeps whatever text the button already had.
		if (!TextUtils.isEmpty(btnStr))
			leftBtn.setText(btnStr);
		// A positive id becomes the start drawable; zero or a negative id clears every compound
		// drawable.
		if (imgId > 0) {
			leftBtn.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
		} else {
			leftBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		if (on_left_click != null)
			leftBtn.setOnClickListener(on_left_click);
		else
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Finishes only when CommonUtil.isFastDoubleClick returns false, so a rapid
					// second tap does not act again.
					if (!CommonUtil.isFastDoubleClick()){
						mActivity.finish();
					}
				}
			});
	}

	public void initLeftImg(int imgId, View.OnClickListener on_left_click) {
		leftImgBtn.setVisibility(View.VISIBLE);
		// A non-positive id leaves the button's current image in place.
		if (imgId > 0) {
			leftImgBtn.setImageResource(imgId);
		}
		if (on_left_click != null)
			leftImgBtn.setOnClickListener(on_left_click);
		else
			leftImgBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!CommonUtil.isFastDoubleClick()){
						// The keyboard is closed before finishing, which only this left-image
						// default does.
						CommonUtil.closeBoard(mActivity);
						mActivity.finish();
					}
				}
			});
	}
	
	/***
	 * 初始化右按键
	 *
	 * @param btnStr
	 * @param imgId
	 * @param on_right_click
	 */
	public void initRightBtn(final String btnStr,int imgId, View.OnClickListener on_right_click) {
		rightBtn.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(btnStr))
			rightBtn.setText(btnStr);
		if (imgId > 0) {
			// The icon goes to the end position, right of the text, whereas initLeftBtn puts its
			// icon at the start.
			rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, imgId, 0);
		} else {
			rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// With a null handler, no default is installed and any earlier listener stays attached.
		if (on_right_click != null)
			rightBtn.setOnClickListener(on_right_click);
	}

	public void initRightImg(int imgId, View.OnClickListener on_right_click) {
		rightImgBtn.setVisibility(View.VISIBLE);
		if (imgId > 0) {
			rightImgBtn.setImageResource(imgId);
		}
		if (on_right_click != null)
			rightImgBtn.setOnClickListener(on_right_click);
	}

	/**
	 * 获取左侧按钮
	 * @return 返回左上角按钮
	 */
	public Button getLeftBtn() {
		return leftBtn;
	}

	/**
	 * 获取右侧按钮
	 * @return 返回右侧按钮
	 */
	public Button getRightBtn() {
		return rightBtn;
	}

	public TextView getTitleTxt() {
		return titleTxt;
	}

	private void changeColor() {
		LSharePreference utils = LSharePreference.getInstance(mActivity);
		int currentTheme = utils.getInt("theme_mode", 0);
		// 0 selects day and 1 night backgrounds. Only night also forces a white title; any other
		// value leaves the defaults from the layout.
		switch (currentTheme) {
			case 0:
				radioButtonLeft.setBackgroundResource(R.drawable.bg_title_left);
				radioButtonRight.setBackgroundResource(R.drawable.bg_title_right);
				break;
			case 1:
				radioButtonLeft.setBackgroundResource(R.drawable.bg_title_left_night);
				radioButtonRight.setBackgroundResource(R.drawable.bg_title_right_night);
				titleTxt.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				break;
		}
	}

	/**
	 * Receives the child index of the newly checked radio option.
	 */
	public interface OnCheckedChangedCallBack {

		public void check(int position);
	}

}
