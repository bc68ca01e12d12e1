/*
 * Skeleton demo screen: it sets the demo layout and implements the error listener. Results only
 * pass through to LActivity, and initView and work4Error do nothing.
 */
package com.eltetor.ui.demo;

import android.os.Bundle;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.eltetor.common.MHandler;
import com.danzhoutodaycity.R;

public class DemoActivity extends LActivity implements MHandler.OnErroListener{

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_demo);
		initView();
		
	}

	private void initView() {
		
		
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
	}

	@Override
	public void work4Error(int requestId) {
		
	}
	
}
