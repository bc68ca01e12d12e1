/*
 * Builds wheel item views from a layout resource, fills a TextView with the subclass's getItemText
 * and sizes it maxsize for the index fixed at construction and minsize for all others. Each
 * distinct TextView it fills is kept in a list returned by getTestViews so a caller can restyle it
 * later; the list only grows. Data set observers are ignored.
 */
package com.eltetor.ui.custom.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 文字滚轮适配器：用 itemResource 布局显示 getItemText 的文字，初始选中项字号 maxsize、其余 minsize；
 * getTestViews 返回生成过的文字 View，供调用方按选中项调整字号。
 */
public abstract class AbstractWheelTextAdapter1 implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	/**
	 * Final, so the large size always marks the item chosen at construction, not the wheel's later
	 * position.
	 */
	private final int currentIndex;
	private final int maxsize;
	private final int minsize;
	private final ArrayList<View> arrayList = new ArrayList<View>();

	protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource, int currentIndex,
			int maxsize, int minsize) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.currentIndex = currentIndex;
		this.maxsize = maxsize;
		this.minsize = minsize;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public ArrayList<View> getTestViews() {
		return arrayList;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Indices outside the data give null instead of a view.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		// With itemTextResourceId 0 the inflated root itself is cast to TextView, which throws
		// ClassCastException if it is not one.
		TextView textView = (TextView) (itemTextResourceId == 0 ? convertView
				: convertView.findViewById(itemTextResourceId));
		// Reused views are already in the list, so the check keeps each TextView once.
		if (!arrayList.contains(textView)) {
			arrayList.add(textView);
		}
		textView.setText(getItemText(index));
		// setTextSize with a single argument takes scaled pixel (sp) units.
		textView.setTextSize(index == currentIndex ? maxsize : minsize);
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// No placeholder view is made; the given view, possibly null, is handed back.
		return convertView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// 数据不会变，无需通知
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
