/*
 * Report screen for one news item. The user picks one of eight reasons; the last one shows a
 * free-text box instead of using a preset label. The radio listener stores the choice in type and
 * content, and onClick reads them on commit. doHttp posts the reason and newsId as JSON with
 * request id 180002. onResultHandler finishes on success or shows the server's message.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.http.handler.NewsReportHandler;
import com.eltetor.http.request.NewsReportReq;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

public class NewsReportActivity extends LActivity implements View.OnClickListener {
    private ImageView back;
    private TextView commit;
    private RadioGroup radioGroup;
    private LinearLayout llRootview;
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioButton6, radioButton7, radioButton8;
    private EditText etContent;
    /**
     * -1 until something is picked, 1 to 7 for the preset reasons, 0 for the free-text option.
     */
    private int type = -1;
    /**
     * Holds the chosen preset's label. For the free-text option it is overwritten from etContent
     * when the user commits.
     */
    private String content = "";
    private String newsId;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_newsreport);
        newsId = getIntent().getStringExtra("report_newsId");
        initView();
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.ic_back);
        commit = (TextView) findViewById(R.id.commit);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioButton1 = (RadioButton) findViewById(R.id.radio_button1);
        radioButton2 = (RadioButton) findViewById(R.id.radio_button2);
        radioButton3 = (RadioButton) findViewById(R.id.radio_button3);
        radioButton4 = (RadioButton) findViewById(R.id.radio_button4);
        radioButton5 = (RadioButton) findViewById(R.id.radio_button5);
        radioButton6 = (RadioButton) findViewById(R.id.radio_button6);
        radioButton7 = (RadioButton) findViewById(R.id.radio_button7);
        radioButton8 = (RadioButton) findViewById(R.id.radio_button8);
        etContent = (EditText) findViewById(R.id.et_content);
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
        // Each preset hides the text box and the keyboard and copies its label. Option 8 only
        // shows the box, so content keeps any earlier label until commit replaces it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_button1) {
                    etContent.setVisibility(View.GONE);
                    content = radioButton1.getText().toString();
                    hide();
                    type = 1;
                }
                if (checkedId == R.id.radio_button2) {
                    etContent.setVisibility(View.GONE);
                    content = radioButton2.getText().toString();
                    hide();
                    type = 2;
                }
                if (checkedId == R.id.radio_button3) {
                    etContent.setVisibility(View.GONE);
                    content = radioButton3.getText().toString();
                    hide();
                    type = 3;
                }
                if (checkedId == R.id.radio_button4) {
                    etContent.setVisibility(View.GONE);
                    content = radioButton4.getText().toString();
                    hide();
                    type = 4;
                }
                if (checkedId == R.id.radio_button5) {
                    etContent.setVisibility(View.GONE);
                    content = radioButton5.getText().toString();
                    hide();
                    type = 5;
                }
                if (checkedId == R.id.radio_button6) {
                    etContent.setVisibility(View.GONE);
                    content = radioButton6.getText().toString();
                    hide();
                    type = 6;
                }
                if (checkedId == R.id.radio_button7) {
                    etContent.setVisibility(View.GONE);
                    content = radioButton7.getText().toString();
                    hide();
                    type = 7;
                }
                if (checkedId == R.id.radio_button8) {
                    etContent.setVisibility(View.VISIBLE);
                    hide();
                    type = 0;
                }
            }
        });
    }

    /**
     * Uses the text box's window token, so the keyboard is hidden even after the box is set to
     * GONE.
     */
    public void hide() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //隐藏键盘
    }

    /**
     * Creates a new handler for each submit and sends the reason text with newsId as a JSON body.
     */
    public void doHttp(String content) {
        NewsReportHandler newsReportHandler = new NewsReportHandler(this);
        String jsonStr = JsonUtils.toJson(new NewsReportReq(content, newsId)).toString();
        newsReportHandler.request(new LReqEntity(Common.URL_NEW_REPORT, null, jsonStr), 180002);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        dismissProgressDialog();
        switch (requestId) {
            case 180002:
                // On failure the server's message string is shown. A null message shows nothing,
                // and the screen stays open.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss("反馈成功");
                    finish();
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.commit:
                // For option 8 the typed text becomes the content. With no choice made, content is
                // still "" and the prompt appears; an empty box under option 8 is rejected the
                // same way.
                if (type == 0) {
                    content = etContent.getText().toString();
                }
                if (TextUtils.isEmpty(content)) {
                    T.ss("请选择举报内容");
                    return;
                }
                doHttp(content);
                break;
        }
    }
}
