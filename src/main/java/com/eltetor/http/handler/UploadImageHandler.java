/*
 * Parses the reply to an image upload into an LMessage. Unlike the other handlers, parseJson
 * ignores the request code and reads every body as an UploadImageResult, so any what value, not
 * just UPLOAD_IMAGE_HANDLER, gets the same treatment. Success is signalled by the result field
 * equal to "success", which sets arg1 to 0; otherwise resp.msg goes into str. The parsed result is
 * attached as obj in both cases.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.UploadImageResult;
import com.eltetor.common.MHandler;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class UploadImageHandler extends MHandler {
	/**上传图片*/
	public static final int UPLOAD_IMAGE_HANDLER = 6000;

	public UploadImageHandler(LActivity activity) {
		super(activity);
	}
	
	public UploadImageHandler(LFragment fragment) {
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
		UploadImageResult resp = JsonUtils.fromJson(json, UploadImageResult.class);
		// A null or differently cased result counts as failure, since equals is called on the
		// literal.
		if ("success".equals(resp.result)) {
			msg.setArg1(0);
		} else {
			msg.setStr(resp.msg);
		}
		msg.setObj(resp);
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
