/*
 * Edits one work-experience entry of a résumé and returns the edits to the caller. The entry's id
 * and current values arrive as intent extras and prefill the form. Two month pickers replace the
 * entry and quit months, and each month is kept both as display text (yyyy-MM) and as a compact
 * yyyyMM string used for comparison. Saving runs checkForm and, if every field passes, returns the
 * values with result code 200 and finishes. Deleting sends a delete request for the id through
 * DeleltResumeHandler and closes the screen; the reply, matched by request id 18000, is reported
 * through T.ss.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.http.handler.DeleltResumeHandler;
import com.eltetor.http.request.DeleltResumeReq;
import com.eltetor.http.response.DeleltResumeResp;
import com.eltetor.ui.custom.AlertCustomDialog;
import com.eltetor.ui.custom.TimePickerView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditResumeActivity extends LActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private TextView titleResright;
    private TextView deleteWorkExperience;
    private ImageView deleteCompanyName;
    private ImageView deletePosition;
    /**
     * Current month as yyyyMM, set once by getCurTime; it is the upper bound for the quit month.
     */
    private String curTime;
    /**
     * Entry month as yyyyMM, kept in step with tvEntryTime by initView and getTime; compared
     * numerically in checkForm.
     */
    private String joinTime;
    /**
     * Quit month as yyyyMM, kept in step with tvQuitTime by initView and getTime1.
     */
    private String resignationTime;
    private TimePickerView pvTime;
    private TimePickerView pvTime1;
    private TextView tvEntryTime;
    private TextView tvQuitTime;
    private String entryTime;
    private String quitTime;
    private String companyName;
    private String post;
    private String job;
    private EditText etCompanyName;
    private EditText etPosition;
    private EditText etWorkContent;
    private DeleltResumeHandler deleltResumeHandler;//刪除
    /**
     * Server id of the entry; the only entry value sent by the delete request.
     */
    private String id;
    /**
     * Result of the last checkForm run; read by the save branch of onClick.
     */
    private boolean checkTrue = true;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_resume);
        initView();
        initTitleBar();
        // curTime is first read when the save button calls checkForm, so setting it after the
        // views are bound is enough.
        getCurTime();
    }

    public void getCurTime() {
        // yyyyMM gives a six-digit number that grows with the calendar, which is what lets
        // checkForm compare months with Integer.parseInt.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
        Date curDate = new Date(System.currentTimeMillis());
        curTime = formatter.format(curDate);
    }

    public String getTime(Date date) {//可根据需要自行截取数据显示、
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMM");
        // Side effect: stores the compact form for checkForm while the display form is returned
        // for the label.
        joinTime = formatter1.format(date);
        return formatter.format(date);
    }

    public String getTime1(Date date) {//可根据需要自行截取数据显示、
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMM");
        // Same as getTime, but records the quit month in resignationTime.
        resignationTime = formatter1.format(date);
        return formatter.format(date);
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this, findViewById(R.id.edit_experience));
        titleBar.setTitle("编辑工作经历");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
        // The save action itself is wired through the title_resright view in initView.
        titleBar.setRight("保存");
    }

    private void initView() {
        Intent intent = getIntent();
        // All six extras are read up front; entryTime and quitTime must be non-null yyyy-MM
        // strings, since they are sliced below.
        id = intent.getStringExtra("id");
        entryTime = intent.getStringExtra("entryTime");
        quitTime = intent.getStringExtra("quitTime");
        companyName = intent.getStringExtra("companyName");
        post = intent.getStringExtra("post");
        job = intent.getStringExtra("jobContent");
        titleResright = (TextView) findViewById(R.id.title_resright);
        tvEntryTime = (TextView) findViewById(R.id.tv_entry_time);
        tvQuitTime = (TextView) findViewById(R.id.tv_quit_time);
        etCompanyName = (EditText) findViewById(R.id.et_company_name);
        etPosition = (EditText) findViewById(R.id.et_position);
        etWorkContent = (EditText) findViewById(R.id.et_work_content);
        deleteWorkExperience = (TextView) findViewById(R.id.delete_work_experience);
        deleteCompanyName = (ImageView) findViewById(R.id.delete_company_name);
        deletePosition = (ImageView) findViewById(R.id.delete_position);
        titleResright.setOnClickListener(this);
        tvEntryTime.setOnClickListener(this);
        tvQuitTime.setOnClickListener(this);
        etCompanyName.addTextChangedListener(textWatcher);
        etPosition.addTextChangedListener(textWatcher1);
        deleteWorkExperience.setOnClickListener(this);
        deleteCompanyName.setOnClickListener(this);
        deletePosition.setOnClickListener(this);
        deleltResumeHandler = new DeleltResumeHandler(this);
        // The company field hides its cursor until the user taps it.
        etCompanyName.setCursorVisible(false);
        etCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etCompanyName.setCursorVisible(true);
            }
        });
        tvEntryTime.setText(entryTime);
        tvQuitTime.setText(quitTime);
        etCompanyName.setText(companyName);
        etPosition.setText(post);
        etWorkContent.setText(job);
        // "yyyy-MM" -> "yyyyMM"
        joinTime = entryTime.substring(0, 4) + entryTime.substring(5, 7);
        resignationTime = quitTime.substring(0, 4) + quitTime.substring(5, 7);

        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Years offered run from 100 before to 100 after the current year; the picker opens on
        // today, not on the stored entry month.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 100);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // getTime also updates joinTime, so checkForm sees the newly picked month.
                tvEntryTime.setText(getTime(date));
            }
        });


        //时间选择器
        pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar1 = Calendar.getInstance();
        pvTime1.setRange(calendar1.get(Calendar.YEAR) - 100, calendar1.get(Calendar.YEAR) + 100);
        pvTime1.setTime(new Date());
        pvTime1.setCyclic(false);
        pvTime1.setCancelable(true);
        //时间选择后回调
        pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // getTime1 likewise updates resignationTime.
                tvQuitTime.setText(getTime1(date));
            }
        });


    }

    /**
     * 删除简历
     *
     * @param type
     */
    private void doHttp(int type) {
        switch (type) {
            case 18000:
                // Serializes the entry id together with a fixed 2 into the request body.
                String data = JsonUtils.toJson(new DeleltResumeReq(id, 2)).toString();
                // Request id 18000 comes back as requestId in onResultHandler, which is how the
                // reply is matched.
                deleltResumeHandler.request(new LReqEntity(Common.URL_QUERY_USER_DELELT, null, data), 18000);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        // The base class handles every reply first.
        super.onResultHandler(msg, requestId);
        switch (requestId) {
            case 18000:
                // Only a reply with an object and an arg1 of 0 is parsed; any other reply for this
                // id is ignored here.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    DeleltResumeResp value = (DeleltResumeResp) msg.getObj();
                    pareDelete(value);
                }
                break;
        }
    }

    /**
     * 解析刪除
     *
     * @param value
     */
    public void pareDelete(DeleltResumeResp value) {
        // The response's boolean data field alone decides which message is passed to T.ss.
        boolean data = value.data;
        if (data) {
            T.ss("删除成功");

        } else {
            T.ss("删除失败");
        }
    }

    /**
     * 删除工作経历
     */
    public void deleteResume() {
        doHttp(18000);
    }

    public void checkForm() {
        // Reset first so one failed save does not block the next attempt.
        checkTrue = true;
        // No check returns early, so every check runs and several failures each produce their own
        // message.
        if (etWorkContent.getText().toString().isEmpty()) {
            T.ss("请输入工作内容");
            checkTrue = false;
        }
        if (etPosition.getText().toString().isEmpty()) {
            T.ss("请输入工作岗位");
            checkTrue = false;
        }
        if (etCompanyName.getText().toString().isEmpty()) {
            T.ss("请输入公司名称");
            checkTrue = false;
        }
        // Short-circuit: the parse runs only when the label has text. A quit month even one
        // greater than curTime in yyyyMM form fails.
        if (tvQuitTime.getText().toString().isEmpty()||Integer.parseInt(resignationTime)>Integer.parseInt(curTime)) {
            T.ss("请选择正确的时间");
            checkTrue = false;
        }
        // The entry month must not be after the quit month; equal months pass, since only a
        // strictly greater joinTime fails.
        if (tvEntryTime.getText().toString().isEmpty()||Integer.parseInt(joinTime)>Integer.parseInt(resignationTime)) {
            T.ss("请选择正确的时间");
            checkTrue = false;
        }

    }

    public void showDialog() {
        AlertCustomDialog alertDialog = new AlertCustomDialog(this);
        alertDialog.setMessage("保存成功", R.drawable.resume_success);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_entry_time://入职时间
                // Opens the entry-month picker; its callback fills tvEntryTime and joinTime.
                pvTime.show();
                break;
            case R.id.tv_quit_time://離職時間
                pvTime1.show();
                break;
            case R.id.delete_company_name:
                // Setting empty text also fires textWatcher, which hides the icon as well.
                etCompanyName.setText("");
                deleteCompanyName.setVisibility(View.GONE);
                break;
            case R.id.delete_position:
                etPosition.setText("");
                deletePosition.setVisibility(View.GONE);
                break;
            case R.id.delete_work_experience:
                deleteResume();
                // finish does not wait for the delete reply.
                finish();
                break;
            case R.id.title_resright://保存按钮
                checkForm();
                if (checkTrue) {
                    Intent intent = new Intent();
                    // The extra names match those read in initView, so the caller can feed them
                    // back in when editing again.
                    intent.putExtra("entryTime", tvEntryTime.getText().toString());
                    intent.putExtra("quitTime", tvQuitTime.getText().toString());
                    intent.putExtra("companyName", etCompanyName.getText().toString());
                    intent.putExtra("post", etPosition.getText().toString());
                    intent.putExtra("jobContent", etWorkContent.getText().toString());
                    // 200 is the result code the caller receives with these values.
                    setResult(200, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the clear icon for the company field only while it holds text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence != null && charSequence.length() > 0) {
                deleteCompanyName.setVisibility(View.VISIBLE);
            } else {
                deleteCompanyName.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Same for the position field and its clear icon.
     */
    TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence != null && charSequence.length() > 0) {
                deletePosition.setVisibility(View.VISIBLE);
            } else {
                deletePosition.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
