/*
 * Shows a channel and its second-level channels as pages of a ViewPager, one NewsFragment each.
 * Above the pages is a horizontal row of columns, each an image loaded with Picasso over a text
 * label. setChangelView rebuilds in a fixed order: initColumnData reads the "channel" argument and
 * computes widths, initTabColumn rebuilds the column row, and initFragment creates the pages and
 * the adapter. Tapping a column moves the pager. onPageSelected then records currentPostion and
 * calls selectTab, which scrolls the row and marks the matching column. A broadcast receiver,
 * registered in onCreateView and removed in onDestroyView, repeats the rebuild.
 */
package com.eltetor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.ChannelItem;
import com.eltetor.common.Common;
import com.eltetor.http.handler.LogHandler;
import com.eltetor.http.request.ExceptionReq;
import com.eltetor.ui.activity.ChannelActivity;
import com.eltetor.ui.activity.ChooseCityActivity;
import com.eltetor.ui.activity.SearchActivity;
import com.eltetor.ui.adapter.TabFragmentPagerAdapter;
import com.eltetor.ui.custom.ColumnHorizontalScrollView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StrategyFragment extends LFragment implements View.OnClickListener {

    /**
     * 请求CODE
     */
    public static final int CHANNEL_REQUEST = 1001;
    public static final int CHANNEL_RESULT = 1000;
    public static final int CHOOSE_CITY_REQUEST = 1002;
    public static boolean isForeground = false;
    private ChannelItem channel;
    /**
     * 顶部项目滚动的ScrollView
     */
    private ColumnHorizontalScrollView columnScrollView;
    /**
     * 左阴影
     */
    public ImageView shade_left;
    /**
     * 右阴影
     */
    public ImageView shade_right;
    /**
     * 栏目列表
     */
    private List<ChannelItem> userChannelList = new ArrayList<>();
    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * Item宽度
     */
    private int mItemWidth = 0;
    /**
     * viewpager的fragment的集合
     */
    private List<LFragment> fragments = new ArrayList<>();
    /**
     * 当前的Fragment的索引
     */
    public int currentPostion = 0;
    private ViewPager mViewPager;
    private LSharePreference sp;
    /**
     * 栏目布局
     */
    private LinearLayout columnContentLayout;
    private RelativeLayout columnLayout;
    private LinearLayout newsChannel;
    private LinearLayout columnCont;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sp must be set before doHttp4Exception, because that method reads the saved crash text
        // from it.
        sp = LSharePreference.getInstance(mActivity);
        doHttp4Exception();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_strategy, null);
        initView(view);
        // Registered on each onCreateView and removed in onDestroyView; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so these two calls must
        // stay paired.
        registerReceiver();
        return view;
    }

    private void initView(View v) {
        newsChannel = (LinearLayout) v.findViewById(R.id.ll_news_channel);
        columnScrollView = (ColumnHorizontalScrollView) v.findViewById(R.id.column_scrollView);
        columnContentLayout = (LinearLayout) v.findViewById(R.id.column_content_ll);
        columnLayout = (RelativeLayout) v.findViewById(R.id.column_rl);
        shade_left = (ImageView) v.findViewById(R.id.shade_left);
        shade_right = (ImageView) v.findViewById(R.id.shade_right);
        mViewPager = (ViewPager) v.findViewById(R.id.mViewPager);
        setChangelView();
    }

    /**
     * Column index and page index both go back to 0. The columns are rebuilt before the pages
     * because initTabColumn needs mScreenWidth, which initColumnData sets.
     */
    private void setChangelView() {
        columnSelectIndex = 0;
        currentPostion = 0;
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 当栏目项发生变化时候调用
     */
    private void initColumnData() {

        // The arguments must hold a ChannelItem under "channel". Clearing first keeps a rebuild
        // from adding the channels twice.
        channel = (ChannelItem) getArguments().getSerializable("channel");
        userChannelList.clear();
        userChannelList.add(channel);
        userChannelList.addAll(channel.getSecondChannels());
        // The screen width is passed to the scroll view in initTabColumn and used for centring in
        // selectTab.
        mScreenWidth = CommonUtil.getDisWidth();
        // The count leaves out the hidden parent column. On a screen 1080 wide, a parent with four
        // second channels gives 5 entries, so the width is 1080 / (5 - 1) = 270.
        mItemWidth = mScreenWidth / (userChannelList.size() - 1);// 一个Item宽度
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        fragments.clear();// 清空
        int count = userChannelList.size();
        List<String> titles = new ArrayList<String>();
        List<String> iconUrl = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putSerializable("channel", userChannelList.get(i));
            titles.add(userChannelList.get(i).getChannelName());
            iconUrl.add(userChannelList.get(i).getImageUrl());
            NewsFragment newfragment = new NewsFragment();
            newfragment.setArguments(data);// 赋值
            fragments.add(newfragment);
        }
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments);
        adapter.setItems(titles);
        adapter.seticonUrl(iconUrl);
        adapter.setFragments(fragments);
        mViewPager.setAdapter(adapter);
        // With the limit equal to the page count, the pager keeps every page alive instead of
        // destroying pages that scroll out of range.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // setOnPageChangeListener replaces any listener set before, so each rebuild leaves exactly
        // pageListener on the pager.
        mViewPager.setOnPageChangeListener(pageListener);

    }

    /**
     * 顶部栏目增加View
     */
    private void initTabColumn() {
        // Old column views are removed first so that a rebuild does not append a second row.
        columnContentLayout.removeAllViews();
        int count = userChannelList.size();
        columnScrollView.setParam(mActivity, mScreenWidth, columnContentLayout, shade_left, shade_right, null, columnLayout);
        for (int i = 0; i < count; i++) {
            // finalI copies the loop index so the click listener can capture it. Tapping column i
            // moves the pager to page i, which then runs onPageSelected.
            final int finalI = i;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 1;
            LinearLayout linearLayout = new LinearLayout(mActivity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setWeightSum(1);
            ImageView imageView = new ImageView(mActivity);
            TextView columnTextView = new TextView(mActivity);
            columnTextView.setGravity(Gravity.CENTER);
            // Fewer than six columns get 30dp of side padding, six or more get 10dp. The top and
            // bottom padding of 5 is in raw pixels, not dp.
            if (userChannelList.size() < 6) {
                columnTextView.setPadding(CommonUtil.dip2px(30), 5, CommonUtil.dip2px(30), 5);
            } else {
                columnTextView.setPadding(CommonUtil.dip2px(10), 5, CommonUtil.dip2px(10), 5);
            }
            columnTextView.setId(i);
            Picasso.with(mActivity)
                    .load(userChannelList.get(i).getImageUrl())
                    .into(imageView);
            columnTextView.setText(userChannelList.get(i).getChannelName());
            columnTextView.setTextSize(14);
            // The colour comes from a ColorStateList, so the label's colour follows the selected
            // state set below and in selectTab.
            columnTextView.setTextColor(getTextColor(R.drawable.top_text_color_day));

            linearLayout.addView(imageView);
            linearLayout.addView(columnTextView);

            // At first only the column at columnSelectIndex is selected. setChangelView has reset
            // that index to 0, which is the hidden parent column.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(finalI);
                }
            });
            // Each column is added at index i, so child index equals page index; selectTab relies
            // on this.
            columnContentLayout.addView(linearLayout, i, params);
        }
        // 隐藏第一个(主频道)栏目
        columnContentLayout.getChildAt(0).setVisibility(View.GONE);
    }

    public ColorStateList getTextColor(int res) {
        // getResources needs the fragment to be attached to an activity; it throws
        // IllegalStateException otherwise.
        return getResources().getColorStateList(res);
    }

    /**
     * Records the selection, scrolls the row towards the chosen column, then marks only child
     * tab_postion as selected and every other child as not selected.
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
            View checkView = columnContentLayout.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // This centres the column on screen: its left edge plus half its measured width, minus
            // half the screen width. A column at left 600 that is 200 wide, on a screen 1080 wide,
            // gives 600 + 100 - 540 = 160.
            int i2 = l + k / 2 - mScreenWidth / 2;
            columnScrollView.smoothScrollTo(i2, 0);
        }
        // 判断是否选中
        for (int j = 0; j < columnContentLayout.getChildCount(); j++) {
            View checkView = columnContentLayout.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            // setSelected on a column container is passed down to its image and label children, so
            // the label's colour state list shows the selection.
            checkView.setSelected(ischeck);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_recent:
            case R.id.title_recent_down_arrow:
                Intent intent_choose_city = new Intent(mActivity, ChooseCityActivity.class);
                startActivityForResult(intent_choose_city, CHOOSE_CITY_REQUEST);
                break;
            case R.id.more_column:
                Intent intent_channel = new Intent(mActivity, ChannelActivity.class);
                // The literal 1001 equals CHANNEL_REQUEST, so a change to one needs the same
                // change to the other.
                startActivityForResult(intent_channel, 1001);
                break;
            case R.id.top_search:
                Intent intent_search = new Intent(mActivity, SearchActivity.class);
                startActivity(intent_search);
                break;
            default:
                break;
        }
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // currentPostion is stored before selectTab runs, so onActivityResult and reloadData
            // target the page that is now showing.
            currentPostion = position;
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }
    };

    /**
     * 栏目切换的时候的广播消息携带的类型
     */
    public static final String BROADCAST_CHANNGE_VIEW = "broadcast_channge_view";
    public static final String BROADCAST_CHANNGE_TITLE = "broadcast_channge_title";

    /**
     * 广播接收器 当栏目改变时候重新规划mScreenWidth 和 改变Fragment 以及改变顶部栏目
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only BROADCAST_CHANNGE_VIEW does work here: a full rebuild of columns and pages that
            // returns to index 0.
            if (BROADCAST_CHANNGE_VIEW.equals(action)) {
                setChangelView();
            } else if (BROADCAST_CHANNGE_TITLE.equals(action)) {
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the page now showing. The bounds check skips an index past the end:
        // with three pages, size minus one is 2, so a currentPostion of 3 is not used.
        if (fragments != null && fragments.size() > 0) {
            if (fragments.size() - 1 >= currentPostion) {
                fragments.get(currentPostion).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void doHttp4Exception() {
        // A non-empty crash text is sent as JSON to Common.URL_EXCETION_LOG with request id 7002.
        // It is deleted right after the request is issued, so a later call does not send the same
        // text again.
        String exception = sp.getString("crash_exception", "");
        if (!TextUtils.isEmpty(exception)) {
            // 上传内容
            LogHandler logHandler = new LogHandler(this);
            String jsonStr = JsonUtils.toJson(new ExceptionReq(1, exception)).toString();
            logHandler.request(new LReqEntity(Common.URL_EXCETION_LOG, null, jsonStr), 7002);
            sp.delContent("crash_exception");
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {
        // Only the current page reloads. This relies on currentPostion being a valid index, which
        // setChangelView resets to 0 and onPageSelected sets from the pager's own positions.
        if (fragments != null && fragments.size() > 0) {
            fragments.get(currentPostion).reloadData();
        }

    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_CHANNGE_VIEW);
        filter.addAction(BROADCAST_CHANNGE_TITLE);
        mActivity.registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.unregisterReceiver(receiver);
    }

    /**
     * 主频道跳转
     */
    public void skip2MainChannel() {
        // Page 0 is the parent channel whose column initTabColumn hides. Showing it runs
        // onPageSelected, which marks child 0 as selected.
        mViewPager.setCurrentItem(0);
    }
}
