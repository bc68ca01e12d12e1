/*
 * Caches child views by id in a SparseArray stored as the parent's tag, so each id is looked up
 * once per parent; the tag must hold nothing else.
 */
package com.eltetor.utils;

import android.util.SparseArray;
import android.view.View;

/** 把子 View 缓存在 convertView 的 tag 里 */
public class ViewHolder_U {
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
