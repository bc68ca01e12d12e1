/*
 * Profile tab: the header shows the user stored in LSharePreference or a login prompt, and a set
 * of rows opens other activities, some only after login. The unread dot exists twice, the static
 * tips here and MainActivity.tips, and both are always set to the same visibility. The unread
 * count is requested on resume, when the fragment is shown again, and on login or profile-update
 * broadcasts, which also refresh the header; the receiver is registered in onCreate and removed in
 * onDestroy. Day or night colors from the theme_mode setting are applied to every row.
 */
package com.eltetor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.eltetor.bean.NotifyCountBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.NotifycationHandler;
import com.eltetor.http.response.NotifyCountResp;
import com.eltetor.ui.activity.AboutActivity;
import com.eltetor.ui.activity.AddAddressActivity;
import com.eltetor.ui.activity.CollectionActivity;
import com.eltetor.ui.activity.ContactUsActivity;
import com.eltetor.ui.activity.EventActivity;
import com.eltetor.ui.activity.InvitationActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.MoreSettingActivity;
import com.eltetor.ui.activity.NotifyCationActivity;
import com.eltetor.ui.activity.OrderActivity;
import com.eltetor.ui.activity.SendHistoryActivity;
import com.eltetor.ui.activity.SettingActivity;
import com.eltetor.ui.activity.TaskActivity;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

/**
 * 我的
 */
public class PersonalFragment extends LFragment implements View.OnClickListener {
	/** 消息中心的未读红点 */
	public static View tips;

