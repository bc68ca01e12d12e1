/*
 * Shows one topic as a card with an image and a title, and opens that topic's home screen when
 * tapped. The topic comes from the fragment arguments when the view is created. The title colour
 * follows the stored theme mode.
 */
package com.eltetor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.TopicEntity;
import com.eltetor.ui.activity.TopicHomeActivity;
import com.eltetor.ui.custom.RoundImageView;
import com.eltetor.utils.CommonUtil;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

/**
 * Shows a single topic's image and title. The constructor keeps the topic in the fragment's
 * arguments, so a fragment the framework recreates through the empty constructor still has it.
 */
@SuppressLint("ValidFragment")
public class CommunityTopicFragment extends LFragment implements View.OnClickListener {

    private LinearLayout llyt1;
    private RoundImageView ivNo1;
    private TextView tvNo1;
    /**
     * It is refilled from the arguments in onCreateView, so the value set by the constructor is
     * not the one the view uses.
     */
    private TopicEntity.TopicListEntity topicEntityList;

    public CommunityTopicFragment() {
    }

    public CommunityTopicFragment(TopicEntity.TopicListEntity topicEntityList) {
        this.topicEntityList = topicEntityList;
        Bundle args = new Bundle();
        args.putSerializable("topic", topicEntityList);
        setArguments(args);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is null for an instance made with the empty constructor and no arguments
        // set.
        topicEntityList = (TopicEntity.TopicListEntity) getArguments().getSerializable("topic");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.community_topic_item, null);
        initView(view);
        setData();
        changeColor();
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    private void changeColor() {
        // A theme_mode of 1 selects the night title colour. Any other value, or no value stored
        // (the default is 0), selects the normal colour.
        if (LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 1) {
            tvNo1.setTextColor(getResources().getColor(R.color.item_title_normal_night));
        } else {
            tvNo1.setTextColor(getResources().getColor(R.color.item_title_normal));
        }
    }

    private void setData() {
        // The placeholder drawable shows until the image loads.
        Picasso.with(getActivity()).load(topicEntityList.getImage()).placeholder(R.drawable.ic_tipoff_more).into(ivNo1);
        tvNo1.setText(topicEntityList.getTitle());
    }

    private void initView(View view) {
        llyt1 = (LinearLayout) view.findViewById(R.id.item_llytno1);
        ivNo1 = (RoundImageView) view.findViewById(R.id.item_ivno1);
        tvNo1 = (TextView) view.findViewById(R.id.item_textno1);

        // The image is given full width and a fixed height of 50 dp. CENTER_CROP then fills that
        // strip, cropping whatever overflows.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(50));
        ivNo1.setLayoutParams(layoutParams);
        ivNo1.setAdjustViewBounds(true);
        ivNo1.setScaleType(ImageView.ScaleType.CENTER_CROP);

        llyt1.setOnClickListener(this);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_llytno1:
                skip2detailTopic(0);
                break;

        }
    }

    /**
     * 跳转至话题外层
     */
    private void skip2detailTopic(int i) {
        Intent intent = new Intent(mActivity, TopicHomeActivity.class);
        // Only the topic id is passed to TopicHomeActivity.
        intent.putExtra("topicId", topicEntityList.getId());
        startActivity(intent);
    }
}
