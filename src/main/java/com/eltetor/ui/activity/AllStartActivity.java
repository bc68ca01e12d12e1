/*
 * Lists media accounts by category, with a category list and a paged, pull-to-refresh account
 * list. Loading runs in two steps through onResultHandler. doHttp fetches the categories (request
 * 10024) and the first one is selected. getMediaById then fetches that category's accounts
 * (request 10025) from an offset. The offset lives in listSize and also acts as a flag: zero makes
 * the next response replace mediaBeen, and any other value makes it append. Follow and unfollow go
 * out through changeHttp and report back as 10030 and 10031 with a toast.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.eltetor.bean.MediaBean;
import com.eltetor.bean.MediaTypeBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.FollowMediaHandler;
import com.eltetor.http.handler.MediaHandler;
import com.eltetor.http.handler.MediaTypeHandler;
import com.eltetor.http.request.FollowMediaReq;
import com.eltetor.http.request.MediaReq;
import com.eltetor.http.request.MediaTypeReq;
import com.eltetor.http.response.MediaResp;
import com.eltetor.http.response.MediaTypeResp;
import com.eltetor.ui.adapter.MediaAdapter;
import com.eltetor.ui.adapter.MediaClassAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.LinkedList;
import java.util.List;

/**
 *
 * 所有自媒体
 *
 */
public class AllStartActivity extends LActivity implements View.OnClickListener, MediaAdapter.FollowListener {


