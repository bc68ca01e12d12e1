// Stand-in for the Tencent rtmp player SDK: the video surface; the stand-in player renders nothing, so it is an empty FrameLayout.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
	public TXCloudVideoView(Context context) {
		super(context);
	}

	public TXCloudVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onResume() {
	}
}
