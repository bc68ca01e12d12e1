/*
 * Collects a feedback text and a contact way, posts them as JSON through a UserHandler, and
 * reports the outcome with toasts. onCreateView binds the views, creates the handler in initData
 * and then applies night colours. A submit click opens a progress dialog and sends the request.
 * The answer comes back through onResultHandler, which closes that dialog and clears both fields
 * on success.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.FeedbackReq;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

/**
 * Description: 客户端提交反馈信息 <br/>
 */
public class FeedbackFragment extends LFragment implements View.OnClickListener {

	private EditText contentEditText;
	private EditText contactWayEditText;
	private Button submitButton;
	/**
	 * Created in initData during onCreateView; onClick needs it, and no click can arrive before
	 * onCreateView returns.
	 */
	private UserHandler userHandler;
	private LinearLayout feedbackLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout_ attributes on the XML root are not resolved
		// against the container.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.feedback_layout, null);
		contentEditText = (EditText) view.findViewById(R.id.edittext_content);
		contactWayEditText = (EditText) view
				.findViewById(R.id.edittext_contact_way);
		submitButton = (Button) view.findViewById(R.id.button_submit_feedback);
		feedbackLayout = (LinearLayout) view.findViewById(R.id.llyt_feedback);
		submitButton.setOnClickListener(this);
		initData();
		// changeColor sets colours on all four bound views, so it must run after the findViewById
		// calls above.
		changeColor();
		return view;
	}

	private void initData() {
		userHandler = new UserHandler(this);
	}

	@Override
	public void onClick(View v) {
		String content = contentEditText.getText().toString();
		String contactWay = contactWayEditText.getText().toString();
		// Only the content is required: empty content shows a toast and sends nothing, while an
		// empty contact way is sent as it is.
		if (TextUtils.isEmpty(content)) {
			T.ss("请写下您的宝贵意见");
		} else {
			// This dialog is closed only in onResultHandler, so it stays up until the handler
			// reports back.
			showProgressDialog("提交中...");
			FeedbackReq req = new FeedbackReq(content, contactWay);
			String jsonStr = JsonUtils.toJson(req);
			LReqEntity entity = new LReqEntity(Common.URL_FEEDBACK, null,
					jsonStr);
			// 1007 is the request id handed back to onResultHandler, which here does not look at
			// it.
			userHandler.request(entity, 1007);
		}
	}


	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public void reloadData() {
		
	}
	
	protected void changeColor() {
		// theme_mode reads 0 when it was never stored; only the value 1 recolours, and any other
		// value keeps the layout's own colours.
		int mode = LSharePreference.getInstance(mActivity).getInt(
				"theme_mode", 0);
		
		// 1 = night mode
		if (mode == 1) {
			feedbackLayout.setBackgroundResource(R.color.corlor_app_bg_night);
			submitButton.setBackgroundResource(R.color.feedback_submitbutton_night);
			submitButton.setTextColor(getResources().getColor(R.color.edt_textcolor_night)); 
			contentEditText.setBackgroundResource(R.color.edt_bg_night);
			contentEditText.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			contactWayEditText.setBackgroundResource(R.color.edt_bg_night);
			contactWayEditText.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
		}

	}
	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();
		// An arg1 of 0 counts as success; a null message or any other arg1 shows the failure toast
		// and leaves both fields filled so the text can be sent again.
		if (msg != null && msg.getArg1() == 0) {
			T.ss("已经收到您的宝贵意见");
			contentEditText.setText("");
			contactWayEditText.setText("");
		} else {
			T.ss("抱歉，你的宝贵意见提交失败了");
		}
	}

}
