/*
 * Hosts FeedbackFragment under a simple title bar whose back button closes the screen, and tints
 * that bar for day or night mode.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.fragment.FeedbackFragment;
import com.danzhoutodaycity.R;

/**
 * 意见反馈
 */
public class FeedBackActivity extends LActivity {
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title_fragment);
		((TextView) findViewById(R.id.tv_title_name)).setText("意见反馈");
		findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// After recreation the fragment manager restores the fragment, so a new one is added only
		// when the container is empty.
		if (getSupportFragmentManager().findFragmentById(R.id.title_fragment_content) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.title_fragment_content, new FeedbackFragment()).commit();
		}
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		// Switches the title bar background between the night and day colours.
		findViewById(R.id.rlyt_title_simple).setBackgroundResource(
				isNight ? R.color.title_bar_color_night : R.color.title_bar_color);
	}
}
