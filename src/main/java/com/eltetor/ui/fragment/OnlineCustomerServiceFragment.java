/*
 * Shows a customer service panel with a call button and a QQ text, and recolours it when night
 * mode is stored. Tapping the button opens the dialer for a fixed tel: URI.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.util.LSharePreference;
import com.danzhoutodaycity.R;

/**
 * @ClassName: OnlineCustomerServiceFragment
 * @Description: 在线客服
 */
public class OnlineCustomerServiceFragment extends LFragment implements View.OnClickListener {
	private TextView doCall;
	private TextView cusQQ;
	private LinearLayout llyt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.onlinecustomerservice, null);
		// Only doCall gets a click listener; cusQQ and llyt are bound just so they can be
		// recoloured.
		doCall = (TextView) view.findViewById(R.id.online_cs_docall);
		cusQQ =(TextView) view.findViewById(R.id.cusQQ);
		llyt = (LinearLayout)view.findViewById(R.id.llyt_bottom);
		doCall.setOnClickListener(this);
		// It sets colours on all three bound views, so it must run after the findViewById calls.
		changeRbColor();
		return view;
	}

	private void changeRbColor() {
		// theme_mode is read as 0 when absent; only 1 switches to the night drawable and colours.
		int mode = LSharePreference.getInstance(mActivity).getInt(
				"theme_mode", 0);

		// 1 = night mode
		if (mode == 1) {
			doCall.setBackgroundResource(R.drawable.btn_online_bg_night);
			doCall.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			cusQQ.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			llyt.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
		}
	}

	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public void reloadData() {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.online_cs_docall:
			// ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than
			// placing the call, so no call permission is needed.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:010000000000"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
