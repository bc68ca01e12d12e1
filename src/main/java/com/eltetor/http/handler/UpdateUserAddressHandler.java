/*
 * Parses replies to the address add/update and delete requests into LMessage objects. Both request
 * codes share one case in parseJson: the body becomes an UpdateUserAddressResp, base.code "000000"
 * sets arg1 to 0, other codes copy base.msg into str, and obj holds the response. Besides
 * activities and fragments, the handler can be built around an AddAddressAdapter, which is passed
 * straight to the MHandler constructor. The other overrides map each failure to a fixed text.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.UpdateUserAddressResp;
import com.eltetor.ui.adapter.AddAddressAdapter;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 添加用户地址
 */
public class UpdateUserAddressHandler  extends MHandler {
	
	/** 添加用户地址*/
	public static final int URL_UPDATE_USER_ADDRESS = 13052;
	
	/** 删除用户地址*/
	public static final int URL_DELETE_USER_ADDRESS = 13053;

	public UpdateUserAddressHandler(LActivity activity) {
		super(activity);
	}
	
	public UpdateUserAddressHandler(LFragment fragment) {
		super(fragment);
	}
	
	/**
	 * Third construction path, taking an AddAddressAdapter instead of an activity or fragment.
	 */
	public UpdateUserAddressHandler(AddAddressAdapter adapter) {
		super(adapter);
	}

	@Override
	public LMessage onParse(String strs, int what)
			throws LLoginException, JSONException, LLoginException {
		LMessage msg = parseJson(strs, what);
		return msg;
	}

	private LMessage parseJson(String json, int what) throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		
		switch (what) {
	
		// Falls through to the delete case, so add/update and delete replies use the same response
		// class and success rule.
		case URL_UPDATE_USER_ADDRESS: // 添加、修改地址
		case URL_DELETE_USER_ADDRESS: // 删除地址
			
			UpdateUserAddressResp updateResp = JsonUtils.fromJson(json, UpdateUserAddressResp.class);
			
			if ("000000".equals(updateResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(updateResp.base.msg);
			}
			
			msg.setObj(updateResp);
			break;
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
