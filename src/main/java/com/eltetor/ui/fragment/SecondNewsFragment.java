/*
 * Shows one channel and its second-level channels as swipeable pages, each page a NewsFragment
 * built from the ChannelItem stored in this fragment's arguments under "channel". onCreateView
 * finds the tab strip and ViewPager. setChangelView then puts the parent channel first in
 * userChannelList and its second channels after it, and initFragment makes one page per entry and
 * binds a new adapter to the pager and tab strip. A BROADCAST_CHANNGE_VIEW broadcast repeats that
 * rebuild. currentPostion, kept up to date by pageListener, picks which child page gets activity
 * results and reload requests.
 */
package com.eltetor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.eltetor.ui.custom.nointerceptscrollview.PagerSlidingTabStrip;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

public class SecondNewsFragment extends LFragment implements View.OnClickListener {

    public static final int CHANNEL_REQUEST = 1001;
    public static final int CHANNEL_RESULT = 1000;
    public static final int CHOOSE_CITY_REQUEST = 1002;
    public static boolean isForeground = false;
    private ChannelItem channel;
    /**
     * 用户选择的新闻分类列表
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
     * viewpager的fragment的集合
     */
    private List<LFragment> fragments = new ArrayList<>();
    /**
     * 当前的Fragment的索引
     */
    public int currentPostion = 0;
    private LSharePreference sp;

    private PagerSlidingTabStrip tabs;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // sp must be set before doHttp4Exception, because that method reads the saved crash text
        // from it; the upload therefore runs when the fragment is created, not each time its view
        // is.
        super.onCreate(savedInstanceState);
        sp = LSharePreference.getInstance(mActivity);
        doHttp4Exception();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sec_news, null);
        initView(view);
        // Registered on each onCreateView and removed in onDestroyView; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so these two calls must
        // stay paired.
        registerReceiver();
        return view;
    }

    private void initView(View v) {
        tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
        mViewPager = (ViewPager) v.findViewById(R.id.mViewPager);
        // 隐藏第一个(主频道)标签
        tabs.setItemGone(0);
        setChangelView();
    }

    /**
     * Rebuilds the channel list and every page from the arguments; runs from initView and again
     * from the broadcast receiver.
     */
    private void setChangelView() {
        // A rebuild starts again from the first column. currentPostion is reset with it, since the
        // new adapter shows the first page.
        columnSelectIndex = 0;
        currentPostion = 0;
        initColumnData();
        initFragment();
    }

    /**
     * 当栏目项发生变化时候调用
     */
    private void initColumnData() {

        // The arguments must hold a ChannelItem under "channel". Clearing first keeps a rebuild
        // from adding the channels twice; a parent with three second channels gives four entries,
        // with the parent at index 0.
        channel = (ChannelItem) getArguments().getSerializable("channel");
        userChannelList.clear();
        userChannelList.add(channel);
        userChannelList.addAll(channel.getSecondChannels());

    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        fragments.clear();// 清空
        int count = userChannelList.size();
        // titles and iconUrl are filled in the same order as fragments, so index i of each list
        // belongs to the same channel.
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
        mViewPager.setAdapter(adapter);
        // With the limit equal to the page count, the pager keeps every page alive instead of
        // destroying pages that scroll out of range.
        mViewPager.setOffscreenPageLimit(fragments.size());
        tabs.setViewPager(mViewPager);
        // pageListener is handed to the tab strip rather than set on the pager, so page changes
        // reach currentPostion through the strip.
        tabs.setOnPageChangeListener(pageListener);

    }

    private void selectTab(int tab_postion) {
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
            // currentPostion is the index that onActivityResult and reloadData use to pick the
            // child page.
            currentPostion = position;
            selectTab(position);
        }
    };

    /**
     * 栏目切换的时候的广播消息携带的类型
     */
    public static final String BROADCAST_CHANNGE_VIEW = "broadcast_channge_view";
    public static final String BROADCAST_CHANNGE_TITLE = "broadcast_channge_title";

    /**
     * 广播接收器 当栏目改变时候重新加载栏目数据和Fragment
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only BROADCAST_CHANNGE_VIEW does work here: a full rebuild that makes new pages and
            // resets to index 0. The title action is received and nothing is done with it.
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
        // It is deleted right after the request is issued, without waiting for the outcome, so a
        // later call does not send the same text again.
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
        // setChangelView resets to 0 and pageListener sets from the pager's own positions.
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

    @Override
    protected void listviewNotifyDataSetChanged(boolean isNight) {
        // The day divider and underline use the literal ARGB 0x1A000000, black at alpha 0x1A
        // (about 10 percent), while night mode takes every colour from resources.
        if (isNight) {
            tabs.setBackgroundResource(R.color.boom_tab_bg_night);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_night);
            tabs.setDividerColorResource(R.color.normal_line_night2);
            tabs.setUnderlineColorResource(R.color.normal_line_night2);
        } else {
            tabs.setBackgroundResource(R.color.boom_tab_bg);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_day);
            tabs.setDividerColor(0x1A000000);
            tabs.setUnderlineColor(0x1A000000);
        }

    }

    private void changeNewsChannelTextColor(int resid) {
    }

    /**
     * 主频道跳转
     */
    public void skip2MainChannel() {
        // Shows page 0, the parent channel, whose tab initView hides.
        mViewPager.setCurrentItem(0);
    }
}
