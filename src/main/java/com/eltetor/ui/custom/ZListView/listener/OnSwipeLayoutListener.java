/*
 * One-method callback interface whose implementers receive the ZSwipeItem passed to onLayout.
 */
package com.eltetor.ui.custom.ZListView.listener;

import com.eltetor.ui.custom.ZListView.widget.ZSwipeItem;

public interface OnSwipeLayoutListener {
    void onLayout(ZSwipeItem layout);
}
