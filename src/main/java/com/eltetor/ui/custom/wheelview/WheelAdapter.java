package com.eltetor.ui.custom.wheelview;

/**
 * 滚轮视图适配器接口
 */
public interface WheelAdapter {
	/**
	 * Gets items count
	 * 获取当前item的总数
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item by index.  获取滚轮子条目
	 * 
	 * @param index the item index  条目索引
	 * @return the wheel item text or null 滚轮子条目文本或空
	 */
	String getItem(int index);
	
	/**
	 * Gets maximum item length. It is used to determine the wheel width.
	 * 获取最大条目长度，用来确定滚轮大小
	 * If -1 is returned there will be used the default wheel width.
	 * 如果返回默认值-1，将使用默认的滚轮宽度
	 * @return the maximum item length or -1
	 */
	int getMaximumLength();
	
}
