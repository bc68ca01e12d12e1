/*
 * Lets the user report a tip-off by picking a reason from a radio group and sending it to the
 * server. The check listener maps the selected button to an integer type that onClick reads later.
 * The seventh button instead reveals a text field whose input is sent as the content. Commit
 * checks the type and content, then doHttp serializes tipoffId, type and content to JSON and posts
 * it through BoomReportHandler before the screen finishes.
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
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.http.handler.BoomReportHandler;
import com.eltetor.http.request.BoomReportReq;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

public class BoomPolicemanActivity extends LActivity implements View.OnClickListener{

    private LinearLayout llRootview;
    private ImageView back;
    private TextView commit;
    private RadioGroup radioGroup;
    private EditText etContent;
    /**
     * -1 means no reason chosen yet, 0 is the free-text option, and 1 to 6 match the first six
     * buttons.
     */
    private int type=-1;
    /**
     * Taken from the launching intent's "tipoffId" extra and sent unchanged; it is null if the
     * extra is absent.
     */
    private String tipoffId;
    private String content="";


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_boom_policeman);
        tipoffId=getIntent().getStringExtra("tipoffId");
        initView();
    }

    private void initView() {
        back= (ImageButton) findViewById(R.id.ic_back);
        commit= (TextView) findViewById(R.id.commit);
        radioGroup= (RadioGroup) findViewById(R.id.radio_group);
        etContent= (EditText) findViewById(R.id.et_content);
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every branch hides the keyboard, but only button 7 shows the text field.
                // Choosing another reason after typing hides the field again, and its text is then
                // not sent.
                if(checkedId==R.id.radio_button1){
                    etContent.setVisibility(View.GONE);
                    hide();
                    type=1;
                }
                if(checkedId==R.id.radio_button2){
                    etContent.setVisibility(View.GONE);
                    hide();
                    type=2;
                }
                if(checkedId==R.id.radio_button3){
                    etContent.setVisibility(View.GONE);
                    hide();
                    type=3;
                }
                if(checkedId==R.id.radio_button4){
                    etContent.setVisibility(View.GONE);
                    hide();
                    type=4;
                }
                if(checkedId==R.id.radio_button5){
                    etContent.setVisibility(View.GONE);
                    hide();
                    type=5;
                }
                if(checkedId==R.id.radio_button6){
                    etContent.setVisibility(View.GONE);
                    hide();
                    type=6;
                }
                if(checkedId==R.id.radio_button7){
                    etContent.setVisibility(View.VISIBLE);
                    hide();
                    type=0;
                }
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void hide() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    public void doHttp(String content) {
        BoomReportHandler boomReportHandler = new BoomReportHandler(this);
        // For example, checking button 3 builds BoomReportReq(tipoffId, 3, "").
        String jsonStr = JsonUtils.toJson(new BoomReportReq(tipoffId, type,content)).toString();
        // The request code 13022 tags this call for the handler.
        boomReportHandler.request(new LReqEntity(Common.URL_BOOM_REPORT, null,
                jsonStr), 13022);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ic_back:finish();break;
            case R.id.commit:
                // Text is read only for type 0. For types 1 to 6 an empty string is sent, so
                // leftover text in the hidden field is dropped.
                content = type == 0 ? etContent.getText().toString() : "";
                if(type==0){
                    // Empty text keeps the screen open with a prompt instead of sending anything.
                    if(!TextUtils.isEmpty(content)){
                        doHttp(content);
                        T.ss("提交成功");
                        etContent.setText("");
                        hide();
                        finish();
                    }else {
                        T.ss("请输入吐槽内容");
                    }
                }else if(type>0){
                    doHttp(content);
                    T.ss("提交成功");
                    finish();
                }else if (type==-1) {
                    T.ss("请选择举报类型");
                }
                break;
        }
    }
}
