/*
 * Shows sent resume records in a list, one row per SendResumeBean with its title, company,
 * address, creation time and salary.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.bean.SendResumeBean;
import com.danzhoutodaycity.R;

import java.util.List;

public class HistoryResumeAdapter extends LBaseAdapter<SendResumeBean>{
	private Context context;
	/**
	 * Holds the list passed to the superclass; getView reads rows from this reference rather than
	 * through getItem.
	 */
	private List<SendResumeBean> sendResumeList;
	public HistoryResumeAdapter(Context context, List<SendResumeBean> list) {
		super(context, list);
		this.context = context;
		this.sendResumeList = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=LayoutInflater.from(context);
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recruitment_company_item, null);
			// 初始化控件
			mHolder = initViewHolder(convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// All five text fields are overwritten on each bind, so a recycled row never shows the
		// previous record's values.
		mHolder.job.setText(sendResumeList.get(position).getTitle());
		mHolder.company.setText(sendResumeList.get(position).getCompany());
		mHolder.local.setText(sendResumeList.get(position).getAddress());
		mHolder.timedata.setText(sendResumeList.get(position).getCreate());
		mHolder.proice.setText(sendResumeList.get(position).getSalary());
		return convertView;
	}
	
	/**
	 * Looks up the five TextViews once per inflated row, so later binds avoid findViewById.
	 */
	private ViewHolder initViewHolder(View v){
		ViewHolder mHolder = new ViewHolder();
		mHolder.job = (TextView) v.findViewById(R.id.tv_job);
		mHolder.company = (TextView) v.findViewById(R.id.tv_company);
		mHolder.local = (TextView) v.findViewById(R.id.tv_local);
		mHolder.timedata= (TextView) v.findViewById(R.id.tv_time);
		mHolder.proice = (TextView) v.findViewById(R.id.tv_price);
		return mHolder;
	}

	private class ViewHolder {
		private TextView job,company,local,timedata,proice;
	}
}
