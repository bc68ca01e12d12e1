/*
 * Shows the user's delivery history as a list, loaded with a single request each time the view is
 * created. onCreate builds the SendHistoryHandler with this fragment as both its owner and its
 * error listener. onCreateView inflates the layout, finds the views, clears mAdapter and sends a
 * request keyed by the ResumeId preference. The reply arrives in onResultHandler under request id
 * 160000. A usable body goes to pareResume, which builds the adapter or appends to it; anything
 * else goes to work4Error, which swaps the progress bar for the empty-data hint.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.SendHistoryHandler;
import com.eltetor.http.request.SendHistoryReq;
import com.eltetor.http.response.SendHistoryResp;
import com.eltetor.ui.adapter.HistoryResumeAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

/**
 * 主要功能:投递历史
 */
public class SendHistoryFragment extends LFragment implements XListView.IXListViewListener, MHandler.OnErroListener {
    /**
     * Stays null until the first reply that carries data. onCreateView resets it to null, so a new
     * view gets a new adapter instead of appending into the one bound to the old ListView.
     */
    private HistoryResumeAdapter mAdapter;
    /** 滚动列表 */
    private ListView resumeCompany;
    /** sp配置 */
    private LSharePreference sp;
    /** 数据为空的时候的提示展示 */
    private TextView tv_nodata;
    /** 加载中的圈圈 */
    private ProgressBar prs;
    /** 投递 */
    private SendHistoryHandler sendHistoryHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = LSharePreference.getInstance(getActivity());
        sendHistoryHandler = new SendHistoryHandler(this);
        // This fragment is registered as the error listener; work4Error touches prs and tv_nodata,
        // which exist only after initView has run in onCreateView.
        sendHistoryHandler.setOnErroListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View resumeHistoryView = inflater.inflate(R.layout.fragment_sendhistory, container, false);
        initView(resumeHistoryView);
        mAdapter = null;
        // doHttp sends with the fixed request id 160000, which is the id onResultHandler matches.
        doHttp(160000);
        return resumeHistoryView;
    }

    public void initView(View view) {
        resumeCompany = (ListView) view.findViewById(R.id.lv_Resum);
        tv_nodata = (TextView) view.findViewById(R.id.send_nodata);
        prs = (ProgressBar) view.findViewById(R.id.news_loading);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void doHttp(int type) {
        // The body is a SendHistoryReq holding the stored ResumeId, serialised to JSON.
        String jsonStr = JsonUtils.toJson(new SendHistoryReq(sp.getString("ResumeId"))).toString();
        sendHistoryHandler.request(new LReqEntity(Common.URL_QUERY_USER_RECORD, null, jsonStr), 160000);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        switch (requestId) {
            case 160000:
                // A null message or body, or a non-zero arg1, hides the progress bar and shows the
                // empty-data hint, as a failed request does.
                if (msg == null || msg.getObj() == null) {
                    work4Error(requestId);
                    return;
                } else if (msg.getArg1() == 0) {

                    // An arg1 of 0 marks success. The body is cast to SendHistoryResp, so the
                    // handler must place that type in obj for this request id.
                    SendHistoryResp resp = (SendHistoryResp) msg.getObj();

                    pareResume(resp);

                } else {
                    work4Error(requestId);
                }
                break;

            default:
                break;
        }

    }

    /**
     * The first reply with data creates the adapter and binds it; later replies append their items
     * to the end of the existing ones. A null data field shows the empty hint, but an empty
     * non-null list still builds an adapter and leaves the hint hidden.
     */
    public void pareResume(SendHistoryResp resp) {
        if (resp.data != null) {
            if (mAdapter == null) {
                mAdapter = new HistoryResumeAdapter(getActivity(), resp.data);
                resumeCompany.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
                mAdapter.getAdapter().addDatasToLast(resp.data);
                mAdapter.notifyDataSetChanged();
            }
            prs.setVisibility(View.GONE);
        } else {
            prs.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void work4Error(int requestId) {
        // Any list already shown stays in place; only the loading indicator and the empty hint
        // change.
        prs.setVisibility(View.GONE);
        tv_nodata.setVisibility(View.VISIBLE);
    }
}
