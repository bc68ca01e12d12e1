/*
 * Handles replies for collecting a video and for the collected-video list. onParse defers to
 * parseJson, which uses CommonResponse for request 13020 and VideoResp for request 13021. It sets
 * arg1 0 on code 000000, copies base.msg into str otherwise, and attaches the parsed object in
 * both cases. Besides activities and fragments, a CollectionAdapter can own an instance.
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
import com.eltetor.http.response.VideoResp;
import com.eltetor.ui.adapter.CollectionAdapter;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * Description:视频收藏和删除收藏
 */
public class VideoCollectionHandler extends MHandler {
    public static final int VIDEO_COLLECTION = 13020;
    public static final int VIDEO_COLLECTION_LIST = 13021; //视频收藏列表

    public VideoCollectionHandler(LActivity context) {
        super(context);
    }

    public VideoCollectionHandler(LFragment context) {
        super(context);
    }

    /**
     * Hands the adapter to the MHandler constructor, the same way the other two constructors hand
     * over an activity or a fragment.
     */
    public VideoCollectionHandler(CollectionAdapter adapter) {
        super(adapter);
    }

    @Override
    public LMessage onParse(String strs, int requestId) throws LLoginException, JSONException, LLoginException {
        LMessage msg = parseJson(strs, requestId);
        return msg;
    }

    private LMessage parseJson(String json, int requestId) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        // Ids other than the two constants skip every case and return a new LMessage with nothing
        // set.
        switch (requestId) {
            case VIDEO_COLLECTION:
                CommonResponse commonResponse = JsonUtils.fromJson(json, CommonResponse.class);
                if ("000000".equals(commonResponse.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(commonResponse.base.msg);
                }
                msg.setObj(commonResponse);
                break;
            case VIDEO_COLLECTION_LIST:
                // The list reply is attached even when the code fails, so a caller reading obj
                // must first check that arg1 is 0.
                VideoResp resp = JsonUtils.fromJson(json, VideoResp.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
                break;
        }
        return msg;
    }

    /**
     * Each error callback shows one fixed text, whatever requestId it gets.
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
