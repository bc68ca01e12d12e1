/*
 * Turns the server's JSON reply to a video report request into an LMessage, and reacts to the
 * failure stages that MHandler reports. onParse hands the raw text and request id to parseJson,
 * which deserializes a CommonRequest and records the outcome on the message. When the base code is
 * "000000", arg1 is set to 0; otherwise the base message is copied into str. In both cases the
 * parsed object is attached as obj. Each remaining override passes a fixed text to T.ss, or to L.i
 * for the stop stage.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonRequest;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class VideoReportHandler extends MHandler {

    /**
     * The only request id that parseJson handles; for any other id the caller gets a fresh
     * LMessage with nothing set on it.
     */
    public static final int VIDEO_REPORT = 13015;

    public VideoReportHandler(LActivity activity) {
        super(activity);
    }

    public VideoReportHandler(LFragment fragment) {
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
            case VIDEO_REPORT:
                CommonRequest commonRequest = JsonUtils.fromJson(json, CommonRequest.class);
                // The literal comes first, so a null code falls to the else branch instead of
                // throwing, but base itself must be present in the parsed reply.
                if ("000000".equals(commonRequest.base.code))
                    LMessage.setArg1(0);
                else
                    LMessage.setStr(commonRequest.base.msg);
                LMessage.setObj(commonRequest);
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
