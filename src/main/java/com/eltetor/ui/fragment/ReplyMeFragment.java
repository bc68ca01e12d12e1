/*
 * Lists comment notices, paging with a cursor taken from the last item received. onCreateView
 * binds the views, creates the handler and calls lazyLoad, which sends request 4003 only when the
 * view is prepared, the fragment is visible and nothing is held. onResultHandler clears the list
 * when the cursor is 0, appends the page, advances the cursor and toggles the empty view.
 * work4Error stops the progress and pull indicators when a request fails. Refresh resets the
 * cursor to 0, while load more keeps it.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ReplyMeBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.NotifycationHandler;
import com.eltetor.http.request.ReplyMeReq;
import com.eltetor.http.response.ReplyMeResp;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.adapter.ReplyMeAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论我的
 */
public class ReplyMeFragment extends LFragment implements XListView.IXListViewListener,
        MHandler.OnErroListener {
    /**
     * Set at the end of onCreateView, so lazyLoad does nothing before the views and the handler
     * exist.
     */
    private boolean isPrepared = false;
    private XListView mListView;
    private ReplyMeAdapter mAdapter;
    private LinearLayout mNoDataLl;
    private List<ReplyMeBean> mReplyMeList = new ArrayList<ReplyMeBean>();
    /**
     * Cursor sent with every request: 0 means start over, and each successful non-empty page moves
     * it to its last item's seqence.
     */
    private long seqence = 0l;
    private NotifycationHandler mNotifyHandler;
    private TextView tips;
    private RelativeLayout rtlt;
    private ImageView reply;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_replyme, container,
                false);
        initView(view);
        // initData creates mNotifyHandler, so it must run before lazyLoad below, which may send a
        // request through it.
        initData();
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initData() {
        mNotifyHandler = new NotifycationHandler(this);
        mNotifyHandler.setOnErroListener(this);
    }

    private void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.mListView);
        mNoDataLl = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tips = (TextView) view.findViewById(R.id.tv_no_data_tips);
        reply = (ImageView) view.findViewById(R.id.ll_iv_reply);
        rtlt = (RelativeLayout) view.findViewById(R.id.replyme_rtlt);
        addPullLoad2XListView(mListView);
        // changeColor reads mNoDataLl, tips, reply and rtlt, so it must follow the findViewById
        // calls above.
        changeColor(view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The bean comes from the adapter at the reported position. A null item is
                // ignored; otherwise its object id opens BoomDetailActivity with detailType 1.
                ReplyMeBean bean = (ReplyMeBean) parent.getAdapter().getItem(
                        position);
                if (bean != null) {
                    Bundle extras = new Bundle();
                    extras.putString("id", bean.getObjectId());
                    extras.putInt("detailType", 1);
                    BoomDetailActivity.skipTo(mActivity,
                            BoomDetailActivity.class, extras);
                }
            }
        });
    }

    private void changeColor(View view) {
        LSharePreference sharePreference = LSharePreference
                .getInstance(mActivity);
        // Only a stored theme_mode of 1 switches the views to night colours. The default 0, or any
        // other value, leaves the layout's colours.
        int night = sharePreference.getInt("theme_mode", 0);
        if (night == 1) {
            mNoDataLl.setBackgroundResource(R.color.corlor_app_bg_night);
            tips.setTextColor(mActivity.getResources().getColor(
                    R.color.edt_textcolor_night));
            reply.setBackgroundResource(R.color.corlor_app_bg_night);
            rtlt.setBackgroundResource(R.color.corlor_app_bg_night);
            mListView.setBackgroundResource(R.color.corlor_app_bg_night);
        }
    }

    protected void addPullLoad2XListView(XListView listView) {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    protected void lazyLoad() {
        // isVisible is the inherited flag. Both it and isPrepared must hold, and a non-empty list
        // skips the request, so coming back does not reload.
        if (isPrepared && isVisible) {
            if (mReplyMeList == null || mReplyMeList.size() == 0) {
                doHttp(4003, true);
            }
        }
    }

    private void doHttp(int type, boolean isNeedShowProgress) {
        if (isNeedShowProgress) {
            // Only the first load shows the dialog. Pull gestures pass false, since they have
            // their own indicator.
            showProgressDialog("加载中...");
        }
        switch (type) {
        case 4003:
            // The cursor is sent as a string: seqence 0 gives "0" and seqence 57 gives "57".
            String jsonStr = JsonUtils.toJson(new ReplyMeReq(seqence + ""))
                    .toString();
            mNotifyHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_NOTICE_LIST, null, jsonStr), 4003);
            break;
        default:
            break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        // The dialog and both indicators are stopped before the result is examined, so they end on
        // success and failure alike.
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (requestId) {
        case 4003:
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                ReplyMeResp resp = (ReplyMeResp) msg.getObj();
                List<ReplyMeBean> dataList = resp.data;
                // A zero cursor means a first load or a refresh, so the old items are cleared and
                // the adapter emptied before the new page goes in.
                if (0l == seqence) {
                    mReplyMeList.clear();
                    setData(mReplyMeList);
                }
                if (dataList != null && !dataList.isEmpty()) {
                    // A page whose last bean has seqence 57 sets the cursor to 57, so the next
                    // load more sends "57". If that value is null, the cursor stays and the next
                    // request repeats the same one.
                    Long seqenceL = dataList.get(dataList.size() - 1)
                            .getSeqence();
                    if (seqenceL != null) {
                        seqence = seqenceL;
                    }
                    mReplyMeList.addAll(dataList);
                    setData(mReplyMeList);
                }
            } else {
                if (msg != null) {
                    // On failure the held items stay and the message text from the response is
                    // shown.
                    T.ss(msg.getStr());
                }
            }
            // The no-data panel follows the held list, whatever the outcome.
            if (mReplyMeList == null || mReplyMeList.size() == 0) {
                mNoDataLl.setVisibility(View.VISIBLE);
            } else {
                mNoDataLl.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }

    private void setData(List<ReplyMeBean> data) {
        // The first call creates the adapter over the list. Later calls pass the same list again
        // and notify.
        if (mAdapter == null) {
            mAdapter = new ReplyMeAdapter(mActivity, data);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.getAdapter().setList(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the result handler clear the list before adding the first
        // page.
        seqence = 0l;
        doHttp(4003, false);
    }

    @Override
    public void onLoadMore() {
        // Keeps the cursor, so the next page is requested after the last item received.
        doHttp(4003, false);
    }

    @Override
    public void work4Error(int requestId) {
        // Called through the error listener set in initData. The list is left untouched; only the
        // dialog and the indicators stop.
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }
}
