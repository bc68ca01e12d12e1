/*
 * Shows a searchable, paged list of topics fetched from the server and opens a topic's home screen
 * when a row is tapped. On creation it looks up the views, builds the title bar, requests the
 * first page with an empty title, and then attaches the listeners. The search button, the clear
 * button and pull-to-refresh reset the page offset to zero and request again, while load-more
 * keeps the offset so that the reply is appended. Each reply for request 13006 arrives in
 * onResultHandler, which updates the shared offset and the row list and switches between the list
 * and the no-data view.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.TopicEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.TopicHandler;
import com.eltetor.http.request.TopicReq;
import com.eltetor.http.response.TopicListResp;
import com.eltetor.ui.adapter.AllTopicAdapter;
import com.eltetor.ui.custom.ClearEditText;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Class:TopicAllActivity
 * @Description:所有话题
 */
public class TopicAllActivity extends LActivity implements XListView.IXListViewListener,View.OnClickListener {

    /**
     * Page offset sent with each request. It is reset to 0 to start a new result set. After each
     * non-empty reply it takes the reply's start when that is nonzero, so it stays unchanged if
     * the server returns 0.
     */
    private int start = 0;
    private XListView mListview;
    private ImageView searchBtn;
    private ClearEditText searchEdt;
    private TopicHandler topicHandler;
    private AllTopicAdapter allTopicAdapter;
    /**
     * Rows shown by the list. The adapter is given this same list instance; it is cleared on a
     * first page and appended to on later pages.
     */
    private List<TopicEntity.TopicListEntity> topicEntityList = new ArrayList<>();
    private TitleBar titleBar;
    private LinearLayout noData;
    private LinearLayout llytTopicAll;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topicall);
        initView();
        initTitleBar();
        initData();
        setListener();
    }

    private void setListener() {

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopicEntity.TopicListEntity topicEntity = (TopicEntity.TopicListEntity) parent.getAdapter().getItem(position);
                if(topicEntity !=null){
                    Intent intent = new Intent(TopicAllActivity.this,TopicHomeActivity.class);
                    // The id is read from topicEntityList at position - 1, so position 1 opens the
                    // first loaded topic. A null item from the adapter only shows a toast.
                    intent.putExtra("topicId",topicEntityList.get(position-1).getId());
                    startActivity(intent);
                }else{
                    T.ss("数据有误~");
                }
            }
        });

        searchEdt.setmOnClearBtnClickListener(new ClearEditText.onEditTextClearListener() {
            @Override
            public void clear() {
                // Clearing the search box returns to the unfiltered first page.
                start = 0;
                doHttp(13006,"",true);
            }
        });

    }

    private void initData() {
        doHttp(13006,"",true);
    }

    /**
     * The progress dialog is shown only when asked; refresh and load-more pass false. The reply
     * comes back asynchronously through onResultHandler with request id 13006.
     */
    private void doHttp(final int type, String title, boolean isNeedShowDialog) {

        if (isNeedShowDialog) {
            showProgressDialog("加载中...");
        }

        switch (type) {
            case 13006://获取所有或根据条件的话题


                // The request body is TopicReq serialized to JSON: the title and the page offset.
                String jsonStr = JsonUtils.toJson(new TopicReq(title, start)).toString();
                topicHandler.request(new LReqEntity(Common.URL_GETTOPIC, null, jsonStr), 13006);

                break;
        }

    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        // The dialog and both pull indicators are closed on every reply, whether it succeeded or
        // failed.
        dismissProgressDialog();
        mListview.stopLoadMore();
        mListview.stopRefresh();
        switch (requestId) {
            case 13006:
                TopicListResp resp = (TopicListResp) msg.getObj();
                // An arg1 of 0 marks success; any other value goes to the error branch.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    TopicEntity topicEntity = resp.data;
                    List<TopicEntity.TopicListEntity> dataList = resp.data.getTopicList();
                    // A null or empty first page replaces the list view with the no-data view.
                    if((dataList == null || dataList.isEmpty()) && start == 0){
                        noData.setVisibility(View.VISIBLE);
                        mListview.setVisibility(View.GONE);
                    }
                    // On a later page an empty reply leaves the current rows and visibility as
                    // they are.
                    if (dataList != null && !dataList.isEmpty()) {
                        noData.setVisibility(View.GONE);
                        mListview.setVisibility(View.VISIBLE);
                        if (start == 0) {
                            topicEntityList.clear();
                        }
                        topicEntityList.addAll(dataList);
                        // Example: start is 0, the reply carries start 20, so the next load-more
                        // sends 20 and appends what comes back.
                        int startI = topicEntity.getStart();
                        if (startI != 0) {
                            this.start = startI;
                        }

                        // The adapter is created on the first non-empty reply. After that it is
                        // handed the same list again and notified.
                        if (allTopicAdapter == null) {
                            allTopicAdapter = new AllTopicAdapter(this, topicEntityList);
                            mListview.setAdapter(allTopicAdapter);
                        } else {
                            allTopicAdapter.getAdapter().setList(topicEntityList);
                            allTopicAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A failed reply whose base code is "000004" is shown as the no-data view
                    // instead of a toast of the message string.
                    if(resp != null && resp.base != null && "000004".equals(resp.base.code)){
                        noData.setVisibility(View.VISIBLE);
                        mListview.setVisibility(View.GONE);
                    }else{
                        T.ss(msg.getStr().toString());
                    }
                }
                break;
        }
    }

    private void initTitleBar() {
        // The title bar wraps the first child of the content frame, which is the root inflated by
        // setContentView.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("所有话题");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
    }

    private void initView() {

        mListview = (XListView) findViewById(R.id.mListView);
        searchEdt = (ClearEditText) findViewById(R.id.search_topic);
        searchBtn = (ImageButton) findViewById(R.id.search_btn);
        noData = (LinearLayout) findViewById(R.id.noData);
        llytTopicAll = (LinearLayout) findViewById(R.id.llyt_topicall);

        searchBtn.setOnClickListener(this);

        topicHandler = new TopicHandler(this);

        // Enables both pull-to-refresh and load-more and routes them to onRefresh and onLoadMore.
        addPullLoad2XListView(mListview);

    }

    private void addPullLoad2XListView(XListView x) {
        x.setPullLoadEnable(true);
        x.setPullRefreshEnable(true);
        x.setXListViewListener(this);
    }


    @Override
    protected void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);
        // Views are recoloured here only when isNight is true; nothing is changed for false.
        if (isNight) {
            titleBar.setBackgroundResource(R.color.title_bar_color_night);
            titleBar.setTitlebackgroudColor(getResources().getColor(R.color.edt_textcolor_night));
            searchEdt.setBackgroundResource(R.color.corlor_app_bg_night);
            searchEdt.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            searchBtn.setBackgroundResource(R.color.corlor_app_bg_night);
            searchBtn.setImageResource(R.drawable.ic_search_bg);
            mListview.setBackgroundResource(R.color.corlor_app_bg_night);
            llytTopicAll.setBackgroundResource(R.color.corlor_app_bg_night);
            titleBar.setTitleColor(getResources().getColor(R.color.color_white));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_btn:
                // A search restarts from offset 0 with the trimmed box text and shows the dialog.
                start = 0;
                doHttp(13006,searchEdt.getText().toString().trim(),true);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Same as a search, but without the progress dialog.
        start = 0;
        doHttp(13006,searchEdt.getText().toString().trim(),false);
    }

    @Override
    public void onLoadMore() {
        // start is not reset: the next page is asked from it and appended to the existing rows.
        doHttp(13006,searchEdt.getText().toString().trim(),false);
    }
}
