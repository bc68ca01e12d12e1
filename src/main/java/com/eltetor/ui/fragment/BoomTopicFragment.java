/*
 * Shows up to four topic tiles, each with an image and a title, and adds an "all topics" entry
 * when fewer than four topics are given. The constructor stores the list in the arguments and pads
 * it. onCreateView reads the list back, then runs initView, initData, setData and changeColor in
 * that order, because the later steps need the views found first. Tile N maps to list index N-1.
 * Tapping a tile opens that topic, or the full topic list when it is the padded entry.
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
import com.eltetor.ui.activity.TopicAllActivity;
import com.eltetor.ui.activity.TopicHomeActivity;
import com.eltetor.ui.custom.RoundImageView;
import com.eltetor.utils.CommonUtil;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

/**
 * item 块
 */
@SuppressLint("ValidFragment")
public class BoomTopicFragment extends LFragment implements View.OnClickListener {
    /**
     * The list size decides which tiles are filled, which are hidden, and which one acts as the
     * all-topics entry.
     */
    private      List<TopicEntity.TopicListEntity> topicEntityList;
    private LinearLayout llyt1, llyt2, llyt3, llyt4;
    private RoundImageView ivNo1,ivNo2,ivNo3,ivNo4;
    private TextView tvNo1,tvNo2,tvNo3,tvNo4;
    @Override
    protected void lazyLoad() {

    }

    /**
     * Empty constructor for when the framework recreates the fragment; the list then comes only
     * from the arguments.
     */
    public BoomTopicFragment() {
    }

