/*
 * Shows an order list and lets one order be deleted. The list is requested when the view is built
 * and again on each resume; each successful reply replaces the whole list, and a failed reply
 * swaps the list for an empty-order layout. A long press stores the pressed order's id in orderId
 * and asks for confirmation. Confirming sends an update request for that id: a reply with data
 * true requests the list again, while false shows a failure toast. A plain tap opens
 * OrderDetailsActivity with the order and config ids, and the handlers come from initDate, which
 * runs inside onCreateView.
 */
package com.eltetor.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.SecondBeatsOrderBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.OrderUpdateHandler;
import com.eltetor.http.handler.SecondBeatsOrderHandler;
import com.eltetor.http.request.OrderUpdateReq;
import com.eltetor.http.response.OrderUpdateResp;
import com.eltetor.http.response.SecondBeatsOrderResp;
import com.eltetor.ui.activity.OrderDetailsActivity;
import com.eltetor.ui.adapter.OrderAdapter;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.List;

public class SecondBeatsOrderFragment extends LFragment implements View.OnClickListener{
    private LSharePreference sp;
    private SecondBeatsOrderHandler secondBeatsOrderHandler;
    private  List<SecondBeatsOrderBean> secondBeatsOrderBeanList;
    private OrderAdapter orderAdapter;
    private ListView listView;
    private LinearLayout llytOrder;
    private OrderUpdateHandler orderUpdateHandler;
    /**
     * Id of the last long-pressed order; it is set before the dialog shows and read when the
     * delete request is built.
     */
    private String orderId="";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated without a parent, so the root's layout attributes from XML are not resolved
        // against container.
        View view = inflater.inflate(R.layout.fragment_second_beats_order, null);
        initView(view);
        initDate();
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        llytOrder = (LinearLayout) view.findViewById(R.id.llyt_order);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // No offset here: position i maps directly to the same index in
                // secondBeatsOrderBeanList.
                orderId = secondBeatsOrderBeanList.get(i).getOrderId();
                new PromptDialog.Builder(mActivity)
                        .setTitle("是否删除订单？")
                        .setButton1("取消",
                                new PromptDialog.OnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setButton2("确定", new PromptDialog.OnClickListener() {

                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                                // The dialog closes first; the reply arrives in onResultHandler
                                // under 15058.
                                doHttp(15058);
                            }
                        }).show();
                // Returning true consumes the long press, so the tap listener does not also open
                // the details screen.
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mActivity, OrderDetailsActivity.class);
                intent.putExtra("orderId",secondBeatsOrderBeanList.get(i).getOrderId());
                intent.putExtra("configId",secondBeatsOrderBeanList.get(i).getConfigId());
                startActivity(intent);
            }
        });
    }

    private void initDate() {
        // Preferences and both handlers are set up before the first request. onResume also calls
        // doHttp(15056), so the list is requested from both places when the fragment first
        // appears.
        sp = LSharePreference.getInstance(mActivity);
        secondBeatsOrderHandler = new SecondBeatsOrderHandler(this);
        orderUpdateHandler = new OrderUpdateHandler(this);
        doHttp(15056);
    }

    /**
     * 发起网络请求
     */
    public void doHttp(int type) {
        String gsonReq = null;
        LReqEntity entity = null;
        switch (type) {
            case 15056:
                    gsonReq = JsonUtils.toJson(new CommonRequest()).toString();
                    entity = new LReqEntity(Common.URL_SECOND_BEATS_ORDER, null, gsonReq);
                    secondBeatsOrderHandler.request(entity, 15056);
                break;
            case 15058:
                // The update body holds the stored orderId and the fixed value 9.
                gsonReq = JsonUtils.toJson(new OrderUpdateReq(orderId, 9)).toString();
                entity = new LReqEntity(Common.URL_SECOND_BEATS_ORDER_UPDATE, null, gsonReq);
                orderUpdateHandler.request(entity, 15058);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case 15056:
                if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
                    listView.setVisibility(View.VISIBLE);
                    llytOrder.setVisibility(View.GONE);
                    SecondBeatsOrderResp secondBeatsOrderResp = (SecondBeatsOrderResp) msg.getObj();
                    // The reply's list replaces the previous one outright, and the adapter is then
                    // handed the new list.
                    secondBeatsOrderBeanList = secondBeatsOrderResp.data;
                    setSecondBeatsAdapter();
                }else {
                    listView.setVisibility(View.GONE);
                    llytOrder.setVisibility(View.VISIBLE);
                }
                break;
            case 15058:
                if (null != msg && null != msg.getObj()&& msg.getArg1() == 0) {
                    OrderUpdateResp orderUpdateResp = (OrderUpdateResp) msg.getObj();
                    parseOrderUpdate(orderUpdateResp);
                }
                break;
            default:
                break;
        }
    }

    private void parseOrderUpdate(OrderUpdateResp orderUpdateResp) {
        if (orderUpdateResp.data){
            // On success the whole list is fetched again instead of removing the row locally.
            doHttp(15056);
        }else {
            T.ss("删除失败");
        }
    }


    private void setSecondBeatsAdapter() {
        // The first reply creates the adapter with this fragment as its click listener; later
        // replies swap the new list into it and notify it.
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter(mActivity, secondBeatsOrderBeanList,this);
            listView.setAdapter(orderAdapter);
        } else {
            orderAdapter.getAdapter().setList(secondBeatsOrderBeanList);
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View view) {
        // No view id is handled, so any click that reaches this fragment does nothing.
        switch (view.getId()) {


            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        doHttp(15056);
    }
}
