/*
 * Shows a two-page contact screen: a ViewPager holding a feedback fragment and an online customer
 * service fragment, switched by two tab labels. onLCreate inflates the layout, then initView binds
 * the views and hooks both tabs to onClick, initData builds the fragment list and pager adapter,
 * and initTitleBar sets the title and a back button. Tab clicks go through onClick, which moves
 * the pager to the matching page.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.ui.adapter.MyPagerAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.fragment.FeedbackFragment;
import com.eltetor.ui.fragment.OnlineCustomerServiceFragment;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

public class ContactUsActivity extends LActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	 private TextView customerService;//客服热线按钮
	 private TextView feedBack;//意见反馈按钮
	 private RelativeLayout title;//标题栏布局
	 private RelativeLayout motifycation_rtlt;
	 private LinearLayout llytTabs;
	 private View line1;//线
	 private View line2;//分割线
	 private View line3;//分割线
	 private View line4;//分割线
	 private ViewPager viewPager;
	 private MyPagerAdapter adapter;
	 private List<LFragment> fragments;
	 /**
	  * Read from the "theme_mode" preference when the views are bound.
	  */
	 private int themeFlag;//白天黑夜模式
	 
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contact);
		// initView must come first: initData uses the viewPager found there, and onClick needs the
		// tab listeners set.
		initView();
		initData();
		initTitleBar();
	}
	private void initView() {
		motifycation_rtlt=(RelativeLayout)findViewById(R.id.motifycation_rtlt);
		title=(RelativeLayout)findViewById(R.id.title_bar);
		llytTabs = (LinearLayout) findViewById(R.id.llyt_tabs);
		customerService=(TextView)findViewById(R.id.customer_service);
		line1=(View)findViewById(R.id.line1);
		line2=(View)findViewById(R.id.line2);
		feedBack=(TextView)findViewById(R.id.feedback);
		line3=(View)findViewById(R.id.line3);
		line4=(View)findViewById(R.id.line4);
		viewPager=(ViewPager)findViewById(R.id.viewPager);
		themeFlag = LSharePreference.getInstance(this).getInt("theme_mode");
		customerService.setOnClickListener(this);
		feedBack.setOnClickListener(this);
	}
	
	private void initData(){
		fragments = new ArrayList<LFragment>();
		
		FeedbackFragment feedbackFragment = new FeedbackFragment();
		fragments.add(feedbackFragment);
		fragments.add(new OnlineCustomerServiceFragment());
		
		// Page 0 is feedback, page 1 customer service (see onClick).
		adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	/**
	 * 导航栏标题
	 */
	private void initTitleBar() {
		// The TitleBar wraps the title_bar view already present in the inflated layout.
		TitleBar titleBar = new TitleBar(this, findViewById(R.id.title_bar));
		titleBar.setTitle("意见反馈");
		// 导航栏左按钮
		titleBar.initLeftBtn(null, io.vov.vitamio.R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button closes this screen only.
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Only the customer service and feedback labels register this listener, so the
		// customer_service id selects page 1 and any other id, that is the feedback label, selects
		// page 0.
		viewPager.setCurrentItem(v.getId() == R.id.customer_service ? 1 : 0);
	}
	@Override
	protected void changeRbColor(boolean isNight) {
		// Adds no colour changes of its own; the day and night switch is left to the base class.
		super.changeRbColor(isNight);
	}
}
