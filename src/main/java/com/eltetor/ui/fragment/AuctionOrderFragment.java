/*
 * Order screen fragment that inflates its layout and looks up the list view and order container.
 * Its data steps are empty: initDate, doHttp, lazyLoad, reloadData and onClick have no body, and
 * results only pass through to LFragment.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.eltetor.ui.custom.XListView.XListView;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

public class AuctionOrderFragment extends LFragment implements View.OnClickListener {
    private XListView      listView;
    private LinearLayout   llytOrder;//订单布局
    /**
     * Starts empty, and nothing in this class fills it.
     */
    private List<String> list = new ArrayList<String>();			//数据集合


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // layout's root.
        View view=inflater.inflate(R.layout.fragment_auction_order, null);
        //初始化控件
        initView(view);
        //初始化数据
        initDate();
        return view;
    }

    private void initView(View view) {

        listView= (XListView) view.findViewById(R.id.listView);
        llytOrder= (LinearLayout) view.findViewById(R.id.llyt_order);

    }

    private void initDate() {
        
    }

    private void doHttp(int type) {


    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
    }
}
