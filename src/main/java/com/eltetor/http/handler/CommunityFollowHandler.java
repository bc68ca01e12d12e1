/*
 * Parses the replies to follow and unfollow requests into LMessage results. Both ids read the JSON
 * as CommonResponse and follow the same steps: arg1 becomes 0 when base.code is "000000",
 * otherwise base.msg goes into str, and the parsed reply is attached as obj. The handler can be
 * built from an activity, a fragment or an AttationAdapter, and each is passed to the MHandler
 * constructor.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonResponse;
import com.eltetor.ui.adapter.AttationAdapter;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class CommunityFollowHandler extends MHandler {
	/**
	 * 关注
	 */
	public static final int COMMUNITY_FOLLOW = 38001;

	/**
	 * 取消关注
	 */
	public static final int COMMUNITY_UNFOLLOW = 38002;

	public CommunityFollowHandler(LActivity activity) {
		super(activity);
	}

	public CommunityFollowHandler(LFragment fragment) {
		super(fragment);
	}

	public CommunityFollowHandler(AttationAdapter attationAdapter) {
		super(attationAdapter);
	}
	
	@Override
	public LMessage onParse(String json, int requestId)
			throws LLoginException, JSONException, LLoginException {
		LMessage msg = parseJson(json, requestId);
		return msg;
	}

	private LMessage parseJson(String json, int requestId)
			throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		switch (requestId) {
		// The two cases differ only in their id, so a caller tells a follow reply from an unfollow
		// reply only by requestId.
		case COMMUNITY_FOLLOW:
			CommonResponse resp = JsonUtils.fromJson(json,
					CommonResponse.class);
			// Putting the constant first keeps a null code on the else branch; base itself must
			// not be null.
			if ("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
		case COMMUNITY_UNFOLLOW:
			CommonResponse resp1 = JsonUtils.fromJson(json,
					CommonResponse.class);
			if ("000000".equals(resp1.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp1.base.msg);
			}
			msg.setObj(resp1);
			break;
		}
		return msg;
	}

	/**
	 * The failure callbacks pass a fixed text to T.ss whatever the requestId.
	 */
	@Override
	protected void onNetWorkExc(int requestId) {
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int requestId) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int requestId) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int requestId) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int requestId) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int requestId) {
		L.i("线程停止");
	}

}