	private LinearLayout mRoot;
	private ImageView mIvHead;
	private TextView mTvName;
	private TextView mTvSign;
	private TextView mTvIntegral;
	/**
	 * Holds login state (user_id) and the profile values the header shows.
	 */
	private LSharePreference sp;
	/**
	 * Sends requests and reports their results back through onResultHandler with the request id.
	 */
	private NotifycationHandler mNotifyHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = LSharePreference.getInstance(mActivity);
		mNotifyHandler = new NotifycationHandler(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_LOGIN_SUCCESS");
		filter.addAction("BROADCAST_UPDATE_INFO");
		// Registered on the host activity, so it must be unregistered there in onDestroy.
		mActivity.registerReceiver(mReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal, container, false);
		mRoot = (LinearLayout) view.findViewById(R.id.llyt_personal);
		mIvHead = (ImageView) view.findViewById(R.id.iv_personal_head);
		mTvName = (TextView) view.findViewById(R.id.tv_personal_name);
		mTvSign = (TextView) view.findViewById(R.id.tv_personal_sign);
		mTvIntegral = (TextView) view.findViewById(R.id.tv_personal_integral);
		// The static reference is reassigned on each view creation, so it points at the latest
		// inflated view.
		tips = view.findViewById(R.id.personal_tips);
		// Each of these rows uses this fragment as click listener; onClick tells them apart by id.
		int[] ids = { R.id.rlyt_personal_head, R.id.tv_personal_collection, R.id.rlyt_personal_notify,
				R.id.tv_personal_task, R.id.tv_personal_invitation, R.id.tv_personal_order,
				R.id.tv_personal_address, R.id.tv_personal_resume, R.id.tv_personal_event,
				R.id.tv_personal_feedback, R.id.tv_personal_setting, R.id.tv_personal_about };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		showUser();
		// theme_mode 1 means night; any other value, including the default 0, means day.
		listviewNotifyDataSetChanged(sp.getInt("theme_mode", 0) == 1);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the dot every time the fragment resumes.
		queryUnreadCount();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			queryUnreadCount();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(mReceiver);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both broadcast actions get the same handling: refresh the header and the unread
			// count.
			showUser();
			queryUnreadCount();
		}
	};

	private boolean isLogin() {
		// Logged in means a non-empty user_id is stored.
		return !TextUtils.isEmpty(sp.getString("user_id"));
	}

	/** 头部：已登录显示用户信息，未登录提示登录 */
	private void showUser() {
		if (isLogin()) {
			mTvName.setText(sp.getString("user_name"));
			mTvSign.setText(sp.getString("personal_signature"));
			// The stored experience value is shown as the points label.
			mTvIntegral.setText("积分：" + sp.getString("experience"));
			mTvIntegral.setVisibility(View.VISIBLE);
			String head = sp.getString("user_head_url");
			if (!TextUtils.isEmpty(head)) {
				// An empty head URL leaves the current image in place.
				Picasso.with(mActivity).load(head).placeholder(R.drawable.default_user_head).into(mIvHead);
			}
		} else {
			mTvName.setText("点击登录");
			mTvSign.setText("");
			mTvIntegral.setVisibility(View.GONE);
			mIvHead.setImageResource(R.drawable.default_user_head);
			// When logged out both dots are hidden, since no count will be requested to set them.
			tips.setVisibility(View.GONE);
			MainActivity.tips.setVisibility(View.GONE);
		}
	}

	private void queryUnreadCount() {
		// No request is sent while logged out, so the dots stay as showUser left them.
		if (isLogin()) {
			String json = JsonUtils.toJson(new CommonRequest());
			mNotifyHandler.request(new LReqEntity(Common.URL_QUERY_UNREAD_NOTICE_COUNT, null, json),
					NotifycationHandler.SYSTEM_NOTIFY_COUNT);
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		// a count that comes back after the user has logged out is not shown
		if (requestId == NotifycationHandler.SYSTEM_NOTIFY_COUNT && msg != null && msg.getArg1() == 0 && isLogin()) {
			// arg1 of 0 is taken as a successful reply carrying a NotifyCountResp.
			NotifyCountBean bean = ((NotifyCountResp) msg.getObj()).data;
			if (bean == null) {
				return;
			}
			// The dot shows when the two counts add up to more than zero, e.g. self 0 and sys 3
			// shows it, 0 and 0 hides it.
			int visible = bean.getSelf() + bean.getSys() > 0 ? View.VISIBLE : View.GONE;
			tips.setVisibility(visible);
			MainActivity.tips.setVisibility(visible);
			// The new value is written back so the header and the task page use the latest points.
			if (!TextUtils.isEmpty(bean.getExperience())) {
				sp.setString("experience", bean.getExperience());
				mTvIntegral.setText("积分：" + bean.getExperience());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlyt_personal_head:
			// Rows passed true need login; the others open their page directly.
			skipTo(SettingActivity.class, true);
			break;
		case R.id.tv_personal_collection:
			skipTo(CollectionActivity.class, false);
			break;
		case R.id.rlyt_personal_notify:
			skipTo(NotifyCationActivity.class, true);
			break;
		case R.id.tv_personal_task:
			if (isLogin()) {
				// The task page needs login and receives the current points as the integral extra.
				Intent intent = new Intent(mActivity, TaskActivity.class);
				intent.putExtra("integral", sp.getString("experience"));
				startActivity(intent);
			} else {
				skipTo(LoginActivity.class, false);
			}
			break;
		case R.id.tv_personal_invitation:
			skipTo(InvitationActivity.class, true);
			break;
		case R.id.tv_personal_order:
			skipTo(OrderActivity.class, true);
			break;
		case R.id.tv_personal_address:
			skipTo(AddAddressActivity.class, true);
			break;
		case R.id.tv_personal_resume:
			skipTo(SendHistoryActivity.class, true);
			break;
		case R.id.tv_personal_event:
			skipTo(EventActivity.class, false);
			break;
		case R.id.tv_personal_feedback:
			skipTo(ContactUsActivity.class, false);
			break;
		case R.id.tv_personal_setting:
			skipTo(MoreSettingActivity.class, false);
			break;
		case R.id.tv_personal_about:
			skipTo(AboutActivity.class, false);
			break;
		}
	}

	/** needLogin 为 true 且未登录时转到登录 */
	private void skipTo(Class<?> cls, boolean needLogin) {
		// E.g. tapping the order row while logged out opens LoginActivity instead of
		// OrderActivity.
		startActivity(new Intent(mActivity, needLogin && !isLogin() ? LoginActivity.class : cls));
	}

	@Override
	protected void listviewNotifyDataSetChanged(boolean isNight) {
		// Every direct child of the root gets the row background, and the text inside it is
		// recolored recursively.
		mRoot.setBackgroundResource(isNight ? R.color.corlor_app_bg_night : R.color.corlor_app_bg);
		for (int i = 0; i < mRoot.getChildCount(); i++) {
			View child = mRoot.getChildAt(i);
			child.setBackgroundResource(isNight ? R.color.news_channle_bg_night : R.color.news_channle_bg);
			setTextColor(child, getResources().getColor(
					isNight ? R.color.item_title_normal_night : R.color.item_title_normal));
		}
	}

	/** 行内的文字（含头像区与消息通知行里的）随日夜间变色 */
	private void setTextColor(View view, int color) {
		// Views that are neither a TextView nor a ViewGroup, such as images, keep their look.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(color);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				setTextColor(((ViewGroup) view).getChildAt(i), color);
			}
		}
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void reloadData() {
	}
}
