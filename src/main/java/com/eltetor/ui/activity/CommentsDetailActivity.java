/*
 * Lists every comment on a news item and lets a logged-in user add one; in vote mode it also shows
 * and records a single up or down vote. Loading is chained: initData sends request 6000 for the
 * hot comments, and its reply, whatever the outcome, sends 6001 for the newest ones. The newest
 * list is paged by the seqence cursor, which comes from the last item received. Pull-to-refresh
 * and a successful post reset the cursor to "0" so the list is rebuilt as hot comments followed by
 * newest, while load-more appends to the adapter. The vote choice for each news id is kept in
 * shared preferences, and onBackPressed returns the comment and vote counts to the caller.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CommentBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.QueryCommentListReq;
import com.eltetor.http.response.CommentListResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.adapter.DetailCommentAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 全部评论页
 *
 */
public class CommentsDetailActivity extends LActivity implements
        XListView.IXListViewListener, View.OnClickListener {
    private DetailCommentAdapter adapter;
    private XListView mListView;
    private TitleBar titleBar;

    private EditText commentIinfo;

    private LinearLayout commentLayout;

    // 空数据提示
    private TextView tips;

    // 投票
    private LinearLayout mVoteLlyt;

    private LinearLayout llyt_root;
    //热门评论
    List<CommentBean> hotCList = new LinkedList<CommentBean>();
    //最新评论
    List<CommentBean> newCList = new LinkedList<CommentBean>();
    //当前页列表
    List<CommentBean> commentList = new LinkedList<CommentBean>();
    /**
     * Paging cursor for the newest-comment request. "0" means the first page; afterwards it holds
     * the seqence of the last comment loaded. The hot-comment request sends it as well.
     */
    private String seqence = "0";

    private TextView mVoteZanTv;
    private TextView mVoteCaiTv;
    private ProgressBar mZanPb;
    private ProgressBar mCaiPb;
    private TextView mVoteInfoTv;
    private TextView mVoteTitle;
    private View mCommentTopLine;

    private int type;// 1 = 投票类型 0 = 普通类型

    private CommentHandler commentHandler;
    private IntegrationTaskHandler integrationTaskHandler;
    private LSharePreference sp;

    /**
     * Required: initData finishes the activity when the "news" extra is missing.
     */
    private NewsEntity news;

    private Button commentSend;

    /**
     * These are returned to the caller in onBackPressed. newsCount is the comment count, counting
     * comments posted here; the other two are filled only in vote mode (type 1), otherwise 0.
     */
    private int newsCount;
    private int praiseCnt;
    private int trampleCnt;

    private View vote_line1;


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.comments_detail_list);
        initView();
        initTitleBar();
        initData();
    }

    private void initView() {
        vote_line1 = findViewById(R.id.vote_line1);

        mVoteTitle = (TextView) findViewById(R.id.tv_vote_title);
        mVoteLlyt = (LinearLayout) findViewById(R.id.llyt_vote);
        mZanPb = (ProgressBar) findViewById(R.id.pb_zan);
        mCaiPb = (ProgressBar) findViewById(R.id.pb_cai);
        mVoteZanTv = (TextView) findViewById(R.id.tv_vote_zan);
        mVoteCaiTv = (TextView) findViewById(R.id.tv_vote_cai);

        mVoteInfoTv = (TextView) findViewById(R.id.tv_vote_info);
        mCommentTopLine = findViewById(R.id.comment_top_line);

        llyt_root = (LinearLayout) findViewById(R.id.llyt_root);

        mListView = (XListView) findViewById(R.id.mListView);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        commentIinfo = (EditText) findViewById(R.id.comment_info);
        // 空数据提示
        tips = (TextView) findViewById(R.id.tips);
        commentSend = (Button) findViewById(R.id.comment_send);
        commentSend.setOnClickListener(this);

        // Enables pull-to-refresh and load-more, so this activity's onRefresh and onLoadMore drive
        // the paging.
        addPullLoad2XListView(mListView);

        mVoteZanTv.setOnClickListener(this);
        mVoteCaiTv.setOnClickListener(this);
    }

    private void initTitleBar() {
        // The title bar is attached to the first child of the content frame, which is the root of
        // comments_detail_list.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content))
                .getChildAt(0));
        titleBar.setTitle("全部跟贴");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentsDetailActivity.this.onBackPressed();
                    }
                });
    }

    @Override
    public void onBackPressed() {

        // Returns the counts to the caller with RESULT_OK before the activity closes. The title
        // bar's back button also comes through here.
        if (commentList != null) {
            Intent intent = new Intent();
            intent.putExtra("newsCount", newsCount);
            intent.putExtra("praiseCnt", praiseCnt);
            intent.putExtra("trampleCnt", trampleCnt);
            this.setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    private void initData() {

        sp = LSharePreference.getInstance(this);

        commentHandler = new CommentHandler(this);
        integrationTaskHandler = new IntegrationTaskHandler(this);

        news = (NewsEntity) getIntent().getSerializableExtra("news");
        if (news == null) {
            T.ss("数据有误~");
            finish();
            return;
        }

        // Restores any earlier vote on this news id: 1 marks it liked, 2 disliked, and any other
        // value (default 0) leaves both flags as they arrived.
        final int status = sp.getInt("sp_special_zanorcai_id_"
                + news.getId(), 0);
        if (status == 1) {
            news.isGood = true;
        } else if (status == 2) {
            news.isBad = true;
        }

        // Starts from the item's own comment count; a successful post increments it.
        newsCount = news.getCommentCnt();
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            mVoteLlyt.setVisibility(View.VISIBLE);
            initProgressBar();
        } else {
            mVoteLlyt.setVisibility(View.GONE);
        }
        // Starts the load chain; the reply to 6000 triggers 6001.
        doHttp(6000);

    }

    private void initProgressBar() {
        // Copies the counts into the fields that onClick increments and onBackPressed returns.
        // With no votes yet, a prompt is shown instead of the percentage bars.
        praiseCnt = news.getPraiseCnt();
        trampleCnt = news.getTrampleCnt();

        mVoteZanTv.setText("+" + praiseCnt);
        mVoteCaiTv.setText("-" + trampleCnt);

        if (praiseCnt == 0 && trampleCnt == 0) {
            mVoteInfoTv.setText("来评价下吧~");
        } else {
            initTopComment();
        }
    }

    /**
     * Splits the bars by integer percentages: praise is rounded down and trample takes the
     * remainder, so the two add up to 100 whenever there are votes. For example, 1 praise and 2
     * trample give 100/3 = 33 and 67, so the text reports 67% trampled; 1 and 1 give 50, which is
     * not below 50, so the praise text is shown.
     */
    public void initTopComment() {
        int praisePercent = 0;
        if (praiseCnt + trampleCnt != 0) {
            praisePercent = praiseCnt * 100 / (praiseCnt + trampleCnt);
        } else {
            praisePercent = 0;
        }

        int tramplePercent = 0;
        if (praiseCnt + trampleCnt != 0) {
            tramplePercent = 100 - praisePercent;
        } else {
            tramplePercent = 0;
        }

        ViewGroup.LayoutParams lp = mZanPb.getLayoutParams();
        // The praise bar gets its share of the screen width minus getPx(20.0F); the trample bar
        // below uses the full screen width.
        lp.width = (CommonUtil.getDisWidth() - CommonUtil.getPx(20.0F))
                * praisePercent / 100;
        mZanPb.setLayoutParams(lp);
        // Max and progress are equal, so each bar is drawn full and only its width shows the
        // proportion.
        mZanPb.setMax(praisePercent);
        mZanPb.setProgress(praisePercent);

        ViewGroup.LayoutParams lp2 = mCaiPb.getLayoutParams();
        lp2.width = CommonUtil.getDisWidth() * tramplePercent / 100;
        mCaiPb.setLayoutParams(lp2);
        mCaiPb.setMax(tramplePercent);
        mCaiPb.setProgress(tramplePercent);

        if (praisePercent < 50) {
            mVoteInfoTv.setText(tramplePercent + "%的网友踩了这条新闻。");
        } else {
            mVoteInfoTv.setText(praisePercent + "%的网友赞了这条新闻。");
        }
    }

    /**
     * 按请求类型发起网络请求
     *
     * @param type
     */
    private void doHttp(int type) {
        showProgressDialog("加载中...");
        switch (type) {
            // The hot and newest lists use the same endpoint and differ only in the third
            // argument: "0" for 6000 and "1" for 6001. Both send the current cursor.
            case 6000:
                // 获取热点评论列表
                String jsonStr = JsonUtils.toJson(
                        new QueryCommentListReq(news.getId(), news.getChannelType(), "0", seqence))
                        .toString();
                commentHandler.request(new LReqEntity(
                        Common.URL_QUERY_COMMENT_LIST, null, jsonStr),
                        6000);
                break;
            case 6001:
                // 获取最新评论列表
                String jsonStr2 = JsonUtils.toJson(
                        new QueryCommentListReq(news.getId(), news.getChannelType(), "1", seqence))
                        .toString();
                commentHandler.request(new LReqEntity(
                        Common.URL_QUERY_COMMENT_LIST, null, jsonStr2),
                        6001);
                break;
            // Sends the trimmed input text; the field is cleared only after a successful reply.
            case 6002:
                // 提交评论
                String jsonStr3 = JsonUtils.toJson(
                        new CommentReq(news.getId(), news.getChannelType(), commentIinfo
                                .getText().toString().trim())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT,
                        null, jsonStr3), 6002);
                break;
            // Requested after each new vote; its reply is passed to pareTask.
            case 13034:
                //赠送积分
                String json3 = JsonUtils.toJson(new IntegrationTaskReq(18)).toString();
                integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, json3), 13034);
                break;
        }
    }

    /***
     * 处理差评和好评
     *
     * @param goodOrTramp 0:赞 1:踩
     */
    public void doPraiseOrTrampHttp(int goodOrTramp) {
        // Any value other than 0 is sent as 1. This request uses id 6004 and shows no progress
        // dialog, and onResultHandler has no branch for 6004.
        String jsonStr = JsonUtils.toJson(
                new GoodBadReq(Integer.valueOf(5), Integer.valueOf(goodOrTramp == 0 ? 0 : 1), news.getId()))
                .toString();
        commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP,
                        null, jsonStr),
                6004);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        // Every reply ends the progress dialog and any refresh or load-more animation, whichever
        // request it belongs to.
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (requestId) {
            case 6000:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    CommentListResp resp = (CommentListResp) msg.getObj();
                    if (resp.data != null && !resp.data.isEmpty()) {
                        parseCommentList(6000,
                                resp.data);
                    }
                }
                // Runs whether or not the hot list loaded, so the newest list is always requested
                // after it.
                doHttp(6001);
                break;
            case 6001: {
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    CommentListResp resp = (CommentListResp) msg.getObj();
                    if (resp.data != null && !resp.data.isEmpty()) {
                        parseCommentList(6001,
                                resp.data);
                    } else {
                        // An empty newest page means the end of paging if rows are already shown;
                        // otherwise the empty-state tip appears.
                        if (commentList != null && !commentList.isEmpty()) {
                            mListView.setFootText("已经没有更多记录了");
                        } else {
                            tips.setVisibility(View.VISIBLE);
                            tips.setText("还没有人评论呢，赶紧抢个沙发吧");
                        }
                    }
                }
                break;
            }
            case 6002: {
                // Unlike the load branches, success here only needs arg1 to be 0. On failure the
                // message from msg.getStr() is shown and the typed text is kept.
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("评论成功");
                    newsCount++;
                    // The cursor is reset, so the following reload rebuilds the list from the
                    // first page and the new comment shows.
                    seqence = "0";
                    commentIinfo.setText("");
                    doHttp(6001);
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
            }
            case 13034: {
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    IntegrationTaskResp resp = (IntegrationTaskResp) msg.getObj();
                    pareTask(resp);
                }
                break;
            }
        }
    }

    private void pareTask(IntegrationTaskResp resp) {
        if (resp.data) {
        }
    }

    /**
     * Merges a reply into the lists. Type 6000 tags rows "0" and 6001 tags them "1", and only the
     * first row of each group is flagged with setFirst(true).
     */
    private void parseCommentList(int type, List<CommentBean> list) {
        switch (type) {
            case 6000:
                for (int i = 0; i < list.size(); i++) {
                    CommentBean bean = list.get(i);
                    if (i == 0) {
                        bean.setFirst(true);
                    }
                    bean.setType("0");
                    // hotCList only grows here; since 6000 is requested only from initData, it is
                    // filled once per screen.
                    hotCList.add(bean);
                }
                commentList.addAll(hotCList);
                setData(commentList);
                break;
            case 6001: {
                // First page: commentList is rebuilt from scratch as all hot comments followed by
                // this page, so a refresh or a new post does not duplicate rows.
                if ("0".equals(seqence)) {
                    newCList.clear();
                    commentList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        CommentBean bean = list.get(i);
                        if (i == 0) {
                            bean.setFirst(true);
                        } else {
                            bean.setFirst(false);
                        }
                        bean.setType("1");
                        newCList.add(bean);
                    }
                    commentList.addAll(hotCList);
                    commentList.addAll(newCList);
                    setData(commentList);
                } else {
                    // Later pages go straight into the adapter's list rather than into
                    // commentList.
                    for (int i = 0; i < list.size(); i++) {
                        adapter.getAdapter().addDataLast(list.get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
                // Moves the cursor to the last received item's seqence; a null value keeps the
                // previous cursor. The list is non-empty here because both callers check this
                // before calling.
                Long seqenceL = list.get(list.size() - 1).getSeqence();
                if (seqenceL != null) {
                    seqence = seqenceL.toString();
                }
                break;
            }
        }

    }

    private void setData(List<CommentBean> data) {
        // Creates the adapter on first use, marked "news" and given commentHandler; later calls
        // hand it the new list. Afterwards either the list or the empty tip is shown.
        if (adapter == null) {
            adapter = new DetailCommentAdapter(this, data);
            adapter.setType("news");
            adapter.initHandler(commentHandler);
            mListView.setAdapter(adapter);
        } else {
            adapter.getAdapter().setList(data);
            adapter.notifyDataSetChanged();
        }
        if (data != null && !data.isEmpty()) {
            tips.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.VISIBLE);
            tips.setText("还没有人评论呢，赶紧抢个沙发吧");
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置可下拉刷新
     */
    protected void addPullLoad2XListView(XListView listView) {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the 6001 reply rebuild the whole list; the hot comments are
        // not fetched again.
        seqence = "0";
        doHttp(6001);
    }

    @Override
    public void onLoadMore() {
        // Uses the current cursor; until a newest page has loaded it is still "0", so this acts
        // like a refresh.
        doHttp(6001);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_send:
                if (checkLoginState()) {
                    if (!TextUtils.isEmpty(commentIinfo.getText())) {
                        doHttp(6002);
                    } else {
                        T.ss("请输入评论内容");
                    }
                }
                break;
            case R.id.tv_vote_zan:
                // Only one vote per news item is allowed, across visits as well, because the flags
                // are restored from preferences. The count is raised and shown at once, stored as
                // 1 and sent; then the bars are recalculated and 13034 is requested.
                if (!news.isGood && !news.isBad) {
                    news.isGood = true;
                    mVoteZanTv.setText("+" + ++praiseCnt);
                    LSharePreference.getInstance(this)
                            .setInt(
                                    "sp_special_zanorcai_id_"
                                            + news.getId(), 1);
                    doPraiseOrTrampHttp(0);
                    initTopComment();
                    doHttp(13034);
                } else if (news.isGood) {
                    T.ss("您已赞过");
                } else if (news.isBad) {
                    T.ss("您已踩过");
                }
                break;
            case R.id.tv_vote_cai:
                // Same steps as the zan branch, except the count goes into trampleCnt and the
                // stored value is 2.
                if (!news.isGood && !news.isBad) {
                    news.isBad = true;
                    mVoteCaiTv.setText("-" + ++trampleCnt);
                    doPraiseOrTrampHttp(1);
                    LSharePreference.getInstance(this).setInt(
                            "sp_special_zanorcai_id_" + news.getId(),
                            2);
                    initTopComment();
                    doHttp(13034);
                } else if (news.isGood) {
                    T.ss("您已赞过");
                } else if (news.isBad) {
                    T.ss("您已踩过");
                }
                break;
        }
    }

    /**
     * 检查用登录状态
     */
    private boolean checkLoginState() {
        // Logged in means a non-empty "user_id" in shared preferences. Otherwise the method starts
        // LoginActivity and returns false.
        boolean result = true;
        String user_id = LSharePreference.getInstance(this).getString("user_id");
        if (TextUtils.isEmpty(user_id)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            result = false;
        }
        return result;
    }

    @Override
    protected void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);
        // Only night mode sets colours here, after the base class handler has run.
        if (isNight) {
            llyt_root.setBackgroundResource(R.color.corlor_app_bg_night);
            titleBar.setBackgroundResource(R.color.title_bar_color_night);
            commentLayout.setBackgroundResource(R.color.comment_layout_bg_night);
            commentIinfo.setHintTextColor(getResources().getColor(R.color.comment_et_hint_night));
            commentIinfo.setBackgroundResource(R.color.comment_et_bg_night);

            commentSend.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            commentSend.setBackgroundResource(R.drawable.btn_send_night);

            mCommentTopLine.setBackgroundResource(R.color.normal_line_night);
            mVoteTitle.setTextColor(getResources().getColor(R.color.item_title_normal_night));

            vote_line1.setBackgroundResource(R.color.normal_line_night);

        }
    }
}
