/*
 * Parses the reply to the request identified by URL_QUERY_USER_SEND into a WriteResumeResp carried
 * on an LMessage. onParse does the work inline, without a separate parseJson step. Unlike the
 * sibling handlers, it treats two base codes as the branch that sets arg1 to 0. Only an activity
 * constructor is offered, and each failure callback passes a fixed text to T.ss, or to L.i on
 * stop.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.WriteResumeResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class WriteResumeHandler extends MHandler {

    /**
     * The only id the switch in onParse acts on; other ids give back an empty LMessage.
     */
    public final static int URL_QUERY_USER_SEND                  = 17000;

    public WriteResumeHandler(LActivity activity) {
        super(activity);
    }

    @Override
    public LMessage onParse(String json, int requestId) throws LLoginException, JSONException, com.ZalvoLix.exception.LLoginException {
        LMessage LMessage = new LMessage();
        switch (requestId) {
            case URL_QUERY_USER_SEND:
                WriteResumeResp srResp = JsonUtils.fromJson(json, WriteResumeResp.class);
                // For example, a code of "000004" sets arg1 to 0 just as "000000" does, while any
                // other value, null included, stores base.msg in str.
                if ("000000".equals(srResp.base.code) || "000004".equals(srResp.base.code))
                    LMessage.setArg1(0);
                else
                    LMessage.setStr(srResp.base.msg);
                LMessage.setObj(srResp);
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
