/*
 * Converts JSON replies for two requests into LMessage objects. onParse passes the body and
 * request code to parseJson, which deserializes a TopicDetailResp for TOPICLIST_DETAIL or a
 * TopicListResp for GET_TOPICLIST. In both cases base.code "000000" sets arg1 to 0, while any
 * other code copies base.msg into str. The parsed response is attached as obj either way, so it
 * remains available on failure. The other overrides pass a fixed text for each failure kind to
 * T.ss.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.TopicDetailResp;
import com.eltetor.http.response.TopicListResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class TopicHandler extends MHandler{

	/** 专题列表详细内容*/
	public static final int TOPICLIST_DETAIL = 13005;
	
	/**
	 * Request code for the list query; parseJson reads its body as a TopicListResp.
	 */
	public static final int GET_TOPICLIST = 13006;
	
	public TopicHandler(LActivity activity) {
		super(activity);
	
	}
	
	public TopicHandler(LFragment fragment){
		super(fragment);
	}

	@Override
	public LMessage onParse(String strs, int what)
			throws LLoginException, JSONException, Exception {
		LMessage msg = parseJson(strs, what);
		return msg;
	}
	
	private LMessage parseJson(String json,int what) throws JSONException, LLoginException{
		LMessage msg = new LMessage();
		
		switch (what) {
		
		case TOPICLIST_DETAIL:
			TopicDetailResp resp = JsonUtils.fromJson(json, TopicDetailResp.class);
			if ("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
	
		case GET_TOPICLIST:
			TopicListResp listResp = JsonUtils.fromJson(json, TopicListResp.class);
			if ("000000".equals(listResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(listResp.base.msg);
			}
			msg.setObj(listResp);

			break;
		// Other codes fall through and return the new LMessage untouched.
		default:
			break;
		}
		
		return msg;
	}

	@Override
	protected void onNetWorkExc(int what) {
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int what) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int what) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int what) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int what) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int what) {
		L.i("线程停止");
	}
	


}
