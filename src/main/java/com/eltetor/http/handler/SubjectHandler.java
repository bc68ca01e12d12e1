/*
 * Parses replies for two requests into LMessage objects, keyed by the request code that onParse
 * receives along with the body. parseJson picks the response class per code: SubjectListResp for
 * GET_SUBJECT_MORE and SubjectVoteResp for GET_SUBMITSURVEY. It then applies the same rule to
 * both: base.code "000000" sets arg1 to 0, any other code puts base.msg into str, and the parsed
 * object is stored as obj. The remaining overrides map each failure kind to a fixed text.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.SubjectListResp;
import com.eltetor.http.response.SubjectVoteResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class SubjectHandler extends MHandler {

	/**专题更多*/
	public static final int GET_SUBJECT_MORE = 12005;
	
	/**专题发送投票内容*/
	public static final int GET_SUBMITSURVEY = 12006;
	
	public SubjectHandler(LActivity activity) {
		super(activity);
	}

	public SubjectHandler(LFragment fragment) {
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
	
		// Unlike the record and put handlers, only "000000" is treated as success here.
		case GET_SUBJECT_MORE:
			SubjectListResp resp = JsonUtils.fromJson(json, SubjectListResp.class);
			if ("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);

			break;
		case GET_SUBMITSURVEY:
			SubjectVoteResp voteResp = JsonUtils.fromJson(json, SubjectVoteResp.class);
			if ("000000".equals(voteResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(voteResp.base.msg);
			}
			msg.setObj(voteResp);
			break;
		// Unknown codes return an LMessage with no arg1, str or obj set by this method.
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
