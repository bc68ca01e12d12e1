/*
 * Collects a job seeker's name, sex, birth month, phone, education and any number of
 * work-experience entries, then saves them as a resume and delivers it to the company and position
 * named in the launching intent. The form widgets write into plain fields (sexInt, xueli,
 * birthTime, list), which checkForm validates and doHttp serializes. Submission is a chain of
 * three requests keyed by method codes. Code 17000 saves the resume, its success triggers 15000 to
 * read the stored resume back for its id, and that reply triggers 170000 to deliver it before the
 * screen opens RecruitmentActivity and finishes. Work experiences come back from AddResumeActivity
 * through onActivityResult with request code 100.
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
import com.ZalvoLix.widget.ToastCommon;
import com.eltetor.bean.ResumeBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.ResumeHandler;
import com.eltetor.http.handler.SendResumeHandler;
import com.eltetor.http.handler.WriteResumeHandler;
import com.eltetor.http.request.ResumeReq;
import com.eltetor.http.request.SendResumeReq;
import com.eltetor.http.request.WriteResumeReq;
import com.eltetor.http.response.ResumeResp;
import com.eltetor.http.response.SendResumeResp;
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
 * A single onClick serves every clickable widget and dispatches by view id; initView registers the
 * activity as the listener on each of them.
 */
public class ResumeActivity extends LActivity implements View.OnClickListener {

	// 自定义标题栏
	private TitleBar titleBar;

	// 我的简历名称 电话栏 删除按钮
	private EditText etResumeName;
	private ImageView deleteResumeName;
	private EditText etResumePhone;
	private ImageView deleteResumePhone;

	private TextView tvResumeMan;
	private TextView tvResumeWomen;

	// 出生年月 时间选择器
	private TextView tvResumeBrith;
	private TimePickerView pvTime;
	/**
	 * Holds the picked birth month as yyyyMM and stays null until the picker fires; in this class
	 * it is written only together with the birth field text, in getTime.
	 */
	private String birthTime;

	/**
	 * Current month as yyyyMM, set once in onLCreate; it is the upper bound for the birth month
	 * and fills the quit time of a job that is still held.
	 */
	private String curTime;
	// 学历
	private TextView tvResumeEducation;

	// 性别
	private ImageView imgSexResumeMan;
	private ImageView imgSexResumeWomen;

	private TextView tvExperienceTime;
	private TextView tvExperienceCompany;
	private TextView tvExperiencePost;
	private ImageView imgExperiencePost;
	// 工作经验item
	private LinearLayout llAddExperience;
	private LinearLayout llAddExp;
	
	private ResumeHandler recruHandler;
	private WriteResumeHandler writeResumeHandler;
	private SendResumeHandler sendResumeHandler;

	private ImageView saveAndSend;

	/**
	 * getStringExtra gives null when an extra is absent, and that value is passed on unchanged to
	 * SendResumeReq.
	 */
	private String positionId;
	private String companyId;
	private LSharePreference sp;
	private String name = "";
	private String xueli = "";
	private String birthday = "";
	private String phone = "";
	private String id = "";
	private String resumeId = "";
	/**
	 * -1 means no sex has been chosen yet and blocks submission; the sex buttons set 1 or 0, which
	 * is sent as-is in the sex field.
	 */
	private int sexInt = -1;
	/**
	 * Result of the latest checkForm run: it is reset to true at the start and cleared by any
	 * failed check.
	 */
	private boolean checkTrue = true;
	/**
	 * Holds every work experience added on this screen, one map per entry, in the order they were
	 * added; the whole list goes out with each save request.
	 */
	private List<Map<String, Object>> list = new ArrayList<>();
	private Map<String, Object> mbackExperice = new HashMap<String, Object>();
	
	/**
	 * Id of the stored resume, taken from the 15000 reply and sent in the 170000 delivery request.
	 */
	private String resId ="";

