/*
 * Loads one user's tipoffs from the server a page at a time and shows them in a list that loads
 * more when pulled up. onCreateView reads the user's id, name and avatar from the arguments,
 * builds the views and sends the first request with seqence 0. Each pull-up sends another request
 * with the current seqence. onResultHandler turns each page into BoomEntity rows, appends them to
 * listBoom, moves seqence to the page's last item and updates the adapter and the empty view.
 * Tapping a row opens BoomDetailActivity for that tipoff.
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
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.PersonalUserBoomEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.PersonalCenterHandler;
import com.eltetor.http.request.PersonalCenterBoomReq;
import com.eltetor.http.response.PersonalCenterBoomResp;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.adapter.PersonalCenterBoomAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one user's tipoffs a page at a time, with pull-up loading only. The user's id, name and
 * avatar are passed in through the constructor, which also keeps them in the arguments.
 */
@SuppressLint("ValidFragment")
public class PersonalCenterBoomFragment extends LFragment implements
		XListView.IXListViewListener{

	public XListView mListviewBoom;
	private PersonalCenterHandler personalCenterHandler;
	private PersonalCenterBoomAdapter boomAdapter;
	/**
	 * Holds every page loaded so far, in arrival order. Pages are only appended to it, so it grows
	 * with each pull-up.
	 */
	private List<BoomEntity>  listBoom = new ArrayList<BoomEntity>();
	/**
	 * initView reads this once, when it hands it to the list, so it must be set before
	 * onCreateView runs to have any effect.
	 */
	public View.OnTouchListener listenerBoom;
	/**
	 * Paging cursor sent with each request. It starts at 0 for the first page; after a page
	 * arrives it holds the seqence of that page's last tipoff.
	 */
	private long seqence = 0;
	private String uid,userName,userImage;
	private LinearLayout noData;
	private FrameLayout person_list2;
	private TextView person_text2;

	public PersonalCenterBoomFragment() {
	}

	@SuppressLint("ValidFragment")
	public PersonalCenterBoomFragment(String uid, String userName,
			String userImage) {
		this.uid =uid;
		this.userName=userName;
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
         View view= LayoutInflater.from(getActivity()).inflate(
		R.layout.person_list_boom, null);
		// initView must run first: dohttp uses the handler that initView creates, and changeColor
		// uses the views it finds.
		initView(view);
		dohttp();
		changeColor();
		return view;
	}
	private void changeColor() {
		// theme mode 1 is the night theme
		if (LSharePreference.getInstance(mActivity).getInt(
				"theme_mode", 0) == 1) {
			mListviewBoom
					.setBackgroundResource(R.color.corlor_app_bg_night);
			person_list2
					.setBackgroundResource(R.color.corlor_app_bg_night);
			person_text2.setTextColor(getResources().getColor(
					R.color.edt_textcolor_night));
		}
	}

	/**
	 * Puts uid and the current seqence into the JSON body and sends it; onResultHandler uses
	 * request id 13003 to recognise the reply.
	 */
	private void dohttp() {

		String jsonStr = JsonUtils
				.toJson(new PersonalCenterBoomReq(uid, seqence)).toString();
		personalCenterHandler.request(new LReqEntity(
				Common.URL_QUERY_PERSONALCENTER_BOOM, null, jsonStr),
				13003);
	}

	private void initView(View view) {
		noData = (LinearLayout)view.findViewById(R.id.boom_nodata);
		mListviewBoom = (XListView) view.findViewById(R.id.personal_boom);
		person_list2 = (FrameLayout) view.findViewById(R.id.person_list2);
		person_text2 = (TextView) view.findViewById(R.id.person_text2);
		personalCenterHandler = new PersonalCenterHandler(this);
		mListviewBoom.setOnTouchListener(listenerBoom);
		addPullLoad2XListView();
		// Paging starts from the first page each time the view is built.
		seqence = 0;

		mListviewBoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				Intent intent = new Intent(mActivity, BoomDetailActivity.class);
				// List positions run one ahead of listBoom, so position 1 opens listBoom.get(0).
				intent.putExtra("id",
						listBoom.get(position - 1).getTipoffId());
				intent.putExtra("detailType", 1);
				intent.putExtra("type", "1");
				mActivity.startActivity(intent);
			}
		});
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		// This runs before the result is checked, so loading stops after a failed request as well
		// as a successful one.
		mListviewBoom.stopLoadMore();
		switch (requestId) {
		case 13003:
			// An arg1 of 0 marks success; any other value, or a missing response object, goes to
			// the error branch with the message text.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				PersonalCenterBoomResp resp = (PersonalCenterBoomResp) msg
						.getObj();
				PersonalUserBoomEntity personalUserBoomEntity = resp.data;
				if (personalUserBoomEntity != null) {
					List<PersonalUserBoomEntity.TipoffsEntity> tipoffList = personalUserBoomEntity
							.getTipoffs();
					// Every tipoff on this screen belongs to the profile's user, so each one takes
					// this fragment's name and avatar instead of values from the response.
					for (int i = 0; i < tipoffList.size(); i++) {
						tipoffList.get(i).setUserName(userName);
						tipoffList.get(i).setUserImage(userImage);
					}
					List<BoomEntity> boomEntityList = new ArrayList<BoomEntity>();
					for (int i = 0; i < tipoffList.size(); i++) {
						BoomEntity boomEntity = new BoomEntity();
						boomEntity.setUserName(tipoffList.get(i).getUserName());
						boomEntity.setAddress(tipoffList.get(i).getAddress());
						boomEntity.setCommentCnt(tipoffList.get(i)
								.getCommentNum());
						boomEntity.setContent(tipoffList.get(i).getContent());
						boomEntity.setDate(tipoffList.get(i).getDate());
						
						boomEntity.setHeadImage(tipoffList.get(i)
								.getUserImage());
						boomEntity.setTipoffId(tipoffList.get(i)
								.getTipoffId());
						boomEntity.setPraiseNum(tipoffList.get(i)
								.getPraiseNum());
						List<BoomEntity.Images> imgs = new ArrayList<BoomEntity.Images>();
						for(int j=0;j<tipoffList.get(i).getImages().size();j++){
							BoomEntity.Images img= new BoomEntity.Images();
							// Each Images entry gets both the image URL and the origin-image URL
							// of one picture.
							img.setImage(tipoffList.get(i).getImages().get(j).getImage().getUrl());
							img.setOriginImage(tipoffList.get(i).getImages().get(j).getOriginimage().getUrl());
							imgs.add(img);
						}
						boomEntity.setImages(imgs);
						boomEntityList.add(boomEntity);
					}

					listBoom.addAll(boomEntityList);
					// This check uses the accumulated list, so an empty later page still leaves
					// the earlier rows on screen.
					if (listBoom == null || listBoom.isEmpty()) {
						noData.setVisibility(View.VISIBLE);
						mListviewBoom.setVisibility(View.GONE);
					}else {
						noData.setVisibility(View.GONE);
						mListviewBoom.setVisibility(View.VISIBLE);
					}
					if (personalUserBoomEntity != null && listBoom != null
							&& !listBoom.isEmpty() && !tipoffList.isEmpty()) {
						// Example: if a page ends with a tipoff whose seqence is 28, the next
						// pull-up sends 28. An empty page leaves seqence unchanged, so the same
						// request is sent again.
						seqence = tipoffList.get(tipoffList.size() - 1)
								.getSeqence();
					}
					
					// The first page creates the adapter. Later pages hand it the whole
					// accumulated listBoom and then redraw.
					if (boomAdapter == null) {
						boomAdapter = new PersonalCenterBoomAdapter(
								mActivity, boomEntityList, 0);
						mListviewBoom.setAdapter(boomAdapter);
					} else {
						boomAdapter.getAdapter().setList(listBoom);
						boomAdapter.notifyDataSetChanged();
					}
				}
			} else {
				T.ss(msg.getStr());
			}
			break;
		}
	}

	// 加载更多
	private void addPullLoad2XListView() {
		// Only pull-up loading is enabled; pull-down refresh is switched off, so onRefresh has
		// nothing to do.
		mListviewBoom.setPullLoadEnable(true);
		mListviewBoom.setPullRefreshEnable(false);
		mListviewBoom.setXListViewListener(this);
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
