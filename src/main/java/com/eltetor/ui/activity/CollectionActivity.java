/*
 * Shows saved items in two tabs, news and video, each backed by a fragment in the
 * collection_fragment container. onLCreate opens the news tab. onClick switches tabs by restyling
 * the labels and underlines and replacing the fragment with a new instance, so a tab's fragment is
 * rebuilt on every switch.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.fragment.CollectionFragment;
import com.eltetor.ui.fragment.CollectionVideoFragment;
import com.danzhoutodaycity.R;

public class CollectionActivity extends LActivity implements View.OnClickListener {

    private ImageView collectionBack;

    private RelativeLayout rlytNews, rlytVideo;

    private TextView tvNews, tvVideo;

    private View newsLine, videoLine;

    /**
     * A fragment transaction can be committed only once, so a new one is begun for every use.
     */
    private FragmentTransaction ft;
    private FragmentManager fm;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collection_list);
        initView();
        fm=getSupportFragmentManager();
        ft=fm.beginTransaction();
        // The initial state matches a news-tab click: the selected tab shows its underline, text
        // size 18 and white text, while the other gets size 16 and the normal title colour.
        newsLine.setVisibility(View.VISIBLE);
        videoLine.setVisibility(View.GONE);
        tvNews.setTextSize(18);
        tvVideo.setTextSize(16);
        tvNews.setTextColor(getResources().getColor(R.color.color_white));
        tvVideo.setTextColor(getResources().getColor(R.color.title_normal));
        ft.replace(R.id.collection_fragment,new CollectionFragment());
        ft.commit();
    }

    private void initView() {
        collectionBack = (ImageView) findViewById(R.id.collection_back);
        rlytNews = (RelativeLayout) findViewById(R.id.rlyt_news);
        rlytVideo = (RelativeLayout) findViewById(R.id.rlyt_video);
        tvNews = (TextView) findViewById(R.id.tv_news);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        newsLine = findViewById(R.id.news_line);
        videoLine = findViewById(R.id.video_line);

        collectionBack.setOnClickListener(this);
        rlytNews.setOnClickListener(this);
        rlytVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        fm=getSupportFragmentManager();
        // A transaction is begun for every click, the back button included, and is committed after
        // the switch.
        ft=fm.beginTransaction();
        switch (view.getId()){
            case R.id.collection_back:
                finish();
                break;
            case R.id.rlyt_news:
                newsLine.setVisibility(View.VISIBLE);
                videoLine.setVisibility(View.GONE);
                tvNews.setTextSize(18);
                tvVideo.setTextSize(16);
                tvNews.setTextColor(getResources().getColor(R.color.color_white));
                tvVideo.setTextColor(getResources().getColor(R.color.title_normal));
                // replace drops the current fragment, so switching back creates a fresh
                // CollectionFragment rather than restoring the earlier one.
                ft.replace(R.id.collection_fragment,new CollectionFragment());
                break;
            case R.id.rlyt_video:
                newsLine.setVisibility(View.GONE);
                videoLine.setVisibility(View.VISIBLE);
                tvNews.setTextSize(16);
                tvVideo.setTextSize(18);
                tvNews.setTextColor(getResources().getColor(R.color.title_normal));
                tvVideo.setTextColor(getResources().getColor(R.color.color_white));
                ft.replace(R.id.collection_fragment,new CollectionVideoFragment());
                break;
        }
        ft.commit();
    }
}
