/*
 * Shows the content, address and type of one topic passed in the launching intent, and recolours
 * its views for night mode. onLCreate looks up the views first, then fills them from the intent
 * extra, then builds the title bar.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.bean.TopicDetailEntity;
import com.eltetor.ui.custom.TitleBar;
import com.danzhoutodaycity.R;

/**
 * @Class:TopicDetailActivity
 * @Description:话题详情页
 */
public class TopicDetailActivity extends LActivity {

    private TitleBar titleBar;
    /**
     * Read from the "topicDetailEntity" serializable extra. When it is absent, the three value
     * views keep their layout defaults.
     */
    private TopicDetailEntity topicDetailEntity;
    private LinearLayout llytTopicDetail;
    private View line1, line2, line3, line4, line5, line6;
    private TextView text1, text2, text3;
    private TextView detail, address, type;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the TextViews that
        // initView finds.
        setContentView(R.layout.activity_topicdetail);
        initView();
        initData();
        initTitleBar();
    }

    private void initTitleBar() {
        // The title bar wraps the root view inflated from activity_topicdetail.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("活动详情");
        titleBar.initLeftBtn(null, R.drawable.ic_beautiful_back, null);
    }

    private void initData() {
        topicDetailEntity = (TopicDetailEntity) getIntent().getSerializableExtra("topicDetailEntity");
        if(topicDetailEntity != null){
            // getTopic() is dereferenced with no separate null check, so a passed entity is
            // expected to carry a topic.
            detail.setText(topicDetailEntity.getTopic().getContent());
            address.setText(topicDetailEntity.getTopic().getAdress());
            type.setText(topicDetailEntity.getTopic().getType());
        }
    }


    private void initView() {

        llytTopicDetail = (LinearLayout) findViewById(R.id.llyt);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
        line6 = findViewById(R.id.line6);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        detail = (TextView) findViewById(R.id.detail);
        address = (TextView) findViewById(R.id.address);
        // The type value goes into the view with id classification.
        type = (TextView) findViewById(R.id.classification);

    }

    @Override
    protected void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);
        // Only the night case is handled: the container gets the night background, the six
        // dividers get divider_night, and the labels and values get edt_textcolor_night.
        if (isNight) {
            titleBar.setBackgroundResource(R.color.title_bar_color_night);
            llytTopicDetail.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
            line1.setBackgroundColor(getResources().getColor(R.color.divider_night));
            line2.setBackgroundColor(getResources().getColor(R.color.divider_night));
            line3.setBackgroundColor(getResources().getColor(R.color.divider_night));
            line4.setBackgroundColor(getResources().getColor(R.color.divider_night));
            line5.setBackgroundColor(getResources().getColor(R.color.divider_night));
            line6.setBackgroundColor(getResources().getColor(R.color.divider_night));
            text1.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            text2.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            text3.setTextColor(getResources().getColor(R.color.edt_textcolor_night));

            detail.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            address.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            type.setTextColor(getResources().getColor(R.color.edt_textcolor_night));

        }
    }
}
