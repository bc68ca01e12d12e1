/*
 * Shows another user's profile page. initData takes the target uid from the launch intent, and
 * dohttp sends the header request. onResultHandler then fills in the avatar, the blurred
 * background, the name, the follow buttons and two tabbed fragments. Follow, unfollow and report
 * requests also go out through dohttp, and each reply comes back to onResultHandler under the same
 * request id. All of them share uid, sp and personalHeadEntity. initView must run before initData
 * because it creates the handlers and sp. A login started from the follow button reloads the
 * header when it returns.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.bumptech.glide.Glide;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.PersonalHeadEntity;
import com.eltetor.common.Common;
import com.eltetor.http.CommonResponse;
import com.eltetor.http.handler.CommunityFollowHandler;
import com.eltetor.http.handler.PersonalCenterHandler;
import com.eltetor.http.request.CommunityFollowReq;
import com.eltetor.http.request.PersonalCenterHeadReq;
import com.eltetor.http.request.PersonalCenterreportUserReq;
import com.eltetor.http.response.PersonalCenterHeadResp;
import com.eltetor.ui.adapter.PersonalCenterAdapter;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.custom.nointerceptscrollview.NoInterceptScrollView;
import com.eltetor.ui.custom.nointerceptscrollview.OnScrollTouchListener;
import com.eltetor.ui.custom.nointerceptscrollview.PagerSlidingTabStrip;
import com.eltetor.ui.fragment.PersonalCenterBoomFragment;
import com.eltetor.ui.fragment.PersonalCenterCommentFragment;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 个人中心界面
 */
public class PersonalCenterActivity extends LActivity {

	public static final int SHOW_COMMENT_VIEW_REBACK = 1;
	public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
	public static final int SKIP_2_DETAIL = 3;
	public static final int COMMENT_SHARE = 4;
	public static final int SKIP_2_PERSONCENTER = 5;
	/**
	 * 多tab导航
	 */
	private PagerSlidingTabStrip mTabs;
	/**
	 * 标题
	 */
	private List<String> tabTitles = new ArrayList<String>() {
		{

		}
	};
	/**
	 * 内容区域
	 */
	private ViewPager content;
	private List<Fragment> listContent;
	private PersonalCenterAdapter adapter;

	private NoInterceptScrollView layoutScroll; // 屏蔽scrollview与listview的滚动冲突

	/**
	 * Id of the user being shown. initData sets it once, and every request built in dohttp sends
	 * it.
	 */
	private String uid;

	
	
	private LSharePreference sp;
	private ImageView titleTop;
	private ImageButton back;
	private ImageButton setting;
	private ImageView imgFollow;
	private ImageView imgUn;
	private RelativeLayout rel_top;
	private RelativeLayout rlytPersonalCenter;
	private TextView tvGz, tvWgz;// 关注 /未关注
	// 用户图标
	private CircleImageView userIcon;
	// 用户名称
	private TextView tvName;

	private PopupWindow popupWindow;
	// 背景
	private ImageView imageBacg;
	
	/**
	 * Stays null until the first successful 13001 reply. The report branch of dohttp checks it
	 * because it needs the nickname.
	 */
	private PersonalHeadEntity personalHeadEntity;
	
	private PersonalCenterHandler personalCenterHandler;
	
	private CommunityFollowHandler communityFollowHandler;
	
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// initView must come first: it creates personalCenterHandler and sp, and initData uses
		// them straight away through dohttp.
		setContentView(R.layout.activity_personal_center);
		initView();
		initData();
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		// The dialog is dismissed for every reply, including reloads that were requested without
		// showing one.
		dismissProgressDialog();
		switch (requestId) {
		case 13001: //个人中心
			// A non-zero arg1 is treated as a failure even when an object is present.
			if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
				com.ZalvoLix.widget.T.ss("暂未获取到数据，请稍后再试");
			} else {
				PersonalCenterHeadResp resp = (PersonalCenterHeadResp) msg.getObj();
				personalHeadEntity = resp.data;
				Log.e("PERSONAL_USER_DETAIL", String.valueOf(personalHeadEntity));
				if (personalHeadEntity != null) {
					Picasso.with(this).load(personalHeadEntity.getAvatar()).placeholder(R.drawable.boom_header_default).into(userIcon);
					Glide.with(this).load(personalHeadEntity.getAvatar()).placeholder(R.drawable.personc_bg).bitmapTransform(new BlurTransformation(this, 20)).into(imageBacg);
					tvName.setText(personalHeadEntity.getNickname());
					// The titles are cleared first so that a reload after login replaces them
					// instead of adding more. For example, a commentCnt of 12 gives the title
					// "动态(12)".
					tabTitles.clear();
					tabTitles.add(0, "动态(" + String.valueOf(personalHeadEntity.getCommentCnt()) + ")");
					tabTitles.add(1, "爆料(" + String.valueOf(personalHeadEntity.getTipoffCnt()) + ")");
					// When the user is already followed, the unfollow button (tvWgz) is shown and
					// the follow button is hidden.
					if (personalHeadEntity.isOn_follow()) {
						tvWgz.setVisibility(View.VISIBLE);
						tvGz.setVisibility(View.GONE);
					} else {
						tvGz.setVisibility(View.VISIBLE);
						tvWgz.setVisibility(View.GONE);
					}
					// Each successful header reply builds a new fragment list and adapter with the
					// current nickname and avatar.
					initTab(personalHeadEntity.getNickname(),personalHeadEntity.getAvatar());
				}

			}

