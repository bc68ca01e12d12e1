/*
 * Loads one user's comments from the server a page at a time and shows them in a list that loads
 * more when pulled up. onCreateView reads the user's id, name and avatar from the arguments,
 * builds the views and sends the first request with seqence 0. Each later pull-up sends another
 * request with the current seqence. onResultHandler appends each page to commentList, moves
 * seqence to the page's last comment and updates the adapter and the empty view. Tapping a comment
 * opens BoomDetailActivity with that comment's object id.
 */
package com.eltetor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.PersonalUserCommentEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.PersonalCenterHandler;
import com.eltetor.http.request.PersonalCenterCommentReq;
import com.eltetor.http.response.PersonalCenterCommentResp;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.adapter.PersonalCenterCommentAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one user's comments a page at a time, with pull-up loading only. The user's id, name and
 * avatar arrive through the constructor, which keeps them in the arguments.
 */
@SuppressLint("ValidFragment")
public class PersonalCenterCommentFragment extends LFragment implements
		XListView.IXListViewListener {

	public XListView mListviewComment;
	private PersonalCenterHandler personalCenterHandler;
	private PersonalCenterCommentAdapter commentAdapter;
	/**
	 * Holds every page of comments loaded so far, in arrival order. Pages are only appended to it.
	 */
	private List<PersonalUserCommentEntity> commentList = new ArrayList<PersonalUserCommentEntity>();
	/**
	 * Handed to the list once in initView, so it must be assigned before the view is created to
	 * take effect.
	 */
	public View.OnTouchListener listener;
	private String uid, userName, userImage;
	/**
	 * Paging cursor: 0 for the first request, then the seqence of the last comment in the newest
	 * non-empty page.
	 */
	private long seqence;
	private LinearLayout noData;
	private FrameLayout person_list1;
	private TextView person_text1;
	private FrameLayout person_list2;

	public PersonalCenterCommentFragment() {
	}

	@SuppressLint("ValidFragment")
	public PersonalCenterCommentFragment(String uid, String userName,
			String userImage) {
		this.uid = uid;
		this.userName = userName;
		this.userImage = userImage;
		Bundle args = new Bundle();
		args.putString("uid", uid);
		args.putString("userName", userName);
		args.putString("userImage", userImage);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments survive the framework recreating the fragment, which the fields do not.
		uid = getArguments().getString("uid");
		userName = getArguments().getString("userName");
		userImage = getArguments().getString("userImage");
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.person_list_comment, null);
		// initView creates the handler that dohttp uses and finds the views that changeColor
		// recolours, so it must come first.
		initView(view);
		dohttp();
		changeColor();
		return view;
	}

	private void changeColor() {
		// theme mode 1 is the night theme
		if (LSharePreference.getInstance(mActivity).getInt(
				"theme_mode", 0) == 1) {
			mListviewComment
					.setBackgroundResource(R.color.corlor_app_bg_night);
			person_list1
					.setBackgroundResource(R.color.corlor_app_bg_night);
			person_text1.setTextColor(getResources().getColor(
					R.color.edt_textcolor_night));
		}
	}

	/**
	 * Sends uid and the current seqence as JSON under request id 13002, which onResultHandler
	 * matches.
	 */
	private void dohttp() {

		String jsonStr = JsonUtils.toJson(
				new PersonalCenterCommentReq(uid, seqence)).toString();
		personalCenterHandler.request(
				new LReqEntity(Common.URL_QUERY_PERSONALCENTER_COMMENT, null,
						jsonStr), 13002);
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		// This runs before the result is checked, so loading stops whether the request succeeded
		// or failed.
		mListviewComment.stopLoadMore();
		switch (requestId) {
		case 13002:
			// An arg1 of 0 marks success; anything else, or a missing response object, goes to the
			// error branch with the message text.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				PersonalCenterCommentResp resp = (PersonalCenterCommentResp) msg
						.getObj();
				List<PersonalUserCommentEntity> dataList = resp.data;
				// A null page adds nothing, but the empty view below still updates from the rows
				// already held.
				if (dataList != null) {
					commentList.addAll(dataList);
				}
				if (commentList == null || commentList.isEmpty()) {
					noData.setVisibility(View.VISIBLE);
					mListviewComment.setVisibility(View.GONE);
				}else {
					noData.setVisibility(View.GONE);
					mListviewComment.setVisibility(View.VISIBLE);
				}
				// Example: if a page ends with a comment whose seqence is 15, the next pull-up
				// sends 15. A null or empty page leaves the cursor unchanged.
				if (dataList != null && !dataList.isEmpty()) {
					seqence = dataList.get(dataList.size() - 1).getSeqence();
				}
				// The first response creates the adapter with that page and the user's name and
				// avatar. Later responses give it the whole accumulated commentList.
				if (commentAdapter == null) {
					commentAdapter = new PersonalCenterCommentAdapter(
							mActivity, dataList, userName, userImage);
					mListviewComment.setAdapter(commentAdapter);
				} else {
					commentAdapter.getAdapter().setList(commentList);
					commentAdapter.notifyDataSetChanged();
				}
			} else {
				T.ss(msg.getStr());
			}
			break;
		}
	}

	private void initView(View view) {
		noData = (LinearLayout) view.findViewById(R.id.comment_nodata);
		mListviewComment = (XListView) view.findViewById(R.id.personal_comment);
		person_list1 = (FrameLayout) view.findViewById(R.id.person_list1);
		person_text1 = (TextView) view.findViewById(R.id.person_text1);
		personalCenterHandler = new PersonalCenterHandler(this);
		mListviewComment.setOnTouchListener(listener);
		addPullLoad2XListView();
		// Each newly built view starts paging from the beginning again.
		seqence = 0;
		mListviewComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				Intent intent = new Intent(mActivity, BoomDetailActivity.class);
				// Positions run one ahead of commentList, so position 1 maps to index 0.
				intent.putExtra("id",
						commentList.get(position - 1).getObjectId());
				intent.putExtra("detailType", 1);
				intent.putExtra("type", "1");
				mActivity.startActivity(intent);
			}
		});
	}

	// 加载更多
	private void addPullLoad2XListView() {
		// Pull-up loading is enabled and pull-down refresh is switched off, so only onLoadMore
		// leads to a new request.
		mListviewComment.setPullLoadEnable(true);
		mListviewComment.setPullRefreshEnable(false);
		mListviewComment.setXListViewListener(this);
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		dohttp();
	}

	@Override
	public void reloadData() {
	
	}
}
