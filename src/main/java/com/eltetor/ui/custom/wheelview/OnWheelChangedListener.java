package com.eltetor.ui.custom.wheelview;

/**
 * 实现滚动变化监听事件
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 当前条目改变时调用的回调方法
	 * @param wheel the wheel view whose state has changed  //wheel 状态改变了的控题
	 * @param oldValue the old value of current item  //oldValue 旧的当前值
	 * @param newValue the new value of current item  //newValue 新的当前值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
