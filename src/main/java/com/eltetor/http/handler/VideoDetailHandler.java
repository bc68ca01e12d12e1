/*
 * Parses the reply to the video-detail request, id 13016, into a VideoDetailResp carried by an
 * LMessage. onParse forwards to parseJson, where code 000000 sets arg1 0 and any other code puts
 * base.msg in str. The error callbacks each pass one fixed text to T.ss, and onStop passes one to
 * L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.VideoDetailResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class VideoDetailHandler extends MHandler {
    public static final int VIDEO_DETAIL = 13016;

    public VideoDetailHandler(LActivity context) {
        super(context);
    }

    public VideoDetailHandler(LFragment context) {
        super(context);
    }

    @Override
    public LMessage onParse(String strs, int requestId) throws LLoginException, JSONException, LLoginException {
        LMessage msg = parseJson(strs, requestId);
        return msg;
    }

    private LMessage parseJson(String json, int requestId) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        // Only VIDEO_DETAIL is handled. Any other id returns an empty LMessage without reading the
        // JSON.
        switch (requestId) {
            case VIDEO_DETAIL:
                // The detail object is attached for both outcomes. On failure arg1 keeps the value
                // a new LMessage starts with, and str carries base.msg.
                VideoDetailResp videoDetailResp = JsonUtils.fromJson(json, VideoDetailResp.class);
                if ("000000".equals(videoDetailResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(videoDetailResp.base.msg);
                }
                msg.setObj(videoDetailResp);
                break;
        }
        return msg;
    }

    /**
     * Each error callback shows the same fixed text for every requestId.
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

    @Override
    protected void onStop(int requestId) {
        L.i("线程停止");
    }
}
