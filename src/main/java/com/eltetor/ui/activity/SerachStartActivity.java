/*
 * Runs a keyword search for media accounts and lists the results, whose rows can also follow or
 * unfollow an account. The search button, onRefresh and onLoadMore all go through doHttp with an
 * offset. The reply arrives in onResultHandler, which merges it into mediaBeenList according to
 * newsAction. It then posts a message to handler, which updates the list view and stops both
 * indicators. Follow actions from the adapter go through changeHttp and are answered only with a
 * toast.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.MediaBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.FollowMediaHandler;
import com.eltetor.http.handler.MediaHandler;
import com.eltetor.http.request.FollowMediaReq;
import com.eltetor.http.request.SerachStartReq;
import com.eltetor.http.response.MediaResp;
import com.eltetor.ui.adapter.MediaAdapter;
import com.eltetor.ui.custom.ClearEditText;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Keyword search over media items. Pull-to-refresh reloads the first page of results, and load-more
 * appends the next page after the list.
 */
public class SerachStartActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener,
        MediaAdapter.FollowListener {

    private XListView mListView;
    private ImageView imageBack;
    private TextView tvSerach;
    private ClearEditText serachEdit;
    private String serachContent;
    private MediaAdapter mediaAdapter;
    private ProgressBar news_loading;
    private MediaHandler mediaHandler;
    /**
     * Chooses how the next search reply is merged: 0 appends it to mediaBeenList (load more) and 1
     * replaces the list (refresh). A search from the button leaves whatever value was last set.
     */
    private int newsAction = 0;
    private boolean isRefreshing = false;
    private List<MediaBean> mediaBeenList = new LinkedList<>();

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_serachstart);
        initView();
        addPullLoad2XListView(mListView);
    }

    /**
     * Turns on both gestures and routes them to onRefresh and onLoadMore in this activity.
     */
    public void addPullLoad2XListView(XListView listView) {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    public void initView() {
        mediaHandler =new MediaHandler(this);
        mListView = (XListView) findViewById(R.id.mListView);
        imageBack = (ImageView) findViewById(R.id.imageBack);
        imageBack.setOnClickListener(this);
        tvSerach = (TextView) findViewById(R.id.tvSerach);
        tvSerach.setOnClickListener(this);
        serachEdit = (ClearEditText) findViewById(R.id.search_info);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);

    }

    /** 结果行的关注/取消关注，回复 10030/10031 */
    public void changeHttp(String weMediaId, String action) {
        // Only the exact string "follow" maps to 10030; any other action value is sent with 10031.
        String json = JsonUtils.toJson(new FollowMediaReq(weMediaId, action));
        new FollowMediaHandler(this).request(new LReqEntity(Common.URL_ADD_DEL_MEDIA, null, json),
                action.equals("follow") ? 10030 : 10031);
    }

    /**
     * offset is the number of results already held, 0 for the first page; every search reply comes
     * back as request 10027.
     */
    public void doHttp(String keyword,int offset) {
        String jsonStr = JsonUtils.toJson(new SerachStartReq(keyword,offset));
        mediaHandler.request(new LReqEntity(Common.URL_MEDIA_SERACH, null, jsonStr), 10027);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        switch (requestId){
            case 10030:
            case 10031:
                // On success the toast wording is picked by request id; otherwise the reply's own
                // message text is shown.
                T.ss(msg != null && msg.getArg1() == 0 ? (requestId == 10030 ? "关注成功" : "取消成功") : msg.getStr());
                break;
            case 10027:
                // An arg1 of 0 marks a successful reply.
                if (msg != null &&msg.getObj()!=null&& msg.getArg1() == 0) {
                    MediaResp resp=(MediaResp)msg.getObj();
                    List<MediaBean> dataList=resp.data;
                    // Example: with 20 results held, a load-more reply of 10 items makes 30, while
                    // a refresh reply replaces all 20 with the first page.
                    if(newsAction==0){
                        mediaBeenList.addAll(dataList);
                    }else if(newsAction==1){
                        mediaBeenList = dataList;
                    }
                    if(mediaBeenList.size()==0){
                        T.ss("暂无数据");
                    }

                    // Hands the view update to handler, created on the main thread with the
                    // activity; handleMessage does not read the message's what or obj.
                    handler.obtainMessage(0, "wxy").sendToTarget();
                }else{
                    // On a failed or empty reply the list is left unchanged; only the loading view
                    // and both indicators are cleared.
                    news_loading.setVisibility(View.GONE);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    T.ss("暂无数据");
                }
                break;
        }
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            news_loading.setVisibility(View.GONE);
            // The list view is shown only when there is at least one result.
            if((mediaBeenList != null && mediaBeenList.size() !=0) || mediaBeenList != null && mediaBeenList.size() !=0){
                mListView.setVisibility(View.VISIBLE);
            }else{
                mListView.setVisibility(View.GONE);
            }

            // The first reply creates the adapter. Later replies pass in the current list, because
            // a new search or a refresh may have replaced mediaBeenList, and the adapter would
            // otherwise keep showing the old list.
            if(mediaAdapter==null){
                mediaAdapter =new MediaAdapter(SerachStartActivity.this,mediaBeenList);
                mListView.setAdapter(mediaAdapter);
            }else{
                mediaAdapter.getAdapter().setList(mediaBeenList);
                mediaAdapter.notifyDataSetChanged();
            }
            // The listener is set again on each update; it takes the bean from the clicked view's
            // adapter at that position.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mediaBeenList.size() != 0) {
                        // 结果是自媒体号：与 AllStartActivity 一样打开该号的主页
                        MediaBean bean = (MediaBean) parent.getAdapter().getItem(position);
                        Intent intent = new Intent(SerachStartActivity.this, StartInfoActivity.class);
                        intent.putExtra("startName", bean.getName());
                        intent.putExtra("startImage", bean.getImage());
                        intent.putExtra("startInt", bean.getIntroduce());
                        intent.putExtra("startFollow", "" + bean.getFolloe());
                        intent.putExtra("startHost", bean.getHost());
                        intent.putExtra("mediaId", bean.getId());
                        startActivity(intent);
                    }
                }
            });
            mListView.stopLoadMore();
            mListView.stopRefresh();
            isRefreshing =false;
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageBack:
                finish();
                break;
            case R.id.tvSerach:
                // Input that is empty or only whitespace sends no request.
                serachContent =serachEdit.getText().toString().trim();
                if(!TextUtils.isEmpty(serachContent)){
                    // A new search starts a new list; the adapter keeps the old one until the reply.
                    mediaBeenList = new LinkedList<>();
                    doHttp(serachContent,0);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        newsAction=1;
        isRefreshing = true;
        // A request is sent only when results already exist. It reloads the first page, which
        // replaces the list; otherwise the indicator is stopped.
        if(mediaBeenList != null && mediaBeenList.size() !=0){
            doHttp(serachContent, 0);
        }else{
            mListView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        newsAction=0;
        isRefreshing = true;
        // Example: with 20 results held, the next page is asked for from offset 20; with none, the
        // load-more indicator is stopped without a request.
        if(mediaBeenList != null && mediaBeenList.size() !=0){
            doHttp(serachContent, mediaBeenList.size());
        }else{
            mListView.stopLoadMore();
        }
    }
}
