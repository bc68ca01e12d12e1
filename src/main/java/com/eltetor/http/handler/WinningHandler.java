/*
 * Turns the server's JSON reply to the request identified by URL_WINNING_NAME_LIST into an
 * LMessage, and reacts to the failure stages that MHandler reports. onParse delegates to
 * parseJson, which deserializes a WinningResp. When base.code is "000000", parseJson marks arg1 as
 * 0; otherwise it stores base.msg in str. Either way the parsed response is attached as obj. Each
 * remaining override hands a fixed text to T.ss, or to L.i when the request thread stops.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.WinningResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class WinningHandler extends MHandler {

    /**
     * The single id parseJson recognizes; any other id produces an LMessage that this class leaves
     * empty.
     */
    public static final int URL_WINNING_NAME_LIST = 13061;


    public WinningHandler(LActivity activity) {
        super(activity);
    }

    public WinningHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String strs, int requestId) throws LLoginException, JSONException, com.ZalvoLix.exception.LLoginException {
        LMessage msg = null;
        msg = parseJson(strs, requestId);
        return msg;
    }

    private LMessage parseJson(String json, int requestId) throws JSONException, com.ZalvoLix.exception.LLoginException {
        LMessage LMessage = new LMessage();
        switch (requestId) {
            case URL_WINNING_NAME_LIST:
                WinningResp usResp = JsonUtils.fromJson(json, WinningResp.class);
                // Checking the literal against the code tolerates a null code, which ends in the
                // else branch, but base must not be null.
                if ("000000".equals(usResp.base.code))
                    LMessage.setArg1(0);
                else
                    LMessage.setStr(usResp.base.msg);
                LMessage.setObj(usResp);
                break;
        }
        return LMessage;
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
    protected void onLoginNone(int requestId) {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int requestId) {
        T.ss("其它异常");
    }

    @Override
    protected void onStop(int requestId) {
        L.i("线程停止");
    }

}