			break;
		case 13004: //举报用户
			if (msg == null || msg.getObj() == null) {

			} else {
				CommonResponse resp = (CommonResponse) msg.getObj();
				com.ZalvoLix.widget.T.ss(resp.base.msg);
			}

			break;

		case 38001:
			if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
				com.ZalvoLix.widget.T.ss(msg == null ? null : msg.getStr());
			} else {
				CommonResponse response = (CommonResponse) msg.getObj();

				tvGz.setVisibility(View.GONE);
				tvWgz.setVisibility(View.VISIBLE);

				com.ZalvoLix.widget.T.ss("关注成功");
				sendBroadcast(new Intent("BROADCAST_ATTATION"));

			}
			break;
		case 38002:
			if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
				com.ZalvoLix.widget.T.ss(msg == null ? null : msg.getStr());
			} else {
				sendBroadcast(new Intent("BROADCAST_CANCEL"));
				CommonResponse response = (CommonResponse) msg.getObj();
				tvGz.setVisibility(View.VISIBLE);
				tvWgz.setVisibility(View.GONE);

				com.ZalvoLix.widget.T.ss("取消成功");
				// After a successful unfollow, the uid is stored in preferences under
				// "attation_user".
				sp.setString("attation_user", uid);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 初始化界面tab
	 */
	private void initTab(String uname1, String user_image) {
		// Two fixed pages: index 0 is the comment fragment and index 1 is the boom fragment. The
		// casts below rely on this order.
		listContent = new ArrayList<Fragment>();
		listContent.add(new PersonalCenterCommentFragment(uid, uname1, user_image));
		listContent.add(new PersonalCenterBoomFragment(uid, uname1, user_image));

		adapter = new PersonalCenterAdapter(getSupportFragmentManager(), listContent, tabTitles, null);
		// Setting the offscreen limit to the page count (2) keeps both fragments alive while
		// swiping between the tabs.
		content.setOffscreenPageLimit(listContent.size());
		content.setAdapter(adapter);
		content.setCurrentItem(0);

		mTabs.setViewPager(content);
		// 设置自定义 touch事件
		// 判断rel_top的状态
		((PersonalCenterCommentFragment) listContent.get(0)).listener = new OnScrollTouchListener(this, layoutScroll, rel_top, titleTop);
		((PersonalCenterBoomFragment) listContent.get(1)).listenerBoom = new OnScrollTouchListener(this, layoutScroll, rel_top, titleTop);

		// A list that is still null at this point is not wired here. Only its listener field has
		// been set.
		if (((PersonalCenterCommentFragment) listContent.get(0)).mListviewComment != null) {

			((PersonalCenterCommentFragment) listContent.get(0)).mListviewComment.setOnTouchListener(((PersonalCenterCommentFragment) listContent.get(0)).listener);
		}
		if (((PersonalCenterBoomFragment) listContent.get(1)).mListviewBoom != null) {
			((PersonalCenterBoomFragment) listContent.get(1)).mListviewBoom.setOnTouchListener(((PersonalCenterBoomFragment) listContent.get(1)).listenerBoom);
		}

		// The pager fills the screen minus the status bar and an 85dp tab area. For example, a
		// height of 1920 with a 72 px status bar at density 3 gives a tabHeight of 255 and a pager
		// height of 1593.
		int screenHeight = getResources().getDisplayMetrics().heightPixels; // 手机屏幕的高度
		int statuBarHeight = getStatusBarHeight(); // 通知栏的高度
		int tabHeight = Dp2Px(this, 85);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight - statuBarHeight - tabHeight);
		content.setLayoutParams(linearParams);

	}

	private void initData() {
		BoomEntity boomEntity = new BoomEntity();
		// A "boom" extra takes priority over the "uid" extra. A missing or blank uid closes the
		// activity before any request is sent.
		boomEntity = (BoomEntity) this.getIntent().getSerializableExtra("boom");
		if (boomEntity == null) {
			uid = this.getIntent().getStringExtra("uid");
			if (uid == null || uid.trim().equals("")) {
				finish();
				return;
			}
		} else {
			uid = boomEntity.getUid();
		}
		dohttp(13001, true);
	}

	
	/**
	 * Builds the JSON body for the given request code and sends it. Codes 13001 and 13004 go
	 * through personalCenterHandler, and 38001 and 38002 go through communityFollowHandler.
	 * Replies arrive in onResultHandler under the same code.
	 */
	private void dohttp(int requestCode, boolean isNeedShowDialog) {
		if (isNeedShowDialog) {
			showProgressDialog("加载中...");
		}
		String req;
		switch (requestCode) {
		case 13001:
			req = JsonUtils.toJson(new PersonalCenterHeadReq(uid)).toString();

			personalCenterHandler.request(new LReqEntity(Common.URL_QUERY_PERSONALCENTER, null, req), 13001);
			break;
		case 13004:
			// No request is sent here, so no reply will dismiss the dialog. It is therefore
			// dismissed in this branch.
			if(personalHeadEntity == null){
				com.ZalvoLix.widget.T.ss("暂时未获得用户信息，请稍后再试");
				if (isNeedShowDialog) {
					dismissProgressDialog();
				}
				break;
			}
			
			// The report carries both the reported user (uid and nickname) and the reporter's id
			// and name read from preferences.
			req = JsonUtils.toJson(new PersonalCenterreportUserReq(uid,personalHeadEntity.getNickname(),sp.getString("user_id"), sp.getString("user_name"))).toString();

			personalCenterHandler.request(new LReqEntity(Common.URL_PERSONALCENTER_REPORT, null, req), 13004);
			break;
		case 38001:
			req = JsonUtils.toJson(new CommunityFollowReq(uid)).toString();
			communityFollowHandler.request(new LReqEntity(Common.URL_COMMUNITY_FOLLOW, null, req), 38001);
			break;
		case 38002:
			req = JsonUtils.toJson(new CommunityFollowReq(uid)).toString();
			communityFollowHandler.request(new LReqEntity(Common.URL_COMMUNITY_UNFOLLOW, null, req), 38002);
			break;
		default:
			break;
		}
	}

	private void initView() {
		communityFollowHandler = new CommunityFollowHandler(this);
		content = (ViewPager) this.findViewById(R.id.personal_content);
		mTabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
		titleTop = (ImageView) this.findViewById(R.id.iv_top);
		back = (ImageButton) this.findViewById(R.id.ib_title_left);
		setting = (ImageButton) this.findViewById(R.id.title_right);
		layoutScroll = (NoInterceptScrollView) this.findViewById(R.id.layout_scroll);
		rlytPersonalCenter = (RelativeLayout) findViewById(R.id.rlyt_personalcenter);
		rel_top = (RelativeLayout) findViewById(R.id.rel_top);
		tvGz = (TextView) findViewById(R.id.tv_gz);
		tvWgz = (TextView) findViewById(R.id.tv_wgz);
		userIcon = (CircleImageView) findViewById(R.id.user_icon);
		tvName = (TextView) findViewById(R.id.user_name);
		imageBacg = (ImageView) findViewById(R.id.baground);
		tvGz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view){
				// An empty stored user_id means the user is not logged in. Login is started with
				// request code 1, which onActivityResult checks.
				if (TextUtils.isEmpty(sp.getString("user_id", ""))) {
					Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
				} else {
					dohttp(38001, true);
				}

			}
		});
		tvWgz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dohttp(38002, true);
			}
		});
		// setAlpha needs API 11 or later. The top title image starts fully transparent.
		if (Build.VERSION.SDK_INT >= 11) {
			titleTop.setAlpha((float) 0);
		}

		personalCenterHandler = new PersonalCenterHandler(this);
		sp = LSharePreference.getInstance(this);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				showPersonalCenterPopUp(view);

			}
		});

	}

	/**
	 * A new popup is inflated on every tap. The field keeps the latest one so that the report
	 * click can dismiss it.
	 */
	private void showPersonalCenterPopUp(View v) {
		
		// 获取自定义布局文件personalpop.xml的视图
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.personalpop, null);
		
		TextView report = (TextView) contentView.findViewById(R.id.report_user);
		
		report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dohttp(13004, true);
				popupWindow.dismiss();
			}

		});
		popupWindow = new PopupWindow(contentView, ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ViewPager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewPager.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// The transparent background, together with setOutsideTouchable, lets a tap outside
		// dismiss the popup on older Android versions.
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.AnimationPreview);

		popupWindow.showAsDropDown(v);

	}
	
	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		// Only the night branch changes colours. Nothing here restores the day colours.
		if (isNight) {
			rlytPersonalCenter.setBackgroundResource(R.color.corlor_app_bg_night);
			mTabs.setBackgroundResource(R.color.boom_tab_bg_night);
			mTabs.setTextColorResource(R.color.boom_tab_textcolor_normal_night);
			content.setBackgroundResource(R.color.corlor_app_bg_night);
			titleTop.setBackgroundResource(R.color.divider_night);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// When login returns RESULT_OK, the header is reloaded without a dialog so that the follow
		// state matches the logged-in user.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			dohttp(13001, false);
		}
	}
	
	/**
	 * 获取手机顶部通知栏高度
	 */
	private int getStatusBarHeight() {
		// Falls back to 0 if the reflection fails, so the pager in initTab then only subtracts the
		// tab height.
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field holds a resource id, and getDimensionPixelSize turns it into pixels.
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			L.d(e1.getMessage());
		}
		return statusBarHeight;
	}

	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel. For example, 85dp at density 1.5
	 * gives 127.5 + 0.5, which becomes 128.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}


}
