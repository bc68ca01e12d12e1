/*
 * Turns the JSON reply of four personal-center requests into an LMessage for the MHandler base
 * class. onParse passes the text and request id to parseJson, whose switch picks the response
 * class by id. Each branch reads base.code: "000000" sets arg1 to 0, and any other code copies
 * base.msg into str. Each branch also attaches the parsed reply as obj. The other overrides answer
 * the base class's stop and failure callbacks by passing a fixed text to L.i or T.ss.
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
import com.eltetor.http.response.PersonalCenterBoomResp;
import com.eltetor.http.response.PersonalCenterCommentResp;
import com.eltetor.http.response.PersonalCenterHeadResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * No callback below reads requestId, so all four requests share the same failure texts.
 */
public class PersonalCenterHandler extends MHandler {
	/** 个人信息查询 */
	public static final int PERSONAL_USER_DETAIL = 13001;
	/** 用户评论 */
	public static final int PERSONAL_USER_COMMENT = 13002;
	/**向TA发送der */
	public static final int PERSONAL_USER_BOOM = 13003;
	/** 举报*/
	public static final int PERSONAL_USER_REPORT = 13004;

	public PersonalCenterHandler(LActivity activity) {
		super(activity);
	}

	public PersonalCenterHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	protected void onStop(int requestId) {
		L.i("线程停止");

	}

	@Override
	protected void onOtherExc(int requestId) {
		T.ss("其它异常");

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
	protected void onLoginNone(int requestId) {
		T.ss("用户并未存有登录帐号异常");

	}

	@Override
	protected void onLoginError(int requestId) {
		T.ss("自动登录错误异常");

	}

	@Override
	public LMessage onParse(String strs, int requestId) throws LLoginException,
			JSONException, Exception {
		// All parsing happens in parseJson, and its JSONException or LLoginException leaves
		// onParse unchanged.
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
	private LMessage parseJson(String json, int requestId) throws JSONException,
			LLoginException {
		LMessage msg = new LMessage();
		// An id outside the four constants falls to default, and the fresh LMessage comes back
		// with nothing set on it.
		switch (requestId) {
		case PERSONAL_USER_DETAIL: {

			PersonalCenterHeadResp personalCenterHeadResp = JsonUtils.fromJson(json,
					PersonalCenterHeadResp.class);
			/** 请求接口成功 */
			if ("000000".equals(personalCenterHeadResp.base.code)) {
				msg.setArg1(0);
			}
			/** 错误信息提示 */
			else {
				msg.setStr(personalCenterHeadResp.base.msg);

			}
			// obj is set after either branch, so the receiver gets the parsed reply even when str
			// holds an error text.
			msg.setObj(personalCenterHeadResp);

		}
			break;
		case PERSONAL_USER_COMMENT: {

			PersonalCenterCommentResp personalCenterCommentResp = JsonUtils.fromJson(json,
					PersonalCenterCommentResp.class);
			/** 请求接口成功 */
			if ("000000".equals(personalCenterCommentResp.base.code)) {
				msg.setArg1(0);
			}
			/** 错误信息提示 */
			else {
				msg.setStr(personalCenterCommentResp.base.msg);

			}
			msg.setObj(personalCenterCommentResp);

		}
			break;
		case PERSONAL_USER_BOOM: {

			PersonalCenterBoomResp personalCenterBoomResp = JsonUtils.fromJson(json,
					PersonalCenterBoomResp.class);
			/** 请求接口成功 */
			if ("000000".equals(personalCenterBoomResp.base.code)) {
				msg.setArg1(0);
			}
			/** 错误信息提示 */
			else {
				msg.setStr(personalCenterBoomResp.base.msg);

			}
			msg.setObj(personalCenterBoomResp);

		}
			break;
			
		case PERSONAL_USER_REPORT: {

			// The report reply is read as the shared CommonResponse, because only base.code and
			// base.msg are checked.
			CommonResponse commonResponse = JsonUtils.fromJson(json,
					CommonResponse.class);
			/** 请求接口成功 */
			if ("000000".equals(commonResponse.base.code)) {
				msg.setArg1(0);
			}
			/** 错误信息提示 */
			else {
				msg.setStr(commonResponse.base.msg);

			}
			msg.setObj(commonResponse);

		}
			break;
		default:
			break;

		}
		return msg;
	}

}
