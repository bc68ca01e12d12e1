/*
 * Photo source dialog with take-photo, pick-picture, optional delete and cancel buttons. The first
 * three forward to caller listeners as positive, negative and neutral clicks; cancel just
 * dismisses. The delete button's visibility is fixed when the dialog is first created.
 */
package com.eltetor.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.danzhoutodaycity.R;

public class SelectPhotoDialog extends AlertDialog implements android.view.View.OnClickListener {

	private Button takePhotoBtn, selectPicBtn, cancelButton,deleButton;
	/**
	 * Read only in onCreate, so setDeleteButtonStatus must run before the dialog is first shown to
	 * have any effect.
	 */
	private Boolean mShowDeleteBtn = false;
	private OnClickListener mConfirmListener, mCancelListener,mDeleteListener;

	public SelectPhotoDialog(Context context, OnClickListener confirmListener, OnClickListener cancelListener) {
		super(context);
		this.mConfirmListener = confirmListener;
		this.mCancelListener = cancelListener;
	}

	/**
	 * Pass a non-null Boolean: a null value throws when onCreate unboxes it.
	 */
	public void setDeleteButtonStatus(Boolean showDeleteBtn,OnClickListener deleteListener) {
		this.mShowDeleteBtn = showDeleteBtn;
		this.mDeleteListener = deleteListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_select_photo_dialog_layout);

		takePhotoBtn = (Button) findViewById(R.id.btn_take_photo);
		selectPicBtn = (Button) findViewById(R.id.btn_select_picture);
		deleButton = (Button) findViewById(R.id.btn_delete_pic);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		takePhotoBtn.setOnClickListener(this);
		selectPicBtn.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// When hidden, the delete button also gets no click listener, so it never reaches onClick.
		if (mShowDeleteBtn) {
			deleButton.setVisibility(View.VISIBLE);
			deleButton.setOnClickListener(this);
		} else {
			deleButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_take_photo:
			if (mConfirmListener != null) {
				// Listeners get this dialog and a button constant; the dialog does not dismiss
				// itself here, so the listener must do so if needed.
				mConfirmListener.onClick(this, AlertDialog.BUTTON_POSITIVE);
			}
			break;
		case R.id.btn_select_picture:
			// Despite its field name, mCancelListener handles the select-picture button; the
			// cancel button below calls no listener.
			if (mCancelListener != null) {
				mCancelListener.onClick(this, AlertDialog.BUTTON_NEGATIVE);
			}
			break;
			case R.id.btn_delete_pic:
				if (mDeleteListener != null) {
					mDeleteListener.onClick(this, AlertDialog.BUTTON_NEUTRAL);
				}
				break;
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
