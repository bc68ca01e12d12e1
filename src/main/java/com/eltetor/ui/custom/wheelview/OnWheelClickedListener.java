package com.eltetor.ui.custom.wheelview;

/**
 * 实现 点击滚动变化监听
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * //当前条目被点击时调用的回调方法
	 * @param wheel the wheel view //wheelView 控件
	 * @param itemIndex the index of clicked item //itemIndex 被点击的条目的索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
