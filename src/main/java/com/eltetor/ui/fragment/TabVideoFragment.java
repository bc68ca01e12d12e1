/*
 * Builds a video section: a horizontally scrolling row of category tabs above a ViewPager that
 * holds one VideoFragment per category, with the tab highlight and the visible page kept in step.
 * On creation it fills the tabs from a category list cached in shared preferences under a key tied
 * to the stored user id, then asks the server for the full list. A successful reply, request code
 * 13012, replaces the list, rewrites the cache and rebuilds tabs, adapter and pages through
 * setChangelView. A broadcast receiver, registered in onCreateView and unregistered in onDestroy,
 * asks the page currently shown to reload. listviewNotifyDataSetChanged recolours the views for a
 * night or a normal theme.
 */
package com.eltetor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.VideoCategoryBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.response.VideoCategoryResp;
import com.eltetor.ui.activity.SearchVideoActivity;
import com.eltetor.ui.adapter.NewsFragmentPagerAdapter;
import com.eltetor.ui.custom.ColumnHorizontalScrollView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

public class TabVideoFragment extends LFragment implements View.OnClickListener {
    /**
     * Action the receiver listens for. An intent sent with it makes the page at currentPostion
     * reload its data.
     */
    public static final String BROADCAST_CHANGE_VIDEO = "broadcast_change_video";

    private List<VideoCategoryBean> channelList;
    private List<VideoCategoryBean> userChannelList;
    private LinearLayout columnContentLayout;
    private RelativeLayout columnLayout;
    private ColumnHorizontalScrollView columnScrollView;
    private ImageView serachColumn;

    private NewsFragmentPagerAdapter pageAdapeter;
    public ImageView shade_left;
    public ImageView shade_right;
    private int columnSelectIndex = 0;
    private ViewPager mViewPager;
    private View mCategoryLine;

    private int mScreenWidth = 0;
    /**
     * One sixth of the screen width with integer division; for example, a 1080 px screen gives
     * 180.
     */
    private int mItemWidth = 0;

    private List<Fragment> fragments;
    /**
     * Set in onPageSelected. The receiver uses it to pick which entry of fragments reloads, so it
     * has to stay below the size of that list.
     */
    public int currentPostion = 0; // 当前view的位置
    private LSharePreference sp;
    private LinearLayout llVideo;

    /**
     * The lists are created here, before any lifecycle call, so the first build in setChangelView
     * starts from empty lists rather than null ones.
     */
    public TabVideoFragment() {
        super();
        channelList = new ArrayList<>();
        userChannelList = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sp has to be set before onCreateView, because initColumnData and initTabColumn read the
        // cached channels and the theme mode from it.
        sp = LSharePreference.getInstance(mActivity);
        initParam();
    }

