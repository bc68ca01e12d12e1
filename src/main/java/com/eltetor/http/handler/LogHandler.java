/*
 * Parses the replies to the four log uploads: news clicks, crash logs, user stay time and
 * local-service clicks. All four share the plain CommonResponse, so parseJson uses one branch for
 * them. It can serve an LActivity or an LFragment. Unlike the other handlers, it marks failure
 * explicitly in arg1. The exception hooks pass T.ss fixed texts.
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
 * 日志类上报：新闻点击、崩溃异常、用户停留、本地服务点击。
 */
public class LogHandler extends MHandler {
    /**
     * Request ids passed to request() and matched in parseJson. They belong to two ranges,
     * 7001–7003 and 11002.
     */
    public static final int NEWS_DETAIL_CLICK = 7001;
    public static final int EXCEPTION_LOG = 7002;
    public static final int USER_RETENTION_LOG = 7003;
    public static final int LOCAL_SERVICE_CLICK = 11002;

    public LogHandler(LActivity context) {
        super(context);
    }

    public LogHandler(LFragment context) {
        super(context);
    }

    @Override
    public LMessage onParse(String strs, int requestId) throws LLoginException, JSONException, Exception {
        LMessage msg = parseJson(strs, requestId);
        return msg;
    }

    /**
     * All four ids fall through to one branch, because their replies carry only the base status. A
     * code of "000000" gives arg1 0. Any other code gives arg1 1 and puts base.msg in str, so a
     * reply with code "000001" and a message arrives as arg1 1 with that message. Unlisted ids
     * return an empty LMessage.
     */
    private LMessage parseJson(String json, int requestId) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (requestId) {
            case NEWS_DETAIL_CLICK:
            case EXCEPTION_LOG:
            case USER_RETENTION_LOG:
            case LOCAL_SERVICE_CLICK:
                CommonResponse cr = JsonUtils.fromJson(json, CommonResponse.class);
                if ("000000".equals(cr.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(cr.base.msg);
                }
                msg.setObj(cr);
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
