/*
 * This abstract adapter splits row building into two hooks. generateView creates a row only when
 * no recycled view is offered, and fillValues binds data on every getView call.
 */
package com.eltetor.ui.custom.ZListView.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalvoLix.adapter.LBaseAdapter;

import java.util.List;

/** 侧滑行的适配器：新行由 generateView 生成，每次由 fillValues 绑定数据 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class BaseSwipeAdapter extends LBaseAdapter {

	public BaseSwipeAdapter(Context context, List list, boolean flag) {
		super(context, list, flag);
	}

	/** 行内 ZSwipeItem 的 id */
	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused as is, so fillValues must set every field, or values
		// from another position remain.
		View view = convertView == null ? generateView(position, parent) : convertView;
		fillValues(position, view);
		return view;
	}
}