	// Toast
	private ToastCommon toastCommon;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// The layout must be set before initView and initTitleBar look up views in it.
		setContentView(R.layout.activity_resume);
		initView();
		getCurTime();
		initTitleBar();
	}

	// 初始化标题栏
	private void initTitleBar() {
		titleBar = new TitleBar(this, findViewById(R.id.add_resume));
		titleBar.setTitle("简历信息");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
	}

	// 获得当前时间的方法
	public void getCurTime() {
		// yyyyMM read as an integer orders months correctly, because the year fills the high
		// digits and the month the low two; checkForm relies on this.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
		Date curDate = new Date(System.currentTimeMillis());
		curTime = simpleDateFormat.format(curDate);
	}

	private void initView() {
		Intent intent = getIntent();
		companyId = intent.getStringExtra("companyId");
		positionId = intent.getStringExtra("positionId");
		sp = LSharePreference.getInstance(this);
		// 我的简历名字 编辑栏 清空按钮
		etResumeName = (EditText) findViewById(R.id.et_resume_name);
		deleteResumeName = (ImageView) findViewById(R.id.delete_resume_name);

		// 性别 男
		imgSexResumeMan = (ImageView) findViewById(R.id.img_sex_resume_man);
		tvResumeMan = (TextView) findViewById(R.id.tv_resume_man);

		// 性别 女
		imgSexResumeWomen = (ImageView) findViewById(R.id.img_sex_resume_wom);
		tvResumeWomen = (TextView) findViewById(R.id.tv_resume_women);

		// 出生年月
		tvResumeBrith = (TextView) findViewById(R.id.tv_resume_brith);

		// 我的简历 编辑栏和清空按钮
		etResumePhone = (EditText) findViewById(R.id.et_resume_phone);
		deleteResumePhone = (ImageView) findViewById(R.id.delete_resume_phone);

		// 学历
		tvResumeEducation = (TextView) findViewById(R.id.tv_resume_education);

		// item
		llAddExperience = (LinearLayout) findViewById(R.id.ll_add_experience);
		llAddExp = (LinearLayout) findViewById(R.id.ll_add_exp);
		// 投递按钮
		saveAndSend = (ImageView) findViewById(R.id.save_and_send);
        //初始化Toastcommon
		toastCommon = ToastCommon.createToastConfig();
		// 编辑框监听 我的简历 名字
		etResumeName.addTextChangedListener(nameTextWatcher);
		deleteResumeName.setOnClickListener(this);

		// 性别 男
		imgSexResumeMan.setOnClickListener(this);
		// 性别 女
		imgSexResumeWomen.setOnClickListener(this);

		// 出生年月 选择器
		tvResumeBrith.setOnClickListener(this);

		// 我的简历 编辑栏
		etResumePhone.addTextChangedListener(phoneTextWatcher);
		deleteResumePhone.setOnClickListener(this);

		// 选择学历
		tvResumeEducation.setOnClickListener(this);
		// 加入工作经验
		llAddExp.setOnClickListener(this);
		// 投递
		saveAndSend.setOnClickListener(this);
		// 实例化请求处理器
		writeResumeHandler=new WriteResumeHandler(this);
		sendResumeHandler =new SendResumeHandler(this);
		recruHandler = new ResumeHandler(this);
		//时间选择器
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		Calendar calendar = Calendar.getInstance();
		// Allows years from a century before to a century after the current one; the comparison
		// with curTime in checkForm is what rejects future months.
		pvTime.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 100);
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Only the display text and birthTime change here. The value sent to the server is
				// read back from tvResumeBrith, so it goes out in yyyy-MM form.
				tvResumeBrith.setText(getTime(date));
			}
		});
	}

	// 记录用于校验的 yyyyMM，返回用于显示的 yyyy-MM
	public String getTime(Date date) {
		SimpleDateFormat s = new SimpleDateFormat("yyyyMM");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		
		// Both formats are applied to the same Date, so birthTime and the returned text always
		// name the same month.
		birthTime = s.format(date);
		return format.format(date);
	}

	/**
	 * Builds and fires one request per method code and passes the same code to the handler, so
	 * onResultHandler can tell the replies apart.
	 */
	public void doHttp(int method) {
		switch (method) {
		case 15000:
			// Looks up the current user's resume by the user_id kept in shared preferences.
			ResumeReq req = new ResumeReq(sp.getString("user_id"));
			String jsonStr = JsonUtils.toJson(req).toString();
			recruHandler.request(new LReqEntity(Common.URL_QUERY_USER_RESUME, null, jsonStr),
					15000);
			break;
		case 17000:
			// The form values are read at send time, not on each edit.
			name = etResumeName.getText().toString();
			phone = etResumePhone.getText().toString();
			birthday = tvResumeBrith.getText().toString();
			Map<String, Object> mbackResume = new HashMap<String, Object>();
			mbackResume.put("id", id);
			mbackResume.put("uid", sp.getString("user_id"));
			mbackResume.put("name", name);
			mbackResume.put("sex", sexInt);
			mbackResume.put("birthday", birthday);
			mbackResume.put("phone", phone);
			mbackResume.put("eduction", xueli);
			// The resume map and the full experience list go out together in one request.
			String jsonStr1 = JsonUtils.toJson(new WriteResumeReq(mbackResume, list)).toString();
			writeResumeHandler.request(new LReqEntity(Common.URL_QUERY_USER_SEND, null, jsonStr1), 17000);
			break;
		case 170000:
			// Needs resId from the 15000 reply; in this class the case is reached only through
			// pareResume, right after resId is set.
			String jsonStr2 = JsonUtils.toJson(new SendResumeReq(resId,companyId,positionId)).toString();
			sendResumeHandler.request(new LReqEntity(Common.URL_QUERY_USER_PUT,null,jsonStr2),170000);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int method) {
		super.onResultHandler(msg, method);
		switch (method) {
		case 15000:
			// An arg1 of 0 marks success; any other value, or a missing payload, makes this method
			// do nothing more.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				ResumeResp req = (ResumeResp)msg.getObj();
				pareResume(req);
			}
			break;
		case 17000:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				WriteResumeResp req=(WriteResumeResp) msg.getObj();
				pareWrite(req);
			}
			break;
		case 170000:
			// a refusal comes back too (data false), so pareResume can tell "参数不正确"
			if (msg != null && msg.getObj() != null) {
				SendResumeResp req = (SendResumeResp)msg.getObj();
				pareResume(req);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * This overload handles the 15000 reply. With no data nothing happens and the user stays on
	 * the form. Otherwise it queues the delivery request and leaves for RecruitmentActivity at
	 * once, without waiting for the 170000 reply.
	 */
	public void pareResume(ResumeResp resp) {
		if (resp.data != null){
			ResumeBean bean = resp.data;
			resId =bean.getMysume().getId();
			getSendResume();
			Intent i = new Intent(this, RecruitmentActivity.class);
			startActivity(i);
			finish();
			}
		}
	
	public void pareWrite(WriteResumeResp resp) {
		// A true data value means the resume was saved; only then is it read back, which starts
		// the delivery step.
		if(resp.data){
			getRecruitmentData();
		}else{
			T.ss("投递失败");
		}
	}
	/**
	 * Handles the 170000 reply. A refusal shows the failure toast, and a base code of 000002 adds
	 * a second message about bad parameters.
	 */
	public void pareResume(SendResumeResp resp){
		if(resp.data){
			toastCommon.toastShow(ResumeActivity.this, (ViewGroup) findViewById(R.id.toast_layout), "简历投递成功！",R.drawable.resume_success);
		}else{
			T.ss("投递失败");
		}
		if(resp.base.code.equals("000002")){
			T.ss("参数不正确");
		}
	}
	/**
	 * In this class it is called only from pareWrite, after a successful save.
	 */
	public void getRecruitmentData(){
		if (NetWorkUtil.isNetworkConnected(this)) {
			doHttp(15000);
		} else {
			T.ss("无数据");
		}
	}
	public void getData() {
		if (NetWorkUtil.isNetworkConnected(this)) {
			doHttp(17000);
		} else {
			T.ss("网络异常，请检查网络");
		}
	}
	public void getSendResume(){
		if(NetWorkUtil.isNetworkConnected(this)){
			doHttp(170000);
		}else{
			T.ss("网络异常");
		}
	}

	/**
	 * Runs every check instead of stopping at the first failure, so several toasts may show in
	 * turn; checkTrue ends false if any check failed.
	 */
	public void checkForm() {
		checkTrue = true;
		// The education text is set only by the sheet items, which set xueli at the same time.
		if (tvResumeEducation.getText().toString().isEmpty() || xueli == null) {
			T.ss("请选择学历");
			checkTrue = false;
		}
		if (etResumePhone.getText().toString().isEmpty()) {
			T.ss("请输入正确的手机号码");
			checkTrue = false;
		} else {
			// Empty and malformed numbers get the same message; what counts as valid is decided by
			// LMobileInfo.isMobileNO.
			if (!LMobileInfo.isMobileNO(etResumePhone.getText().toString())) {
				T.ss("请输入正确的手机号码");
				checkTrue = false;
			}
		}
		// isEmpty is tested first and short-circuits, so birthTime is parsed only once a month was
		// picked. A month after the current one makes birthTime larger than curTime and fails; the
		// current month itself passes.
		if (tvResumeBrith.getText().toString().isEmpty() || Integer.parseInt(birthTime) > Integer.parseInt(curTime) ) {
			T.ss("请输入正确的出生年月");
			checkTrue = false;
		}
		if (sexInt == -1) {
			T.ss("请选择性别");
			checkTrue = false;
		}
		if (etResumeName.getText().toString().isEmpty()) {
			T.ss("请输入名字");
			checkTrue = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_resume_name:
			etResumeName.setText("");
			// setText("") already hides the button through nameTextWatcher; this line hides it
			// directly as well.
			deleteResumeName.setVisibility(View.GONE);
			break;

		case R.id.delete_resume_phone:
			etResumePhone.setText("");
			deleteResumePhone.setVisibility(View.GONE);
			break;

		// 性别 男
		case R.id.img_sex_resume_man:
			// The man choice sends 1 and the woman choice sends 0; the two images are swapped so
			// that only the chosen one looks pressed.
			sexInt = 1;
			imgSexResumeMan.setImageResource(R.drawable.resume_sex_press);
			imgSexResumeWomen.setImageResource(R.drawable.resume_sex);
			break;

		// 性别 女
		case R.id.img_sex_resume_wom:
			sexInt = 0;
			imgSexResumeMan.setImageResource(R.drawable.resume_sex);
			imgSexResumeWomen.setImageResource(R.drawable.resume_sex_press);
			break;

		// 生日选择
		case R.id.tv_resume_brith:
			pvTime.show();
			break;

		// 学历
		case R.id.tv_resume_education:
			// Each item writes its label to both the view and xueli, so the education sent always
			// matches what is shown; cancelling leaves both unchanged.
			new ActionSheetDialog(this).builder().setCancelable(true).setTitle("请选择你的最高学历")
					.setCanceledOnTouchOutside(true)
					.addSheetItem("初中及以下", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tvResumeEducation.setText("初中及以下");
							xueli = "初中及以下";
						}
					}).addSheetItem("高中", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tvResumeEducation.setText("高中");
							xueli = "高中";
						}
					}).addSheetItem("中专/技校", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tvResumeEducation.setText("中专/技校");
							xueli = "中专/技校";
						}
					}).addSheetItem("大专", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tvResumeEducation.setText("大专");
							xueli = "大专";
						}
					}).addSheetItem("本科", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tvResumeEducation.setText("本科");
							xueli = "本科";
						}
					}).addSheetItem("硕士及以上", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tvResumeEducation.setText("硕士及以上");
							xueli = "硕士及以上";
						}
					}).show();
			break;

		// 工作经验
		case R.id.ll_add_exp:
			Intent intent = new Intent();
			intent.setClass(ResumeActivity.this, AddResumeActivity.class);
			// Request code 100 routes the reply to the matching case in onActivityResult.
			startActivityForResult(intent, 100);
			break;

		// 点击确认简历发送信息
		case R.id.save_and_send:
			// Only the save request starts here; the read-back and the delivery follow from its
			// reply.
			checkForm();
			if (checkTrue) {
				getData();
			}
			break;
		}
	}

	TextWatcher nameTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear button is shown only while the name field holds text.
			if (s == null || s.length() <= 0) {
				deleteResumeName.setVisibility(View.GONE);
			} else {
				deleteResumeName.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// An entry is added whenever data is non-null, whatever resultCode is.
			if (data != null) {
				LayoutInflater factory = LayoutInflater.from(this);
				// Each entry gets its own inflated row, and the tvExperience fields are reassigned
				// to the newest row's views.
				View view = factory.inflate(R.layout.item_experice, null);
				tvExperienceTime = (TextView) view.findViewById(R.id.tv_experience_time);
				tvExperienceCompany = (TextView) view.findViewById(R.id.tv_experience_company);
				tvExperiencePost = (TextView) view.findViewById(R.id.tv_experience_post);
				imgExperiencePost = (ImageView) view.findViewById(R.id.img_experience_edit);
				// The edit icon is hidden on rows added here.
				imgExperiencePost.setVisibility(View.GONE);
				Bundle MarsBuddle = data.getExtras();
				// 获取时间，公司名字，职位
				String entryTime = MarsBuddle.getString("entryTime");
				String quitTime = MarsBuddle.getString("quitTime");
				String companyName = MarsBuddle.getString("companyName");
				String post = MarsBuddle.getString("post");
				String jobContent = MarsBuddle.getString("jobContent");
				// 是否至今
				if (quitTime.equals("至今")) {
					quitTime = curTime.substring(0, 4)+"-"+curTime.substring(4, 6);
				}
				// Both times must contain a dash, since index 1 is read. yyyy-MM input is reshown
				// as yyyy.MM, so the row reads yyyy.MM-yyyy.MM.
				String[] joinTime = entryTime.split("-");
				String timeEntry = joinTime[0]+"."+joinTime[1];
				String[] quit = quitTime.split("-");
				String timeQuit = quit[0]+"."+quit[1];
				tvExperienceTime.setText(timeEntry+"-"+timeQuit);
				tvExperienceCompany.setText(companyName);
				tvExperiencePost.setText(post);
				llAddExperience.addView(view);
				// 每条工作经验单独一个 map
				mbackExperice = new HashMap<String, Object>();
				mbackExperice.put("id", resumeId);
				// The dotted forms, not the yyyy-MM input, are what the server receives.
				mbackExperice.put("entryTime", timeEntry);
				mbackExperice.put("quitTime", timeQuit);
				mbackExperice.put("companyName", companyName);
				mbackExperice.put("post", post);
				mbackExperice.put("jobContent", jobContent);
				list.add(mbackExperice);
			}
			break;
		}
	}

	TextWatcher phoneTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Same rule as the name field: the clear button is shown only while the phone field
			// holds text.
			if (s == null || s.length() <= 0) {
				deleteResumePhone.setVisibility(View.GONE);
			} else {
				deleteResumePhone.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
