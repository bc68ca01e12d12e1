/*
 * Fills the right pane, whose rows depend on currentLeftPosition. When it is 0, each row is a
 * company card with the name, job count, refresh time, one line of benefit tags and up to four job
 * names in two columns. Any other value shows a single job line with title, salary and a call icon
 * that opens a confirm dialog and then the dialer. Both layouts are in one inflated item and are
 * switched by visibility. setLeftPressedPosition does not refresh the list, so the caller must
 * trigger a redraw after changing it.
 */
package com.eltetor.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.RecruitmentBean;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.WordWrapView;
import com.eltetor.utils.ViewHolder_U;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

public class RecruitmentRightAdapter extends LBaseAdapter<RecruitmentBean.RDetail>{

	private Context cnt;
	private LayoutInflater inflate=null;
	/**
	 * The default of 0 means the company cards are shown until another left position is set.
	 */
	private int currentLeftPosition;
	public RecruitmentRightAdapter(Context context, List<RecruitmentBean.RDetail> lists) {
		super(context, lists);
		cnt=context;
		inflate = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		int theme = LSharePreference.getInstance(cnt).getInt("theme_mode", 0);

		if(convertView == null){
			convertView = inflate.inflate(R.layout.recruitment_right_company_item, null);
		}

		RelativeLayout mRecruitItem1 = (RelativeLayout) ViewHolder_U.get(convertView, R.id.rl_recruitment_item_1);
		LinearLayout mRecruitItem2 = (LinearLayout) ViewHolder_U.get(convertView, R.id.ll_recruitment_item_2);


		if (currentLeftPosition == 0) {
			mRecruitItem1.setVisibility(View.VISIBLE);
			mRecruitItem2.setVisibility(View.GONE);
			TextView mCompanyName = (TextView) ViewHolder_U.get(convertView, R.id.tv_employ_company_name);
			TextView mJobNum = (TextView) ViewHolder_U.get(convertView, R.id.tv_job_num);
			WordWrapView mBoons = (WordWrapView) ViewHolder_U.get(convertView, R.id.wwv_boons);
			ImageView mMoreBoons = (ImageView) ViewHolder_U.get(convertView, R.id.iv_more_boons);
			LinearLayout mJobsParentLl = (LinearLayout) ViewHolder_U.get(convertView, R.id.ll_recruitment_company_jobs);
			// Keeps the benefit tags to a single row.
			mBoons .setMaxRow(1);
			TextView mRefreshTime = (TextView) ViewHolder_U.get(convertView, R.id.tv_refresh_time);
			
			RecruitmentBean.RDetail mDetail = (RecruitmentBean.RDetail) getItem(position);
			
			mCompanyName.setText(mDetail.getCompanyName());
			// Counts all the company's jobs, although addJobs shows at most four.
			mJobNum.setText(mDetail.getJobs().size()+"");
			mRefreshTime.setText(mDetail.getUpdateTime());
			// A recycled row may still hold tags from another company, so they are cleared before
			// the current list is added.
			mBoons.removeAllViews();
			for (String temp : mDetail.getBoons()) {
				TextView textview = new TextView(cnt);
				textview.setTextSize(11);
				textview.setTextColor(cnt.getResources().getColor(R.color.recruitment_text_color_normal));
				if (theme==0) {
					textview.setBackgroundResource(R.color.recruitment_company_jobs_bg);
				} else if( theme==1){
					textview.setBackgroundResource(R.color.my_channel_line_bg);
				}
				textview.setText(temp);
				mBoons.addView(textview);
			}
			
			// The more icon appears when the company lists three or more benefits.
			if(mDetail.getBoons().length>=3){
				mMoreBoons.setVisibility(View.VISIBLE);
			}else {
				mMoreBoons.setVisibility(View.GONE);
			}
			
			if (theme==0) {
				mJobsParentLl.setBackgroundResource(R.color.recruitment_company_jobs_bg);
			} else if( theme==1){
				mJobsParentLl.setBackgroundResource(R.drawable.choose_activity_item_shape_night);
			}
			
			final ArrayList<RecruitmentBean.RJob> jobs = mDetail.getJobs();
			// Cleared here as well as in addJobs so that a null or empty job list still leaves no
			// leftover names from a recycled row.
			mJobsParentLl.removeAllViews();
			if(jobs!=null&&jobs.size()>0){
				addJobs(jobs,mJobsParentLl);
			}
			
			changeColor(mCompanyName,mRecruitItem1);
			
		} else {
			mRecruitItem1.setVisibility(View.GONE);
			mRecruitItem2.setVisibility(View.VISIBLE);
			TextView name = (TextView) ViewHolder_U.get(convertView, R.id.tv_recruitment_right_item_name);
			TextView salary = (TextView) ViewHolder_U.get(convertView, R.id.tv_recruitment_right_item_salary);
			ImageView call = (ImageView) ViewHolder_U.get(convertView, R.id.iv_recruitment_right_item_call);
			changeColor(name,mRecruitItem2);
			final RecruitmentBean.RDetail redetail= (RecruitmentBean.RDetail) getItem(position);
			name.setText(redetail.getTitle());
			salary.setText(redetail.getSalary());
			// A new listener is created on each bind so that it captures this row's detail; a
			// recycled view therefore dials the current row's number.
			call.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCallDialog(redetail.getTelNo());
				}
			});
		}
		return convertView;
	}
	
	// 最多显示前四个
	private void addJobs(ArrayList<RecruitmentBean.RJob> list, LinearLayout mJobsParentLl) {

		mJobsParentLl.removeAllViews();
		LinearLayout ll = null;
		int size = 0;
		
		// Caps the count at four. Example: 5 jobs give size 4, which makes two rows of two.
		if (list.size() <= 4){
			size = list.size();
		}else {
			size = 4;
		}
		
		for (int i = 0; i < size; i++) {
			
			TextView mJobName = new TextView(cnt);
			mJobName.setTextSize(12);
			mJobName.setSingleLine(true);
			mJobName.setEllipsize(TextUtils.TruncateAt.END);
			
			mJobName.setTextColor(cnt.getResources().getColor(R.color.item_title_disabled));

			// Width 0 with weight 1 splits a row evenly between two names; a lone last name, for
			// example the third of three, takes the whole row.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			mJobName.setLayoutParams(lp);
			Drawable drawable = cnt.getResources().getDrawable(R.drawable.ic_zp_list_doit);
			mJobName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			mJobName.setText(list.get(i).getRecruitmentName());
			mJobName.setCompoundDrawablePadding(3); // 设置图片和text之间的间距

			// 每两个职位换一行
			if (i % 2 == 0) {
				// An even index opens a new row. Index 0 always creates the first one, so ll is
				// never null when an odd index adds to it.
				ll = new LinearLayout(cnt);
				ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				ll.setOrientation(LinearLayout.HORIZONTAL);
				mJobsParentLl.addView(ll);
			}

			ll.addView(mJobName);
		}

	}
	

	public void changeColor(TextView name,View container){
		// Day and night use different selectors for the row background; any other theme_mode value
		// leaves the row unchanged.
		int type = LSharePreference.getInstance(cnt).getInt("theme_mode", 0);
		switch (type) {
		case 0:
			name.setTextColor(cnt.getResources().getColor(R.color.item_title_normal));
			container.setBackgroundResource(R.drawable.recruitment_item_selector);
			break;
		case 1:
			name.setTextColor(cnt.getResources().getColor(R.color.item_title_normal_night));
			container.setBackgroundResource(R.drawable.recruitment_item_selector_night);
			break;

		default:
			break;
		}
	}

	/**
	 * This does not call notifyDataSetChanged; rows keep their old layout until the list is
	 * redrawn.
	 */
	public void setLeftPressedPosition(int position) {
		currentLeftPosition = position;
		
	}


	public int getLeftPressedPosition() {
		return currentLeftPosition;
	}
	
private void showCallDialog(final String tel){
		
		PromptDialog.Builder mDialog = new PromptDialog.Builder(cnt);
		// The title shows the number; button 1 only dismisses the dialog, and button 2 dismisses
		// it and then dials.
		mDialog.setTitle(tel).setButton1("取消", new PromptDialog.OnClickListener() {
			
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		}).setButton2("拨打", new PromptDialog.OnClickListener() {
			
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				// ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
				// than placing the call directly.
				Intent call = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));  
				cnt.startActivity(call);
				
			}
		}).show();
		
	}


}
