/*
 * Converts the reply to the AREA_LIST request into an LMessage by way of parseJson. The reply is
 * read as an AreaListResp. Its base.code decides between the success mark, arg1 = 0, and the error
 * text, str = base.msg. The response object goes into obj in both cases. The error and stop
 * overrides each react with one fixed call to T.ss or L.i, whatever the subApi.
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
import com.eltetor.http.response.AreaListResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 小区Handler
 * 
 */
public class AreaListHandler extends MHandler {
	public static final int AREA_LIST = 0x32DF;// 获取小区列表

	public AreaListHandler(LActivity activity) {
		super(activity);
	}

	public AreaListHandler(LFragment fragment) {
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
		case AREA_LIST:
			AreaListResp areaListResp = JsonUtils.fromJson(json,
					AreaListResp.class);
			// Example: code "000000" sets arg1 to 0 and leaves str alone. Code "000003"
			// (STATUS_NO_DATA) is not counted as success, so str gets base.msg and arg1 is not
			// touched.
			if (CommonResponse.STATUS_OK.equals(areaListResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(areaListResp.base.msg);
			}
			msg.setObj(areaListResp);
			break;
		default:
			break;
		}
		return msg;
	}

}
