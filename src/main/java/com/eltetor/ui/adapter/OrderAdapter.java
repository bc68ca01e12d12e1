/*
 * Shows order beans as rows from order_item and turns each order's type code into a status label
 * and an action button. The button opens ConfirmOrderActivity for types 0 and 2, or
 * OrderDetailsActivity for types 1, 3 and 4, passing the order's ids. For type 5 it posts an order
 * update with flag 2 through OrderUpdateHandler. The reply returns to onResultHandler under
 * request code 15058: a true result makes the owning fragment run its request 15056, and anything
 * else shows a failure toast. The orderId and flag fields carry the values from the click into
 * doHttp.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.SecondBeatsOrderBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.OrderUpdateHandler;
import com.eltetor.http.request.OrderUpdateReq;
import com.eltetor.http.response.OrderUpdateResp;
import com.eltetor.ui.activity.ConfirmOrderActivity;
import com.eltetor.ui.activity.OrderDetailsActivity;
import com.eltetor.ui.fragment.SecondBeatsOrderFragment;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderAdapter extends LBaseAdapter<SecondBeatsOrderBean> {
    /**
     * 加载布局的引擎
     */
    private LayoutInflater inflater;
    /**
     * Holds the id that doHttp sends. getView overwrites it for every row it binds, so the click
     * handler must set it again just before sending.
     */
    private String orderId;
    private Context context;
    private OrderUpdateHandler orderUpdateHandler;
    /**
     * This is the status value for the update request. It stays -1 until a confirm-receipt click
     * sets it to 2.
     */
    private int flag = -1;
    private SecondBeatsOrderFragment fragment;

    public OrderAdapter(Context context, List<SecondBeatsOrderBean> mList, SecondBeatsOrderFragment fragment) {
        super(context, mList);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.fragment=fragment;
        // The handler is given this adapter, so its results arrive in onResultHandler.
        orderUpdateHandler = new OrderUpdateHandler(this);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_item, null);
            mHolder = initViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // The bean is declared final so that the click listener below can capture it.
        final SecondBeatsOrderBean secondBeatsOrderBean = (SecondBeatsOrderBean) getItem(position);

        orderId = secondBeatsOrderBean.getOrderId();
        mHolder.orderPeriods.setText(secondBeatsOrderBean.getTitle());

        Picasso.with(context).load(secondBeatsOrderBean.getImage()).into(mHolder.imgGoods);
        mHolder.tvGoods.setText(secondBeatsOrderBean.getName());
        mHolder.orderPrice.setText(secondBeatsOrderBean.getPrice() + "");
        // Type codes map to labels: 0 waiting for payment and 2 payment failed, both with a pay
        // button; 1 received, 3 cancelled and 4 awaiting shipment, each with a view-order button;
        // 5 awaiting receipt, with a confirm-receipt button. Other codes set no text.
        if (secondBeatsOrderBean.getType() == 0) {
            mHolder.orderState.setText("等待支付");
            mHolder.confirmGoods.setText("去支付");
        } else if (secondBeatsOrderBean.getType() == 1) {
            mHolder.orderState.setText("已经收货");
            mHolder.confirmGoods.setText("查看订单");

        } else if (secondBeatsOrderBean.getType() == 2) {
            mHolder.orderState.setText("支付失败");
            mHolder.confirmGoods.setText("去支付");
        } else if (secondBeatsOrderBean.getType() == 3) {
            mHolder.orderState.setText("订单已取消");
            mHolder.confirmGoods.setText("查看订单");
        } else if (secondBeatsOrderBean.getType() == 4) {
            mHolder.orderState.setText("等待发货");
            mHolder.confirmGoods.setText("查看订单");
        } else if (secondBeatsOrderBean.getType() == 5) {
            mHolder.orderState.setText("等待收货");
            mHolder.confirmGoods.setText("确认收货");
        }

        // A new listener is set on every bind and replaces the one left from the view's previous
        // row. It uses the bean captured for this row, not the shared orderId.
        mHolder.confirmGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Type 0 and type 2 orders are sent back to payment with only their configId.
                if (secondBeatsOrderBean.getType() == 0 || secondBeatsOrderBean.getType() == 2) {
                    Intent intent = new Intent(context, ConfirmOrderActivity.class);
                    intent.putExtra("configId", secondBeatsOrderBean.getConfigId());
                    context.startActivity(intent);
                } else if (secondBeatsOrderBean.getType() == 1 || secondBeatsOrderBean.getType() == 3 || secondBeatsOrderBean.getType() == 4) {
                    Intent i = new Intent(context, OrderDetailsActivity.class);
                    i.putExtra("orderId", secondBeatsOrderBean.getOrderId());
                    i.putExtra("configId", secondBeatsOrderBean.getConfigId());

                    context.startActivity(i);
                } else if (secondBeatsOrderBean.getType() == 5) {
                    // Resets orderId from this row's bean, because later getView calls may have
                    // replaced it with another row's id.
                    orderId = secondBeatsOrderBean.getOrderId();
                    flag = 2;
                    doHttp();
                }
            }
        });
        return convertView;
    }

    private void doHttp() {

        // The request body is the JSON form of OrderUpdateReq built from the current orderId and
        // flag.
        String reqJson = JsonUtils.toJson(new OrderUpdateReq(orderId, flag)).toString();
        // Request code 15058 must match the case in onResultHandler, or the reply is never parsed.
        orderUpdateHandler.request(new LReqEntity(Common.URL_SECOND_BEATS_ORDER_UPDATE, null, reqJson), 15058);

    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        // The base handling runs first, then only code 15058 is acted on here.
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case 15058:
                if (msg != null && msg.getObj() != null) {
                    // Only a message with a non-null object and arg1 of 0 is parsed; any other
                    // reply is dropped without a message.
                    if (msg.getArg1() == 0) {
                        OrderUpdateResp resp = (OrderUpdateResp) msg.getObj();
                        parseOrderUpdate(resp);

                    }
                }
                break;

        }
    }

    private void parseOrderUpdate(OrderUpdateResp resp) {
        // When data is true, the fragment is asked to run its request 15056. Otherwise a
        // confirm-receipt-failed toast is shown.
        if (resp.data){
            fragment.doHttp(15056);
        }else {
            T.ss("确认收货失败");
        }

    }

    private ViewHolder initViewHolder(View view) {
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.orderPeriods = (TextView) view.findViewById(R.id.order_periods);
        mViewHolder.orderState = (TextView) view.findViewById(R.id.order_state);
        mViewHolder.imgGoods = (ImageView) view.findViewById(R.id.img_goods);
        mViewHolder.tvGoods = (TextView) view.findViewById(R.id.tv_goods);
        mViewHolder.orderPrice = (TextView) view.findViewById(R.id.goods_price);
        // confirmGoods is a TextView that serves as the row's action button; its text and click
        // action both depend on the order type.
        mViewHolder.confirmGoods = (TextView) view.findViewById(R.id.confirm_goods);

        return mViewHolder;
    }

    static class ViewHolder {
        TextView orderPeriods;
        TextView orderState;
        ImageView imgGoods;
        TextView tvGoods;
        TextView orderPrice;
        TextView confirmGoods;
    }
}
