/*
 * Parses the replies to the video list, video search and VIDEO_LOOK requests, which all share the
 * VideoResp shape. onParse forwards the text and id to parseJson. parseJson deserialises
 * VideoResp, sets arg1 0 when base.code is 000000 or copies base.msg into str otherwise, and
 * attaches the object. The error callbacks pass fixed texts to T.ss, and onStop passes one to L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.VideoResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class VideoHandler extends MHandler {
    /**
     * Three ids parsed the same way. Adding another request that returns VideoResp needs a new
     * constant and a matching case in parseJson; without the case its reply comes back as an empty
     * LMessage.
     */
    public static final int VIDEO_LIST = 13013;
    public static final int VIDEO_SEARCH = 13017;
    public static final int VIDEO_LOOK = 13019;

    public VideoHandler(LActivity context) {
        super(context);
    }

    public VideoHandler(LFragment context) {
        super(context);
    }

    @Override
    public LMessage onParse(String strs, int requestId) throws LLoginException, JSONException, LLoginException {
        LMessage msg = parseJson(strs,requestId);
        return msg;
    }

    private LMessage parseJson(String json, int requestId) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        // The three cases differ only in their variable names. For example, a VIDEO_SEARCH reply
        // with code 000002 gives an LMessage whose str is base.msg and whose obj is the VideoResp.
        switch (requestId) {
            case VIDEO_LIST:
                VideoResp videoResp = JsonUtils.fromJson(json, VideoResp.class);
                if ("000000".equals(videoResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(videoResp.base.msg);
                }
                msg.setObj(videoResp);
                break;
            case VIDEO_SEARCH:
                VideoResp videoSearchResp = JsonUtils.fromJson(json, VideoResp.class);
                if ("000000".equals(videoSearchResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(videoSearchResp.base.msg);
                }
                msg.setObj(videoSearchResp);
                break;
            case VIDEO_LOOK:
                VideoResp videoLookResp = JsonUtils.fromJson(json, VideoResp.class);
                if ("000000".equals(videoLookResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(videoLookResp.base.msg);
                }
                msg.setObj(videoLookResp);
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
