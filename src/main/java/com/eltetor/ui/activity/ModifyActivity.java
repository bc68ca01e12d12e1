/*
 * Shows and edits a user's resume. On creation it fetches the resume stored for the user_id in
 * shared preferences, fills the name, sex, birth month, phone and education fields, and adds one
 * row per work experience. The rows in ll_exp and the maps in list are kept in the same order:
 * results from AddResumeActivity (request 100) append to both, and results from EditResumeActivity
 * (request 300) replace both at one index. Saving runs checkForm, copies the fields into shared
 * preferences and posts them together with list. Every server reply comes back through
 * onResultHandler, keyed by request id 15000 (fetch), 17000 (save) or 18000 (delete).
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
import com.eltetor.bean.ResumeBean;
import com.eltetor.bean.WorkExperienceBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.DeleltResumeHandler;
import com.eltetor.http.handler.ResumeHandler;
import com.eltetor.http.handler.WriteResumeHandler;
import com.eltetor.http.request.DeleltResumeReq;
import com.eltetor.http.request.ResumeReq;
import com.eltetor.http.request.WriteResumeReq;
import com.eltetor.http.response.DeleltResumeResp;
import com.eltetor.http.response.ResumeResp;
import com.eltetor.http.response.WriteResumeResp;
import com.eltetor.ui.custom.ActionSheetDialog;
import com.eltetor.ui.custom.TimePickerView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.danzhoutodaycity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen controller that handles its own clicks and is registered as the error listener of the
 * fetch and save handlers.
 */
public class ModifyActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {
    private TextView tvSave;//保存
    private ResumeHandler recruHandler;//简历请求
    private WriteResumeHandler writeResumeHandler;//编写简历

