/*
 * Shows a news photo album in a swipeable pager and lets the user comment, share and star it. Each
 * time the screen resumes it fetches the album for the news passed in the launching intent. The
 * reply arrives in onResultHandler, which stores atlasBean and fills the pager, counter, caption
 * and star icon. Later actions read the shared atlasBean and isCollection fields. Starring flips
 * the icon before sending the request, and a failed reply flips it back.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.AtlasBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.AtlasHandler;
import com.eltetor.http.handler.VideoCollectionHandler;
import com.eltetor.http.request.AtlasReq;
import com.eltetor.http.request.VideoCollectionReq;
import com.eltetor.http.response.AtlasResp;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

public class AtlasActivity extends LActivity implements View.OnClickListener {
    private ImageButton atlasBack;
    private Button atlasEdit;
    //评论
    private FrameLayout atlasComments;
    private TextView atlasCommentCount;
    private FrameLayout atlasShare;//分享
    private FrameLayout atlasStar;//收藏
    private ImageView atlasStarImg;
    private ViewPager atlasViewPager;
    //计数
    private TextView atlasCount;
    //介绍
    private TextView atlasInfo;
    /**
     * Album details from the last successful fetch; share and star do nothing while it is null.
     */
    private AtlasBean atlasBean;
    private NewsEntity news;
    private int currentPosition = 0;
    /**
     * Action code sent with the collection request: 3 to add a star, 4 to remove one. It stays -1
     * until the first tap.
     */
    private int flag = -1;
    /**
     * Server value as read from the album (1 means starred), then switched locally on each tap.
     */
    private int isCollection = -1;

    private VideoCollectionHandler videoCollectionHandler;
    private AtlasHandler atlasHandler;
    private LSharePreference sp;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // initData must run before any request, because doHttp reads news; initView creates the
        // handlers and preference store used later.
        setContentView(R.layout.activity_atlas_detail);
        initData();
        initView();
    }

    private void initView() {
        sp=LSharePreference.getInstance(this);
        atlasBack = (ImageButton) findViewById(R.id.atlas_back);
        atlasEdit = (Button) findViewById(R.id.atlas_edit);
        atlasComments = (FrameLayout) findViewById(R.id.atlas_comments);
        atlasCommentCount = (TextView) findViewById(R.id.atlas_comment_count);
        atlasShare = (FrameLayout) findViewById(R.id.atlas_share);
        atlasStar = (FrameLayout) findViewById(R.id.atlas_star);
        atlasStarImg = (ImageView) findViewById(R.id.atlas_star_img);
        atlasViewPager = (ViewPager) findViewById(R.id.atlas_viewpager);
        atlasCount = (TextView) findViewById(R.id.atlas_count);
        atlasInfo = (TextView) findViewById(R.id.atlas_info);
        atlasHandler = new AtlasHandler(this);
        videoCollectionHandler = new VideoCollectionHandler(this);
        atlasBack.setOnClickListener(this);
        atlasEdit.setOnClickListener(this);
        atlasComments.setOnClickListener(this);
        atlasShare.setOnClickListener(this);
        atlasStar.setOnClickListener(this);

    }

    private void initData() {
        news = (NewsEntity) getIntent().getSerializableExtra("news");
    }

    /**
     * Builds a JSON body from a request object and sends it through the matching handler, reusing
     * the type code as the request id so onResultHandler can tell replies apart.
     */
    private void doHttp(int type) {
        String jsonStr = "";
        switch (type) {
            case 13042:
                jsonStr = JsonUtils.toJson(new AtlasReq(news.getId())).toString();
                atlasHandler.request(new LReqEntity(Common.URL_ATLAS_DETAIL, null, jsonStr), 13042);
                break;
            case 13020:
                // Needs atlasBean, so this case is only reached from doCollectOrCancelByHttp after
                // its null check.
                jsonStr =JsonUtils.toJson(new VideoCollectionReq(atlasBean.getBigPictureNews().get_id(), flag)).toString();
                videoCollectionHandler.request(new LReqEntity(Common.URL_VIDEO_COLLECTION, null, jsonStr),
                        13020);
                break;

        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        // A reply counts as success only with a non-null object and arg1 == 0. The star and state
        // are switched before sending; a failed collection reply switches them back.
        switch (requestId) {
            case 13020:
                if (msg != null && msg.getObj() != null && msg.getArg1()==0) {
                    T.ss(flag == 3 ? "收藏成功" : "取消收藏");
                } else {
                    // Undoes the local switch: a failed add (flag 3) restores the unstarred state
                    // 0, and a failed removal restores 1.
                    isCollection = flag == 3 ? 0 : 1;
                    atlasStarImg.setImageResource(flag == 3 ? R.drawable.ic_nshoucang_detail_night : R.drawable.ic_shoucang_press_detail);
                }
                break;
            case 13042:
                if (msg != null && msg.getObj() != null && msg.getArg1()==0) {
                    AtlasResp resp = (AtlasResp) msg.getObj();
                    atlasBean = resp.data;
                    parseAtlas(atlasBean);
                }
                break;

        }
    }

    /**
     * Fills the screen from the album. Example: with five pictures the counter reads "1/5" and the
     * caption shows the first picture's text. The star icon is pressed only when the server value
     * is exactly 1.
     */
    private void parseAtlas(AtlasBean atlasBean) {
        if (atlasBean != null) {
            atlasCommentCount.setText(atlasBean.getBigPictureNews().getCommentCnt() + "");
            atlasCount.setText("1/" + atlasBean.getBigPictureNews().getBigNews().size());
            atlasInfo.setText("\t\t\t" + atlasBean.getBigPictureNews().getBigNews().get(0).getFont());
            isCollection = atlasBean.getBigPictureNews().getIsCollection();
            if (isCollection == 1) {
                atlasStarImg.setImageResource(R.drawable.ic_shoucang_press_detail);
            } else {
                atlasStarImg.setImageResource(R.drawable.ic_nshoucang_detail_night);
            }
            // The adapter reads atlasBean on every call, so it is attached only here, after the
            // album has arrived. Each resume sets it again with fresh data.
            atlasViewPager.setAdapter(mAdapter);
            atlasViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    currentPosition = i;
                    // Pages are zero-based, so selecting page index 2 of 5 shows "3/5" and that
                    // picture's caption.
                    atlasCount.setText(i + 1 + "/" + atlasBean.getBigPictureNews().getBigNews().size());
                    atlasInfo.setText("\t\t\t\t" + atlasBean.getBigPictureNews().getBigNews().get(i).getFont());
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        }
    }



    @Override
    public void onClick(View view) {
        // Read on every click, so a login made in another screen counts without restarting this
        // one.
        String userId=sp.getString("user_id");
        switch (view.getId()) {
            case R.id.atlas_back:
                finish();
                break;
            case R.id.atlas_edit:
                skip2Comment();
                break;
            case R.id.atlas_comments:
                skip2Comment();
                break;
            case R.id.atlas_share:
                share2OtherApp();
                break;
            case R.id.atlas_star:
                // Starring needs a signed-in user; without a stored id the login screen opens
                // instead.
                if(TextUtils.isEmpty(userId)){
                    Intent intent=new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }else {
                    doCollectOrCancelByHttp();
                }
                break;

        }
    }

    /**
     * Refetching on every resume brings back updated counts after the comment screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        doHttp(13042);
    }

    private void skip2Comment() {
        Intent intent = new Intent(this, CommentsDetailActivity.class);
        // Changes the channel type on the same news object this screen holds, then hands it to the
        // comment screen.
        news.setChannelType("10");
        intent.putExtra("news", news);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void share2OtherApp() {
        if (atlasBean == null) {
            return;
        }
        String title="";
        String shareUrl = atlasBean.getBigPictureNews().getFowardUrl();
        title=atlasBean.getBigPictureNews().getTitle();
        // The first picture's image becomes the share thumbnail; an empty or missing list shares
        // with no image.
        if(atlasBean.getBigPictureNews().getBigNews()!=null&&atlasBean.getBigPictureNews().getBigNews().size()>0){
            String imgUrl=(String) atlasBean.getBigPictureNews().getBigNews().get(0).getImage();
            ShareUtil.getInstance(this).showShare(title, shareUrl, imgUrl);
        }else {
            ShareUtil.getInstance(this).showShare(title, shareUrl, null);
        }
    }

    /**
     * 收藏和取消收藏操作
     */
    private void doCollectOrCancelByHttp() {
        if (atlasBean == null) {
            return;
        }
        // Any value other than 0, including 1, takes the removal path.
        if (isCollection == 0) {
            flag =3;
            isCollection = 1;
            atlasStarImg.setImageResource(R.drawable.ic_shoucang_press_detail);
            doHttp(13020);
        } else {
            flag = 4;
            isCollection = 0;
            atlasStarImg.setImageResource(R.drawable.ic_nshoucang_detail_night);
            doHttp(13020);
        }
    }

    PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return atlasBean.getBigPictureNews().getBigNews().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page whenever its
            // data is refreshed, so no stale picture stays on screen.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = initViewpagerItem(position);
            container.addView(view);
            return view;
        }

        private View initViewpagerItem(int position) {
            // The progress bar is looked up but left as the layout sets it; Picasso loads the
            // picture straight into the zoomable PhotoView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.big_pic_item, null);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_big_pic);
            PhotoView ziv = (PhotoView) view.findViewById(R.id.zimg);
            String url = atlasBean.getBigPictureNews().getBigNews().get(position).getImage();
            Picasso.with(AtlasActivity.this).load(url).into(ziv);
            return view;
        }
    };

}
