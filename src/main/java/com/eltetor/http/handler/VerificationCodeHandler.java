/*
 * Checks an invite code. The reply to request 13038 is parsed into a VerificationCodeResp, which
 * is attached to the returned LMessage. Success (arg1 0) covers two result codes; on any other
 * code only str receives the server message. The remaining overrides answer MHandler's error
 * callbacks with fixed texts.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.VerificationCodeResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class VerificationCodeHandler extends MHandler {
    public static final int VERIFICATION_CODE = 13038; //验证邀请码
    public VerificationCodeHandler(LActivity context) {
        super(context);
    }

    public VerificationCodeHandler(LFragment context) {
        super(context);
    }

    @Override
    public LMessage onParse(String strs, int requestId) throws LLoginException, JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (requestId) {
            case VERIFICATION_CODE:
                VerificationCodeResp resp = JsonUtils.fromJson(strs, VerificationCodeResp.class);
                // Both 000000 and 000004 count as success. For example, code 000004 gives arg1 0
                // and leaves str unset, while 000001 leaves arg1 untouched and sets str to
                // base.msg.
                if ("000000".equals(resp.base.code) || "000004".equals(resp.base.code)) {
                    msg.setArg1(0);
                }else{
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
                break;
        }
        return msg;
    }
    /**
     * Each error callback shows one fixed text, the same for every requestId.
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
