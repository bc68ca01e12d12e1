package com.eltetor.ui.custom.wheelview;

/**
 * 实现滚动 监听的接口
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 开始滚动时触发的回调方法
	 * @param wheel the wheel view whose state has changed. //wheel 状态改变了的控题
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * 停止滚动时触发的回调方法
	 * @param wheel the wheel view whose state has changed. //wheel 状态改变了的控题
	 */
	void onScrollingFinished(WheelView wheel);
}
