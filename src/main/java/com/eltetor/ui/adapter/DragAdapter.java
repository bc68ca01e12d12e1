/*
 * Backs the editable channel grid. It holds the caller's channel list and builds each cell as a
 * plain TextView. It tracks three display states: one slot hidden because it is about to be
 * removed, the last slot hidden while a newly added item is still flying in, and one slot drawn
 * half-transparent while it is dragged. Removal takes two calls: setRemove hides a slot, and
 * remove later deletes that same index. addItem, remove and exchange set the changed flag that
 * callers read through isListChanged; setRemove, setHoldPosition and setVisible do not.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltetor.bean.ChannelItem;
import com.danzhoutodaycity.R;

import java.util.List;

/**
 * “我的频道”网格的适配器（格子在代码里生成，文字 id 为 text_item）。
 * 固定频道灰字、不能拖动；拖动交换、增删频道都会记为列表已改变。
 */
public class DragAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * The caller's list is kept by reference, so edits made here appear in the caller's list and
	 * edits made there appear here.
	 */
	private final List<ChannelItem> mChannelList;
	/** 最后一项（刚加入、飞入动画未结束）是否显示 */
	private boolean mVisible = true;
	/**
	 * Index that stays hidden until remove() deletes it; -1 means none. mHoldPosition uses the
	 * same -1 convention.
	 */
	private int mRemovePosition = -1;
	private int mHoldPosition = -1;
	private boolean mListChanged;

	public DragAdapter(Context context, List<ChannelItem> channelList) {
		mContext = context;
		mChannelList = channelList;
	}

	@Override
	public int getCount() {
		return mChannelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return mChannelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight to TextView because every cell this adapter creates is
		// the TextView built below.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			float density = mContext.getResources().getDisplayMetrics().density;
			cell = new TextView(mContext);
			cell.setId(R.id.text_item);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(14);
			cell.setSingleLine();
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(0xFFFFFFFF);
			bg.setStroke(1, 0xFFDDDDDD);
			bg.setCornerRadius(4 * density);
			cell.setBackground(bg);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (36 * density)));
		}
		cell.setText(getItem(position).getChannelName());
		cell.setTextColor(isMovable(position) ? 0xFF333333 : 0xFF999999);
		// Hidden cells become INVISIBLE rather than GONE, so they keep their slot in the grid and
		// the other cells do not shift.
		boolean hidden = position == mRemovePosition || (!mVisible && position == getCount() - 1);
		cell.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		cell.setAlpha(position == mHoldPosition ? 0.5f : 1f);
		return cell;
	}

	public void addItem(ChannelItem channel) {
		mChannelList.add(channel);
		mListChanged = true;
		notifyDataSetChanged();
	}

	/** 标记要移走的项（先隐藏，remove() 时真正删除） */
	public void setRemove(int position) {
		mRemovePosition = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// Must follow setRemove; if no index is marked, List.remove(-1) throws
		// IndexOutOfBoundsException.
		mChannelList.remove(mRemovePosition);
		mRemovePosition = -1;
		mListChanged = true;
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public List<ChannelItem> getChannnelLst() {
		return mChannelList;
	}

	public boolean isListChanged() {
		return mListChanged;
	}

	public boolean isMovable(int position) {
		// Only an isFixed value equal to 1 pins a channel; null or any other value counts as
		// movable.
		return !Integer.valueOf(1).equals(getItem(position).getIsFixed());
	}

	/** 拖动中的项（半透明显示），-1 为无 */
	public void setHoldPosition(int position) {
		mHoldPosition = position;
		notifyDataSetChanged();
	}

	/** 把 from 处的频道移到 to 处 */
	public void exchange(int from, int to) {
		// Removing and then inserting shifts the items in between by one. For example, moving from
		// 1 to 3 on [A,B,C,D] gives [A,C,D,B]. The held marker follows the moved item to its new
		// index.
		mChannelList.add(to, mChannelList.remove(from));
		mHoldPosition = to;
		mListChanged = true;
		notifyDataSetChanged();
	}
}