    private void initParam() {
        mScreenWidth = CommonUtil.getDisWidth();
        mItemWidth = mScreenWidth / 6;// 一个Item宽度为屏幕的1/6
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_video_item, null);
        initView(view);
        // The first layout is built from the cached channel list, empty before any is cached; the
        // response to the request below rebuilds tabs and pages.
        registerReceiver();
        doHttp();
        return view;
    }


    private void doHttp() {
        ChannelHandler handler=new ChannelHandler(this);
        CommonRequest request=new CommonRequest();
        String req=JsonUtils.toJson(request);
        // The handler is built with this fragment, and the code 13012 passed here is the one
        // onResultHandler switches on to recognise the reply.
        handler.request(new LReqEntity(Common.URL_QUERY_ALL_VIDEO_LIST, null, req),13012);
    }

    private void initView(View view) {
        columnScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.column_scrollView);
        serachColumn = (ImageView) view.findViewById(R.id.sousuo);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        columnContentLayout = (LinearLayout) view.findViewById(R.id.column_content_ll);
        shade_left = (ImageView) view.findViewById(R.id.shade_left);
        shade_right = (ImageView) view.findViewById(R.id.shade_right);
        llVideo=(LinearLayout)view.findViewById(R.id.ll_video);
        mCategoryLine=view.findViewById(R.id.category_line);
        serachColumn.setOnClickListener(this);
        // Has to follow the lookups above, because setChangelView uses the tab container, the
        // scroll view and mViewPager.
        setChangelView();
    }

    private void setChangelView() {
        columnSelectIndex =0;
        currentPostion = 0;
        // A new adapter is made on each rebuild. It uses the child fragment manager, so the pages
        // are managed by this fragment rather than by the activity.
        pageAdapeter = new NewsFragmentPagerAdapter(
                getChildFragmentManager());
        // initColumnData runs first because it can replace userChannelList from the cache, and
        // initTabColumn and initFragment both size themselves from that list. After a reply with
        // data, this means the rebuild reads back the list cacheChannel has just written.
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 根据分类的数量构造对应的fragment，并添加到viewpager的adapter中。
     */
    private void initFragment() {
        // Cleared so that a rebuild replaces the pages instead of appending to them. Page i
        // belongs to tab i by index.
        fragments.clear();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            // Each page's only argument is its category id, stored under the key "channel".
            data.putSerializable("channel", userChannelList.get(i).getId());
            VideoFragment fragment = new VideoFragment();
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        pageAdapeter.setFragments(fragments);
        mViewPager.setAdapter(pageAdapeter);
        // The off-screen limit equals the page count, so once a page is created the pager keeps
        // it. For example, 5 categories keep all 5 pages alive.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // pageListener keeps currentPostion and the tab highlight in step when the user swipes
        // between pages.
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * 初始化 分类栏目的视图
     */
    private void initTabColumn() {
        // Old tabs are removed first so that a rebuild after a server reply doesn't add them
        // twice.
        columnContentLayout.removeAllViews();
        int count = userChannelList.size();
        // Passes the scroll view the screen width, the tab container and the shade and search
        // views before any tabs are added.
        columnScrollView.setParam(mActivity, mScreenWidth, columnContentLayout,shade_left,shade_right, serachColumn,columnLayout);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 1;
            TextView columnTextView = new TextView(mActivity);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(CommonUtil.dip2px(10.0f), 5,
                    CommonUtil.dip2px(10.0f), 5);
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getCategory());
            // A saved theme_mode of 1 gives the night colour list; any other value, including the
            // default 0, gives the normal one. These are colour state lists, so the selected tab
            // is drawn differently.
            columnTextView.setTextColor(getTextColor(sp.getInt("theme_mode", 0) == 1
                    ? R.drawable.top_category_scroll_text_color_night : R.drawable.top_channel_text_color));
            columnTextView.setTextSize(17);
            // setChangelView has just reset columnSelectIndex to 0, so after a build the first tab
            // starts selected.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every tab, deselects all but the clicked one and moves the pager to
                    // the clicked tab's position. If the page changes, pageListener then runs
                    // selectTab for that index.
                    for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
                        View localView = columnContentLayout.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            // Added at index i so a tab's position in the container matches its page index, which
            // the click handler depends on.
            columnContentLayout.addView(columnTextView, i, params);
        }
    }

    private ColorStateList getTextColor(int res) {
        ColorStateList csl = getResources().getColorStateList(res);
        return csl;
    }

    @Override
    public void onResultHandler(LMessage msg, int request) {
        super.onResultHandler(msg, request);
        switch (request) {
            case 13012:
                // Success means a message with a body and an arg1 of 0. Anything else reports
                // failure through T.ss and leaves the current tabs as they are.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    VideoCategoryResp resp = (VideoCategoryResp) msg.getObj();
                    userChannelList.clear();
                    // Copies each category into a new bean that carries only its id and its
                    // category name.
                    for (VideoCategoryBean tag : resp.data) {
                        userChannelList.add(new VideoCategoryBean(tag.getId(), tag.getCategory()));
                    }
                    // The reply has to be cached before the rebuild, because setChangelView
                    // reloads the tab list from the cache.
                    cacheChannel(resp);
                    setChangelView();
                } else {
                    T.ss("获取频道信息失败，待会再来试试吧");
                }
                break;
            default:
                break;
        }
    }


    /**
     *初始化频道栏目
     */
    private void initColumnData() {
        // The key joins "channel_video" with the stored user_id, so each stored user id has its
        // own cached list.
        String video_str = sp.getString("channel_video" + sp.getString("user_id", ""));
        if (!TextUtils.isEmpty(video_str)) {
            VideoCategoryResp allChannelList = JsonUtils.fromJson(video_str, VideoCategoryResp.class);
            // The list reference is replaced rather than filled. When nothing is cached, the
            // existing list is kept.
            userChannelList = allChannelList.data;
        }
    }

    private void cacheChannel(VideoCategoryResp resp) {
        // A missing or empty list is not written, so any list cached earlier stays in place.
        if (resp == null || resp.data == null || resp.data == null || resp.data.isEmpty()) {
            return;
        }
        sp.setString("channel_video" + sp.getString("user_id", ""), JsonUtils.toJson(resp));
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void reloadData() {

    }

    /**
     * 当栏目项发生变化时候调用
     *
     * @param tab_postion
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        /** 设置栏目居中 */
        for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
            View checkView = columnContentLayout.getChildAt(tab_postion);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Scroll offset that centres the tab: its left edge plus half its width minus half the
            // screen. For example, a 200 px tab at left 900 on a 1080 px screen gives 900 + 100 -
            // 540 = 460.
            int mScrollX = left + width / 2 - mScreenWidth / 2;
            columnScrollView.smoothScrollTo(mScrollX, 0);
        }
        /** 判断是否选中 **/
        for (int j = 0; j < columnContentLayout.getChildCount(); j++) {
            View checkView = columnContentLayout.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            // After this loop only the tab at tab_postion is selected.
            checkView.setSelected(ischeck);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sousuo:
                Intent intent=new Intent(getActivity(), SearchVideoActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Updated first so that a later broadcast reloads the page now on screen.
            currentPostion = position;
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }
    };

    @Override
    protected void listviewNotifyDataSetChanged(boolean isNEWMODEL) {
        // true applies the night resources and false the normal ones. Each branch sets the
        // background, divider, tab text colours, both shades and the search icon for its theme.
        if (isNEWMODEL) {

            llVideo.setBackgroundResource(R.color.corlor_app_bg_night);
            mCategoryLine.setBackgroundResource(R.color.normal_line_night2);
            changeNewsChannelTextColor(R.drawable.top_category_scroll_text_color_night);
            shade_left.setBackgroundResource(R.drawable.channel_leftblock_n);
            shade_right.setBackgroundResource(R.drawable.channel_rightblock_n);
            serachColumn.setImageResource(R.drawable.ic_sousuo_night);
        } else {
            shade_right.setVisibility(View.VISIBLE);
            llVideo.setBackgroundResource(R.color.normal_layout);
            changeNewsChannelTextColor(R.drawable.top_channel_text_color);
            mCategoryLine.setBackgroundResource(R.color.normal_line);
            shade_left.setBackgroundResource(R.drawable.channel_leftblock);
            shade_right.setBackgroundResource(R.drawable.channel_rightblock);
            serachColumn.setImageResource(R.drawable.ic_sousuo);
        }
    }

    /**
     * 改变栏目标签的颜色
     *
     * @param resid
     */
    private void changeNewsChannelTextColor(int resid) {
        // Does nothing while columnContentLayout is still null, that is, before initView has run.
        if (columnContentLayout != null) {
            int mChildCount = columnContentLayout.getChildCount();
            for (int i = 0; i < mChildCount; i++) {
                View view = columnContentLayout.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(getResources().getColorStateList(resid));
                }
            }
        }
    }


    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            // Reloads only when the action matches and at least one page exists. The page at
            // currentPostion is cast to LFragment, so every page has to be one.
            if (BROADCAST_CHANGE_VIDEO.equals(actionStr) && fragments != null && fragments.size() > 0) {
                LFragment current = (LFragment) fragments.get(currentPostion);
                current.reloadData();
            }
        }

    };


    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_CHANGE_VIDEO);
        // Registered on the host activity rather than on this fragment, so onDestroy unregisters
        // it from that same activity.
        mActivity.registerReceiver(receiver, filter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(receiver);
    }
}
