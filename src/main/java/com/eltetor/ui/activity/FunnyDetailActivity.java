/*
 * Shows one news entry passed in the Intent: its title, its image, its praise and trample counts,
 * and a comment list below a header view. A GIF image is downloaded as bytes and decoded; any
 * other image is loaded by Picasso and scaled to the screen width. Each network call goes through
 * doHttp with a request code, and the reply comes back to onResultHandler under the same code. The
 * hot-comment query (6000) always chains into the latest-comment query (6001), so hot comments are
 * listed before new ones. seqence is the paging cursor shared by refresh, load-more and posting.
 * onBackPressed returns position, action and commentCnt to the caller.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.eltetor.http.response.CommentResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.adapter.DetailCommentAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 段子详情
 */
public class FunnyDetailActivity extends LActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	private TitleBar titleBar;// 公共头部
	// 评论相关
	private XListView mListView;// 内容列表
	/**
	 * Created once, by the first setData call in initData; later setData calls only swap its list.
	 */
	private DetailCommentAdapter adapter;

	private LinearLayout llyt;
	private LinearLayout header_llyt, item_header;
	private RelativeLayout head_layout;
	private TextView item_title, itemGood, itemBad;
	private LinearLayout good_llyt, bad_llyt;
	private GifImageView gifImg;
	private ImageView noneGifImg;
	private ProgressBar imgLoading;
	private View line;

	private EditText commentIinfo;
	private Button commentSend;

	private LinearLayout commentLayout;
	private NewsEntity news;
	private int position;

	private CommentHandler commentHandler;
	private IntegrationTaskHandler integrationTaskHandler;

	private View mListHeaderView;

	/**
	 * Hot comments (type "0") collect here and stay for the life of the screen, so each rebuild of
	 * commentList can put them first again.
	 */
	List<CommentBean> hotCList = new LinkedList<CommentBean>();
	/**
	 * Holds only the first page of latest comments (type "1"); pages added by load-more go
	 * straight into the adapter.
	 */
	List<CommentBean> newCList = new LinkedList<CommentBean>();
	/**
	 * The combined list given to the adapter: hot comments first, then latest comments.
	 */
	List<CommentBean> commentList = new LinkedList<CommentBean>();

	private NewsCacheManager newsCacheManager;

	/**
	 * onClick sets this to 1 or 2, and nothing sets it back to 0.
	 */
	private int action = 0;// 对文章的操作
	/**
	 * Goes up by one on each successful post (reply 6002).
	 */
	private int commentCnt = 0;// 评论数加减
	/**
	 * Sent as the start point of both comment queries. "0" means load from the first page;
	 * otherwise it holds the sequence of the last comment shown.
	 */
	private String seqence = "0";// 当前已加载到的评论ID

	private AsyncHttpClient asyncHttpClient;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData writes into the header views and
		// setData needs mListView.
		setContentView(R.layout.joke_funny_detail_list);
		initView();
		initTitleBar();
		initData();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.mListView);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		commentIinfo = (EditText) findViewById(R.id.comment_info);
		commentSend = (Button) findViewById(R.id.comment_send);
		llyt = (LinearLayout) findViewById(R.id.joke_detail_llyt);
		line = findViewById(R.id.comment_top_line);

		commentSend.setOnClickListener(this);

		initHeadStyle();
		// 设置listView可以加载更多
		addPullLoad2XListView(mListView);
	}

	// 初始化头部样式
	private void initHeadStyle() {
		LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing the list as parent with attachToRoot false gives the header the list's layout
		// params without attaching it; addHeaderView attaches it.
		mListHeaderView = lif.inflate(R.layout.funny_detail_header, mListView,
				false);
		header_llyt = (LinearLayout) mListHeaderView
				.findViewById(R.id.funny_layout);
		item_title = (TextView) mListHeaderView.findViewById(R.id.item_title);
		good_llyt = (LinearLayout) mListHeaderView
				.findViewById(R.id.funny_good_llyt);
		bad_llyt = (LinearLayout) mListHeaderView
				.findViewById(R.id.funny_bad_llyt);
		item_header = (LinearLayout) mListHeaderView
				.findViewById(R.id.funny_header_llyt);
		itemGood = (TextView) mListHeaderView.findViewById(R.id.item_good);
		itemBad = (TextView) mListHeaderView.findViewById(R.id.item_bad);
		head_layout = (RelativeLayout) mListHeaderView
				.findViewById(R.id.head_layout);
		itemGood.setOnClickListener(this);
		itemBad.setOnClickListener(this);

		gifImg = (GifImageView) mListHeaderView.findViewById(R.id.item_img);
		noneGifImg = (ImageView) mListHeaderView.findViewById(R.id.none_gif_img);
		imgLoading = (ProgressBar) mListHeaderView.findViewById(R.id.img_loading);

		// 加载头部
		mListView.addHeaderView(mListHeaderView);
	}

	// 回退,返回当前操作记录,前一页根据记录去更新界面
	@Override
	public void onBackPressed() {
		// 设置回传值
		Intent intent = new Intent(); // 创建Intent对象
		// action and commentCnt tell the previous screen how to update the row at this position
		// without reloading.
		intent.putExtra("position", position); // 将要返回的值添加到Intent中
		intent.putExtra("action", action); // action 0未操作1已赞2已踩
		intent.putExtra("commentCnt", commentCnt);// 本页新增的评论数

		// 设置结果(就是把对应参数值返回到上一个界面)
		// 参数一：它使用预定义的状态值,RESULT_OK(表示成功)、RESULT_CANCELED(表示取消)
		// 参数二：带数据的Intent(上面创建的Intent对象intent)
		setResult(RESULT_OK, intent);
		// setResult is called before super.onBackPressed, so the result is set before the activity
		// finishes.
		super.onBackPressed();
		// Called after finishing so that this slide pair replaces the default exit animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void initTitleBar() {

		// 初始化左上角返回按钮跟随主题变化
		titleBar = new TitleBar(this,
				((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("详情");

		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
		titleBar.initRightBtn(null, R.drawable.ic_beautiful_share,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shares this entry's id and title, with type 3.
						ShareUtil.getInstance(FunnyDetailActivity.this)
								.showShare(3, news.getId(), news.getTitle(),
										null);
					}
				});
	}

	private void initData() {
		commentHandler = new CommentHandler(FunnyDetailActivity.this);
		integrationTaskHandler = new IntegrationTaskHandler(
				FunnyDetailActivity.this);
		// When news is null, the header fill is skipped and the header keeps its layout defaults.
		news = (NewsEntity) getIntent().getSerializableExtra("news");
		position = getIntent().getIntExtra("position", 0);
		newsCacheManager = NewsCacheManager.getInstance();
		if (news != null) {
			item_title.setText(news.getTitle());
			loadFunImage();
			itemGood.setText(news.getPraiseCntStr());
			itemBad.setText(news.getTrampleCntStr());
			// 已经点赞的图片点亮
			if (news.isGood) {
				itemGood.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_good_press, 0, 0, 0);
			}
			// 已经点踩的图片点亮
			if (news.isBad) {
				itemBad.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_bad_press, 0, 0, 0);
			}
		}

		// Installs the adapter with the still-empty list before any reply arrives, so the later
		// append branch in parseCommentList has an adapter to add to.
		setData(commentList);
		// Starts the chain: hot comments first, then latest comments from onResultHandler.
		doHttp(6000);
	}

	/**
	 * 加载gif图或者小图
	 */
	private void loadFunImage() {
		// The choice goes by URL suffix only. For example, ".../a.gif" takes the byte-download
		// path, while ".../a.jpg" or ".../a.GIF" goes to Picasso.
		if (news.getOriginImage().endsWith(".gif")) {
			asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.get(news.getOriginImage(),
					new AsyncHttpResponseHandler() {
						// 服务器返回数据的时候自动回调下列方法
						// 下载成功 statusCode 状态码
						// responseBody 得到返回数据
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// 加载进度条隐藏
							try {
								// The GIF is decoded from the downloaded bytes. On a decode error
								// the spinner is hidden and an error message is shown.
								GifDrawable gifFromBytes = new GifDrawable(
										responseBody);
								imgLoading.setVisibility(View.GONE);
								gifImg.setVisibility(View.VISIBLE);
								gifImg.setBackgroundDrawable(gifFromBytes);

							} catch (Exception e) {
								e.printStackTrace();
								imgLoading.setVisibility(View.GONE);
								T.ss("加载图片失败");
							}

						}

						// 下载失败
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// error 失败原因
							imgLoading.setVisibility(View.GONE);
							T.ss("加载图片失败");
						}
					});

		} else {
			Picasso.with(this).load(news.getOriginImage())
					.into(noneGifImg, new Callback() {

						@Override
						public void onSuccess() {
							// The loaded bitmap gives the width and height for the layout.
							Bitmap loadedImage = ((BitmapDrawable) noneGifImg.getDrawable()).getBitmap();
							if (loadedImage != null) {
								// The height comes from the image's aspect ratio. For example, a
								// 600x400 bitmap gives radio 1.5; with a display width of 1080 and
								// getPx(20.0F) returning 60, width is 1020 and height is
								// (int)(1020 / 1.5) = 680.
								float radio = (float) loadedImage.getWidth()
										/ (float) loadedImage.getHeight();
								int width = CommonUtil.getDisWidth()
										- CommonUtil.getPx(20.0F);
								noneGifImg
										.setLayoutParams(new LinearLayout.LayoutParams(
												width, (int) (width / radio)));
								imgLoading.setVisibility(View.GONE);
								noneGifImg.setVisibility(View.VISIBLE);
								// A tap opens the image full size in BigPictureActivity, with tag
								// 0.
								noneGifImg
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if (!news.getOriginImage().endsWith(".gif")) {
													skipTo(FunnyDetailActivity.this, news.getOriginImage(), 0);
												}
											}
										});
							}

						}

						@Override
						public void onError() {
						}
					});
		}

	}

	/**
	 * 跳转到图片详情
	 * @param cnt
	 * @param imageUri
	 * @param tag
	 */
	private void skipTo(Context cnt, String imageUri, int tag) {
        // Puts the URL under key "data" in a one-element list of maps, which is the shape
        // BigPictureActivity.skipTo takes here, with false as its last argument.
        Bundle bundle = new Bundle();
        ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();

        map.put("data", imageUri);
        lists.add(map);

        bundle.putSerializable("data", lists);

        BigPictureActivity.skipTo(cnt, lists, tag, false);
	}

	private void doHttp(int what) {
		// Each request code also serves as the what value passed back to onResultHandler, except
		// the praise and trample cases, which are both sent with 6004.
		switch (what) {
			case 6000:// 查询热评
				// The two comment queries differ only in the third argument: "0" here for hot
				// comments, "1" in case 6001 for latest ones. Both send the current seqence.
				String req = JsonUtils.toJson(
						new QueryCommentListReq(news.getId(), "7", "0", seqence))
						.toString();
				commentHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_LIST,
						null, req), 6000);
				break;
			case 6001:// 查询最新评论
				String reqTar = JsonUtils.toJson(
						new QueryCommentListReq(news.getId(), "7", "1", seqence))
						.toString();
				commentHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_LIST,
						null, reqTar), 6001);
				break;
			case 6002:// 发表评论
				// The text is read and trimmed when the request is built; onClick has already
				// rejected empty input.
				String reqComment = JsonUtils.toJson(
						new CommentReq(news.getId(), "7", commentIinfo.getText().toString()
								.trim())).toString();
				commentHandler.request(new LReqEntity(Common.URL_COMMENT, null,
						reqComment), 6002);
				break;
			// The count label shows praise count plus one before the server replies. GoodBadReq
			// uses 0 for praise and 1 for trample as its second argument.
			case 0:// 点赞
				// 刷新界面
				itemGood.setText(news.getPraiseCnt() + 1 + "");
				// good
				String reqg = JsonUtils.toJson(
						new GoodBadReq(2, 0, news.getId())).toString();
				commentHandler.request(
						new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, reqg),
						6004);
				break;
			case 1:// 点踩
				// 刷新界面
				itemBad.setText(news.getTrampleCnt() + 1 + "");
				// bad
				String reqb = JsonUtils.toJson(
						new GoodBadReq(2, 1, news.getId())).toString();
				commentHandler.request(
						new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, reqb),
						6004);
				break;
			case 13034:// 积分任务
				// Sent after a successful praise or trample click; the reply is handled under
				// 13034.
				String reqTask = JsonUtils.toJson(new IntegrationTaskReq(18))
						.toString();
				integrationTaskHandler.request(new LReqEntity(
						Common.URL_INTEGRATION_TASK, null, reqTask), 13034);
				break;

			default:
				break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int what) {
		super.onResultHandler(msg, what);
		// Both loading indicators stop on every reply, whatever its code, so a pull gesture never
		// stays spinning.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (what) {
		case 6000:// 查询恶搞热评
			if (msg != null && msg.getObj() != null) {
				if (msg.getArg1() == 0) {
					CommentListResp newCResp = (CommentListResp) msg.getObj();
					if (newCResp.data != null && !newCResp.data.isEmpty()) {
						parseCommentList(6000, newCResp.data);
					}
				}
			}
			// Runs whether or not the hot query succeeded, so the latest comments load even when
			// there are no hot ones.
			doHttp(6001);
			break;
		case 6001:// 查询最新评论
			if (msg != null && msg.getObj() != null) {
				if (msg.getArg1() == 0) {
					CommentListResp resp = (CommentListResp) msg.getObj();
					if (resp.data != null && !resp.data.isEmpty()) {
						parseCommentList(6001, resp.data);
					} else {
						// An empty page leaves seqence unchanged; the footer text tells the user
						// there is nothing more.
						mListView.setFootText("已经没有更多记录了");
					}
				}
			}
			break;
		case 6002:// 发表评论
			dismissProgressDialog();
			if (msg != null && msg.getArg1() == 0) {
				CommentResp resp = (CommentResp) msg.getObj();
				if (resp.data.isReward()) {
				}
				T.ss("评论成功");
				// Resetting to "0" makes the 6001 reload rebuild the whole list from the first
				// page, so the new comment appears.
				seqence = "0";
				commentCnt++;
				doHttp(6001);

				// 更新恶搞评论数
				newsCacheManager.updateCommentCnt(3, news.getId());
			} else {
				T.ss(msg.getStr());
			}
			break;
		case 13034:// 积分任务
			if (msg != null && msg.getObj() != null) {
				if (msg.getArg1() == 0) {
					IntegrationTaskResp resp = (IntegrationTaskResp) msg
							.getObj();
					pareTask(resp);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 解析积分任务结果
	 *
	 * @param resp
	 */
	private void pareTask(IntegrationTaskResp resp) {
		if (resp.data) {
		}
	}

	/**
	 * 解析评论列表
	 * @param what
	 * @param list
	 */
	private void parseCommentList(int what, List<CommentBean> list) {
		switch (what) {
		case 6000:
			for (int i = 0; i < list.size(); i++) {
				CommentBean commentBean = list.get(i);
				// Only the first hot comment is flagged, marking the start of the hot section.
				if (i == 0) {
					commentBean.setFirst(true);
				}
				commentBean.setType("0");
				hotCList.add(commentBean);
			}
			// hotCList is appended to commentList, not copied over, so commentList must be empty
			// at this point, as it is after initData.
			commentList.addAll(hotCList);
			setData(commentList);
			break;
		case 6001:
			// A cursor of "0" means the first page (first load, refresh or after posting): the
			// list is rebuilt as hot comments plus this page.
			if ("0".equals(seqence)) {// 第一次加载新闻最新评论

				newCList.clear();
				commentList.clear();

				for (int i = 0; i < list.size(); i++) {
					CommentBean commentBean = list.get(i);
					if (i == 0) {
						commentBean.setFirst(true);
					} else {
						// Every other bean's first flag is cleared, so only the first comment of
						// each rebuilt latest page is flagged.
						commentBean.setFirst(false);
					}
					commentBean.setType("1");
					newCList.add(commentBean);
				}
				commentList.addAll(hotCList);
				commentList.addAll(newCList);
				setData(commentList);
			} else {// 追加数据
				for (int i = 0; i < list.size(); i++) {
					// Appended pages go only into the adapter's own data; commentList and newCList
					// keep just the first page until the next rebuild.
					adapter.getAdapter().addDataLast(list.get(i));
				}
				adapter.notifyDataSetChanged();
			}

			// The caller has already checked that the list is not empty. For example, if the last
			// comment has sequence 1234, the next load-more sends "1234"; a null sequence leaves
			// the cursor as it was.
			Long seq = list.get(list.size() - 1).getSeqence();
			if (seq != null) {
				seqence = seq.toString();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载评论相关数据
	 * 
	 * @param list
	 */
	private void setData(List<CommentBean> list) {
		// On the first call the adapter is built with this list and the comment handler; later
		// calls hand the adapter the new list and redraw.
		if (adapter == null) {
			adapter = new DetailCommentAdapter(this, list);
			adapter.setType("funny");
			adapter.initHandler(commentHandler);
			mListView.setAdapter(adapter);

		} else {
			adapter.getAdapter().setList(list);
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * 设置listView可以加载更多
	 *
	 * @param mListViews
	 *            需要添加的listView
	 */
	protected void addPullLoad2XListView(XListView mListViews) {
		// 开启pull 模式
		mListViews.setPullLoadEnable(true);
		// Pull-to-refresh calls onRefresh, and scrolling to the end calls onLoadMore.
		mListViews.setPullRefreshEnable(true);
		// 监听事件
		mListViews.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		// Only the latest comments are fetched again; the hot comments already in hotCList are
		// reused in the rebuild.
		seqence = "0";
		doHttp(6001);
	}

	@Override
	public void onLoadMore() {
		// Continues from the current seqence, which parseCommentList moved to the last comment
		// loaded.
		doHttp(6001);
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		// Colours are set only when isNight is true, covering the title bar, page and header
		// backgrounds, and the comment input row.
		if (isNight) {
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			llyt.setBackgroundResource(R.color.corlor_app_bg_night);

			header_llyt.setBackgroundResource(R.color.corlor_app_bg_night);
			item_header.setBackgroundResource(R.color.corlor_app_bg_night);
			item_title.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			good_llyt.setBackgroundResource(R.color.divider_night);
			bad_llyt.setBackgroundResource(R.color.divider_night);

			commentSend.setBackgroundResource(R.drawable.btn_send_night);
			commentSend.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			commentIinfo.setBackgroundResource(R.color.edt_bg_night);
			commentIinfo.setHintTextColor(getResources().getColor(R.color.edt_textcolor_night));
			commentLayout.setBackgroundResource(R.color.comment_layout_bg_night);

			line.setBackgroundResource(R.color.corlor_app_bg_night);

			head_layout.setBackgroundResource(R.color.corlor_app_bg_night);
			mListView.setBackgroundResource(R.color.corlor_app_bg_night);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_send:
			// Whitespace-only text counts as empty, and nothing is sent.
			if (!TextUtils.isEmpty(commentIinfo.getText().toString().trim())) {
				// 评论
				doHttp(6002);
				// The dialog is dismissed when the 6002 reply arrives in onResultHandler.
				showProgressDialog("发送中...");
			} else {
				T.ss("请输入评论内容");
			}

			break;

		case R.id.item_good:// 文章点赞
			// Praise and trample exclude each other: once either flag is set, neither button sends
			// a request.
			if (!news.isGood && !news.isBad) {
				// 界面修改
				itemGood.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_good_press, 0, 0, 0);
				// 后台统一刷新
				doHttp(0);
				// 点击之后保存cache,加一个点赞数
				newsCacheManager.updatePraiseCnt(3, news.getId());
				// The flag is set on this screen's copy of the entry, so later taps here show the
				// message instead of sending again.
				news.isGood = true;
				action = 1;
				// 动画
				AnimationTools.scaleAnimation(itemGood);

				// 完成任务,奖励积分
				doHttp(13034);
			} else {
				// The message depends on which flag is set. For example, after a praise, tapping
				// trample shows the already-praised message.
				if (news.isGood) {
					T.ss("您已经赞过");
				} else {
					T.ss("您已经踩过");
				}
			}
			break;
		case R.id.item_bad:// 文章点踩

			if (!news.isGood && !news.isBad) {
				// 界面修改
				itemBad.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_bad_press, 0, 0, 0);
				// 后台刷新
				doHttp(1);
				// 点击之后保存cache,加一个踩数
				newsCacheManager.updateTrampeCnt(3, news.getId());
				news.isBad = true;
				action = 2;
				AnimationTools.scaleAnimation(itemBad);

				// 完成任务,奖励积分
				doHttp(13034);
			} else {
				// Uses the same check as the praise button, so the message reflects the earlier
				// action, not the button tapped.
				if (news.isGood) {
					T.ss("您已经赞过");
				} else {
					T.ss("您已经踩过");
				}
			}

			break;

		default:
			break;
		}
	}
}
