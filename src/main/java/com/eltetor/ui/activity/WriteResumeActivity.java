/*
 * Collects a job resume (name, sex, birth month, phone, education and a list of work experiences)
 * and submits it as one JSON request. Work experiences are added one at a time through
 * AddResumeActivity, started with request code 100. onActivityResult both draws each one as a row
 * and appends it as a map to the shared list that doHttp sends. Saving first runs checkForm, which
 * sets checktrue. Only if checktrue is still true does it call getData, which checks connectivity
 * and posts through WriteResumeHandler with request id 17000. It then opens SendHistoryActivity
 * and closes this screen right away, without waiting for the reply.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LMobileInfo;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.DeleltResumeHandler;
import com.eltetor.http.handler.WriteResumeHandler;
import com.eltetor.http.request.WriteResumeReq;
import com.eltetor.http.response.WriteResumeResp;
import com.eltetor.ui.custom.ActionSheetDialog;
import com.eltetor.ui.custom.TimePickerView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.danzhoutodaycity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简历信息
 */
public class WriteResumeActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {
    private TitleBar titleBar;
    private LSharePreference sp;
    private LinearLayout ll_addexp, ll_exp;
    /**
     * Reassigned on every returned experience, so these always refer to the most recently inflated
     * row.
     */
    private TextView tvXueli, tvBirthday, tvExperienceTime, tvExperienceCompany, tvExperiencePost;
    private EditText etName, etPhone;
    private ImageView imgExperiencePost, imgMan, imgWomen, nameDelete, deletePhone, save_send;
    private TextView tvMan, tvWomen;
    private String name = "";
    private String xueli = "";
    private String birthday = "";
    private String phone = "";
    /**
     * Sent as the resume id in doHttp and copied into each experience map. Both this and resumeId
     * start empty and nothing here assigns them.
     */
    private String id = "";
    private String resumeId = "";
    private String sex;
    /**
     * Current year and month as yyyyMM, captured once in onLCreate. It is used both to reject
     * future birth months and to stand in for an open-ended quit time.
     */
    private String curTime;
    /**
     * -1 means no sex chosen yet, which checkForm rejects. The man image sets 1 and the women
     * image sets 0, and that number is what is sent.
     */
    private int sexInt = -1;
    TimePickerView pvTime;
    /**
     * Reset to true at the start of each checkForm and cleared by any failing check, so the save
     * button reads the outcome of the latest validation.
     */
    private Boolean checktrue = true;
    /**
     * Birth month as yyyyMM. getTime sets it whenever the birthday text is filled from the picker,
     * which checkForm relies on before parsing it.
     */
    private String birthTime;
    private ActionSheetDialog actionSheet;
    private WriteResumeHandler writeResumeHandler;
    private DeleltResumeHandler deleltResumeHandler;
    //工作经历列表
    private List<Map<String, Object>> list = new ArrayList<>();
    //单条工作经历
    private Map<String, Object> mbackExperice = new HashMap<String, Object>();
    /**
     * Shows the name's clear icon only while the field has text. Clearing through that icon sets
     * the text to empty, which runs this watcher again and hides the icon.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() > 0) {
                nameDelete.setVisibility(View.VISIBLE);
            } else {
                nameDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same rule as the name watcher, applied to the phone field and its clear icon.
     */
    TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() > 0) {
                deletePhone.setVisibility(View.VISIBLE);
            } else {
                deletePhone.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_writeresume);
        initView();
        // Must run at creation because checkForm and onActivityResult both read curTime.
        getCurTime();
        initTitleBar();
    }

    private void initView() {
        sp = LSharePreference.getInstance(this);
        writeResumeHandler = new WriteResumeHandler(this);
        deleltResumeHandler = new DeleltResumeHandler(this);
        ll_addexp = (LinearLayout) findViewById(R.id.ll_addexp);
        tvXueli = (TextView) findViewById(R.id.et_xueli);
        etName = (EditText) findViewById(R.id.et_name);
        tvBirthday = (TextView) findViewById(R.id.tv_brith);
        etPhone = (EditText) findViewById(R.id.et_phone);
        save_send = (ImageView) findViewById(R.id.save_send);
        tvMan = (TextView) findViewById(R.id.tv_man);
        tvWomen = (TextView) findViewById(R.id.tv_women);
        imgMan = (ImageView) findViewById(R.id.img_sex_man);
        imgWomen = (ImageView) findViewById(R.id.img_sex_wom);
        ll_exp = (LinearLayout) findViewById(R.id.ll_experice);
        nameDelete = (ImageView) findViewById(R.id.name_delete);
        deletePhone = (ImageView) findViewById(R.id.delete_phone);
        ll_addexp.setOnClickListener(this);
        tvXueli.setOnClickListener(this);
        etName.addTextChangedListener(textWatcher);
        tvBirthday.setOnClickListener(this);
        etPhone.addTextChangedListener(textWatcher1);
        save_send.setOnClickListener(this);
        imgMan.setOnClickListener(this);
        imgWomen.setOnClickListener(this);
        nameDelete.setOnClickListener(this);
        deletePhone.setOnClickListener(this);
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Lets the picker span a hundred years either side of the current year, and it opens on
        // today.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 100);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // getTime also records birthTime as a side effect, so the displayed text and the
                // value compared in checkForm stay in step.
                tvBirthday.setText(getTime(date));
            }
        });
    }

    //格式化选中的日期，并记录为出生年月
    public String getTime(Date date) {
        // Two patterns for one date: yyyy-MM is the text shown and submitted as the birthday, and
        // yyyyMM is kept as a number-like string for comparison.
        SimpleDateFormat format0 = new SimpleDateFormat("yyyyMM");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        birthTime = format0.format(date);
        return format.format(date);
    }

    public void getData() {
        // When offline only a toast is shown and no request is sent.
        if (NetWorkUtil.isNetworkConnected(this)) {
            doHttp(17000);
        } else {
            T.ss("网络异常，请检查网络");
        }
    }

    public void doHttp(int type) {
        // Field values are read from the views at send time, so edits made up to the moment of
        // saving are included.
        name = etName.getText().toString();
        phone = etPhone.getText().toString();
        birthday = tvBirthday.getText().toString();
        Map<String, Object> mbackResume = new HashMap<String, Object>();
        mbackResume.put("id", id);
        // The user id comes from shared preferences under "user_id". The education value is sent
        // under the key "eduction".
        mbackResume.put("uid", sp.getString("user_id"));
        mbackResume.put("name", name);
        mbackResume.put("sex", sexInt);
        mbackResume.put("birthday", birthday);
        mbackResume.put("phone", phone);
        mbackResume.put("eduction", xueli);
        String jsonStr = JsonUtils.toJson(new WriteResumeReq(mbackResume, list)).toString();
        // Always tagged 17000, which is the only case onResultHandler handles.
        writeResumeHandler.request(new LReqEntity(Common.URL_QUERY_USER_SEND, null, jsonStr), 17000);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        switch (requestId) {
            case 17000:
                // Only a payload with arg1 of 0 reaches pareWrite. Other replies produce no
                // message.
                if (msg != null && msg.getObj() != null) {
                    if (msg.getArg1() == 0) {
                        WriteResumeResp writeResumeResp = (WriteResumeResp) msg.getObj();
                        pareWrite(writeResumeResp);
                    }

                }
                break;

            default:
                break;
        }
    }

    public void pareWrite(WriteResumeResp resp) {
        // The reply's data flag alone decides whether the success or the failure toast is shown.
        if (resp.data) {
            T.ss("保存成功");
        } else {
            T.ss("保存失败");
        }
    }

    public void getCurTime() {
        SimpleDateFormat format0 = new SimpleDateFormat("yyyyMM");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        curTime = format0.format(curDate);
    }

    private void initTitleBar() {
        // The title bar wraps the first child of the content frame, which is the root of the
        // layout set in onLCreate, so setContentView must come before this call.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content))
                .getChildAt(0));
        titleBar.setTitle("简历信息");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.name_delete:
                etName.setText("");
                nameDelete.setVisibility(View.GONE);
                break;
            case R.id.img_sex_man:
                // Marks the chosen image as pressed and resets the other, so only one sex appears
                // selected at a time.
                sex = tvMan.getText().toString();
                sexInt = 1;
                imgMan.setImageResource(R.drawable.resume_sex_press);
                imgWomen.setImageResource(R.drawable.resume_sex);
                break;
            case R.id.img_sex_wom:
                sex = tvWomen.getText().toString();
                sexInt = 0;
                imgWomen.setImageResource(R.drawable.resume_sex_press);
                imgMan.setImageResource(R.drawable.resume_sex);
                break;
            case R.id.tv_brith:
                pvTime.show();
                break;
            case R.id.et_xueli:
                // Six fixed options. Each sets both the visible text and xueli, the value that
                // doHttp submits.
                new ActionSheetDialog(this).builder()
                        .setCancelable(true)
                        .setTitle("请选择你的最高学历")
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("初中及以下", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tvXueli.setText("初中及以下");
                                        xueli = "初中及以下";
                                    }
                                })
                        .addSheetItem("高中", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tvXueli.setText("高中");
                                        xueli = "高中";
                                    }
                                })
                        .addSheetItem("中专/技校", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tvXueli.setText("中专/技校");
                                        xueli = "中专/技校";
                                    }
                                })
                        .addSheetItem("大专", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tvXueli.setText("大专");
                                        xueli = "大专";
                                    }
                                })
                        .addSheetItem("本科", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tvXueli.setText("本科");
                                        xueli = "本科";
                                    }
                                })
                        .addSheetItem("硕士及以上", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tvXueli.setText("硕士及以上");
                                        xueli = "硕士及以上";
                                    }
                                })
                        .show();
                break;
            case R.id.ll_addexp:
                Intent intent = new Intent();
                intent.setClass(this, AddResumeActivity.class);
                // Request code 100 is the one onActivityResult handles to add the returned
                // experience.
                startActivityForResult(intent, 100);
                break;
            case R.id.delete_phone:
                etPhone.setText("");
                deletePhone.setVisibility(View.GONE);
                break;
            case R.id.save_send:
                // Validation runs first. Only when it passes is the request sent and the screen
                // replaced by SendHistoryActivity, and that switch happens right after the request
                // is issued rather than after its result.
                checkForm();
                if (checktrue) {
                    getData();
                    Intent intent2 = new Intent();
                    intent2.setClass(this, SendHistoryActivity.class);
                    startActivity(intent2);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    //校验表单
    public void checkForm() {
        // Every check runs even after one fails, so the user sees a toast for each problem found
        // in one pass.
        checktrue = true;
        if (tvXueli.getText().toString().isEmpty() || xueli == null) {
            T.ss("请选择学历");
            checktrue = false;
        }
        if (etPhone.getText().toString().isEmpty()) {
            T.ss("请输入正确的手机号码");
            checktrue = false;
        } else {
            if (!LMobileInfo.isMobileNO(etPhone.getText().toString())) {
                T.ss("请输入正确的手机号码");
                checktrue = false;
            }
        }
        // The short-circuit skips parsing when no birthday is set. Otherwise both values are
        // yyyyMM strings, and because the year occupies the leading digits, comparing them as
        // integers orders months chronologically; a later month than curTime is rejected.
        if (tvBirthday.getText().toString().isEmpty() || Integer.parseInt(birthTime) > Integer.parseInt(curTime)) {
            T.ss("请输入正确的出生年月");
            checktrue = false;
        }
        if (sexInt == -1) {
            T.ss("请选择性别");
            checktrue = false;
        }
        if (etName.getText().toString().isEmpty()) {
            T.ss("请输入名字");
            checktrue = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // A null result means the user backed out without adding an experience, so nothing
                // is drawn or stored.
                if (data != null) {
                    View v_experice = LayoutInflater.from(this).inflate(R.layout.item_experice, null);
                    tvExperienceTime = (TextView) v_experice.findViewById(R.id.tv_experience_time);
                    tvExperienceCompany = (TextView) v_experice.findViewById(R.id.tv_experience_company);
                    tvExperiencePost = (TextView) v_experice.findViewById(R.id.tv_experience_post);
                    imgExperiencePost = (ImageView) v_experice.findViewById(R.id.img_experience_edit);
                    // Hides the row's edit icon.
                    imgExperiencePost.setVisibility(View.GONE);
                    Bundle MarsBuddle = data.getExtras();
                    String entryTime = MarsBuddle.getString("entryTime");
                    String quitTime = MarsBuddle.getString("quitTime");
                    String companyName = MarsBuddle.getString("companyName");
                    String post = MarsBuddle.getString("post");
                    String jobContent = MarsBuddle.getString("jobContent");
                    // An open-ended job ending "至今" is given the current month, rebuilt from
                    // curTime's yyyyMM as yyyy-MM so it can be split like a real date.
                    if (quitTime.equals("至今")) {
                        quitTime = curTime.substring(0, 4) + "-" + curTime.substring(4, 6);
                    }
                    // Both times are expected as yyyy-MM and are reshaped to yyyy.MM. The same
                    // reshaped strings are used for the displayed range and the stored map.
                    String[] strTimeEntry = entryTime.split("-");
                    String timeEntry = strTimeEntry[0] + "." + strTimeEntry[1];
                    String[] strTimeQuit = quitTime.split("-");
                    String timeQuit = strTimeQuit[0] + "." + strTimeQuit[1];
                    tvExperienceTime.setText(timeEntry + "-" + timeQuit);
                    tvExperienceCompany.setText(companyName);
                    tvExperiencePost.setText(post);
                    ll_exp.addView(v_experice);
                    // A fresh map is needed for each experience. Reusing the previous map would
                    // overwrite entries already held in the list, because the list stores
                    // references.
                    mbackExperice = new HashMap<String, Object>();
                    mbackExperice.put("id", resumeId);
                    mbackExperice.put("entryTime", timeEntry);
                    mbackExperice.put("quitTime", timeQuit);
                    mbackExperice.put("companyName", companyName);
                    mbackExperice.put("post", post);
                    mbackExperice.put("jobContent", jobContent);
                    list.add(mbackExperice);
                } else {
                    return;
                }
                break;
        }

    }

    @Override
    public void work4Error(int requestId) {

    }

}
