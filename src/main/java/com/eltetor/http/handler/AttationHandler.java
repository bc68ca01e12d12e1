/*
 * Handles the reply to COMMUNITY_CHANNEL_LIST. onParse delegates to parseJson, which reads the
 * JSON as an AttationResp. Success, meaning base.code equals STATUS_OK, is signalled by arg1 = 0.
 * Any other code copies the server's base.msg into str. The response is attached as obj in both
 * cases. The remaining overrides show or log one fixed text per failure kind and do not look at
 * subApi.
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
import com.eltetor.http.response.AttationResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 关注
 * 
 */
public class AttationHandler extends MHandler {
	/**
	 * 小区资讯模板列表
	 */
	public static final int COMMUNITY_CHANNEL_LIST = 0x9473;

	public AttationHandler(LActivity activity) {
		super(activity);
	}

	public AttationHandler(LFragment fragment) {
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
		// Only COMMUNITY_CHANNEL_LIST is parsed. Any other subApi yields an empty message.
		switch (subApi) {
		case COMMUNITY_CHANNEL_LIST:
			AttationResp response = JsonUtils.fromJson(json,
					AttationResp.class);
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
