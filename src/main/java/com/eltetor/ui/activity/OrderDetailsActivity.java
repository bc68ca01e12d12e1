/*
 * Shows one second-beat order in detail and lets the buyer pay for it, cancel it, confirm receipt
 * or delete it. Each onResume requests the detail with tag 15057. onResultHandler keeps the
 * response bean, and setOrderDetail fills the views, picks the status text and button labels by
 * order type, and restarts a once-a-second countdown held in the minutes and seconds fields. The
 * Handler counts that down and requests the detail again when it reaches zero. Button taps set
 * flag and send an update with tag 15058: a true result closes the screen and a false one shows a
 * toast.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.OrderDetailBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.OrderDetailHandler;
import com.eltetor.http.handler.OrderUpdateHandler;
import com.eltetor.http.request.OrderDetailReq;
import com.eltetor.http.request.OrderUpdateReq;
import com.eltetor.http.response.OrderDetailResp;
import com.eltetor.http.response.OrderUpdateResp;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;

/**
 * 二拍订单详情
 */

public class OrderDetailsActivity extends LActivity implements View.OnClickListener {
    private ImageView backOrder;
    private TextView payState;
    private TextView countDownTime;
    private ImageView orderState;
    private RelativeLayout rlytAddress;
    private View line1;
    private TextView orderUser;
    private TextView orderUserContact;
    private TextView orderAddress;
    private TextView orderPeriods;
    private ImageView imgGoods;
    private TextView tvGoods;
    private TextView goodsTotalPrice;
    private TextView freightPrice;
    private TextView orderTotalPrice;
    private TextView symbolPrice;
    private TextView orderNumber;
    private TextView triedTime;
    private TextView logisticsCompany;
    private TextView logisticsNumber;
    private View line;
    private RelativeLayout rlytBottom;
    private TextView tvPayment;
    private TextView cancelOrder;
    /**
     * Read from the launching Intent in initData and sent with every detail and update request. It
     * is only read here, never changed.
     */
    private String orderId;
    private OrderDetailHandler orderDetailHandler;
    private OrderDetailBean orderDetailBean;
    private OrderUpdateHandler orderUpdateHandler;
    /**
     * Status code for the update request. It stays -1 until a button sets it to 2, 3 or 9, just
     * before doHttp(15058) reads it.
     */
    private int flag = -1;
    /**
     * Passed on unchanged to the payment screen for order types 0 and 2.
     */
    private String configId;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_details);
        // handler is a field that is set up when the activity object is built, so initView can
        // already queue the first tick on it.
        initView();
        initData();
    }

    private void initView() {
        backOrder = (ImageView) findViewById(R.id.back_order);
        payState = (TextView) findViewById(R.id.pay_state);
        countDownTime = (TextView) findViewById(R.id.count_down_time);
        orderState = (ImageView) findViewById(R.id.order_state);
        rlytAddress = (RelativeLayout) findViewById(R.id.rlyt_address);
        line1 = findViewById(R.id.line1);
        orderUser = (TextView) findViewById(R.id.order_user);
        orderUserContact = (TextView) findViewById(R.id.order_user_contact);
        orderAddress = (TextView) findViewById(R.id.order_address);
        orderPeriods = (TextView) findViewById(R.id.order_periods);
        imgGoods = (ImageView) findViewById(R.id.img_goods);
        tvGoods = (TextView) findViewById(R.id.tv_goods);
        goodsTotalPrice = (TextView) findViewById(R.id.goods_total_price);
        freightPrice = (TextView) findViewById(R.id.freight_price);
        orderTotalPrice = (TextView) findViewById(R.id.order_total_price);
        symbolPrice = (TextView) findViewById(R.id.symbol_price);
        orderNumber = (TextView) findViewById(R.id.order_number);
        triedTime = (TextView) findViewById(R.id.tried_time);
        logisticsCompany = (TextView) findViewById(R.id.logistics_company);
        logisticsNumber = (TextView) findViewById(R.id.logistics_number);
        line = findViewById(R.id.line);
        rlytBottom = (RelativeLayout) findViewById(R.id.rlyt_bottom);
        tvPayment = (TextView) findViewById(R.id.tv_payment);
        cancelOrder = (TextView) findViewById(R.id.cancel_order);
        //点击事件
        backOrder.setOnClickListener(this);
        tvPayment.setOnClickListener(this);
        cancelOrder.setOnClickListener(this);
        // The first tick runs one second after start, whether or not the detail has arrived. If
        // minutes and seconds are still 0 then, the tick requests the detail again and is not
        // rescheduled; a detail with time left starts it again.
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 1000);
    }

    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        configId = getIntent().getStringExtra("configId");
        orderDetailHandler = new OrderDetailHandler(this);
        orderUpdateHandler = new OrderUpdateHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到本页时重新加载订单，如在本页去支付之后
        doHttp(15057);
    }

    // 15057: order detail request, 15058: order update request
    private void doHttp(int tag) {
        // Each case turns its request object into JSON and posts it to its URL, with the tag as
        // the request code. Case 15058 reads flag at call time, so callers must set it first. Any
        // other tag sends nothing.
        switch (tag) {
            case 15057:
                String json1 = JsonUtils.toJson(new OrderDetailReq(orderId)).toString();
                orderDetailHandler.request(new LReqEntity(Common.URL_SECOND_BEATS_ORDER_DETAIL, null, json1), 15057);
                break;
            case 15058:
                String json2 = JsonUtils.toJson(new OrderUpdateReq(orderId, flag)).toString();
                orderUpdateHandler.request(new LReqEntity(Common.URL_SECOND_BEATS_ORDER_UPDATE, null, json2), 15058);
                break;
        }

    }

    @Override
    public void onResultHandler(LMessage message, int requestCode) {
        super.onResultHandler(message, requestCode);
        switch (requestCode) {
            case 15057:
                // A reply counts only when the message and its object both exist and arg1 is 0.
                // Anything else, including a failed request, leaves the screen as it was. A
                // response whose data is null is ignored too.
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    OrderDetailResp resp = (OrderDetailResp) message.getObj();
                    if (resp.data != null) {
                       orderDetailBean = resp.data;
                        setOrderDetail(orderDetailBean);
                    }
                }
                break;
            case 15058:
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    OrderUpdateResp resp = (OrderUpdateResp) message.getObj();
                    parseOrderUpdate(resp);
                }
                break;
        }
    }

    private void parseOrderUpdate(OrderUpdateResp resp) {
        // data is the server's yes or no. True closes this screen, and false keeps it open and
        // shows a toast.
        if (resp.data) {
            finish();
        } else {
            T.ss("更新状态失败");
        }
    }

    public void setOrderDetail(OrderDetailBean orderDetailBean) {
        // Types 0 and 2 both show awaiting payment with the pay and cancel buttons. Types 1 and 3
        // offer delete, type 4 hides both buttons, and type 5 offers confirm receipt. A type
        // outside 0 to 5 leaves the texts and buttons as they were.
        if (orderDetailBean.getType() == 0) {
            payState.setText("等待买家付款");
            orderState.setBackgroundResource(R.drawable.qian);
            tvPayment.setText("去支付");
            cancelOrder.setVisibility(View.VISIBLE);
        } else if (orderDetailBean.getType() == 1) {
            payState.setText("买家已收货");
            orderState.setBackgroundResource(R.drawable.ic_chenggong);
            tvPayment.setText("删除订单");
            cancelOrder.setVisibility(View.GONE);
        } else if (orderDetailBean.getType() == 2) {
            payState.setText("等待买家付款");
            orderState.setBackgroundResource(R.drawable.qian);
            tvPayment.setText("去支付");
            cancelOrder.setVisibility(View.VISIBLE);
        } else if (orderDetailBean.getType() == 3) {
            payState.setText("买家已订单已取消");
            orderState.setBackgroundResource(R.drawable.ic_quxiaodingdan);
            tvPayment.setText("删除订单");
            cancelOrder.setVisibility(View.GONE);
        } else if (orderDetailBean.getType() == 4) {
            payState.setText("等待卖家发货");
            orderState.setBackgroundResource(R.drawable.ic_chenggong);
            tvPayment.setVisibility(View.GONE);
            cancelOrder.setVisibility(View.GONE);
        } else if (orderDetailBean.getType() == 5) {
            payState.setText("等待买家收货");
            orderState.setBackgroundResource(R.drawable.ic_chenggong);
            tvPayment.setText("确认收货");
            cancelOrder.setVisibility(View.GONE);
        }
        // time is in milliseconds, and the modulo keeps only the part under an hour. For 125000
        // ms, minutes is 125000 % 3600000 / 60000 = 2 and seconds is 125000 % 60000 / 1000 = 5.
        time = orderDetailBean.getTime();
        minutes = ((time) % (60 * 60 * 1000)) / (60 * 1000);
        seconds = ((time) % (60 * 1000)) / 1000;
        if (minutes > 0 || seconds > 0) {
            // Removing any queued tick first keeps a single countdown chain. Without it, each
            // reload with time left would add another chain, and the count would drop more than
            // once a second.
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
        }
        // Only type 0 shows the countdown text, although the ticks run for any type whose
        // remaining time is above zero.
        if (orderDetailBean.getType() == 0){
            countDownTime.setVisibility(View.VISIBLE);
        }else {
            countDownTime.setVisibility(View.GONE);
        }
        // With no address, the address row and its divider are hidden. Otherwise province, city,
        // area (if present) and detail are joined with no separator.
        if (orderDetailBean.userAddress!=null) {
            orderUser.setText("收货人: " + orderDetailBean.getUserAddress().getName());
            orderUserContact.setText(orderDetailBean.getUserAddress().getPhone());
            rlytAddress.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(orderDetailBean.getUserAddress().getAreaName())) {
                orderAddress.setText("收货地址: " + orderDetailBean.getUserAddress().getProvinceName() +
                        orderDetailBean.getUserAddress().getCityName() +
                        orderDetailBean.getUserAddress().getDetail());
            }else {
                orderAddress.setText("收货地址: " + orderDetailBean.getUserAddress().getProvinceName() +
                        orderDetailBean.getUserAddress().getCityName() +
                        orderDetailBean.getUserAddress().getAreaName() +
                        orderDetailBean.getUserAddress().getDetail());
            }

        }else {
            rlytAddress.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        orderPeriods.setText(orderDetailBean.getTitle());
        // Picasso loads the image asynchronously into imgGoods, and this method does not wait for
        // it.
        Picasso.with(OrderDetailsActivity.this).load(orderDetailBean.getImage()).into(imgGoods);
        tvGoods.setText(orderDetailBean.getName());
        goodsTotalPrice.setText("￥" + orderDetailBean.getOriginalPrice());
        freightPrice.setText("￥" + orderDetailBean.getPostage());
        // The total is original price plus postage, added as exact decimals: "99.00" and "10.00"
        // show "￥109.00". A null or empty postage counts as none.
        orderTotalPrice.setText("￥" + new BigDecimal(orderDetailBean.getOriginalPrice()).add(TextUtils.isEmpty(orderDetailBean.getPostage()) ? BigDecimal.ZERO : new BigDecimal(orderDetailBean.getPostage())));
        symbolPrice.setText("￥" + orderDetailBean.getPrice());
        orderNumber.setText(orderDetailBean.getOutTradeNo());
        triedTime.setText(orderDetailBean.getCreateTime());
        // An empty logistics name or number leaves that view with whatever text it already had.
        if (!TextUtils.isEmpty(orderDetailBean.getLogisticsName())) {
            logisticsCompany.setText(orderDetailBean.getLogisticsName());
        }
        if (!TextUtils.isEmpty(orderDetailBean.getLogisticsNo())) {
            logisticsNumber.setText(orderDetailBean.getLogisticsNo());
        }
    }

    /**
     * Countdown state written by setOrderDetail and read and decremented on each tick. Every
     * access runs on the main thread, because the Handler is created there without a Looper
     * argument.
     */
    long time,minutes,seconds;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Each tick decrements before drawing, then schedules the next one. From 2 min
                    // 0 s the tick shows 1 min 59 s. From 0 min 1 s it shows 0 min 0 s, and the
                    // next tick finds both at zero and reloads the order instead.
                    if (minutes > 0 || seconds > 0) {
                        Message msg1 = handler.obtainMessage(1);
                        ComputeTime();
                        handler.sendMessageDelayed(msg1, 1000);
                        countDownTime.setText("剩" + minutes + "分" + seconds + "秒自动关闭");
                    } else {
                        //自动关闭
                        doHttp(15057);
                    }
                    break;
            }
        }
    };

    /**
     * Borrows a minute when seconds drop below zero, so 3 min 0 s becomes 2 min 59 s. The tick
     * calls this only while minutes or seconds is above zero, so it never runs from 0 min 0 s.
     */
    private void ComputeTime() {
        seconds--;
        if (seconds < 0) {
            seconds = 59;
            minutes--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_order:
                finish();
                break;
            case R.id.tv_payment:
                // orderDetailBean stays null until the first detail response succeeds, and a tap
                // before that does nothing. Types 0 and 2 go to payment with configId. Types 1, 3
                // and 4 send flag 9, and type 5 sends flag 2.
                if (orderDetailBean == null) {
                    break;
                }
                if (orderDetailBean.getType() == 0||orderDetailBean.getType() == 2){
                        // Only configId travels with this Intent.
                        Intent intent = new Intent(OrderDetailsActivity.this, ConfirmOrderActivity.class);
                        intent.putExtra("configId",configId);
                        startActivity(intent);
                }else if (orderDetailBean.getType() == 1||orderDetailBean.getType() == 3||orderDetailBean.getType() == 4){
                    flag = 9;
                    doHttp(15058);
                }else if (orderDetailBean.getType() ==5){
                    flag = 2;
                    doHttp(15058);

                }
                break;
            case R.id.cancel_order:
                // Cancel sends flag 3 without looking at the loaded type. setOrderDetail shows
                // this button only for types 0 and 2 and hides it for types 1, 3, 4 and 5.
                flag = 3;
                doHttp(15058);
                break;
            default:
                break;
        }
    }
}
