/*
 * Handles the reply to ATLAS_COLLECTION. onParse hands the raw JSON to parseJson, which reads it
 * as a NewsListResp rather than a type of its own. That method then reports the outcome through
 * the returned LMessage: arg1 is 0 on STATUS_OK, or str holds base.msg otherwise. The parsed
 * response is always stored in obj. The failure and stop callbacks each make one fixed call to
 * T.ss or L.i.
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
import com.eltetor.http.response.NewsListResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class AtlasCollectionHandler extends MHandler {

	public static final int ATLAS_COLLECTION = 0x32F3;// 收藏图集

	public AtlasCollectionHandler(LActivity activity) {
		super(activity);
	}

	public AtlasCollectionHandler(LFragment fragment) {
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
		case ATLAS_COLLECTION:
			// If the JSON has no base object, response.base is null and the next line throws
			// NullPointerException instead of producing a message.
			NewsListResp response = JsonUtils.fromJson(json,
					NewsListResp.class);
			if (CommonResponse.STATUS_OK.equals(response.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(response.base.msg);
			}
			msg.setObj(response);
			break;
		default:
			break;
		}
		return msg;
	}
}
