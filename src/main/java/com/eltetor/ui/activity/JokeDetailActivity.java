/*
 * Joke detail screen: the joke in a list header with like, dislike and share, then its comments.
 * Loading is chained: request 6000 fetches hot comments into hotCList, and its reply always
 * triggers 6001 for the first page of latest comments. The first page is shown as hot followed by
 * latest. Paging runs on the seqence cursor. Posting a comment resets the cursor and reloads. On
 * back, the position, the like/dislike action and the number of new comments go back to the
 * caller.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CommentBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.QueryCommentListReq;
import com.eltetor.http.response.CommentListResp;
import com.eltetor.ui.adapter.DetailCommentAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 段子详情：段子正文 + 评论
 */
public class JokeDetailActivity extends LActivity implements XListView.IXListViewListener, View.OnClickListener {
	private XListView mListView;
	private DetailCommentAdapter adapter;
	private LinearLayout llyt, commentLayout;
	private TextView itemContent, itemGood, itemBad, itemComments;
	private EditText commentIinfo;
	private Button commentSend;
	private View line;

	private NewsEntity news;
	private int position;
	private CommentHandler commentHandler;
	private IntegrationTaskHandler integrationTaskHandler;
	private NewsCacheManager newsCacheManager;

	/**
	 * hotCList is filled once, from the 6000 reply. Every time the latest list restarts from the
	 * first page, commentList is rebuilt as hotCList followed by that page.
	 */
	private List<CommentBean> hotCList = new LinkedList<CommentBean>();
	private List<CommentBean> commentList = new LinkedList<CommentBean>();
	private int action = 0;// 0未操作 1已赞 2已踩
	private int commentCnt = 0;// 本页新增的评论数
	private String seqence = "0";// 最新评论的分页游标，"0" 为第一页

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.joke_funny_detail_list);
		// The "news" extra must be present. initHeader and every request read it without a null
		// check.
		news = (NewsEntity) getIntent().getSerializableExtra("news");
		position = getIntent().getIntExtra("position", 0);
		commentHandler = new CommentHandler(this);
		integrationTaskHandler = new IntegrationTaskHandler(this);
		newsCacheManager = NewsCacheManager.getInstance();
		// initHeader adds the header before the adapter is set, and the first request starts only
		// after both.
		initView();
		initHeader();
		adapter = new DetailCommentAdapter(this, commentList);
		adapter.setType("joke");
		adapter.initHandler(commentHandler);
		mListView.setAdapter(adapter);
		doHttp(6000);
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.mListView);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		commentIinfo = (EditText) findViewById(R.id.comment_info);
		commentSend = (Button) findViewById(R.id.comment_send);
		llyt = (LinearLayout) findViewById(R.id.joke_detail_llyt);
		line = findViewById(R.id.comment_top_line);
		commentSend.setOnClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
	}

	/** 头部沿用列表项 joke_list_item */
	private void initHeader() {
		// Inflates with the list as parent but does not attach, so the row gets list layout params
		// before addHeaderView adds it.
		View header = getLayoutInflater().inflate(R.layout.joke_list_item, mListView, false);
		itemContent = (TextView) header.findViewById(R.id.item_content);
		itemGood = (TextView) header.findViewById(R.id.item_good);
		itemBad = (TextView) header.findViewById(R.id.item_bad);
		itemComments = (TextView) header.findViewById(R.id.item_comments);
		itemGood.setOnClickListener(this);
		itemBad.setOnClickListener(this);
		header.findViewById(R.id.item_share).setOnClickListener(this);
		if (news.getContent() != null) {
			// Html.fromHtml strips the markup, leaving plain trimmed text. A null content keeps
			// the layout's default text.
			itemContent.setText(Html.fromHtml(news.getContent()).toString().trim());
		}
		itemGood.setText(news.getPraiseCntStr());
		itemBad.setText(news.getTrampleCntStr());
		itemComments.setText(news.getCommentCntStr() + " 跟贴");
		if (news.isGood) {
			itemGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
		}
		if (news.isBad) {
			itemBad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
		}
		mListView.addHeaderView(header);
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK always carries position, action (0 none, 1 liked, 2 disliked) and commentCnt.
		// The caller can then update the matching row without reloading.
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putExtra("action", action);
		intent.putExtra("commentCnt", commentCnt);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	private void doHttp(int what) {
		String json;
		switch (what) {
		case 6000:// 热门评论
		case 6001:// 最新评论
			// The hot and latest queries differ only in the third argument, "0" for hot and "1"
			// for latest. Both send the current seqence cursor.
			json = JsonUtils.toJson(new QueryCommentListReq(news.getId(), "9", what == 6000 ? "0" : "1", seqence));
			commentHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_LIST, null, json), what);
			break;
		case 6002:// 发表评论
			json = JsonUtils.toJson(new CommentReq(news.getId(), "9", commentIinfo.getText().toString().trim()));
			commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, json), 6002);
			break;
		case 0:// 点赞
		case 1:// 点踩
			// A like or dislike sends what (0 or 1) as the vote value. The reply comes back under
			// id 6004, which onResultHandler has no case for, so the result is not shown.
			json = JsonUtils.toJson(new GoodBadReq(3, what, news.getId()));
			commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, json), 6004);
			break;
		case 13034:// 积分任务
			json = JsonUtils.toJson(new IntegrationTaskReq(18));
			// Sent under 13034, the same id as IntegrationTaskHandler.INTEGRATION_TASK, so that
			// handler's parseJson reads the reply. onResultHandler has no case for it.
			integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, json), 13034);
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int what) {
		super.onResultHandler(msg, what);
		// Pull-to-refresh and load-more indicators are stopped on every reply, including the
		// ignored ones.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (what) {
		case 6000:
			if (msg != null && msg.getArg1() == 0) {
				// Only the first hot comment is marked as first, so a section heading can go above
				// it. Type "0" tags the entries as hot.
				List<CommentBean> list = ((CommentListResp) msg.getObj()).data;
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setFirst(i == 0);
						list.get(i).setType("0");
					}
					hotCList.addAll(list);
				}
			}
			// Runs even when the hot request fails, so the latest comments still load.
			doHttp(6001);
			break;
		case 6001:
			if (msg != null && msg.getArg1() == 0) {
				List<CommentBean> list = ((CommentListResp) msg.getObj()).data;
				// A cursor of "0" means a first-page load, from the initial chain, a refresh or a
				// post. The list is cleared and the hot comments are put back before the new page
				// is added.
				if ("0".equals(seqence)) {
					commentList.clear();
					commentList.addAll(hotCList);
				}
				// An empty page keeps the cursor unchanged, so a later load-more asks for the same
				// position again.
				if (list == null || list.isEmpty()) {
					mListView.setFootText("已经没有更多记录了");
				} else {
					for (int i = 0; i < list.size(); i++) {
						// Only the first latest comment of the first page is marked as first. On
						// later pages none is, so the heading is not repeated.
						list.get(i).setFirst("0".equals(seqence) && i == 0);
						list.get(i).setType("1");
					}
					commentList.addAll(list);
					// The cursor moves to the last item's sequence. If that is, say, 4521, the
					// next load-more sends "4521". A null sequence keeps the previous cursor.
					Long seq = list.get(list.size() - 1).getSeqence();
					if (seq != null) {
						seqence = seq.toString();
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 6002:
			dismissProgressDialog();
			if (msg != null && msg.getArg1() == 0) {
				T.ss("评论成功");
				commentIinfo.setText("");
				// commentCnt counts comments posted on this screen and is added to the original
				// count in the header. Resetting seqence to "0" and requesting 6001 rebuilds the
				// list from the first page, so the new comment appears.
				commentCnt++;
				itemComments.setText(news.getCommentCnt() + commentCnt + " 跟贴");
				newsCacheManager.updateCommentCnt(4, news.getId());
				seqence = "0";
				doHttp(6001);
			} else if (msg != null) {
				T.ss(msg.getStr());
			}
			break;
		}
	}

	/**
	 * Refresh reloads only the latest comments. The hot comments are reused from hotCList.
	 */
	@Override
	public void onRefresh() {
		seqence = "0";
		doHttp(6001);
	}

	@Override
	public void onLoadMore() {
		doHttp(6001);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_send:
			if (TextUtils.isEmpty(commentIinfo.getText().toString().trim())) {
				T.ss("请输入评论内容");
			} else {
				showProgressDialog("发送中...");
				doHttp(6002);
			}
			break;
		case R.id.item_good:
		case R.id.item_bad:
			// Only one vote is allowed: once isGood or isBad is set, further taps only pass a
			// notice to T.ss.
			if (news.isGood || news.isBad) {
				T.ss(news.isGood ? "您已经赞过" : "您已经踩过");
				break;
			}
			if (v.getId() == R.id.item_good) {
				// The change is applied locally before the request: the flag is set, the count
				// goes up (12 becomes 13), and the header and cache are updated. action records
				// the choice for onBackPressed.
				news.isGood = true;
				news.setPraiseCnt(news.getPraiseCnt() + 1);
				itemGood.setText(news.getPraiseCntStr());
				itemGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
				newsCacheManager.updatePraiseCnt(4, news.getId());
				action = 1;
				doHttp(0);
			} else {
				news.isBad = true;
				news.setTrampleCnt(news.getTrampleCnt() + 1);
				itemBad.setText(news.getTrampleCntStr());
				itemBad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
				newsCacheManager.updateTrampeCnt(4, news.getId());
				action = 2;
				doHttp(1);
			}
			// The tap animation and the reward claim run for both like and dislike, after the vote
			// request has been sent.
			AnimationTools.scaleAnimation(v);
			doHttp(13034);
			break;
		case R.id.item_share:
			ShareUtil.getInstance(this).showShare(4, news.getId(), news.getContent(), null);
			break;
		}
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		// Only the night branch is handled; with isNight false nothing is changed here.
		if (isNight) {
			llyt.setBackgroundResource(R.color.corlor_app_bg_night);
			mListView.setBackgroundResource(R.color.corlor_app_bg_night);
			commentLayout.setBackgroundResource(R.color.comment_layout_bg_night);
			commentIinfo.setBackgroundResource(R.color.edt_bg_night);
			commentSend.setBackgroundResource(R.drawable.btn_send_night);
			commentSend.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			line.setBackgroundResource(R.color.corlor_app_bg_night);
			itemContent.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
		}
	}
}
