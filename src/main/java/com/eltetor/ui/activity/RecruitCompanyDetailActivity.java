/*
 * Shows one recruiting company's details, passed in as a serialized detail object, and opens web
 * pages for the company or its jobs. The order in onLCreate matters: initView binds the layout's
 * views, then initData fills them and sets up the host, preferences and company id. Only after
 * that, and only when detail is present, are the title bar and click listeners set up. Both click
 * handlers open WebViewActivity with a URL built from the employHost intent extra.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.RecruitmentBean;
import com.eltetor.ui.adapter.RecruitJobsAdapter;
import com.eltetor.ui.custom.CircleCornerImageView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.WordWrapView;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 招聘公司明细
 */
public class RecruitCompanyDetailActivity extends LActivity {

    private CircleCornerImageView mCompanyLogo;
    private TextView mCompanyName;
    private TextView mCompanyInfo;
    private WordWrapView mBoons;
    private TextView mJobNum;
    private TextView tvjobList;
    private TextView mRefreshTime;
    private ListView mListView;
    private LinearLayout llyt;
    private View line1;
    private View line2;
    private View jobLine;
    private RelativeLayout jobList;
    /**
     * Read from the "detail" intent extra in initData. When it stays null the activity finishes,
     * and the title bar and listeners are never attached.
     */
    private RecruitmentBean.RDetail detail = null;
    private RecruitJobsAdapter mJobsAdapter;
    private String employHost;
    private LSharePreference sp;
    private String companyId;
    private RelativeLayout mRecruitMentCompanyDetailRl;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView looks up views and before initData writes to
        // them.
        setContentView(R.layout.activity_recruitment_company_detail);
        initView();
        initData();
        // Activity is already finishing without company data
        if (detail == null) {
            return;
        }
        initTitleBar();
        setListener();
    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The job comes from the adapter at the clicked position. For example, host "h/"
                // and recruit id "7" give the URL "h/detail?id=7". The title is the saved
                // location_city value, or empty when unset, followed by "招聘".
                RecruitmentBean.RJob job = (RecruitmentBean.RJob) parent.getAdapter().getItem(position);
                if (job != null && !TextUtils.isEmpty(job.getRecruitId())
                        ) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", employHost + "detail?id=" + job.getRecruitId());
                    intent.putExtra("title", sp.getString("location_city", "") + "招聘");
                    intent.putExtra("companyId", companyId);
                    // These extras index detail's job list by the clicked position. That is the
                    // same list initJobs hands to the adapter.
                    intent.putExtra("positionId",detail.getJobs().get(position).getRecruitId());
                    intent.putExtra("telNo",detail.getJobs().get(position).getLinkPhone());
                    intent.putExtra("linkMan",detail.getJobs().get(position).getLinkMan());
                    startActivity(intent);
                }
            }
        });

        // Tapping the top header opens the company info page keyed by userId. An empty userId
        // makes the tap do nothing.
        mRecruitMentCompanyDetailRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(detail.getUserId())) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", employHost + "companyInfo?id=" + detail.getUserId());
                    intent.putExtra("title", sp.getString("location_city", "") + "招聘");
                    startActivity(intent);
                }

            }
        });
    }

    private void initTitleBar() {
        // The title bar wraps the first child of the content frame, which is the root of the
        // layout inflated in onLCreate.
        TitleBar titleBar = new TitleBar(this, ((ViewGroup)
                findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle(sp.getString("location_city", "") + "招聘");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image
                , null);
    }

    private void initData() {
        // When the extra is missing or is not an RDetail, a toast is shown and the activity
        // finishes.
        detail = (RecruitmentBean.RDetail) getIntent().getSerializableExtra("detail");
        if (detail == null) {
            T.ss("公司信息有误~");
            finish();
        } else {
            // employHost and sp are assigned only in this branch. The listeners and title bar rely
            // on both, which is why onLCreate returns early when detail is null.
            employHost = getIntent().getStringExtra("employHost");
            sp = LSharePreference.getInstance(this);
            //设置数据
            Picasso.with(this).load(detail.getLogo()).into(mCompanyLogo);
            mCompanyName.setText(detail.getCompanyName());
            mCompanyInfo.setText(detail.getIntroduction());
            companyId = detail.getId();

            initBoons();
            // A null job list shows a count of 0, and a list of three jobs shows "3".
            mJobNum.setText((detail.getJobs() == null ? 0 : detail.getJobs().size()) + "");
            mRefreshTime.setText(detail.getUpdateTime());
            initJobs();
        }
    }

    /**
     * A null or empty job list leaves the ListView with no adapter. A later call reuses the
     * existing adapter and swaps in the new list instead of creating a new one.
     */
    private void initJobs() {
        ArrayList<RecruitmentBean.RJob> jobs = detail.getJobs();
        if (jobs != null && jobs.size() > 0) {
            if (mJobsAdapter == null) {
                mJobsAdapter = new RecruitJobsAdapter(this, jobs);
                mListView.setAdapter(mJobsAdapter);
            } else {
                mJobsAdapter.getAdapter().setList(jobs);
                mJobsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds one TextView per boon string, each with the keyword icon on its left, so the word-wrap
     * view lays them out as tags. A null or empty array adds nothing.
     */
    public void initBoons() {
        if (detail.getBoons() == null || detail.getBoons().length == 0) {
            return;
        }

        for (int i = 0; i < detail.getBoons().length; i++) {
            TextView textview = new TextView(this);
            textview.setTextSize(12);
            textview.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_zp_keyword), null,
                    null, null);
            textview.setText(detail.getBoons()[i]);
            textview.setCompoundDrawablePadding(3);
            // A theme_mode of 0 picks the normal text colour, and any other stored value picks the
            // night colour.
            int theme = LSharePreference.getInstance(this).getInt("theme_mode", 0);
            if (theme == 0) {
                textview.setTextColor(getResources().getColor(R.color.recruitment_text_color_normal));
            } else {
                textview.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            }
            mBoons.addView(textview);
        }
    }

    /**
     * Must run after setContentView. Each cast assumes the layout declares the matching widget
     * type for that id.
     */
    private void initView() {
        mRecruitMentCompanyDetailRl = (RelativeLayout) findViewById(R.id.rl_recruitment_company_detail_top);
        mCompanyLogo = (CircleCornerImageView) findViewById(R.id.cciv_company_detail_logo);
        mCompanyName = (TextView) findViewById(R.id.tv_company_detail_name);
        mCompanyInfo = (TextView) findViewById(R.id.tv_company_detail_info);
        mBoons = (WordWrapView) findViewById(R.id.wwv_boons);
        mJobNum = (TextView) findViewById(R.id.tv_job_num);
        tvjobList = (TextView) findViewById(R.id.tv_joblist);
        mRefreshTime = (TextView) findViewById(R.id.tv_refresh_time);
        mListView = (ListView) findViewById(R.id.mListView);
        jobList = (RelativeLayout) findViewById(R.id.joblist);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        llyt = (LinearLayout) findViewById(R.id.llyt_company_detail);
        jobLine = findViewById(R.id.job_line);
    }

    @Override
    protected void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);
        if (isNight) {
            mRecruitMentCompanyDetailRl.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
            llyt.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
            mBoons.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
            jobList.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
            mCompanyName.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            mCompanyInfo.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            tvjobList.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            line1.setBackgroundColor(getResources().getColor(R.color.divider_night));
            line2.setBackgroundColor(getResources().getColor(R.color.divider_night));
            jobLine.setBackgroundColor(getResources().getColor(R.color.divider_night));
            mListView.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
        }
    }
}
