/*
 * Collects one work-experience entry and returns it to the caller as an Intent result. The entry
 * holds a company, a job, a description, a join month and a leave month. Two month pickers write a
 * yyyy-MM label into their TextViews. Through getTime and getTime1 they also store a compact
 * yyyyMM string in joinTime and resignationTime. The save button in the title bar runs checkForm,
 * which resets the shared checkTrue flag and clears it on any failing rule; only when it stays
 * true are the fields packed into a result with code 200 and the screen closed.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.widget.ToastCommon;
import com.eltetor.ui.custom.TimePickerView;
import com.eltetor.ui.custom.TitleBar;
import com.danzhoutodaycity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddResumeActivity extends LActivity implements View.OnClickListener {

	private EditText etCompany;
	private EditText etJob;
	private TitleBar titleBar;
	private EditText jobContent;
	TimePickerView pvTime;
	TimePickerView pvTime1;
	private TextView tvJoin;
	private TextView tvQuite;
	private ImageView deleteCompany;
	private ImageView deletePost;
	private TextView title_resright;
	private ToastCommon toastCommon;
	/**
	 * Outcome of the latest checkForm run, read by the save branch right after the call.
	 */
	private boolean checkTrue = true;
	/**
	 * yyyyMM form of the chosen join month, set only by getTime; null until the join picker fires.
	 */
	private String joinTime;
	/**
	 * yyyyMM form of the leave month, set by getTime1 or replaced by curTime inside checkForm.
	 */
	private String resignationTime;
	/**
	 * Current month as yyyyMM, filled once at creation by getCurTime and used by checkForm.
	 */
	private String curTime;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addresume);
		initView();
		getCurTime();
		initTitleBar();
	}

	public void getCurTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		Date curDate    =   new   Date(System.currentTimeMillis());//获取当前时间       
		curTime = formatter.format(curDate); 
	}
	private void initView() {
		title_resright = (TextView) findViewById(R.id.title_resright);
		title_resright.setOnClickListener(this);
		tvJoin = (TextView) findViewById(R.id.tv_join);
		tvJoin.setOnClickListener(this);
		tvQuite = (TextView) findViewById(R.id.tv_quite);
		tvQuite.setOnClickListener(this);
		etCompany = (EditText) findViewById(R.id.et_company);
		etJob = (EditText) findViewById(R.id.et_job);
		jobContent = (EditText) findViewById(R.id.et_content);		
		toastCommon = ToastCommon.createToastConfig();
		// The company field hides its cursor until it is first tapped; the click listener below
		// turns it back on.
		etCompany.setCursorVisible(false);
		etCompany.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etCompany.setCursorVisible(true);				
			}
		});
		// Each watcher shows its field's clear icon only while that field holds text.
		etCompany.addTextChangedListener(textWatcher);
		etJob.addTextChangedListener(textWatcher1);
		
		

		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		Calendar calendar = Calendar.getInstance();
		// Both pickers allow years from 100 before to 100 after the current year, start on today,
		// do not wrap while scrolling and can be dismissed without a choice.
		pvTime.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 100);
		// 时间
		pvTime.setTime(new Date());
		// 循环滚动
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				tvJoin.setText(getTime(date));

			}
		});

		pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		Calendar calendar1 = Calendar.getInstance();
		pvTime1.setRange(calendar1.get(Calendar.YEAR) - 100, calendar1.get(Calendar.YEAR) + 100);
		// 时间
		pvTime1.setTime(new Date());
		// 循环滚动
		pvTime1.setCyclic(false);
		pvTime1.setCancelable(true);
		pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				tvQuite.setText(getTime1(date));

			}
		});
		deleteCompany = (ImageView) findViewById(R.id.delete_company);
		deletePost = (ImageView) findViewById(R.id.delete_post);
		deleteCompany.setOnClickListener(this);
		deletePost.setOnClickListener(this);
	}

	/**
	 * Returns the yyyy-MM label for display and, as a side effect, stores the yyyyMM form in
	 * joinTime for the comparison in checkForm; getTime1 does the same for resignationTime.
	 */
	public String getTime(Date date) {// 可根据需要自行截取数据
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		joinTime = formatter.format(date);
		return format.format(date);
	}

	public String getTime1(Date date) {// 可根据需要自行截取数据
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		resignationTime = formatter.format(date);
		return format.format(date);
	}

	private void initTitleBar() {
		// The title bar wraps the first child of the content root, the top view of this layout.
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("添加工作经历");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
		titleBar.setRight("保存");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_join:
			pvTime.show();
			break;
		case R.id.tv_quite:
			pvTime1.show();
			break;
		case R.id.delete_company:
			// Clearing the text also fires the watcher, which hides the icon as well.
			etCompany.setText("");
			deleteCompany.setVisibility(View.GONE);
			break;
		case R.id.delete_post:
			etJob.setText("");
			deletePost.setVisibility(View.GONE);
			break;
		// Closes the screen without setting a result.
		case R.id.ic_back:
			finish();
			break;
		case R.id.title_resright:
			checkForm();
			if (checkTrue == true) {
				Intent intent = new Intent();
				// Both dates go out as the displayed yyyy-MM text, as CharSequence extras, not as
				// the yyyyMM values.
				intent.putExtra("entryTime", tvJoin.getText());
				intent.putExtra("quitTime", tvQuite.getText());
				intent.putExtra("companyName", etCompany.getText().toString());
				intent.putExtra("post", etJob.getText().toString());
				intent.putExtra("jobContent", jobContent.getText().toString());
				setResult(200, intent);
				toastCommon.toastShow(this, (ViewGroup)findViewById(R.id.toast_layout), "已保存成功", R.drawable.resume_success);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each failing rule shows its own toast and sets checkTrue false, so several messages can
	 * appear from one save; the flag is reset first so an earlier failure does not stick.
	 */
	public void checkForm() {
		checkTrue = true;
		if (jobContent.getText().toString().isEmpty()) {
            com.ZalvoLix.widget.T.ss("请输入工作内容");
			checkTrue = false;
		}
		if (etJob.getText().toString().isEmpty()) {
            com.ZalvoLix.widget.T.ss("请输入工作岗位");
			checkTrue = false;
		}
		if (etCompany.getText().toString().isEmpty()) {
            com.ZalvoLix.widget.T.ss("请输入公司名称");
			checkTrue = false;
		}
		// When the leave label is the fixed text tested here, the leave month is taken as the
		// current month.
		if (tvQuite.getText().toString().equals("至今")) {
			resignationTime = curTime;
			if (Integer.parseInt(resignationTime) > Integer.parseInt(curTime)) {
                com.ZalvoLix.widget.T.ss("请选择正确的时间");
				checkTrue = false;
			}
		}
		// yyyyMM strings compare as integers in calendar order because the year fills the high
		// digits: month 12 of year Y is Y*100+12, below (Y+1)*100+1. The empty-label and null
		// tests come first, so the || stops before parseInt is reached without a join label or a
		// resignationTime.
		if (tvJoin.getText().toString().isEmpty() || resignationTime == null || Integer.parseInt(joinTime) > Integer.parseInt(resignationTime)) {
            com.ZalvoLix.widget.T.ss("请选择正确的时间");
			checkTrue = false;
		}
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s != null && s.length() > 0) {
				deleteCompany.setVisibility(View.VISIBLE);
			} else {
				deleteCompany.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable etCompany) {
		}
	};
	TextWatcher textWatcher1 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s != null && s.length() > 0) {
				deletePost.setVisibility(View.VISIBLE);
			} else {
				deletePost.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable etCompany) {
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}
}