    private LinearLayout ll_addexp;//添加工作经验
    private LinearLayout ll_exp;
    private TextView tvXueli;//学历
    private EditText etName;//姓名
    private TextView tvBirthday;//生日
    private EditText etPhone;//手机号
    private String name="";
    private String xueli= "";
    private String birthday="";
    private String phone="";
    /**
     * Resume id read from the launching Intent's "id" extra and sent back as the "id" field of the
     * save request.
     */
    private String id="";
    private String resumeId="";
    private TextView tvExperienceTime;//工作经历时间
    private TextView tvExperienceCompany;//公司
    private TextView tvExperiencePost;//职位
    private ImageView imgExperiencePost;
    private ImageView delete_resume;
    private ImageView deleteName;
    private ImageView deletePhone;
    private LSharePreference sp;
    private TitleBar titleBar;
    private TextView tvMan;
    private TextView tvWomen;
    private String sex;
    private ImageView imgMan;
    private ImageView imgWomen;
    /**
     * Sex code sent to the server: 1 when the man icon is selected, 0 for the woman icon. It is
     * set from the fetched resume and from the two sex icons.
     */
    private int sexInt;
    private DeleltResumeHandler  deleltResumeHandler;
    /**
     * Current year and month as "yyyyMM", filled once by getCurTime. It is the upper bound for the
     * birth month check and the source of the year and month used in place of 至今.
     */
    private String curTime;
    /**
     * Birth month as "yyyyMM". It is set either by getTime when the picker is used or by
     * pareResume from the server value, and checkForm compares it with curTime as an integer.
     */
    private String birthTime;
    /**
     * Result of the last checkForm run. onClick reads it to decide whether to save.
     */
    private Boolean checkTrue = true;
    /**
     * Work-experience maps sent with every save, one per row in ll_exp and in the same order.
     * Entries are added by pareResume and by request 100, and replaced by request 300.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private boolean flag = true;
    TimePickerView pvTime;
    private ActionSheetDialog actionSheet;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The layout must be set before anything else, because initView and initTitleBar look up
        // views in it.
        setContentView(R.layout.activity_modify_resume);
        // initView creates sp and the handlers, so it must run before getRecruitmentData, which
        // uses both.
        initView();
        // Fills curTime before any picker, save or add-experience result can read it.
        getCurTime();
        getRecruitmentData();
        initTitleBar();

    }

    public void getRecruitmentData() {
        // Without a network the fetch is skipped and only a toast is shown, leaving the form
        // empty.
        if (NetWorkUtil.isNetworkConnected(this)){
            doHttpModify(15000);
        }else{
            T.ss("无数据");
        }
    }

    public void doHttpModify(int type) {
        // The resume is looked up by the user_id kept in shared preferences. The reply arrives in
        // onResultHandler under request id 15000.
        String request = JsonUtils.toJson(new ResumeReq(sp.getString("user_id"))).toString();
        recruHandler.request(new LReqEntity(Common.URL_QUERY_USER_RESUME, null, request), 15000);
    }
    /**
     * Binds the views, the click listeners and the text watchers, creates the three HTTP handlers
     * and sp, and sets up the birthday picker. The delete handler gets no error listener.
     */
    private void initView() {
        Intent intent = getIntent();
        // May be null if the launcher did not pass "id". The value is stored as is and later put
        // into the save request.
        id = intent.getStringExtra("id");
        tvSave = (TextView) findViewById(R.id.title_resright);
        tvSave.setOnClickListener(this);
        recruHandler = new ResumeHandler(this);
        recruHandler.setOnErroListener(this);
        ll_addexp = (LinearLayout) findViewById(R.id.ll_addexp);//加号
        ll_addexp.setOnClickListener(this);
        tvXueli = (TextView) findViewById(R.id.et_xueli);
        tvXueli.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_name);
        tvBirthday = (TextView) findViewById(R.id.tv_brith);
        tvBirthday.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.et_phone);
        writeResumeHandler = new WriteResumeHandler(this);
        writeResumeHandler.setOnErroListener(this);
        deleltResumeHandler = new DeleltResumeHandler(this);
        sp = LSharePreference.getInstance(this);
        delete_resume = (ImageView) findViewById(R.id.delete_resume);
        delete_resume.setOnClickListener(this);
        tvMan = (TextView) findViewById(R.id.tv_man);
        tvWomen = (TextView) findViewById(R.id.tv_women);
        imgMan = (ImageView) findViewById(R.id.img_sex_man);
        imgMan.setOnClickListener(this);
        imgWomen = (ImageView) findViewById(R.id.img_sex_wom);
        imgWomen.setOnClickListener(this);
        deleteName = (ImageView) findViewById(R.id.name_delete);
        deletePhone = (ImageView) findViewById(R.id.phone_delete);
        deleteName.setOnClickListener(this);
        deletePhone.setOnClickListener(this);
        // Each watcher shows its field's clear icon only while the field has text.
        etName.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher1);
        ll_exp = (LinearLayout) findViewById(R.id.ll_experice);
        // The birthday picker allows years from 100 before to 100 after the current year, starts
        // on today, and does not wrap around at the ends of the range.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR)-100,calendar.get(Calendar.YEAR)+100);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
               // getTime also stores the "yyyyMM" form in birthTime, so picking a date updates
               // both the label and the value used by checkForm.
               tvBirthday.setText(getTime(date));
            }
        });

    }

    //格式化时间
    public String getTime(Date date) {
        //可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        // Two patterns for the same date: "yyyy-MM" is shown in the label and later sent as
        // birthday, while "yyyyMM" is a plain six-digit number that checkForm can compare.
        SimpleDateFormat formatSer = new SimpleDateFormat("yyyyMM");
        birthTime = formatSer.format(date);
        return format.format(date);
    }

    public void getCurTime() {
        // Six digits, year first, so substring(0,4) gives the year and substring(4,6) gives the
        // month when 至今 is replaced in onActivityResult.
        SimpleDateFormat formatSer = new SimpleDateFormat("yyyyMM");
        Date mDate = new Date(System.currentTimeMillis());
        curTime = formatSer.format(mDate);
    }

    //网络判断
    public void getData() {
        if (NetWorkUtil.isNetworkConnected(this)){
            // 17000 means save here. The same id is used to route the reply in onResultHandler.
            doHttp(17000);
        }else {
            T.ss("网络异常，请检查网络");
        }
    }

    public void doHttp(int type) {
        String request;
        switch(type) {
            case 17000:
                // The values are read from the widgets at save time, so unsaved edits made after
                // the last fetch are included. xueli comes from the field kept by the education
                // sheet or by pareResume, not from the label.
                name = etName.getText().toString();
                phone = etPhone.getText().toString();
                birthday = (String) tvBirthday.getText();

                // Saves a copy of the form in shared preferences before sending, whatever the
                // server later answers.
                sp.setString("name",name);
                sp.setString("sex",sexInt+"");
                sp.setString("birthday",birthday);
                sp.setString("phone",phone);
                sp.setString("eduction",xueli);

                // Base resume fields. uid comes from preferences and sex is the numeric code. The
                // work experiences go separately as list.
                Map<String , Object> mbackResume = new HashMap<String , Object>();
                mbackResume.put("id",id);
                mbackResume.put("uid",sp.getString("user_id"));
                mbackResume.put("name", name);
                mbackResume.put("sex", sexInt);
                mbackResume.put("birthday", birthday);
                mbackResume.put("phone", phone);
                mbackResume.put("eduction", xueli);


                request = JsonUtils.toJson(new WriteResumeReq(mbackResume,list)).toString();
                writeResumeHandler.request(new LReqEntity(Common.URL_QUERY_USER_SEND, null, request), 17000);
                break;
            case 18000:
                // Deletes the resume whose id pareResume stored under "ResumeId". If no fetch has
                // succeeded yet, the value read is whatever preferences already hold.
                request = JsonUtils.toJson(new DeleltResumeReq(sp.getString("ResumeId"),1)).toString();
                deleltResumeHandler.request(new LReqEntity(Common.URL_QUERY_USER_DELELT,null,request),18000);
        }

    }

    //解析数据
    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        // The base class sees every result first. After that, replies are routed by the id given
        // to request().
        super.onResultHandler(msg, requestId);
        switch (requestId) {
            case 15000://获取简历
                // A reply is handled only when it carries an object and arg1 is 0. Any other reply
                // is dropped without a message.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    ResumeResp  p = (ResumeResp) msg.getObj();
                    pareResume(p);
                }
                break;
            case 17000://保存简历
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    WriteResumeResp  WriteResume = (WriteResumeResp) msg.getObj();
                    pareWrite(WriteResume);
                }
                break;
            case 18000://删除简历
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    DeleltResumeResp DeleltResume = (DeleltResumeResp) msg.getObj();
                    pareDeletre(DeleltResume);
                }
                break;
            default:break;
        }
    }

    //解析删除简历
    public void pareDeletre(DeleltResumeResp p) {
        // data is a boolean success flag from the server, shown to the user only as a toast.
        if (p.data){
            T.ss("删除成功");
        }else{
            T.ss("删除失败");
        }
    }

    //接收简历
    public void pareResume(ResumeResp p) {
        // Fills the form from the fetched resume. A null data shows only a "no resume" toast and
        // leaves the form as it is.
        if (p.data != null){
            final ResumeBean myResume = p.data;
            etName.setText(myResume.getMysume().getName());
            // Only the exact string "1" selects man. Any other value selects woman and sets sexInt
            // to 0.
            if (myResume.getMysume().getSex().equals("1")){
                sexInt = 1;
                imgMan.setImageResource(R.drawable.resume_sex_press);
                imgWomen.setImageResource(R.drawable.resume_sex);
            }else{
                sexInt = 0;
                imgMan.setImageResource(R.drawable.resume_sex);
                imgWomen.setImageResource(R.drawable.resume_sex_press);
            }
            tvBirthday.setText(myResume.getMysume().getBirthday());
            SimpleDateFormat sdf=new SimpleDateFormat("yyyyMM");
            try {
                 // Parses the "yyyy-MM" label form and re-formats with "yyyyMM" to fill birthTime. If parsing fails,
                 // birthTime keeps its earlier value while the label still shows the server text.
                 birthTime =sdf.format(new SimpleDateFormat("yyyy-MM").parse(myResume.getMysume().getBirthday()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            etPhone.setText(myResume.getMysume().getPhone());
            tvXueli.setText(myResume.getMysume().getEduction());
            // xueli is synced from the label so that a save without a new education choice still
            // sends the fetched value.
            xueli = tvXueli.getText().toString();

            // Kept in preferences so that a later delete request (18000) can find this resume.
            sp.setString("ResumeId",myResume.getMysume().getId());//获取简历ID
            if (!(myResume.getWorkExperiences() == null)){
                final List<WorkExperienceBean> workExperiences = myResume.getWorkExperiences();
                // Each experience adds a row to ll_exp and a map to list at the same step, which
                // keeps the row index and the list index equal. The edit icon handler and request
                // 300 depend on this.
                for (int i = 0; i < workExperiences.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_experice, null);
                    // These fields point at the newest row after each pass. Each click listener
                    // uses the finalI and workExperiences it captured, not these fields.
                    tvExperienceTime = (TextView) view.findViewById(R.id.tv_experience_time);
                    tvExperienceCompany = (TextView) view.findViewById(R.id.tv_experience_company);
                    tvExperiencePost = (TextView) view.findViewById(R.id.tv_experience_post);
                    imgExperiencePost = (ImageView) view.findViewById(R.id.img_experience_edit);
                    tvExperienceTime.setText(workExperiences.get(i).getEntry()+"-"+workExperiences.get(i).getQuit());
                    tvExperienceCompany.setText(workExperiences.get(i).getCompany());
                    tvExperiencePost.setText(workExperiences.get(i).getPost());
                    ll_exp.addView(view);
                    Map<String , Object> mbackExperice = new HashMap<String , Object>();
                    // Keys match the extras read back in onActivityResult, so an edited entry has
                    // the same shape as a fetched one.
                    mbackExperice.put("id", workExperiences.get(i).getId());
                    mbackExperice.put("entryTime", workExperiences.get(i).getEntry());
                    mbackExperice.put("quitTime", workExperiences.get(i).getQuit());
                    mbackExperice.put("companyName", workExperiences.get(i).getCompany());
                    mbackExperice.put("post", workExperiences.get(i).getPost());
                    mbackExperice.put("jobContent", workExperiences.get(i).getJob());
                    list.add(mbackExperice);
                    // Copy of the loop index, since the anonymous listener can only capture an
                    // effectively final variable.
                    final int finalI = i;
                    imgExperiencePost.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The index and id go through shared preferences because request 300
                            // reads finalId back from there, not from the returned Intent.
                            sp.setString("id",workExperiences.get(finalI).getId());
                            sp.setInt("finalId",finalI);
                            Intent intent4 = new Intent();
                            intent4.putExtra("id",workExperiences.get(finalI).getId());
                            intent4.putExtra("entryTime",workExperiences.get(finalI).getEntry());
                            intent4.putExtra("quitTime",workExperiences.get(finalI).getQuit());
                            intent4.putExtra("companyName",workExperiences.get(finalI).getCompany());
                            intent4.putExtra("post",workExperiences.get(finalI).getPost());
                            intent4.putExtra("jobContent",workExperiences.get(finalI).getJob());
                            intent4.setClass(ModifyActivity.this,EditResumeActivity.class);
                            // The edited values come back through onActivityResult with request
                            // code 300.
                            startActivityForResult(intent4,300);
                        }
                    });

                }
            }
        }else{
            T.ss("无简历");
        }
    }

    //解析写简历
    public void pareWrite(WriteResumeResp p) {
        // Same boolean flag handling as the delete reply. Only a toast tells the user the outcome.
        if (p.data){
            T.ss("保存成功");
        }else{
            T.ss("保存失败");
        }
    }

    private void initTitleBar() {
        // The title bar is built on the first child of the content frame, so setContentView must
        // have run first.
        titleBar = new TitleBar(ModifyActivity.this,
                ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("简历信息");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);

    }

    public void  deleteResume(){
        doHttp(18000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                // ic_back is not bound in initView; this branch fires only if the TitleBar routes
                // its left button to this listener.
                finish();
                break;
            case R.id.name_delete :
                // Setting empty text triggers textWatcher, which would hide the icon as well. The
                // explicit GONE keeps it hidden either way.
                etName.setText("");
                deleteName.setVisibility(View.GONE);
                break;
            case R.id.img_sex_man:
                sex = tvMan.getText().toString();
                // Updates both icons so that exactly one of them shows the pressed drawable.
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
            case R.id.phone_delete:
                etPhone.setText("");
                deletePhone.setVisibility(View.GONE);
                break;
            case R.id.et_xueli:
                // Each sheet item sets both the label and xueli to the same text, so checkForm and
                // the save request see the chosen education.
                new ActionSheetDialog(this).builder().
                        setCancelable(true).setTitle("请选择你的最高学历").setCanceledOnTouchOutside(true)
                        .addSheetItem("初中及以下", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvXueli.setText("初中及以下");
                                xueli = "初中及以下";
                            }
                        }).addSheetItem("高中", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvXueli.setText("高中");
                                xueli = "高中";
                            }
                        }).addSheetItem("中专/技校", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvXueli.setText("中专/技校");
                                xueli = "中专/技校";
                            }
                        }).addSheetItem("大专", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvXueli.setText("大专");
                                xueli = "大专";
                            }
                        }).addSheetItem("本科", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvXueli.setText("本科");
                                xueli = "本科";
                            }
                        }).addSheetItem("硕士及以上", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvXueli.setText("硕士及以上");
                                xueli = "硕士及以上";
                            }
                        }).show();
                break;
            case R.id.ll_addexp:
                Intent intent = new Intent();
                intent.setClass(this, AddResumeActivity.class);
                // The new experience comes back in onActivityResult under request code 100.
                startActivityForResult(intent, 100  );
                break;
            case R.id.delete_resume:
                // This button validates and, if every check passes, starts the save, opens
                // SendHistoryActivity and finishes this screen. The save reply then arrives after
                // this screen has called finish.
                checkForm();
                if (checkTrue){
                    getData();//保存简历
                    Intent intent1 = new Intent();
                    intent1.setClass(ModifyActivity.this, SendHistoryActivity.class);
                    startActivity(intent1);
                    finish();//结束当前Activity
                }
                break;
        }
    }

    public void checkForm (){
        // Reset first. Every check after this can only clear the flag, and each failing check
        // shows its own toast, so several toasts can appear at once.
        checkTrue = true;
        if (tvXueli.getText().toString().isEmpty()||(xueli == null)){
            checkTrue = false;
            T.ss("请选择学历");
        }
        if (etPhone.getText().toString().isEmpty()){
            T.ss("请输入正确的手机号码");
            checkTrue = false;
        }else {
            // An empty number and an invalid number both show the same toast.
            if(!LMobileInfo.isMobileNO(etPhone.getText().toString())){
                T.ss("请输入正确的手机号码");
                checkTrue = false;
            }
        }
        // Both values are six-digit yyyyMM strings, so integer order matches time order. A birth
        // month later than the current month fails.
        if (tvBirthday.getText().toString().isEmpty()||Integer.parseInt(birthTime)>Integer.parseInt(curTime)){
            T.ss("请输入正确的出生年月");
            checkTrue = false;
        }
        // Checks the text of the two sex labels, not sexInt.
        if (tvMan.getText().toString().isEmpty()&&tvWomen.getText().toString().isEmpty()){
            T.ss("请选择性别");
            checkTrue = false;
        }
        // Name is checked last, so its toast is the last one queued when several checks fail.
        if (etName.getText().toString().isEmpty()){
            T.ss("请输入名字");
            checkTrue = false;
        }
    }





    //EditText监听
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty or null sequence hides the name clear icon, and any text shows it.
            if (s != null && s.length()>0) {
                deleteName.setVisibility(View.VISIBLE);
            } else {
                deleteName.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    //手机号
    TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same rule as the name watcher, applied to the phone clear icon.
            if (s != null && s.length()>0) {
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 appends a new experience, and request 300 replaces the one at the index
        // stored as finalId. A null Intent, for example when the user backs out, leaves rows and
        // list unchanged.
        switch (requestCode) {
            case 100:
                if (data != null) {
                    flag = true;
                    Map<String , Object> mbackExperice = new HashMap<String , Object>();
                    View view = LayoutInflater.from(this).inflate(R.layout.item_experice, null);
                    tvExperienceTime = (TextView) view.findViewById(R.id.tv_experience_time);
                    tvExperienceCompany = (TextView) view.findViewById(R.id.tv_experience_company);
                    tvExperiencePost = (TextView) view.findViewById(R.id.tv_experience_post);
                    imgExperiencePost = (ImageView) view.findViewById(R.id.img_experience_edit);
                    // Rows added here have their edit icon hidden, so they cannot be opened in
                    // EditResumeActivity from this screen.
                    imgExperiencePost.setVisibility(View.GONE);
                    Bundle bundle = data.getExtras();
                    String entryTime = bundle.getString("entryTime");
                    String quitTime = bundle.getString("quitTime");
                    String companyName = bundle.getString("companyName");
                    String post = bundle.getString("post");
                    String jobContent = bundle.getString("jobContent");
                    // Requires quitTime to be non-null. The literal 至今 is replaced by the current
                    // month in "yyyy-MM" form, built from curTime's year and month digits.
                    if (quitTime.equals("至今")){
                        quitTime = curTime.substring(0,4)+"-"+curTime.substring(4,6);
                    }
                    // Both times must contain a "-", or reading index 1 throws. A value in
                    // "yyyy-MM" form becomes "yyyy.MM" in the row and in the map.
                    String [] entryParts=entryTime.split("-");
                    entryTime = entryParts[0]+"."+entryParts[1];
                    String [] quitParts=quitTime.split("-");
                    quitTime = quitParts[0]+"."+quitParts[1];

                    tvExperienceTime.setText(entryTime+"-"+quitTime);
                    tvExperienceCompany.setText(companyName);
                    tvExperiencePost.setText(post);
                    ll_exp.addView(view);
                    // The new entry gets its id from the resumeId field, not from an experience
                    // id.
                    mbackExperice.put("id",resumeId);
                    mbackExperice.put("entryTime", entryTime);
                    mbackExperice.put("quitTime", quitTime);
                    mbackExperice.put("companyName", companyName);
                    mbackExperice.put("post", post);
                    mbackExperice.put("jobContent", jobContent);
                    list.add(mbackExperice);
                }
                break;
            case 300:
                if (data != null){
                    flag =false;
                    // final so that the new row's edit listener can read the updated values if the
                    // user edits it again.
                    final Map<String , Object> mbackExperice = new HashMap<String , Object>();
                    View view = LayoutInflater.from(this).inflate(R.layout.item_experice, null);
                    tvExperienceTime = (TextView) view.findViewById(R.id.tv_experience_time);
                    tvExperienceCompany = (TextView) view.findViewById(R.id.tv_experience_company);
                    tvExperiencePost = (TextView) view.findViewById(R.id.tv_experience_post);
                    imgExperiencePost = (ImageView) view.findViewById(R.id.img_experience_edit);
                    Bundle bundle = data.getExtras();
                    String entryTime = bundle.getString("entryTime");
                    String quitTime = bundle.getString("quitTime");
                    String companyName = bundle.getString("companyName");
                    String post = bundle.getString("post");
                    String jobContent = bundle.getString("jobContent");
                    // Unlike request 100, the returned times are shown and stored unchanged.
                    tvExperienceTime.setText(entryTime+"-"+quitTime);
                    tvExperienceCompany.setText(companyName);
                    tvExperiencePost.setText(post);
                    mbackExperice.put("id",sp.getString("id"));
                    mbackExperice.put("entryTime", entryTime);
                    mbackExperice.put("quitTime", quitTime);
                    mbackExperice.put("companyName", companyName);
                    mbackExperice.put("post", post);
                    mbackExperice.put("jobContent", jobContent);
                    // Index stored when the edit icon was tapped. For example, finalId 2 removes
                    // the third row and the third map, and the new ones are inserted back at index
                    // 2, so the order stays the same.
                    final int finalId = sp.getInt("finalId");
                    ll_exp.removeViewAt(finalId);
                    ll_exp.addView(view, finalId);
                    list.remove(finalId);
                    list.add(finalId,mbackExperice);
                    // The new listener passes the updated map's values, so a second edit starts
                    // from the latest data and writes back to the same index.
                    imgExperiencePost.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sp.setString("id",(String) mbackExperice.get("id"));
                            sp.setInt("finalId",finalId);
                            Intent intent4 = new Intent();
                            intent4.putExtra("id",(String) mbackExperice.get("id"));
                            intent4.putExtra("entryTime",(String) mbackExperice.get("entryTime"));
                            intent4.putExtra("quitTime",(String) mbackExperice.get("quitTime"));
                            intent4.putExtra("companyName",(String) mbackExperice.get("companyName"));
                            intent4.putExtra("post",(String) mbackExperice.get("post"));
                            intent4.putExtra("jobContent",(String) mbackExperice.get("jobContent"));
                            intent4.setClass(ModifyActivity.this,EditResumeActivity.class);
                            startActivityForResult(intent4,300);
                        }
                    });

                }

                break;
        }
    }

    /**
     * Errors reported for the fetch and save requests arrive here.
     */
    @Override
    public void work4Error(int requestId) {

    }
}
