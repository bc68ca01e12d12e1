/*
 * Parses the order-detail reply for URL_ORDER_DETAIL into OrderDetailResp and wraps it in an
 * LMessage. Base codes "000000" and "000004" count as success (arg1 = 0); for any other code the
 * server's msg goes into str. Unlike NewsHandler, NewsReportHandler and NotifycationHandler, it
 * parses inline in onParse without a separate parseJson. Failure callbacks pass fixed texts to
 * T.ss and onStop logs.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.OrderDetailResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 订单详情
 */
public class OrderDetailHandler extends MHandler {

    public final static int URL_ORDER_DETAIL = 15057;

    public OrderDetailHandler(LActivity activity) {
        super(activity);
    }

    public OrderDetailHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String json, int what) throws LLoginException,
            JSONException, LLoginException {
        // A what other than URL_ORDER_DETAIL returns this message with nothing set.
        LMessage msg = new LMessage();
        switch (what) {
            case URL_ORDER_DETAIL:
                OrderDetailResp resp = JsonUtils.fromJson(json,
                        OrderDetailResp.class);
                // "000004" is accepted here as well as "000000", so for either code str stays
                // unset and obj still holds the parsed detail.
                if ("000000".equals(resp.base.code) || "000004".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
                break;
        }
        return msg;
    }

    @Override
    protected void onNetWorkExc(int what) {
        T.ss("网络请求发现异常");
    }

    @Override
    protected void onParseExc(int what) {
        T.ss("数据解析发现异常");
    }

    @Override
    protected void onLoginError(int what) {
        T.ss("自动登录错误异常");
    }

    @Override
    protected void onLoginNone(int what) {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int what) {
        T.ss("其它异常");
    }

    @Override
    protected void onStop(int what) {
        L.i("线程停止");
    }
}
