/*
 * Parses the reply to the video-praise request, id 13014, into a CommonResponse attached to an
 * LMessage. onParse forwards to parseJson, where code 000000 sets arg1 0 and any other code puts
 * base.msg into str. The remaining overrides handle MHandler's error callbacks with fixed texts
 * through T.ss, and onStop passes one to L.i.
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

public class VideoPraiseHandler extends MHandler {
    public static final int VIDEO_PRAISE = 13014;
    public VideoPraiseHandler(LActivity context) {
        super(context);
    }

    public VideoPraiseHandler(LFragment context) {
        super(context);
    }

    @Override
    public LMessage onParse(String strs, int requestId) throws LLoginException, JSONException, LLoginException {
        LMessage msg = parseJson(strs, requestId);
        return msg;
    }

    private LMessage parseJson(String json, int requestId) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        // Only VIDEO_PRAISE is matched. Any other id returns an LMessage with nothing set.
        switch (requestId) {
            case VIDEO_PRAISE:
                CommonResponse commonResponse = JsonUtils.fromJson(json, CommonResponse.class);
                // A failing code leaves arg1 unset, so a caller detects success by arg1 being 0.
                // The response is still attached so its base fields stay readable.
                if ("000000".equals(commonResponse.base.code)) {
                    msg.setArg1(0);
                }else{
                    msg.setStr(commonResponse.base.msg);
                }
                msg.setObj(commonResponse);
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

    /**
     * Passes 线程停止 to L.i and touches no other state.
     */
    @Override
    protected void onStop(int requestId) {
        L.i("线程停止");
    }
}
