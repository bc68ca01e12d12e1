/*
 * Lets the user report a video. One radio group chooses a reason: buttons one to eight set type
 * codes 1–8, and the ninth button sets type 0 and shows a free-text field. Commit checks the
 * choice, sends a VideoReportReq with the videoId from the intent, the type and the content, and
 * closes the screen without waiting for a reply.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LReqEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.VideoReportHandler;
import com.eltetor.http.request.VideoReportReq;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

public class PolicemanActivity extends LActivity implements View.OnClickListener {

	/**
	 * -1 means no reason has been chosen, 0 means the free-text reason, and 1–8 are the fixed
	 * reasons. onClick branches on these ranges.
	 */
	private int type = -1;
	private String videoId;
	private String content = "";

	private ImageView back;
	private TextView commit;
	private EditText etContent;
	private RadioGroup radioGroup;
	private LinearLayout llRootview;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_policeman);
		videoId = getIntent().getStringExtra("videoId");
		initView();
	}

	private void initView() {
		// The back view is cast to ImageButton but stored in an ImageView field. Only its click
		// listener is used.
		back = (ImageButton) findViewById(R.id.ic_back);
		commit = (TextView) findViewById(R.id.commit);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		etContent = (EditText) findViewById(R.id.et_content);

		back.setOnClickListener(this);
		commit.setOnClickListener(this);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every choice hides the keyboard. Only the ninth button shows the text field, and
				// the others hide it again.
				if (checkedId == R.id.radio_button1) {
					etContent.setVisibility(View.GONE);
					hide();
					type = 1;
				}
				if (checkedId == R.id.radio_button2) {
					etContent.setVisibility(View.GONE);
					hide();
					type = 2;
				}
				if (checkedId == R.id.radio_button3) {
					etContent.setVisibility(View.GONE);
					hide();
					type = 3;
				}
				if (checkedId == R.id.radio_button4) {
					etContent.setVisibility(View.GONE);
					hide();
					type = 4;
				}
				if (checkedId == R.id.radio_button5) {
					etContent.setVisibility(View.GONE);
					hide();
					type = 5;
				}
				if (checkedId == R.id.radio_button6) {
					etContent.setVisibility(View.GONE);
					hide();
					type = 6;
				}
				if (checkedId == R.id.radio_button7) {
					etContent.setVisibility(View.GONE);
					hide();
					type = 7;
				}
				if (checkedId == R.id.radio_button8) {
					etContent.setVisibility(View.GONE);
					hide();
					type = 8;
					content = "";
				}
				if (checkedId == R.id.radio_button9) {
					etContent.setVisibility(View.VISIBLE);
					hide();
					type = 0;
				}
			}
		});
	}

	/**
	 * Uses the text field's window token, so it works whichever choice triggered it.
	 */
	public void hide() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
	}

	/**
	 * A new handler is created on each call. The request goes out under id 13015 with the current
	 * type field.
	 */
	public void doHttp(String content) {
		VideoReportHandler videoReportHandler = new VideoReportHandler(this);
		String req = JsonUtils.toJson(new VideoReportReq(videoId, type, content)).toString();
		videoReportHandler.request(new LReqEntity(Common.URL_VIDEO_REPORT, null, req), 13015);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_back:
			finish();
			break;
		case R.id.commit:
			// The field's text is read only for the free-text option, so a fixed reason sends
			// empty content.
			content = type == 0 ? etContent.getText().toString() : "";
			// The free-text reason needs non-empty text. If it is empty, a prompt is shown and
			// nothing is sent.
			if (type == 0) {
				if (!TextUtils.isEmpty(content)) {
					doHttp(content);
					com.ZalvoLix.widget.T.ss("提交成功");
					etContent.setText("");
					hide();
					finish();
				} else {
					com.ZalvoLix.widget.T.ss("请输入吐槽内容");
				}
			} else if (type > 0) {
				doHttp(content);
				com.ZalvoLix.widget.T.ss("提交成功");
				finish();
			} else if (type == -1) {
				com.ZalvoLix.widget.T.ss("请选择举报类型");
			}
			break;
		default:
			break;
		}
	}

}
