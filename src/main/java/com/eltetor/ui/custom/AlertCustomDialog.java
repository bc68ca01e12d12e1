/*
 * Shows a dialog with a custom layout holding a message and an icon as soon as it is constructed;
 * setMessage fills both views and dismiss closes it.
 */
package com.eltetor.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.danzhoutodaycity.R;

/** 提示对话框 */
public class AlertCustomDialog {
	
	Context context;
	TextView messageView;
	ImageView imageIcon;
	AlertDialog ad;
	public AlertCustomDialog(Context context) {
		this.context = context;
		 ad = new AlertDialog.Builder(context).create();
		// show() comes before the window's content is swapped for the custom layout, so the
		// message and icon views can be looked up on that window.
		ad.show();
		Window window = ad.getWindow();
	
		window.setContentView(R.layout.alertcustomdialog);
		messageView = (TextView) window.findViewById(R.id.message);
		imageIcon = (ImageView) window.findViewById(R.id.img_icon);
	}
	
	public void setMessage(String message, int id) {
		messageView.setText(message);
		imageIcon.setImageResource(id);
	}
	
	public void dismiss() {
		ad.dismiss();
	}
	
}
