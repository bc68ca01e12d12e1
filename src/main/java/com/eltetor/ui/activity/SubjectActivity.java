/*
 * Shows one subject requested by the "newsId" extra. A list header holds the image, description,
 * keyword grid and an optional poll, with the subject's news below. The single response fills the
 * header and list in showSubject. Tapping a keyword scrolls to the first news with that keyword,
 * and tapping a news opens NewsDetailActivity. After a successful vote the chosen option id is
 * saved in preferences under the survey id, which marks the poll as voted on this screen and on
 * later visits.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.SubjectHandler;
import com.eltetor.http.request.QuerySubjectListReq;
import com.eltetor.http.request.SubmitSurveyReq;
import com.eltetor.http.response.SubjectListResp;
import com.eltetor.http.response.SubjectVoteResp;
import com.eltetor.ui.adapter.SubjectAdapter;
import com.eltetor.ui.adapter.SubjectKeywordAdapter;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 专题：按关键词分组的新闻，可投票
 */
public class SubjectActivity extends LActivity implements View.OnClickListener {
	private TextView mTvTitle;
	private ListView mListView;
	private ImageView mIvImage;
	private TextView mTvDesc;
	private GridView mGvKeyword;
	private LinearLayout mLlytVote;
	private TextView mTvVoteTitle;
	private LinearLayout mLlytOptions;

	private SubjectHandler mSubjectHandler;
	private LSharePreference sp;
	private List<NewsEntity> mNewsList;
	private SubjectListResp.Survey mSurvey;
	/**
	 * Option id of the last vote sent; it is read when that vote's response arrives and stored as
	 * the user's choice.
	 */
	private String mVoteAid;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_subject);
		sp = LSharePreference.getInstance(this);
		mTvTitle = (TextView) findViewById(R.id.tv_title_name);
		mTvTitle.setText("专题");
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_subject);
		View header = getLayoutInflater().inflate(R.layout.subject_header, mListView, false);
		mIvImage = (ImageView) header.findViewById(R.id.iv_subject_image);
		mTvDesc = (TextView) header.findViewById(R.id.tv_subject_desc);
		mGvKeyword = (GridView) header.findViewById(R.id.gv_subject_keyword);
		mLlytVote = (LinearLayout) header.findViewById(R.id.llyt_subject_vote);
		mTvVoteTitle = (TextView) header.findViewById(R.id.tv_subject_vote_title);
		mLlytOptions = (LinearLayout) header.findViewById(R.id.llyt_subject_options);
		mListView.addHeaderView(header);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include the header, so the item comes from the ListView's wrapped
				// adapter rather than mNewsList. The header row yields null and is skipped.
				NewsEntity news = (NewsEntity) parent.getAdapter().getItem(position);
				if (news != null) {
					Intent intent = new Intent(SubjectActivity.this, NewsDetailActivity.class);
					intent.putExtra("news", news);
					startActivity(intent);
				}
			}
		});
		mGvKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String keyword = (String) parent.getAdapter().getItem(position);
				for (int i = 0; i < mNewsList.size(); i++) {
					if (keyword.equals(mNewsList.get(i).getKeyword())) {
						// Adds the header count to turn a list index into a ListView position,
						// e.g. a first match at index 3 with one header selects row 4.
						mListView.setSelection(i + mListView.getHeaderViewsCount());
						break;
					}
				}
			}
		});
		mSubjectHandler = new SubjectHandler(this);
		String json = JsonUtils.toJson(new QuerySubjectListReq(getIntent().getStringExtra("newsId")));
		// GET_SUBJECT_MORE loads the subject and the vote later uses GET_SUBMITSURVEY;
		// onResultHandler tells the two apart by these ids.
		mSubjectHandler.request(new LReqEntity(Common.URL_QUERY_SUBJECT, null, json), SubjectHandler.GET_SUBJECT_MORE);
		showProgressDialog("加载中...");
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();
		// Any failure shows the server text, if there is one, and stops; the switch below runs
		// only on success.
		if (msg == null || msg.getArg1() != 0) {
			if (msg != null) {
				T.ss(msg.getStr());
			}
			return;
		}
		switch (requestId) {
		case SubjectHandler.GET_SUBJECT_MORE:
			SubjectListResp.Subject subject = ((SubjectListResp) msg.getObj()).data;
			if (subject != null) {
				showSubject(subject);
			}
			break;
		case SubjectHandler.GET_SUBMITSURVEY:
			// Saves the chosen option under SP_VOTE_ID plus the survey id before redrawing, so
			// showOptions treats the poll as voted and adds the counts.
			sp.setString(Common.SP_VOTE_ID + mSurvey.id, mVoteAid);
			T.ss("投票成功");
			showOptions(((SubjectVoteResp) msg.getObj()).data);
			break;
		}
	}

	private void showSubject(SubjectListResp.Subject subject) {
		if (!TextUtils.isEmpty(subject.title)) {
			mTvTitle.setText(subject.title);
		}
		if (!TextUtils.isEmpty(subject.image)) {
			Picasso.with(this).load(subject.image).into(mIvImage);
		} else {
			mIvImage.setVisibility(View.GONE);
		}
		mTvDesc.setText(subject.description);
		if (subject.keywords != null) {
			mGvKeyword.setAdapter(new SubjectKeywordAdapter(this, subject.keywords));
		}
		mSurvey = subject.survey;
		// The poll block is made visible only when the survey has options.
		if (mSurvey != null && mSurvey.options != null) {
			mLlytVote.setVisibility(View.VISIBLE);
			mTvVoteTitle.setText(mSurvey.title);
			showOptions(mSurvey.options);
		}
		mNewsList = subject.newsList;
		if (mNewsList != null) {
			mListView.setAdapter(new SubjectAdapter(this, mNewsList, mNewsList.size()));
		}
	}

	/** 投过票后显示各选项票数 */
	private void showOptions(List<SubjectListResp.Option> options) {
		if (options == null) {
			return;
		}
		// Any non-empty stored option id for this survey counts as voted, and then each row also
		// shows its count, e.g. "Yes  12票".
		boolean voted = !TextUtils.isEmpty(sp.getString(Common.SP_VOTE_ID + mSurvey.id));
		// Clears the old rows first, since this runs again after a vote with the server's updated
		// options.
		mLlytOptions.removeAllViews();
		for (SubjectListResp.Option option : options) {
			TextView tv = new TextView(this);
			tv.setPadding(0, CommonUtil.dip2px(8), 0, CommonUtil.dip2px(8));
			tv.setTextSize(15);
			tv.setText(voted ? option.title + "  " + option.count + "票" : option.title);
			// The option id is carried in the tag and read back in onClick.
			tv.setTag(option.aid);
			tv.setOnClickListener(this);
			mLlytOptions.addView(tv);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_title_back) {
			finish();
		} else if (!TextUtils.isEmpty(sp.getString(Common.SP_VOTE_ID + mSurvey.id))) {
			T.ss("您已经投过票了");
		} else {
			mVoteAid = (String) v.getTag();
			String json = JsonUtils.toJson(new SubmitSurveyReq(mSurvey.id, mVoteAid));
			mSubjectHandler.request(new LReqEntity(Common.URL_VOTE_SUBJECT, null, json), SubjectHandler.GET_SUBMITSURVEY);
		}
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		findViewById(R.id.rlyt_title_simple).setBackgroundResource(
				isNight ? R.color.title_bar_color_night : R.color.title_bar_color);
		mListView.setBackgroundResource(isNight ? R.color.corlor_app_bg_night : R.color.corlor_app_bg);
	}
}
