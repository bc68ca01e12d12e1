/*
 * Fills rows with a job's name, education and salary. Because the local i is always 0, getView
 * builds a new ViewHolder and finds the child views again on every call, and the view's tag is
 * never read. Night colors are applied only when the stored theme_mode is 1.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.RecruitmentBean;
import com.danzhoutodaycity.R;

import java.util.List;

public class RecruitJobsAdapter extends LBaseAdapter<RecruitmentBean.RJob>{

	private Context context;

	public RecruitJobsAdapter(Context context, List<RecruitmentBean.RJob> lists) {
		super(context, lists);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int i = 0;
		if(convertView == null){
			convertView = getInflater().inflate(R.layout.item_recruitment_jobs, null);
		}
		ViewHolder mHolder;
		// i is set to 0 just above, so this branch is the one that runs.
		if(i == 0){
			mHolder = new ViewHolder();
			mHolder.mJobName = (TextView) convertView.findViewById(R.id.tv_job_name);
			mHolder.mJobInfo = (TextView) convertView.findViewById(R.id.tv_job_info);
			mHolder.mJobSalary = (TextView) convertView.findViewById(R.id.tv_job_salary);
			mHolder.line1 = convertView.findViewById(R.id.line1);
			mHolder.rlyt= (RelativeLayout) convertView.findViewById(R.id.rlyt_adapter);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		RecruitmentBean.RJob rJob = (RecruitmentBean.RJob) getItem(position);
		mHolder.mJobName.setText(rJob.getRecruitmentName());
		mHolder.mJobInfo.setText(rJob.getEducation());
		mHolder.mJobSalary.setText(rJob.getSalary());
		// changeColor does nothing unless theme_mode is 1, so outside night mode the views keep
		// whatever colors they already have.
		changeColor(mHolder,position);
		
		return convertView;
	}

	private void changeColor(ViewHolder mHolder, int position) {
		if (LSharePreference.getInstance(context).getInt("theme_mode", 0) == 1) {
			mHolder.mJobName.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
			mHolder.mJobInfo.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
			mHolder.mJobSalary.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
			mHolder.line1.setBackgroundColor(context.getResources().getColor(R.color.divider_night));
			mHolder.rlyt.setBackgroundColor(context.getResources().getColor(R.color.corlor_app_bg_night));
		}
		
	}

	public static class ViewHolder{
		TextView mJobName;
		TextView mJobInfo;
		TextView mJobSalary;
		View line1;
		RelativeLayout rlyt;
	}

}
