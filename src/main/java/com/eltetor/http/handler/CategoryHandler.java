/*
 * Parses replies for two request kinds, CATEGORY_LIST and CATEGORY_COMPANY_LIST, into an LMessage.
 * onParse forwards to parseJson, which picks the response type from subApi: CategoryResp for the
 * first, CategoryCompanyResp for the second. Both branches apply the same rule. STATUS_OK in
 * base.code sets arg1 to 0; any other code copies base.msg into str. The response object is put in
 * obj in both branches. The exception and stop overrides each make one fixed T.ss or L.i call.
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
import com.eltetor.http.response.CategoryCompanyResp;
import com.eltetor.http.response.CategoryResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 小区分类Handler
 * 
 */
public class CategoryHandler extends MHandler {

	public static final int CATEGORY_LIST = 0x32E0;// 获取小区分类列表

	public static final int CATEGORY_COMPANY_LIST = 0x32E1;// 获取小区公司列表

	public CategoryHandler(LActivity activity) {
		super(activity);
	}

	public CategoryHandler(LFragment fragment) {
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
		// subApi is the only thing that chooses the target type. The same JSON passed with the
		// other constant would be read into the wrong class.
		switch (subApi) {
		case CATEGORY_LIST:
			CategoryResp categoryResp = JsonUtils.fromJson(json,
					CategoryResp.class);
			if (CommonResponse.STATUS_OK.equals(categoryResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(categoryResp.base.msg);
			}
			msg.setObj(categoryResp);
			break;
		// Mirrors the CATEGORY_LIST branch. A new subApi constant needs its own case here, or it
		// falls to default and returns a message with nothing set.
		case CATEGORY_COMPANY_LIST:
			CategoryCompanyResp categoryCompanyResp = JsonUtils.fromJson(json,
					CategoryCompanyResp.class);
			if (CommonResponse.STATUS_OK.equals(categoryCompanyResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(categoryCompanyResp.base.msg);
			}
			msg.setObj(categoryCompanyResp);
			break;
		default:
			break;
		}
		return msg;
	}

}
