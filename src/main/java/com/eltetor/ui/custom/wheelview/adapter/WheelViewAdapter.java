package com.eltetor.ui.custom.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 * 滚轮适配器接口
 */
public interface WheelViewAdapter {
	
	/**
	 * 获取view 根据指定索引项并返回该view、必要时可重用slot参数
	 * @param index
	 * @param slot
	 * @param parent
	 * @return
	 */
	public View getItem(int index, View slot, ViewGroup parent);
	
	/**
	 * 
	 * 获取空的项目
	 * @return
	 */
	public View getEmptyItem(View slot, ViewGroup parent);

	/**
	 * Gets items count
	 * 获取所有条目数
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Registers an observer that is called when changes happen to the data used by the adapter.
	 * 登记一个观察者 内容数据改变的时候调用此函数
	 * 
	 * @param observer
	 *            the object that gets notifications
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this adapter via
	 * 取消一个观察者，登记数据观察者 取消 此适配器之前通过
	 * {@link #registerDataSetObserver}. 
	 * 
	 * @param observer
	 *            the object to unregister
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
