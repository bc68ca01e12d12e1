/*
 * Prompt dialog that shows the update text and passes taps on its update and not-update areas to
 * an UpdialogListener. If Wi-Fi is connected when the dialog is built, the not-update area is
 * hidden, leaving only the update choice.
 */
package com.eltetor.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetor.utils.NetWorkUtil;
import com.danzhoutodaycity.R;

public class UpdateDialog extends Dialog {
	/** 点击更新和不更新的回调 */
	private UpdialogListener lister;
	private TextView update_text;
	/** 点击更新按钮 */
	private RelativeLayout update;
	/** 点击不更新按钮 */
	private RelativeLayout not_update;
	
	public UpdateDialog(Context context) {
		super(context, R.style.update_dialog_style);
		// Must come before initView's setContentView, since window features can't be requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView(context);
		
		boolean isWifi=NetWorkUtil.isWifiConnected(context);
		isneedupdate(isWifi);
	}

	/**
	 * Works only because the constructor already ran initView and found update_text.
	 */
	public void setText(String text) {
		update_text.setText(text);
	}

	private void initView(Context context) {
		setContentView(R.layout.ui_update_dialog);
		update = (RelativeLayout) findViewById(R.id.layout_update);
		not_update = (RelativeLayout) findViewById(R.id.layout_not_update);
		update_text = (TextView) findViewById(R.id.update_text);

			// Taps before setOnOtemListener has been called are ignored, because the listener is
			// null-checked.
			update.setOnClickListener(new android.view.View.OnClickListener(){
						public void onClick(View v) {
							if (lister != null) {
								lister.setOnclickUpdate();
							}
						}
					});
		
		not_update.setOnClickListener(new android.view.View.OnClickListener(){
			public void onClick(View v) {
				if (lister != null) {
					lister.setOnclickNoUpdate();
				}
			}
		});

	}

	public void setOnOtemListener(UpdialogListener lister) {
		this.lister = lister;
	}
	
	private void isneedupdate(boolean flag){
		if (flag) {
			not_update.setVisibility(View.GONE);
		}
	}
	
	
	public interface UpdialogListener {

		void setOnclickUpdate();

		void setOnclickNoUpdate();

	}
	

}
