/*
 * Generic base for list adapters over a list supplied by the caller. It handles a null list in the
 * count and in appends, and keeps a string-keyed cache of views. Data changes go straight into the
 * held list object.
 */
package com.ZalvoLix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.handler.ILHandlerCallback;
import com.ZalvoLix.net.ILNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表适配器基类。getAdapter() 返回自身，数据操作不自动刷新，调用方自行 notifyDataSetChanged。
 */
public abstract class LBaseAdapter<T> extends BaseAdapter implements ILHandlerCallback {
	private final Context mContext;
	private final LayoutInflater mInflater;
	/**
	 * Holds the caller's list itself rather than a copy, so edits made from either side are
	 * shared. May be null, which getCount reports as 0.
	 */
	private List<T> mList;
	private final boolean mFlag;
	private final Map<String, View> mConvertViews = new HashMap<String, View>();

	public LBaseAdapter(Context context, List<T> list) {
		this(context, list, false);
	}

	public LBaseAdapter(Context context, List<T> list, boolean flag) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		mFlag = flag;
	}

	public LBaseAdapter<T> getAdapter() {
		return this;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// Expects a valid position on a non-null list; ListView asks only for positions below
		// getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are added or removed.
		return position;
	}

	public Context getContext() {
		return mContext;
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public List<T> getList() {
		return mList;
	}

	public void setList(List<T> list) {
		mList = list;
	}

	public void addDataLast(T data) {
		// A null list is replaced by a new ArrayList on the first append.
		if (mList == null) {
			mList = new ArrayList<T>();
		}
		mList.add(data);
	}

	public void addDatasToLast(List<? extends T> datas) {
		if (mList == null) {
			mList = new ArrayList<T>();
		}
		mList.addAll(datas);
	}

	public void delData(int position) {
		mList.remove(position);
	}

	/**
	 * Holds one view per key; a later put with the same key replaces the earlier view.
	 */
	public void addConvertView(String key, View view) {
		mConvertViews.put(key, view);
	}

	public View getConvertView(String key) {
		return mConvertViews.get(key);
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
	}

	public void onException(ILNetwork.LReqResultState state, int requestId) {
	}
}
