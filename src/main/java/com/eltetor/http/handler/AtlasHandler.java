/*
 * Parses the reply to ATLAS_IMAGE into an LMessage. onParse forwards to parseJson, which reads an
 * AtlasResp and checks base.code against STATUS_OK. A match sets arg1 to 0; any other code puts
 * base.msg into str. The response is stored in obj on both paths. Constructors accept an activity
 * or a fragment. The exception and stop hooks each call T.ss or L.i with a constant text.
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
import com.eltetor.http.response.AtlasResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 图集Handler
 * 
 */
public class AtlasHandler extends MHandler {

	public static final int ATLAS_IMAGE = 0x32F2;// 获取图集

	public AtlasHandler(LActivity activity) {
		super(activity);
	}

	public AtlasHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String json, int subApi) throws LLoginException,
			JSONException, LLoginException {
		return this.parseJson(json, subApi);
	}

	@Override
	protected void onNetWorkExc(int subApi) {
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int subApi) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int subApi) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int subApi) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int subApi) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int subApi) {
		L.i("线程停止");
	}

	private LMessage parseJson(String json, int subApi) throws JSONException,
			LLoginException {
		LMessage msg = new LMessage();
		switch (subApi) {
		case ATLAS_IMAGE:
			AtlasResp response = JsonUtils.fromJson(json, AtlasResp.class);
			if (CommonResponse.STATUS_OK.equals(response.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(response.base.msg);
			}
			// setObj runs on both branches, so success and failure messages differ only in arg1
			// and str.
			msg.setObj(response);
			break;
		default:
			break;
		}
		return msg;
	}
}
