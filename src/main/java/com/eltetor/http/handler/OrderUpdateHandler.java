/*
 * Parses the order-status sync reply for URL_ORDER_UPDATE into OrderUpdateResp inside an LMessage.
 * arg1 is 0 for base codes "000000" or "000004", any other code puts the server message in str,
 * and obj is set in both cases. The handler can be owned by an activity, a fragment or an
 * OrderAdapter, each handed straight to MHandler. Failure callbacks pass fixed texts to T.ss;
 * onStop only logs.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.OrderUpdateResp;
import com.eltetor.ui.adapter.OrderAdapter;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 订单状态同步
 */
public class OrderUpdateHandler extends MHandler {

    public final static int URL_ORDER_UPDATE = 15058;

    public OrderUpdateHandler(LActivity activity) {
        super(activity);
    }

    public OrderUpdateHandler(LFragment fragment) {
        super(fragment);
    }

    /**
     * Passes the OrderAdapter to MHandler as owner, alongside the activity and fragment forms
     * above.
     */
    public OrderUpdateHandler(OrderAdapter adapter) {
        super(adapter);
    }

    @Override
    public LMessage onParse(String json, int what) throws LLoginException,
            JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (what) {
            case URL_ORDER_UPDATE:
                OrderUpdateResp resp = JsonUtils.fromJson(json,
                        OrderUpdateResp.class);
                // Same two success codes as the order detail reply; "000003" is not accepted here.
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
