/*
 * Shows one full-screen image from a news item with praise, comment, download and share actions.
 * The news object and its list position come from the launching intent. Taps send requests through
 * several handlers, and replies return in onResultHandler by request id. On back, the list
 * position, an action flag and a comment count go back to the caller as the result so the caller
 * can update its row.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.CollectNewsReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.utils.DateUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.SDCardUtils;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class BeautifulDetailActivity extends LActivity implements View.OnClickListener {

	private NewsEntity news;
	private PhotoView image_details;
	private ImageView praise_img;
	private TextView comment_num;
	private TextView praise_num;
	private ImageButton btn_share;
	private LinearLayout ll_beautiful_comment, ll_action_download;
	private TextView ib_beautigul_good;
	private int position;
	private int commentCnt = 0;
	/**
	 * Set to 1 once the user praises during this visit; the caller reads it from the result.
	 */
	private int action = 0;
	private LSharePreference sp;
	private CommentHandler commentHandler;
	private IntegrationTaskHandler integrationTaskHandler;
	private NewsCacheManager newsCacheManager;
	private UserHandler userHandler;


	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.beautiful_detail);
		initView();
		initData();
		newsCacheManager = NewsCacheManager.getInstance();

	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity, otherwise the
		// caller would not receive it.
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putExtra("action", action);
		intent.putExtra("commentCnt", commentCnt);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void initView() {
		image_details = (PhotoView) findViewById(R.id.image_details);
		ImageButton btn_close = (ImageButton) findViewById(R.id.btn_close);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
		ll_beautiful_comment = (LinearLayout) findViewById(R.id.ll_beautiful_comment);
		ib_beautigul_good = (TextView) findViewById(R.id.ib_beautigul_good);
		ll_action_download = (LinearLayout) findViewById(R.id.ll_action_download);
		ll_action_download.setOnClickListener(this);
		ib_beautigul_good.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		ll_beautiful_comment.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		image_details.setScaleType(ImageView.ScaleType.CENTER);

	}

	private void initData() {
		sp=LSharePreference.getInstance(this);
		commentHandler=new CommentHandler(this);
		userHandler = new UserHandler(this);
		integrationTaskHandler = new IntegrationTaskHandler(this);
		news = (NewsEntity) getIntent().getSerializableExtra("news");
		position = getIntent().getIntExtra("position", 0);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Resizing to the screen size with centerInside scales the image down to fit inside the
		// display while keeping its aspect ratio.
		Picasso.with(this).load(news.getOriginImage()).resize(width, height).centerInside().into(image_details);
		// An item praised earlier is shown in its praised style at once, with the count.
		if (news.isGood) {
			setGoodedStyle();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
			case R.id.btn_close:
				onBackPressed();
				break;
			case R.id.ib_beautigul_good:// 赞
				// Praise is allowed once per item. The isGood flag is set below, so a second tap
				// only shows the already-praised message.
				if (news.isGood) {
					T.ss("您已赞过");
					break;
				}
				// The count is raised locally before any reply, so setGoodedStyle shows the new
				// number.
				news.praiseCnt++;
				// The animation plays only while the button has no text, meaning the praised style
				// has not yet been applied.
				if (TextUtils.isEmpty(ib_beautigul_good.getText().toString().trim()))
					startAnimation();
				doHttp(6004);
				// Updates the cached copy of this news item so lists built from the cache show the
				// praise; the code 5 is passed as given.
				newsCacheManager.updatePraiseCnt(5, news.getId());
				news.isGood = true;
				action = 1;
				// After the praise, a second request reports integration task 18.
				doHttp(13034);
				break;
			case R.id.ll_beautiful_comment:// 跳到评论列表
				String userId = sp.getString("user_id");
				if (TextUtils.isEmpty(userId)) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, CommentsDetailActivity.class);
					news.setChannelType("8");
					intent.putExtra("news", news);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			case R.id.ll_action_download:// 下载图片
				// Saves into a "TodayCity" folder under the storage path, creating it if needed.
				String path = SDCardUtils.getSdPath(this) + "TodayCity" + File.separator;
				make(path);
				// Names the file by the current time, giving a fourteen-digit name such as
				// yyyyMMddHHmmss.jpeg, so downloads made in different seconds do not overwrite
				// each other.
				String fileName = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMddHHmmss") + ".jpeg";
				userHandler.download(news.getOriginImage(), path, fileName, 99);
				T.ss("图片下载中，稍后请查看相册");
				break;

			case R.id.btn_share:
				ShareUtil.getInstance(this).showShare(5, news.getId(), news.getTitle(), news.getImage());
				break;
			case R.id.action_star:
				doHttp(1011);
				break;
		}

	}

	private void startAnimation() {
		// Grows the button from 0.8 to 1.5 times its size around its own centre, and over 500 ms
		// as set below.
		ScaleAnimation scale = new ScaleAnimation(0.8f, 1.5f, 0.8f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ib_beautigul_good.startAnimation(scale);
		scale.setDuration(500);
		scale.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The praised style, including the new count, appears only when the animation
				// ends.
				setGoodedStyle();
			}
		});
	}

	private void setGoodedStyle() {
		ib_beautigul_good.setBackgroundResource(R.drawable.ic_beautiful_girl_btn_bg);
		ib_beautigul_good.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.ic_beautiful_good), null, null);
		ib_beautigul_good.setText("" + news.getPraiseCnt());
	}

	/**
	 * Reports success when the folder already exists as a directory; otherwise returns whether
	 * mkdirs created it.
	 */
	private boolean make(String folderName) {
		File folder = new File(folderName);
		if (folder.exists() && folder.isDirectory()) {
			return true;
		}
		return folder.mkdirs();
	}

	/**
	 * Sends a JSON body through the handler for the action, reusing the type code as the request
	 * id that onResultHandler switches on.
	 */
	private void doHttp(int type) {
		String jsonStr = "";
		switch (type) {
			case 1011:// 收藏新闻
				jsonStr = JsonUtils.toJson(new CollectNewsReq(news.getId())).toString();
				userHandler.request(new LReqEntity(Common.URL_COLLECTNEWS, null, jsonStr), 1011);
				break;
			case 6004:// 点赞
				jsonStr = JsonUtils.toJson(new GoodBadReq(4, 0, news.getId())).toString();
				commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, jsonStr),
							6004);
				break;

			case 13034:
				jsonStr = JsonUtils.toJson(new IntegrationTaskReq(18)).toString();
				integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, jsonStr),
							13034);
				break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		switch (requestId) {
			case 1011:
				if (msg != null && msg.getArg1()==0) {
					T.ss("收藏成功");
				} else {
					T.ss(msg.getStr());
				}
				break;

			case 13034:
				if (msg != null && msg.getObj() != null && msg.getArg1()==0) {
					IntegrationTaskResp resp = (IntegrationTaskResp) msg.getObj();
					pareTask(resp);
				}
				break;

		}
	}

	private void pareTask(IntegrationTaskResp resp) {
		if (resp.data) {
		}
	}
}