    /**
     * The list arrives through the constructor, which keeps it in the arguments, so a fragment the
     * framework recreates through the empty constructor still has it.
     */
    public BoomTopicFragment(List<TopicEntity.TopicListEntity> topicEntityList) {

        this.topicEntityList = topicEntityList;
        Bundle args = new Bundle();
        args.putSerializable("topics", (Serializable) topicEntityList);
        setArguments(args);

        // 不足四个话题时追加“全部话题”入口
        if(topicEntityList.size()<4){
            TopicEntity.TopicListEntity topicEntity=new TopicEntity.TopicListEntity();
            topicEntity.setAllTopic(true);
            topicEntity.setTitle("全部话题");
            topicEntityList.add(topicEntity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is taken from the arguments rather than the field, which the empty constructor
        // leaves unset.
        topicEntityList = (List<TopicEntity.TopicListEntity>) getArguments().getSerializable("topics");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.boomtopic_item, null);

        initView(view);
        initData();
        setData();
        changeColor();
        return view;
    }

    private void changeColor() {
        // theme_mode 1 selects the night title color for all four tiles. Any other value,
        // including the default 0, uses the normal color.
        if(LSharePreference.getInstance(mActivity).getInt("theme_mode", 0)== 1){
            tvNo1.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            tvNo2.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            tvNo3.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            tvNo4.setTextColor(getResources().getColor(R.color.item_title_normal_night));
        }else{
            tvNo1.setTextColor(getResources().getColor(R.color.item_title_normal));
            tvNo2.setTextColor(getResources().getColor(R.color.item_title_normal));
            tvNo3.setTextColor(getResources().getColor(R.color.item_title_normal));
            tvNo4.setTextColor(getResources().getColor(R.color.item_title_normal));
        }

    }

    private void setData() {
        // The cases fall through, filling tiles from the list size down to tile 1. Example: size 3
        // fills tiles 3, 2 and 1 and leaves tile 4 blank.
        switch (topicEntityList.size()) {
            case 4:
                Picasso.with(getActivity()).load(topicEntityList.get(3).getImage())
                        .placeholder(R.drawable.ic_tipoff_more).into(ivNo4);
                tvNo4.setText(topicEntityList.get(3).getTitle());
            case 3:
                Picasso.with(getActivity()).load(topicEntityList.get(2).getImage())
                        .placeholder(R.drawable.ic_tipoff_more).into(ivNo3);
                tvNo3.setText(topicEntityList.get(2).getTitle());
            case 2:
                Picasso.with(getActivity()).load(topicEntityList.get(1).getImage())
                        .placeholder(R.drawable.ic_tipoff_more).into(ivNo2);
                tvNo2.setText(topicEntityList.get(1).getTitle());
            case 1:
                Picasso.with(getActivity()).load(topicEntityList.get(0).getImage())
                        .placeholder(R.drawable.ic_tipoff_more).into(ivNo1);
                tvNo1.setText(topicEntityList.get(0).getTitle());
                break;
        }
    }

    private void initData() {
        // The cases fall through, hiding every tile past the list size. Example: size 1 hides
        // tiles 2, 3 and 4, while size 4 matches no case and hides none. INVISIBLE keeps the space
        // of hidden tiles, so the visible tiles stay in place.
        switch (topicEntityList.size()) {
            case 0:
                llyt1.setVisibility(View.INVISIBLE);
            case 1:
                llyt2.setVisibility(View.INVISIBLE);
            case 2:
                llyt3.setVisibility(View.INVISIBLE);
            case 3:
                llyt4.setVisibility(View.INVISIBLE);
        }
    }

    private void initView(View view) {
        llyt1 = (LinearLayout) view.findViewById(R.id.item_llytno1);
        llyt2 = (LinearLayout) view.findViewById(R.id.item_llytno2);
        llyt3 = (LinearLayout) view.findViewById(R.id.item_llytno3);
        llyt4 = (LinearLayout) view.findViewById(R.id.item_llytno4);
        //获取控件
        ivNo1= (RoundImageView) view.findViewById(R.id.item_ivno1);
        ivNo2= (RoundImageView) view.findViewById(R.id.item_ivno2);
        ivNo3= (RoundImageView) view.findViewById(R.id.item_ivno3);
        ivNo4= (RoundImageView) view.findViewById(R.id.item_ivno4);
        tvNo1= (TextView) view.findViewById(R.id.item_textno1);
        tvNo2= (TextView) view.findViewById(R.id.item_textno2);
        tvNo3= (TextView) view.findViewById(R.id.item_textno3);
        tvNo4= (TextView) view.findViewById(R.id.item_textno4);

        // One shared params object gives each image full width and a 50dp height, converted to
        // pixels by dip2px.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(50));

        ivNo1.setLayoutParams(params);
        ivNo2.setLayoutParams(params);
        ivNo3.setLayoutParams(params);
        ivNo4.setLayoutParams(params);
        ivNo1.setAdjustViewBounds(true);
        ivNo2.setAdjustViewBounds(true);
        ivNo3.setAdjustViewBounds(true);
        ivNo4.setAdjustViewBounds(true);
        ivNo1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivNo2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivNo3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivNo4.setScaleType(ImageView.ScaleType.CENTER_CROP);

        llyt1.setOnClickListener(this);
        llyt2.setOnClickListener(this);
        llyt3.setOnClickListener(this);
        llyt4.setOnClickListener(this);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_llytno1:
                // A tile is the all-topics entry only when it is the last item and flagged;
                // otherwise it opens the topic at the same index.
                if(topicEntityList.size()==1&&topicEntityList.get(0).isAllTopic()){
                    skip2allTopic();
                }else{
                    skip2detailTopic(0);
                }
                break;
            case R.id.item_llytno2:
                if(topicEntityList.size()==2&&topicEntityList.get(1).isAllTopic()){
                    skip2allTopic();
                }else{
                    skip2detailTopic(1);
                }
                break;
            case R.id.item_llytno3:
                if(topicEntityList.size()==3&&topicEntityList.get(2).isAllTopic()){
                    skip2allTopic();
                }else{
                    skip2detailTopic(2);
                }
                break;
            case R.id.item_llytno4:
                if(topicEntityList.size()==4&&topicEntityList.get(3).isAllTopic()){
                    skip2allTopic();
                }else{
                    skip2detailTopic(3);
                }
                break;
        }

    }

    /**
     * type is the list index of the tapped tile, and its topic id is passed to TopicHomeActivity
     * as topicId.
     */
    private void skip2detailTopic(int type){
        Intent intent = new Intent(mActivity,TopicHomeActivity.class);
        intent.putExtra("topicId",topicEntityList.get(type).getId());
        startActivity(intent);
    }

    private void skip2allTopic(){
        Intent intent=new Intent(mActivity,TopicAllActivity.class);
        startActivity(intent);
    }
}
