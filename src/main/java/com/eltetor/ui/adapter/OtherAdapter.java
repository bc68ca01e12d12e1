/*
 * Inherits all of DragAdapter, including the two-step removal and the changed flag, and adds
 * nothing.
 */
package com.eltetor.ui.adapter;

import android.content.Context;

import com.eltetor.bean.ChannelItem;

import java.util.List;

/** “更多频道”网格的适配器：格子和增删同 DragAdapter，不拖动 */
public class OtherAdapter extends DragAdapter {

	public OtherAdapter(Context context, List<ChannelItem> channelList) {
		super(context, channelList);
	}
}
