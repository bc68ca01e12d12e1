/*
 * Shows the resume of the user whose id is stored under user_id in preferences. When the view is
 * created it posts that id, and the reply comes back through onResultHandler to pareResume.
 * pareResume fills the personal fields and appends one row per work experience. The resume id from
 * the reply is kept in a field and in preferences, and the modify icon passes the field to
 * ModifyActivity. The handler is built in onCreate, before onCreateView sends the request, and the
 * refresh, load-more, lazy-load, reload and error callbacks do nothing.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ResumeBean;
import com.eltetor.bean.WorkExperienceBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.ResumeHandler;
import com.eltetor.http.request.ResumeReq;
import com.eltetor.http.response.ResumeResp;
import com.eltetor.ui.activity.ModifyActivity;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.List;

public class ResumeFragment extends LFragment implements XListView.IXListViewListener,
		MHandler.OnErroListener{
	private ImageView ivModify;
	private TextView tvName;
	private TextView tvSex;
	private TextView tvBirthday;
	private TextView tvLianxi;
	/**
	 * Built in onCreate with this fragment as receiver, so replies reach onResultHandler; errors
	 * go to work4Error, which is empty.
	 */
	private ResumeHandler recruHandler;
	private LSharePreference sp;
	private TextView tvExperiencePost;
	private TextView tvExperienceCompany;
	private TextView tvExperienceTime;
	private ImageView imgExperiencePost;
	private LinearLayout ll_addview;
    /**
     * Resume id from the latest reply; it stays null until a reply with data arrives and is sent
     * as the "id" extra to ModifyActivity.
     */
    private String id;
	private TextView tvXueli;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = LSharePreference.getInstance(getActivity());
		recruHandler = new ResumeHandler(this);
		recruHandler.setOnErroListener(this);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View resumeView = inflater.inflate(R.layout.fragment_resume, container, false);
		initView(resumeView);
		doHttp(15000);
		return resumeView;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void initView(View view){

		tvName = (TextView) view.findViewById(R.id.tv_name);
		tvSex = (TextView) view.findViewById(R.id.tv_sex);
		tvBirthday = (TextView) view.findViewById(R.id.tv_birthday);
		tvLianxi = (TextView) view.findViewById(R.id.tv_lianxi);
		tvXueli = (TextView) view.findViewById(R.id.tv_education);
		ll_addview = (LinearLayout) view.findViewById(R.id.ll_resume);
		
		ivModify = (ImageView) view.findViewById(R.id.modify);
		// Opening the editor also finishes the host activity, so it is removed from the back
		// stack.
		ivModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), ModifyActivity.class);
                intent.putExtra("id", id);
				startActivity(intent);
				mActivity.finish();
			}
		});
	}

	
	public void doHttp(int request) {
		// The body holds only the stored user id; the reply is tagged 15000, the code
		// onResultHandler matches.
		String req = JsonUtils.toJson(new ResumeReq(sp.getString("user_id"))).toString();
		recruHandler.request(new LReqEntity(Common.URL_QUERY_USER_RESUME, null, req), 15000);
	}
	
	public void pareResume(ResumeResp resp){
		
		// A reply without data shows the no-resume toast and leaves every field unchanged.
		if (resp.data!=null) {
			ResumeBean resumeData = resp.data;
			id = resumeData.getMysume().getId();

			tvName.setText(resumeData.getMysume().getName());
			// Sex code "1" shows the male label; any other value shows the female label.
			if (resumeData.getMysume().getSex().equals("1")) {
				tvSex.setText("男");
			}else{
				tvSex.setText("女");
			}
			tvBirthday.setText(resumeData.getMysume().getBirthday());
			tvLianxi.setText(resumeData.getMysume().getPhone());
			tvXueli.setText(resumeData.getMysume().getEduction());
			// The same id is also saved in preferences under ResumeId, so it outlives this
			// fragment.
			sp.setString("ResumeId", resumeData.getMysume().getId());
			if (resumeData.getWorkExperiences()!=null) {  
				List<WorkExperienceBean> workExperiences = resumeData.getWorkExperiences();
				// Each experience gets its own inflated item_experice row with its edit icon
				// hidden, appended to ll_addview after any rows already there. The time joins
				// entry and quit with a hyphen: entry "2015.03" and quit "2018.06" give
				// "2015.03-2018.06".
				for (int i = 0; i < workExperiences.size(); i++) {
					View view = LayoutInflater.from(mActivity).inflate(R.layout.item_experice, null);
					tvExperienceTime = (TextView) view.findViewById(R.id.tv_experience_time);
					tvExperienceCompany = (TextView) view.findViewById(R.id.tv_experience_company);
					tvExperiencePost = (TextView) view.findViewById(R.id.tv_experience_post);
					imgExperiencePost = (ImageView) view.findViewById(R.id.img_experience_edit);
					imgExperiencePost.setVisibility(View.GONE);
						tvExperienceTime.setText(workExperiences.get(i).getEntry()+"-"+workExperiences.get(i).getQuit());
						tvExperienceCompany.setText(workExperiences.get(i).getCompany());
						tvExperiencePost.setText(workExperiences.get(i).getPost());
						ll_addview.addView(view);
				}
			}
		}else{
			T.ss("无简历");
		}
	}
	
	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);
		switch (requestCode) {
		case 15000:
			// Only a non-null message carrying an object with arg1 0 is parsed; any other reply is
			// dropped without a message.
			if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
				ResumeResp resp = (ResumeResp) msg.getObj();
				pareResume(resp);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void lazyLoad() {
	}
	@Override
	public void reloadData() {

	}
	@Override
	public void work4Error(int request) {

	}
}
