/*
 * Parses the reply to the community channel list request into an LMessage, reading it as
 * AllChannelListResp, the same shape ChannelHandler uses for its full and start lists. parseJson
 * sets arg1 to 0 when base.code is "000000" and otherwise puts base.msg in str. In both cases it
 * attaches the parsed reply as obj.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class CommunityChannelHandler extends MHandler{
	/**
	 * 社区频道查询列表
	 */
	public static final int COMMUNITY_CHANNEL_LIST = 38000;

	public CommunityChannelHandler(LActivity activity) {
		super(activity);
	}

	public CommunityChannelHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String json, int requestId)
			throws LLoginException, JSONException, LLoginException {
		LMessage msg = parseJson(json, requestId);
		return msg;
	}
	
	private LMessage parseJson(String json, int requestId) throws JSONException, LLoginException{
		 LMessage msg = new LMessage();
		 // Only request id 38000 is handled; any other id returns an LMessage with no arg1, str or
		 // obj set.
		 switch (requestId) {
		case COMMUNITY_CHANNEL_LIST:
			AllChannelListResp resp = JsonUtils.fromJson(json, AllChannelListResp.class);
			// A null code fails this test without throwing, because the constant is the receiver
			// of equals.
			if ("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
		}
		 return msg;
	}
	
	/**
	 * These callbacks ignore requestId and pass a fixed text to T.ss; onStop uses L.i instead.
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
