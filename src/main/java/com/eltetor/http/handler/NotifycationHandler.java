/*
 * Maps the replies for five message requests onto typed responses inside an LMessage: system
 * notices, a notice's detail, replies to the user, deleting a notice and the unread count. onParse
 * forwards to parseJson, whose switch picks the response class by what and parses with JsonUtils.
 * It sets arg1 to 0 only when the base code is exactly "000000"; otherwise str gets the server
 * message. The parsed object is attached as obj either way, and codes with no case return an
 * unfilled message. The failure callbacks pass fixed texts to T.ss.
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
import com.eltetor.http.response.NotifyCountResp;
import com.eltetor.http.response.ReplyMeResp;
import com.eltetor.http.response.SystemNotifyDetailResp;
import com.eltetor.http.response.SystemNotifyResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class NotifycationHandler extends MHandler {

    /**
     * 系统消息
     */
    public final static int SYSTEM_NOTIFY_MSG = 4001;
    /**
     * 系统消息详情
     */
    public final static int SYSTEM_NOTIFY_DETAIL_MSG = 4002;
    /**
     * 评论回复
     */
    public final static int REPLY_ME_MSG = 4003;
    /**
     * 删除消息
     */
    public final static int SYSTEM_NOTIFY_DEL = 4004;
    /**
     * 消息列表中未读评论或回复数量
     */
    public final static int SYSTEM_NOTIFY_COUNT = 4005;

    public NotifycationHandler(LActivity activity) {
        super(activity);
    }

    public NotifycationHandler(LFragment fragment) {
        super(fragment);
    }

    /**
     * Returns parseJson's message as is; no extra checks happen between parsing and returning.
     */
    @Override
    public LMessage onParse(String json, int what) throws LLoginException,
            JSONException, Exception {
        LMessage msg = parseJson(json, what);
        return msg;
    }

    /**
     * 分析json
     */
    private LMessage parseJson(String json, int what) throws JSONException,
            LLoginException {
        // Unlike NewsHandler, no case here treats "000003" as success, so any code but "000000"
        // sends the server's msg to str and leaves arg1 unset.
        LMessage msg = new LMessage();
        switch (what) {
            case SYSTEM_NOTIFY_MSG: { // 系统消息
                SystemNotifyResp systemResp = JsonUtils
                        .fromJson(json, SystemNotifyResp.class);
                if ("000000".equals(systemResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(systemResp.base.msg);
                }
                msg.setObj(systemResp);
            }
            break;
            case SYSTEM_NOTIFY_DETAIL_MSG: { // 系统消息详情
                SystemNotifyDetailResp systemDetailResp = JsonUtils.fromJson(json, SystemNotifyDetailResp.class);
                if ("000000".equals(systemDetailResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(systemDetailResp.base.msg);
                }
                msg.setObj(systemDetailResp);
            }
            break;
            case REPLY_ME_MSG: { // 评论回复
                ReplyMeResp replyResp = JsonUtils.fromJson(json, ReplyMeResp.class);
                if ("000000".equals(replyResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(replyResp.base.msg);
                }
                msg.setObj(replyResp);
            }
            break;
            // Deletion is parsed into the generic CommonResponse rather than a dedicated type;
            // callers read the outcome from arg1 and str.
            case SYSTEM_NOTIFY_DEL: {//删除消息
                CommonResponse delNotifyResp = JsonUtils.fromJson(json, CommonResponse.class);
                if ("000000".equals(delNotifyResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(delNotifyResp.base.msg);
                }
                msg.setObj(delNotifyResp);
            }
            break;
            // The unread count arrives as NotifyCountResp in obj; obj is set even for a failed
            // code, so callers must check arg1 before trusting the count.
            case SYSTEM_NOTIFY_COUNT: { // 获取未读消息数量
                NotifyCountResp notifyCountResp = JsonUtils.fromJson(json, NotifyCountResp.class);
                if ("000000".equals(notifyCountResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(notifyCountResp.base.msg);
                }
                msg.setObj(notifyCountResp);
            }
            break;
        }
        return msg;
    }

    /**
     * 网络连接异常
     */
    @Override
    protected void onNetWorkExc(int what) {
        // what is ignored; all five requests share this one text.
        T.ss("网络请求发现异常");
    }

    /**
     * 解析异常
     */
    @Override
    protected void onParseExc(int what) {
        T.ss("数据解析发现异常");
    }

    /**
     * 自动登录异常
     */
    @Override
    protected void onLoginError(int what) {
        // Login failures, automatic or absent, only produce a message here; no login flow is
        // started from this class.
        T.ss("自动登录错误异常");
    }

    /**
     * 未登录异常
     */
    @Override
    protected void onLoginNone(int what) {
        T.ss("用户并未存有登录帐号异常");
    }

    /**
     * 其它异常
     */
    @Override
    protected void onOtherExc(int what) {
        T.ss("其它异常");
    }

    /**
     * 全部停止
     */
    @Override
    protected void onStop(int what) {
        L.i("线程停止");
    }

}
