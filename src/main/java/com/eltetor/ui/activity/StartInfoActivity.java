/*
 * Shows a profile page for the media id passed in the launching Intent. getData reads the name,
 * image, intro, follow flag and host id from the Intent and fills the header. initTitle sets the
 * follow button from the follow flag, and initFragment puts three fragments that share one
 * argument Bundle into a ViewPager. A tap on the follow button goes through followHttp, and
 * onResultHandler changes follow_un and the button image only after a successful reply, then sends
 * a "broadcast_start_view" broadcast. The tab rows and pageListener keep the three indicator
 * images in step with the visible page.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.MediaBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.FollowMediaHandler;
import com.eltetor.http.request.FollowMediaReq;
import com.eltetor.ui.adapter.NewsFragmentPagerAdapter;
import com.eltetor.ui.fragment.HotFragment;
import com.eltetor.ui.fragment.NewesFragment;
import com.eltetor.ui.fragment.RecommendFragment;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StartInfoActivity extends LActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private NewsFragmentPagerAdapter pageAdapeter;
	private ImageView imageBack, imageIcon, imageAttation;
	private TextView title, tvTitle, tvContent;
	private ImageView imageTui, imageZui, imageRe, isAttention;
	private LinearLayout llTuijina, llZuixin, llRewen;
	/**
	 * These start as empty strings, but getData overwrites both with Intent extras, which are null
	 * when an extra is absent.
	 */
	private String startName = "", startImage = "";
	private String weMediaId;
	private MediaBean mediaBean;
	private String startInt, startFollow;
	private String startHost;
	private FollowMediaHandler followMediaHandler;
	/**
	 * Holds the current follow state as "follow" or "unfollow". onClick reads it to pick the
	 * opposite action, and only initTitle and a successful server reply change it.
	 */
	private String follow_un;

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private RecommendFragment recommendFragment;
	private NewesFragment newesFragment;
	private HotFragment hotFragment;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_startinfo);
		initView();
		getData();
		initTitle();
		initFragment();

	}

	/**
	 * Any startFollow other than exactly "true" counts as not followed, so the button gets
	 * fin_guanzhu and follow_un becomes "unfollow".
	 */
	public void initTitle() {

		if (startFollow.equals("true")) {
			isAttention.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.fin_delelt));
			follow_un = "follow";
		} else {
			isAttention.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.fin_guanzhu));
			follow_un = "unfollow";
		}
		imageBack = (ImageView) findViewById(R.id.fBack);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(startName);
		imageBack.setOnClickListener(this);
	}

	public void initView() {
		followMediaHandler = new FollowMediaHandler(this);
		isAttention = (ImageView) findViewById(R.id.isAttention);
		isAttention.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		imageIcon = (ImageView) findViewById(R.id.companyLogo);
		tvTitle = (TextView) findViewById(R.id.companyName);
		tvContent = (TextView) findViewById(R.id.company_introduction);
		imageAttation = (ImageView) findViewById(R.id.isAttention);
		llTuijina = (LinearLayout) findViewById(R.id.llTuijian);
		llTuijina.setOnClickListener(this);
		llZuixin = (LinearLayout) findViewById(R.id.llZuixin);
		llZuixin.setOnClickListener(this);
		llRewen = (LinearLayout) findViewById(R.id.llRewen);
		llRewen.setOnClickListener(this);
		imageTui = (ImageView) findViewById(R.id.img_tuijian);
		imageZui = (ImageView) findViewById(R.id.img_zuixin);
		imageRe = (ImageView) findViewById(R.id.img_rewen);

	}

	public void initFragment() {
		// The same Bundle object becomes the arguments of all three fragments, so each reads the
		// same hostId and imageUser.
		Bundle dataNews = new Bundle();
		dataNews.putString("hostId", startHost);
		dataNews.putString("imageUser", startImage);
		pageAdapeter = new NewsFragmentPagerAdapter(getSupportFragmentManager());
		recommendFragment = new RecommendFragment();
		recommendFragment.setArguments(dataNews);
		fragments.add(recommendFragment);
		newesFragment = new NewesFragment();
		newesFragment.setArguments(dataNews);
		fragments.add(newesFragment);
		hotFragment = new HotFragment();
		hotFragment.setArguments(dataNews);
		fragments.add(hotFragment);
		pageAdapeter.setFragments(fragments);
		viewPager.setAdapter(pageAdapeter);
		// An offscreen limit equal to the fragment count (3) keeps every page alive, so switching
		// tabs does not recreate the fragments.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setOnPageChangeListener(pageListener);
		viewPager.setCurrentItem(0);
	}

	public void getData() {
		Intent intent = getIntent();
		startName = intent.getStringExtra("startName");
		startImage = intent.getStringExtra("startImage");
		weMediaId = intent.getStringExtra("mediaId");
		startInt = intent.getStringExtra("startInt");
		startFollow = intent.getStringExtra("startFollow");
		startHost = intent.getStringExtra("startHost");
		// The image loads only for a non-empty URL. The default head image serves as both
		// placeholder and error image, and fit() scales the result to imageIcon's bounds.
		if (!startImage.equals("")) {
			Picasso.with(this).load(startImage)
					.placeholder(R.drawable.default_user_head)
					.error(R.drawable.default_user_head).fit().into(imageIcon);
		}
		tvTitle.setText(startName);
		tvContent.setText(startInt);
	}

	// 关注请求 时
	public void followHttp(String weMediaId, String action, int type) {
		switch (type) {
		case 0:
			String jsonStr = JsonUtils.toJson(new FollowMediaReq(weMediaId,
					action));
			followMediaHandler.request(new LReqEntity(
					Common.URL_ADD_DEL_MEDIA, null, jsonStr), 10031);
			break;
		case 1:
			String jsonStr1 = JsonUtils.toJson(new FollowMediaReq(weMediaId,
					action));
			followMediaHandler.request(new LReqEntity(
					Common.URL_ADD_DEL_MEDIA, null, jsonStr1), 10030);

		default:
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		switch (requestId) {
		case 10030:
			// A reply counts as success only when msg and its object are non-null and arg1 is 0.
			// On failure follow_un and the button keep their old state, so the next tap sends the
			// same action again.
			if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
				T.ss("关注失败");
			} else {
				T.ss("关注成功");
				follow_un = "follow";
				isAttention.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.fin_delelt));
				// The broadcast is sent only after the server confirms, so listeners hear of real
				// state changes only.
				Intent intentBroadcast1 = new Intent("broadcast_start_view");
				sendBroadcast(intentBroadcast1);
			}
			break;
		case 10031:
			if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
				T.ss("取消失败");
			} else {
				follow_un = "unfollow";
				isAttention.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.fin_guanzhu));
				Intent intentBroadcast1 = new Intent("broadcast_start_view");
				sendBroadcast(intentBroadcast1);
				T.ss("取消成功");
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.isAttention:
			// Example: with follow_un "follow", a tap sends action "unfollow" with type 0, which
			// becomes request id 10031. The success branch for 10031 then sets follow_un to
			// "unfollow" and swaps the image to fin_guanzhu.
			if (follow_un.equals("follow")) {
				followHttp(weMediaId, "unfollow", 0);
			} else if (follow_un.equals("unfollow")) {
				followHttp(weMediaId, "follow", 1);
			} else {
				T.ss("异常处理");
			}
			break;
		// The three tab rows map to pages 0, 1 and 2. The indicator images are set here and also
		// in pageListener, so both taps and swipes update them.
		case R.id.llTuijian:

			viewPager.setCurrentItem(0);

			imageTui.setVisibility(View.VISIBLE);

			imageZui.setVisibility(View.GONE);
			imageRe.setVisibility(View.GONE);
			break;
		case R.id.llZuixin:

			viewPager.setCurrentItem(1);
			imageTui.setVisibility(View.GONE);
			imageZui.setVisibility(View.VISIBLE);
			imageRe.setVisibility(View.GONE);
			break;
		case R.id.llRewen:
			viewPager.setCurrentItem(2);
			imageTui.setVisibility(View.GONE);
			imageZui.setVisibility(View.GONE);
			imageRe.setVisibility(View.VISIBLE);
			break;
		case R.id.fBack:
			StartInfoActivity.this.finish();
			break;

		default:
			break;
		}
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Swipes also reach this method, so exactly one indicator image is visible for
			// whichever page is shown.
			if (position == 0) {
				imageTui.setVisibility(View.VISIBLE);
				imageZui.setVisibility(View.GONE);
				imageRe.setVisibility(View.GONE);
			}

			if (position == 1) {
				imageTui.setVisibility(View.GONE);
				imageZui.setVisibility(View.VISIBLE);
				imageRe.setVisibility(View.GONE);
			}

			if (position == 2) {
				imageTui.setVisibility(View.GONE);
				imageZui.setVisibility(View.GONE);
				imageRe.setVisibility(View.VISIBLE);
			}
			viewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
}
