/*
 * Reads the reply of the retweet report request, RETWEET_REPORT, as a CommonResponse and returns
 * it in an LMessage. onParse only forwards to parseJson, which builds the message. In parseJson,
 * code "000000" sets arg1 to 0, and any other code copies base.msg into str. The failure and stop
 * callbacks follow the parser and pass fixed texts to T.ss or L.i.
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
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 转推页面相关的后台交互
 * 
 */
public class RetweetHandler extends MHandler {
	/** 转推举报 */
	public static final int RETWEET_REPORT = 180003;

	public RetweetHandler(LActivity activity) {
		super(activity);
	}

	public RetweetHandler(LFragment fragment) {
		super(fragment);
	}

	/**
	 * Exceptions thrown by parseJson propagate unchanged to the MHandler caller.
	 */
	@Override
	public LMessage onParse(String strs, int requestId) throws LLoginException,
			JSONException, LLoginException {
		LMessage msg = parseJson(strs, requestId);
		return msg;
	}

	/**
	 * 解析接口返回数据
	 * 
	 * @param json
	 *            返回信息
	 * @param requestId
	 *            请求接口ID
	 * @return 解析结果
	 * @throws JSONException
	 * @throws LLoginException
	 */
	private LMessage parseJson(String json, int requestId)
			throws JSONException, LLoginException {

		LMessage msg = new LMessage();
		// Any id other than RETWEET_REPORT returns the empty LMessage created above.
		switch (requestId) {
		/** 转推举报 */
		case RETWEET_REPORT:
			CommonResponse resinResp = JsonUtils.fromJson(json,
					CommonResponse.class);
			/** 请求接口成功 */
			if ("000000".equals(resinResp.base.code)) {
				msg.setArg1(0);
			}
			/** 错误信息提示 */
			else {
				msg.setStr(resinResp.base.msg);

			}
			msg.setObj(resinResp);
			break;

		default:
			break;

		}
		return msg;
	}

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
	protected void onOtherExc(int requestId) {
		T.ss("其它异常");

	}

	@Override
	protected void onStop(int requestId) {
		L.i("线程停止");

	}

	@Override
	protected void onLoginNone(int requestId) {
		T.ss("用户并未存有登录帐号异常");

	}
}
