/*
 * Parses the reply to the single NEWS_REPORT request into a CommonResponse wrapped in an LMessage.
 * arg1 is 0 when the base code is "000000"; otherwise str carries the server's message, and obj
 * holds the response in both cases. Any other what value yields a message this class never fills.
 * The failure callbacks each hand a fixed message to T.ss and onStop only logs.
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

public class NewsReportHandler extends MHandler {

    public static final int NEWS_REPORT = 180002;

    public NewsReportHandler(LActivity activity) {
        super(activity);
    }

    public NewsReportHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String json, int what) throws LLoginException,
            JSONException, LLoginException {
        LMessage msg = parseJson(json, what);
        return msg;
    }

    /**
     * 分析json
     */
    private LMessage parseJson(String json, int what) throws JSONException,
            LLoginException {
        LMessage msg = new LMessage();
        switch (what) {
            case NEWS_REPORT: {
                // Only "000000" is success here; any other code, including "000003", leaves arg1
                // untouched and fills str.
                CommonResponse resinResp = JsonUtils.fromJson(json, CommonResponse.class);
                if ("000000".equals(resinResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resinResp.base.msg);
                }
                msg.setObj(resinResp);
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
        // The what argument is unused, so every failure shows the same text whichever request it
        // came from.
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
        // Only logs; nothing is reset.
        L.i("线程停止");
    }

}
