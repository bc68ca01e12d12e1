/*
 * Turns the JSON replies of user-account requests (login, registration, codes, feedback, profile
 * edits, news collections, push registration and invite codes) into an LMessage chosen by request
 * id. onParse hands the raw text to parseJson, which picks a response class for the id,
 * deserialises it with JsonUtils, and reports code 000000 as arg1 0. Every failing case except the
 * collection-list query also sets arg1 1 and copies base.msg into str. The other overrides answer
 * the error kinds the MHandler base reports by passing a fixed text to T.ss or L.i.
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
import com.eltetor.http.response.LoginResp;
import com.eltetor.http.response.NewsListResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class UserHandler extends MHandler {
    public static final int DOWNLOAD_IMG = 99;
    /**
     * Request ids: the caller sends one with the request, and parseJson switches on the same id to
     * pick the response type, so two ids in that switch can never share a value.
     */
    public static final int LOGIN = 1001;
    public static final int THIRD_PLAT_LOGIN = 1002;
    public static final int GET_AUTH_CODE = 1003;
    public static final int REGISTER = 1004;
    public static final int FEEDBACK = 1007;
    public static final int UPDATE_USER_INFO = 1008;
    public static final int FIND_PWD = 1006;
    public static final int COLLECTNEWS = 1011;
    public static final int QUERY_MY_COLLECTIONLIST = 1010;
    public static final int CANCEL_COLLECT = 1012;
    public static final int JPUSH_FIRST_REGISTRATIONID_LOGIN = 12004;
    public static final int USER_SAVEIVITECODE = 12008;

    public UserHandler(LActivity context) {
        super(context);
    }

    public UserHandler(LFragment context) {
        super(context);
    }

    /**
     * Delegates to parseJson. An id that parseJson does not list yields a new LMessage with
     * nothing set on it.
     */
    @Override
    public LMessage onParse(String strs, int requestId) throws LLoginException, JSONException, Exception {
        LMessage msg = parseJson(strs, requestId);
        return msg;
    }

    /**
     * Each branch writes the check as "000000".equals(code), so a null code counts as failure
     * instead of throwing. A null response or null base would still throw NullPointerException out
     * of onParse.
     */
    private LMessage parseJson(String json, int requestId) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (requestId) {
            case LOGIN:
            case THIRD_PLAT_LOGIN:
            case REGISTER:
                // Login, third-party login and registration share LoginResp. The parsed object is
                // attached on success and on failure, so callers can read its fields either way.
                LoginResp loginResp = JsonUtils.fromJson(json, LoginResp.class);
                if ("000000".equals(loginResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(loginResp.base.msg);
                }
                msg.setObj(loginResp);
                break;
            case FEEDBACK://用户反馈
            case GET_AUTH_CODE://发送验证码
            case FIND_PWD://重置密码
            case UPDATE_USER_INFO://修改用户信息
            case COLLECTNEWS:
            case CANCEL_COLLECT:
                // These six replies only carry pass or fail. No object is attached, so callers
                // read arg1 and, on failure, str.
                CommonResponse cr = JsonUtils.fromJson(json, CommonResponse.class);
                if ("000000".equals(cr.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(cr.base.msg);
                }
                break;
           case QUERY_MY_COLLECTIONLIST:
                NewsListResp resp = JsonUtils.fromJson(json, NewsListResp.class);
                // Code 000003 also counts as success: a reply with 000003 gives arg1 0, just as
                // 000000 does. Any other code leaves arg1 unset in this branch, while str and obj
                // are filled for every code.
                if ("000000".equals(resp.base.code) || "000003".equals(resp.base.code)) {
                    msg.setArg1(0);
                }
                msg.setStr(resp.base.msg);
                msg.setObj(resp);
                // This text reaches L.d for every reply to this id, including replies with a
                // failing code.
                L.d("收藏数据成功");
                break;
            case JPUSH_FIRST_REGISTRATIONID_LOGIN:
                // Uses the same pass/fail mapping as the six-case group above, but the parsed
                // CommonResponse is also attached to obj.
                CommonResponse registRationResp = JsonUtils.fromJson(json,CommonResponse.class);
                if ("000000".equals(registRationResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(registRationResp.base.msg);
                }
                msg.setObj(registRationResp);
                break;
            case USER_SAVEIVITECODE:
                CommonResponse saveiviteCode = JsonUtils.fromJson(json,CommonResponse.class);
                if ("000000".equals(saveiviteCode.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(saveiviteCode.base.msg);
                }
                msg.setObj(saveiviteCode);
                break;
        }
        return msg;
    }


    /**
     * Each error callback passes the same fixed text to T.ss whatever requestId it gets, for
     * example 网络请求发现异常 for network errors.
     */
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
    protected void onLoginNone(int requestId) {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int requestId) {
        T.ss("其它异常");
    }

    /**
     * Passes 线程停止 to L.i and changes no state of this handler.
     */
    @Override
    protected void onStop(int requestId) {
        L.i("线程停止");
    }
}
