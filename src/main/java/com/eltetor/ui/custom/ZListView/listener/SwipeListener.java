/*
 * Callback interface of six methods, each given the ZSwipeItem involved; onUpdate also receives
 * left and top offsets, and onHandRelease x and y velocities.
 */
package com.eltetor.ui.custom.ZListView.listener;

import com.eltetor.ui.custom.ZListView.widget.ZSwipeItem;

public interface SwipeListener {

    void onStartOpen(ZSwipeItem layout);

    void onOpen(ZSwipeItem layout);

    void onStartClose(ZSwipeItem layout);

    void onClose(ZSwipeItem layout);

    void onUpdate(ZSwipeItem layout, int leftOffset, int topOffset);

    void onHandRelease(ZSwipeItem layout, float xvel, float yvel);

}