    private ImageView imageBack;
    private TextView tvTitle;
    private ImageView imageSearch;
    private XListView contentStart;
    private MediaTypeHandler mediaTypeHandler;
    /**
     * Replaced by the server's list on each successful category load; positions in lv_class index
     * into it.
     */
    private List<MediaTypeBean> mediaTypeList = new LinkedList<MediaTypeBean>();
    private MediaClassAdapter mediaClassAdapter;
    private ListView lv_class;
    private MediaHandler mediaHandler;
    private MediaAdapter mediaAdapter;
    /**
     * Accounts shown in contentStart; its size becomes the offset for the next page.
     */
    private List<MediaBean> mediaBeen = new LinkedList<MediaBean>();
    RelativeLayout rl_loading;
    TextView tv_loading;
    RelativeLayout rl_empty;
    TextView foot;
    int pageNum = 1;
    /**
     * Offset sent with the next account request; zero also means the response starts a new list
     * instead of appending.
     */
    private int listSize = 0;
    private ImageView isAtt;
    private ImageView noAtt;
    private FollowMediaHandler followMediaHandler;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allstart);
        this.initView();
        this.initBar();
        this.doHttp();
    }


    public void initBar() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("财星号");
        imageSearch = (ImageView) findViewById(R.id.left_menu);
        Drawable imageS = getResources().getDrawable(R.drawable.finserach);
        imageSearch.setBackgroundDrawable(imageS);
        imageSearch.setOnClickListener(this);
    }

    public void initView() {
        // End-of-list footer built in code; it is added only after a page shorter than ten rows
        // and removed at the start of every response.
        foot = new TextView(this);
        foot.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        foot.setTextSize(15);
        foot.setPadding(10, 10, 10, 10);
        foot.setGravity(Gravity.CENTER);
        foot.setText("已经全部加载完毕");
        mediaTypeHandler = new MediaTypeHandler(this);
        mediaHandler = new MediaHandler(this);
        followMediaHandler = new FollowMediaHandler(this);
        contentStart = (XListView) findViewById(R.id.lv_start);
        lv_class = (ListView) findViewById(R.id.lv_class);
        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a category resets the offset to zero so its accounts replace the
                // current list. setSelection keeps the tapped row up to five rows below the top:
                // tapping row 8 scrolls to row 3, and rows 0 to 5 scroll to the top.
                mediaClassAdapter.setClassId(mediaTypeList.get(position).getTypeId());
                lv_class.setSelection(position > 5 ? position - 5 : 0);
                pageNum = 1;
                listSize = 0;
                getMediaById(listSize);
            }
        });
        contentStart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The code treats list rows as one ahead of mediaBeen indices, so row p reads
                // element p-1; rows past the data, such as the end footer at size+1, fail the
                // position test and do nothing.
                if (mediaBeen.size() != 0 && mediaBeen != null && position <= mediaBeen.size()) {
                    Intent intent = new Intent();
                    intent.putExtra("startName", mediaBeen.get(position - 1).getName());
                    intent.putExtra("startImage", mediaBeen.get(position - 1).getImage());
                    intent.putExtra("startInt", mediaBeen.get(position - 1).getIntroduce());
                    intent.putExtra("startFollow", "" + mediaBeen.get(position - 1).getFolloe());
                    intent.putExtra("startHost", mediaBeen.get(position - 1).getHost());
                    intent.putExtra("mediaId", mediaBeen.get(position - 1).getId());
                    intent.setClass(AllStartActivity.this, StartInfoActivity.class);
                    startActivity(intent);
                }
            }
        });
        contentStart.setPullLoadEnable(true);
        contentStart.setPullRefreshEnable(true);
        contentStart.setDividerHeight(0);
        contentStart.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                    pageNum = 1;
                    listSize = 0;
                    // Pull-to-refresh reloads the selected category from offset zero.
                    getMediaById(listSize);

            }

            @Override
            public void onLoadMore() {
                // Loading more asks for rows after those already held: with 20 accounts loaded the
                // request offset is 20. An empty list keeps the previous offset.
                if (mediaBeen.size() != 0) {
                    listSize = mediaBeen.size();
                }
                getMediaById(listSize);
            }
        });
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        rl_loading.setOnClickListener(this);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);

    }

    /**
     * Only the actions follow and unfollow send a request, each with its own request id so the
     * result toast can tell them apart; any other action string does nothing.
     */
    public void changeHttp(String weMediaId, String action) {
        String json = null;
        if(action.equals("follow")){
            FollowMediaReq followMediaReq = new FollowMediaReq(weMediaId, action);
            json = JsonUtils.toJson(followMediaReq);
            followMediaHandler.request(new LReqEntity(Common.URL_ADD_DEL_MEDIA, null, json), 10030);
        }
        if(action.equals("unfollow")){
            FollowMediaReq followMediaReq = new FollowMediaReq(weMediaId, action);
            json = JsonUtils.toJson(followMediaReq);
            followMediaHandler.request(new LReqEntity(Common.URL_ADD_DEL_MEDIA, null, json), 10031);
        }
    }

    public void getAdapterView(ImageView noAtt, ImageView isAtt) {
        this.isAtt = isAtt;
        this.noAtt = noAtt;
    }

    /**
     * First loading step; its result starts the account request, and tapping the failure overlay
     * calls it again.
     */
    public void doHttp() {
        MediaTypeReq mtr = new MediaTypeReq();
        String json = JsonUtils.toJson(mtr);
        mediaTypeHandler.request(new LReqEntity(Common.URL_MEDIA_TYPE, null, json), 10024);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        // Every response, whatever its id, first ends any refresh or load-more animation and drops
        // the end footer. The footer then comes back only if this response brings a short page.
        contentStart.stopLoadMore();
        contentStart.stopRefresh();
        contentStart.removeFooterView(foot);
        switch (requestId) {
            case 10024:
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    if (msg != null) {
                        com.ZalvoLix.widget.T.ss(msg.getStr());
                    }
                    rl_loading.setVisibility(View.VISIBLE);
                    tv_loading.setText("加载失败，点击屏幕重试");
                } else {
                    rl_loading.setVisibility(View.GONE);
                    MediaTypeResp mediaTypeResp = (MediaTypeResp) msg.getObj();
                    mediaTypeList = mediaTypeResp.data;
                    mediaClassAdapter = new MediaClassAdapter(this, mediaTypeList);
                    lv_class.setAdapter(mediaClassAdapter);
                    mediaClassAdapter.notifyDataSetChanged();
                    // The first category becomes selected and its first page is requested at
                    // offset 0.
                    mediaClassAdapter.setClassId(mediaTypeList.get(0).getTypeId());
                    getMediaById(0);
                }
            break;
            case 10025:
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    rl_empty.setVisibility(View.VISIBLE);
                    contentStart.setVisibility(View.GONE);
                } else {
                    MediaResp mediaResp = (MediaResp) msg.getObj();
                    // Offset 0 starts a new list; a later page is appended to it.
                    if (listSize == 0) {
                        mediaBeen = new LinkedList<MediaBean>();
                    }
                    mediaBeen.addAll(mediaResp.data);
                    // The emptiness test runs on the merged list, so an empty later page still
                    // shows the rows already held.
                    if (mediaBeen.size() == 0) {
                        rl_empty.setVisibility(View.VISIBLE);
                        contentStart.setVisibility(View.GONE);
                            mediaAdapter = new MediaAdapter(this, mediaBeen);
                            contentStart.setAdapter(mediaAdapter);
                            mediaAdapter.notifyDataSetChanged();

                    } else {
                        rl_empty.setVisibility(View.GONE);
                        contentStart.setVisibility(View.VISIBLE);
                            mediaAdapter = new MediaAdapter(this, mediaBeen);
                            contentStart.setAdapter(mediaAdapter);
                            // A page shorter than ten rows is taken as the last one: 10 rows held
                            // plus a response of 4 gives 14 rows, the footer is shown, and
                            // load-more stays off until a full page arrives.
                            if (mediaResp.data.size()<10){
                                contentStart.addFooterView(foot);
                                contentStart.setPullLoadEnable(false);
                            } else {
                                contentStart.setPullLoadEnable(true);
                            }
                            mediaAdapter.notifyDataSetChanged();

                    }
                }
            break;
            case 10030:
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    com.ZalvoLix.widget.T.ss("关注失败");
                } else {
                    com.ZalvoLix.widget.T.ss("关注成功");
                }
            break;
            case 10031:
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    com.ZalvoLix.widget.T.ss("取消失败");
                } else {
                    com.ZalvoLix.widget.T.ss("取消成功");
                }
            break;
        }
    }

    public void getMediaById(int size) {
        // Before the categories arrive no adapter exists, so a pull gesture just stops its spinner
        // and no request is sent.
        if (mediaClassAdapter == null) {
            contentStart.stopRefresh();
            contentStart.stopLoadMore();
            return;
        }
        // The request carries the selected category id and the offset.
        MediaReq mediaReq = new MediaReq(mediaClassAdapter.getClassId(), size);
        String json = JsonUtils.toJson(mediaReq);
        mediaHandler.request(new LReqEntity(Common.URL_MEDIA_BUTYPE, null, json), 10025);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The loading overlay, shown after a failed category load, retries that load when
            // tapped.
            case R.id.rl_loading:
                doHttp();
            break;
            case R.id.fBack:
                finish();
            break;
            // The left_menu icon, given the search image in initBar, opens the search screen.
            case R.id.left_menu:
                Intent intent = new Intent();
                intent.setClass(this, SerachStartActivity.class);
                startActivity(intent);
        }
    }



}
