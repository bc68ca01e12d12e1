/*
 * Parses the reply to the push-tag request, id 13035, into an LMessage. arg1 becomes 0 when
 * base.code is 000000; otherwise base.msg goes into str. The UserTagResp is attached in both
 * cases. Any other id returns an empty LMessage, and the error callbacks pass fixed texts to T.ss
 * or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.UserTagResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * Description：极光推送_动态添加标签
 */
public class UserTagHandler extends MHandler {
    public static final int JPUSH_TAG = 13035; //Jpush标签添加和删除以及查询
    public UserTagHandler(LActivity context) {
        super(context);
    }

    public UserTagHandler(LFragment context) {
        super(context);
    }

    @Override
    public LMessage onParse(String strs, int requestId) throws LLoginException, JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (requestId) {
            case JPUSH_TAG:
                UserTagResp resp = JsonUtils.fromJson(strs, UserTagResp.class);
                // A failing code does not set arg1 here. Success is therefore marked only by arg1
                // being 0, and a failing reply keeps whatever arg1 a new LMessage starts with.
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
     * Every callback shows the same fixed text whatever requestId it receives.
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
