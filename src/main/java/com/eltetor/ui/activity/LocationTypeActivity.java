/*
 * Shows one fragment under a plain title bar, using the "title" extra as its heading. The "type"
 * extra picks the coupon list only when it equals "coupon"; any other value, or none, gives the
 * classification list. The back arrow closes the screen.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.fragment.ClassificationFragment;
import com.eltetor.ui.fragment.CouponFragment;
import com.danzhoutodaycity.R;

/**
 * 本地生活：分类信息 / 优惠券
 */
public class LocationTypeActivity extends LActivity {
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title_fragment);
		((TextView) findViewById(R.id.tv_title_name)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// type: "classification" 分类，"coupon" 优惠券
		boolean isCoupon = "coupon".equals(getIntent().getStringExtra("type"));
		// Adds the fragment only when the container is empty, so one the fragment manager restored
		// after recreation does not get a second copy stacked on it.
		if (getSupportFragmentManager().findFragmentById(R.id.title_fragment_content) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.title_fragment_content,
					isCoupon ? new CouponFragment() : new ClassificationFragment()).commit();
		}
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		findViewById(R.id.rlyt_title_simple).setBackgroundResource(
				isNight ? R.color.title_bar_color_night : R.color.title_bar_color);
	}
}
