/*
 * Runs the news tab: a scrolling row of channel labels kept in step with a ViewPager of
 * per-channel pages, plus a weather strip and a once-a-day task request. The channel list comes
 * from a JSON cache in preferences keyed by user id. setChangelView rebuilds the labels, pages and
 * adapter from that cache, and runs again when a channel response arrives, when the channel screen
 * returns CHANNEL_RESULT, or when a broadcast asks for it. Network calls go through handlers that
 * report back to onResultHandler, keyed by request id. A label click sets the pager item, and the
 * page listener then recentres and reselects the labels, so clicks and swipes end in the same
 * state.
 */
package com.eltetor.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.util.ObserverManager;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ChannelItem;
import com.eltetor.bean.WeatherEntity;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.LogHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.request.ExceptionReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.QueryWeatherReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.http.response.WeatherResp;
import com.eltetor.ui.activity.ChannelActivity;
import com.eltetor.ui.activity.SearchActivity;
import com.eltetor.ui.adapter.NewsFragmentPagerAdapter;
import com.eltetor.ui.custom.ColumnHorizontalScrollView;
import com.eltetor.ui.custom.CustomAlertDialog;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***************************************************************
 * @file TabNewsFragment
 * @package com.eltetor.ui.fragment
 * @brief 综合资讯列表
 ***************************************************************/
public class TabNewsFragment extends LFragment implements OnClickListener {
    // 首次打开查看的时间
    private String openNewTime;
    /**
     * openOldTime is the yyyyMMdd day stamp kept in preference "openOldTime". initView compares it
     * with today's stamp to reset the daily "isFirst" flag.
     */
    private String openOldTime;
    /**
     * Preference wrapper set in onCreate. It holds the channel cache, user id, city, crash text
     * and day stamp, so onCreate must set it before anything else reads them.
     */
    private LSharePreference sp;
    /**
     * Created in initParam and used by weatherHttp. Its results come back to onResultHandler as
     * request 12007.
     */
    private NewsHandler newsHandler;
    /**
     * Created in initView, so doTaskHttp can only send once the view has been built.
     */
    private IntegrationTaskHandler integrationTaskHandler;
    /** 频道结果 */
    public static final int CHANNEL_RESULT = 1000;
    /** 频道请求 */
    public static final int CHANNEL_REQUEST = 1001;

    /** 城市变更请求 */
    public static final int CHOOSE_CITY_REQUEST = 1002;

    /**
     * Weather strip views, filled in only when a successful 12007 result arrives.
     */
    private TextView tvLocal, tvDecrease, tvDushu;
    private ImageView weatherImg;
    /** 标题栏内栏目的相关布局 */
    private LinearLayout mLlNewsChannel;
    /** 标题栏 */
    private RelativeLayout mRlTitlebar;
    /** 标题栏下方的分隔线 */
    private View mCategoryLine;
    /**
     * Search bar. onClick opens SearchActivity when it is tapped.
     */
    private LinearLayout top_search;
    /** 自定义 HorizontalScrollView */
    private ColumnHorizontalScrollView columnScrollView;
    /**
     * Holds one TextView per channel, in channel order. A child's index is also its page index in
     * fragments. The layout's tag holds the label of the type-1 channel, which chageTileView
     * renames.
     */
    private LinearLayout columnContentLayout;
    private RelativeLayout columnLayout;
    /**
     * Edge shade images. They are handed to the scroll view in initTabColumn and re-skinned in
     * listviewNotifyDataSetChanged.
     */
    public ImageView shade_left;
    public ImageView shade_right;

    /** 资讯频道的标题名称列表 */
    private List<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /**
     * Index of the label marked selected when initTabColumn builds the labels. setChangelView
     * resets it to 0 and selectTab updates it.
     */
    private int columnSelectIndex = 0;
    private ImageView moreColumn;
    /** 最近 */
    private ImageView title_recent;
    private ImageView title_recent_down_arrow;
    /** 手机屏幕宽度 */
    private int mScreenWidth = 0;
    /** Item 宽度 */
    private int mItemWidth = 0;
    /** Fragment 列表 */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /** ViewPager */
    private ViewPager mViewPager;
    /** Adapter */
    private NewsFragmentPagerAdapter pageAdapeter;

    public static boolean isForeground = false;
    /**
     * 当前所选 Channel Position
     */
    public int currentPostion = 0;

    /**
     * Nothing is lazily loaded here. Requests start in onCreate and onResume instead.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = LSharePreference.getInstance(mActivity);
        // initParam must run before weatherHttp, because the weather request is sent through the
        // newsHandler that initParam creates. The exception upload needs only sp.
        initParam();
        weatherHttp();
        doHttp4Exception();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it is not attached to the container here. The
        // fragment framework adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_tab_news, null);
        initView(view);
        // Registers on the host activity. The matching unregisterReceiver is in onDestroy.
        registerReceiver();
        return view;
    }


    private void initParam() {
        newsHandler = new NewsHandler(this);
        mScreenWidth = CommonUtil.getDisWidth();
        // Item width is a sixth of the screen width; for example, 1080 px gives 180 px.
        mItemWidth = mScreenWidth / 6;// 一个Item宽度为屏幕的1/6
    }

    /**
     * Stamps today both into the field and into preference "openOldTime". initView calls it only
     * while the "isFirst" flag is still true.
     */
    public void getOldTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); //初始化simpledateformat
        Date data = new Date(System.currentTimeMillis());
        openOldTime = sdf.format(data);
        sp.setString("openOldTime", openOldTime);

    }

    /**
     * 获取当前系统时间
     */
    public void getNewTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); //初始化simpledateformat
        Date data = new Date(System.currentTimeMillis());
        // Same yyyyMMdd format as getOldTime, so two stamps are equal as strings only on the same
        // calendar day in the default time zone.
        openNewTime = sdf.format(data);
    }

    private void initView(View v) {
        weatherImg = (ImageView) v.findViewById(R.id.img_tianqi);
        tvLocal = (TextView) v.findViewById(R.id.tv_local);
        tvDecrease = (TextView) v.findViewById(R.id.tv_decr);
        tvDushu = (TextView) v.findViewById(R.id.img_dushu);

        mLlNewsChannel = (LinearLayout) v.findViewById(R.id.ll_news_channel);
        mRlTitlebar = (RelativeLayout) v.findViewById(R.id.title_bar);
        mCategoryLine = v.findViewById(R.id.category_line);
        columnScrollView = (ColumnHorizontalScrollView) v.findViewById(R.id.column_scrollView);
        columnContentLayout = (LinearLayout) v.findViewById(R.id.column_content_ll);
        columnLayout = (RelativeLayout) v.findViewById(R.id.column_rl);
        moreColumn = (ImageView) v.findViewById(R.id.more_column);
        title_recent = (ImageView) v.findViewById(R.id.title_recent);
        title_recent_down_arrow = (ImageView) v.findViewById(R.id.title_recent_down_arrow);
        mViewPager = (ViewPager) v.findViewById(R.id.mViewPager);

        shade_left = (ImageView) v.findViewById(R.id.shade_left);
        shade_right = (ImageView) v.findViewById(R.id.shade_right);

        // 顶部搜索栏
        top_search = (LinearLayout) v.findViewById(R.id.top_search);

        integrationTaskHandler = new IntegrationTaskHandler(this);

        title_recent.setOnClickListener(this);
        title_recent_down_arrow.setOnClickListener(this);
        top_search.setOnClickListener(this);
        moreColumn.setOnClickListener(this);
        // chageTileView must come after setChangelView, because it reads the local-channel label
        // that initTabColumn stores as the layout's tag.
        setChangelView();
        chageTileView();

        LActivity mActivity = this.mActivity;
        // Private "first" preferences hold the daily "isFirst" flag, which is separate from the sp
        // store.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("first", Activity.MODE_PRIVATE);
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // "isFirst" defaults to true, so a fresh install stamps today before the comparison below.
        if (sharedPreferences.getBoolean("isFirst", true)){
            getOldTime();
        }
        // 首次保存每次进入应用的时间
        getNewTime();
        // A stored stamp from an earlier day means a new day has begun. The stamp is moved to
        // today and "isFirst" is set back to true.
        if (!sp.getString("openOldTime").equals(openNewTime)){
            sp.setString("openOldTime", openNewTime);
            editor.putBoolean("isFirst", true);
            editor.commit();
        }

        // The task request is sent on every view creation while "isFirst" is true. Once a
        // logged-in user passes here, the flag turns false until the day changes. For example,
        // with no user the request repeats each time; after login it runs once; the next day it
        // runs again.
        if (sharedPreferences.getBoolean("isFirst", true)&&sp.getString("openOldTime").equals(openNewTime)) {
            //请求任务接口
            if (!TextUtils.isEmpty(sp.getString("user_id"))) {
                editor.putBoolean("isFirst", false);
                editor.commit();
            }
            doTaskHttp(13034);
        }

    }

    private void
    setChangelView() {
        // Each rebuild resets the selection and the current page to the first tab.
        columnSelectIndex = 0;
        currentPostion = 0;
        pageAdapeter = new NewsFragmentPagerAdapter(getFragmentManager());
        // The data load must come first, because both initTabColumn and initFragment walk
        // userChannelList and must see the same list in the same order. That order is what keeps
        // label index and page index aligned.
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 获取Channel Data
     */
    private void initColumnData() {
        // The cache key is per user, and a logged-out user uses the empty id. If the cache is
        // empty, the current list stays as it is, and at startup that list is empty, so no tabs
        // appear.
        String cache = sp.getString("channel_cached" + sp.getString("user_id", ""));
        if (!TextUtils.isEmpty(cache)) {
            AllChannelListResp resp = JsonUtils.fromJson(cache, AllChannelListResp.class);
            userChannelList = resp.data.subscrbed;
        }
    }

    /**
     * 获取栏目
     */
    private void doHttp() {
        // Posts an empty CommonRequest as JSON to the channel list URL. The reply comes back as
        // request 3002, which caches the list and rebuilds the tabs.
        ChannelHandler channelHandler = new ChannelHandler(this);
        CommonRequest commonRequest = new CommonRequest();
        String jsonStr = JsonUtils.toJson(commonRequest);
        channelHandler.request(new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST, null, jsonStr),
                3002);
    }

    /**
     * 获取积分
     */
    private void doTaskHttp(int isFirst) {

        // Only the 13034 id sends anything; any other value does nothing.
        switch (isFirst) {
            case 13034:
                String jsonStr = JsonUtils.toJson(new IntegrationTaskReq(16)).toString();
                integrationTaskHandler.request(
                        new LReqEntity(Common.URL_INTEGRATION_TASK, null, jsonStr), 13034);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        AllChannelListResp resp = null;
        switch (requestId) {
//处理天气
            case 12007:
                // A result counts as success only when the message and its object are non-null and
                // arg1 is 0. Otherwise the strip keeps its old contents.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    WeatherResp resp2 = (WeatherResp) msg.getObj();
                    if (resp2.data != null) {
                        weatherEntity = resp2.data;
                        // The icon is found by name as "w_" plus the weather code; for example,
                        // code 4 looks up drawable w_4. getIdentifier returns 0 when no drawable
                        // has that name.
                        weatherImg.setImageResource(getResources().getIdentifier("w_" + weatherEntity.getCode(),
                                "drawable", getActivity().getPackageName()));
                        // The city comes from the stored location, with a fixed default name when
                        // none is saved.
                        tvLocal.setText(sp.getString("location_city", "合肥"));
                        // Speed and description are joined with no separator.
                        tvDecrease.setText(weatherEntity.getSpeed() + weatherEntity.getDescription());
                        tvDushu.setText(weatherEntity.getTemperature());
                    }

                }
                break;
            // 获取频道信息
            case 3002:
                // On failure a toast is shown and the current tabs are left untouched.
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    T.ss("获取频道信息失败，待会再来试试吧");
                } else {
                    resp = (AllChannelListResp) msg.getObj();
                    // The list must be cached first, because setChangelView rebuilds from the
                    // cache rather than from resp. cacheChannel ignores an empty subscribed list,
                    // so in that case the old tabs come back.
                    cacheChannel(resp);
                    setChangelView();
                    chageTileView();
                }
                break;
            case 13034:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    IntegrationTaskResp resp2 = (IntegrationTaskResp) msg.getObj();
                    pareTask(resp2);
                }
                break;
            default:
                break;
        }
    }

    private void pareTask(IntegrationTaskResp resp2) {
        // A dialog is shown only when the response's data flag is true and a user id is stored.
        if (resp2.data) {
            if (!TextUtils.isEmpty(sp.getString("user_id"))) {
                showDialog();
            }
        }
    }

    private void showDialog() {
        // The dialog is created here and dismissed 2000 ms later by a Handler on the calling
        // thread's looper.
        final CustomAlertDialog dialog = new CustomAlertDialog(mActivity);

        // 2秒后关闭提示框
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }


    /**
     * 缓存频道
     */
    private void cacheChannel(AllChannelListResp resp) {
        // Only a non-empty subscribed list is written, so an empty or partial response never
        // replaces a good cache.
        if (resp != null && resp.data != null && resp.data.subscrbed != null && !resp.data.subscrbed.isEmpty()) {
            sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(resp));
        }
    }

    /**
     * 初始化栏目项
     */
    private void initTabColumn() {
        // The old labels are cleared first so that a rebuild does not add a second set.
        columnContentLayout.removeAllViews();
        int count = userChannelList.size();
        columnScrollView.setParam(mActivity, mScreenWidth, columnContentLayout, shade_left, shade_right, moreColumn,
                columnLayout);
        for (int i = 0; i < count; i++) {
            // 设置控件之间分割空隙
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 1 px gap sits between labels. Horizontal padding is 10 dp, and vertical padding is
            // 5 raw pixels, since setPadding takes pixels.
            params.leftMargin = 1;
            TextView columnTextView = new TextView(mActivity);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(CommonUtil.dip2px(10), 5, CommonUtil.dip2px(10), 5);
            // The view id is the list index.
            columnTextView.setId(i);
            // If several channels have type 1, the last one's label ends up as the tag.
            if (userChannelList.get(i).getType4Int() == 1) {
                columnContentLayout.setTag(columnTextView);
            }

            columnTextView.setText(userChannelList.get(i).getChannelName());
            columnTextView.setTextColor(getTextColor(R.drawable.top_text_color_day));
            columnTextView.setTextSize(17f);
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every label, deselects the others and selects the clicked one. The
                    // clicked label's index is used directly as both the pager item and the
                    // fragments index.
                    for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
                        View localView = columnContentLayout.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);

                            // A Strategy page is told to return to its main channel on every click
                            // of its label, even when it is already showing.
                            Fragment selectedFragment = fragments.get(i);
                            if (selectedFragment instanceof StrategyFragment) {
                                StrategyFragment strategyFragment = (StrategyFragment) selectedFragment;
                                strategyFragment.skip2MainChannel();
                            }
                        }
                    }
                }
            });
            // Inserting at index i keeps child order equal to list order.
            columnContentLayout.addView(columnTextView, i, params);
        }
    }

    /**
     * 获取Channel颜色
     */
    public ColorStateList getTextColor(int res) {
        Resources resource = this.getResources();
        // Returns the resource as a ColorStateList, so each label's colour follows the selected
        // flag set by selectTab.
        ColorStateList csl = (ColorStateList) resource.getColorStateList(res);
        return csl;
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Cleared so the rebuilt list matches the new channels one-to-one.
        fragments.clear();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            if (userChannelList.get(i).getType4Int() == 1) {
                // The id and type of the type-1 channel are saved to preferences. If there are
                // several, the last one wins.
                sp.setString("local_channel_id", userChannelList.get(i).getId());
                sp.setString("local_channel_type", userChannelList.get(i).getType());
            }
            data.putSerializable("channel", userChannelList.get(i));
            // The page type is chosen by exact channel name first, then by whether the channel has
            // second-level channels. Only Strategy and News pages receive the channel in their
            // arguments.
            if (userChannelList.get(i).getChannelName().equals("视频")) {
                Bundle bundle = new Bundle();
                data.putSerializable("channel", userChannelList.get(i).getChannelName());
                Fragment newfragment = new VideoFragment();
                newfragment.setArguments(bundle);
                fragments.add(newfragment);
            } else if (userChannelList.get(i).getChannelName().equals("分类")) {
                fragments.add(new ClassificationFragment());
            } else if (userChannelList.get(i).getChannelName().equals("优惠券")) {
                fragments.add(new CouponFragment());
            } else if (userChannelList.get(i).getSecondChannels() != null&&userChannelList.get(i).getSecondChannels().size()>0) {
                StrategyFragment newfragment = new StrategyFragment();
                newfragment.setArguments(data);
                fragments.add(newfragment);
            } else {
                NewsFragment newfragment = new NewsFragment();
                newfragment.setArguments(data);
                fragments.add(newfragment);
            }
        }

        pageAdapeter.setFragments(fragments);
        mViewPager.setAdapter(pageAdapeter);
        // The limit equals the page count, so every page stays alive. This keeps
        // fragments.get(currentPostion) pointing at a live page when results and reloads are
        // forwarded to it.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * ViewPage 改变选中对应项
     */
    public OnPageChangeListener pageListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Every page change broadcasts "stopVideo" before the selection is updated.
            mActivity.sendBroadcast(new Intent("stopVideo"));
            currentPostion = position;
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * 选中状态改变
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        int childCount = columnContentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View checkView = columnContentLayout.getChildAt(tab_postion);
            int width = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Scrolls so the label's centre lines up with the screen's centre. For example, left
            // 600, width 120 and screen 1080 give 600 + 60 − 540 = 120.
            int x = l + width / 2 - mScreenWidth / 2;
            columnScrollView.smoothScrollTo(x, 0);
        }
        // Exactly one label ends up selected, even when the change came from a swipe rather than a
        // click.
        for (int j = 0; j < columnContentLayout.getChildCount(); j++) {
            View checkView = columnContentLayout.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the more-column and search ids act; any other id does nothing.
        switch (v.getId()) {
            // 跳转到频道页面
            case R.id.more_column:
                Intent intent_channel = new Intent(mActivity, ChannelActivity.class);
                startActivityForResult(intent_channel, CHANNEL_REQUEST);
                break;
            // 搜索页面
            case R.id.top_search:
                Intent intent_search = new Intent(mActivity, SearchActivity.class);
                startActivity(intent_search);
                mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                break;
        }

    }

    /**
     * 夜间模式
     */
    private void saveThemeMode() {
        // Flips the stored theme between 0 (day) and 1 (night) and tells observers the new mode.
        // Any other stored value is left unchanged, but observers are still notified.
        int themeFlag = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0);
        switch (themeFlag) {
            case 0:
                LSharePreference.getInstance(mActivity).setInt("theme_mode", 1);
                // 更新至夜间模式
                ObserverManager.getInstance().changeMode(true);
                break;
            case 1:
                LSharePreference.getInstance(mActivity).setInt("theme_mode", 0);
                // 夜间模式切换日间模式，更新数据
                ObserverManager.getInstance().changeMode(false);
                break;
        }
        ObserverManager.getInstance().notifyNightModeChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHANNEL_REQUEST:
                // The channel screen's edits are picked up only when it returns CHANNEL_RESULT, by
                // rebuilding from the cache.
                if (resultCode == CHANNEL_RESULT) {
                    setChangelView();
                    chageTileView();

                }
                break;
            case CHOOSE_CITY_REQUEST:
                // A confirmed city change refetches the channel list. The 3002 result then
                // rebuilds the tabs.
                if (mActivity.RESULT_OK == resultCode) {
                    doHttp();
                }
                break;
            default:
                // Any other request code is passed to the page currently shown. The size check
                // guards against an index past the end after a rebuild.
                if (fragments != null && fragments.size() > 0 && fragments.size() - 1 >= currentPostion)
                    fragments.get(currentPostion).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 改变标题
     */
    public void chageTileView() {
        // Does nothing until initTabColumn has tagged a local-channel label.
        if (columnContentLayout != null && columnContentLayout.getTag() != null) {
            TextView mLocalName = (TextView) columnContentLayout.getTag();
            String localName = sp.getString("location_city", "");
            if (!TextUtils.isEmpty(localName)) {
                // A city name ending in "市" loses that last character; for example, a
                // three-character name ending in it shows as two characters. An empty city shows
                // "本地".
                if (localName.endsWith("市")) {
                    localName = localName.substring(0, localName.length() - 1);
                }
                mLocalName.setText(localName);
            } else {
                mLocalName.setText("本地");
            }

        }

    }

    /**
     * 上传异常信息
     */
    private void doHttp4Exception() {
        // The crash text is deleted as soon as the upload is sent, without waiting for request
        // 7002's result.
        String exception = sp.getString("crash_exception", "");
        if (!TextUtils.isEmpty(exception)) {
            LogHandler logHandler = new LogHandler(this);
            String jsonStr = JsonUtils.toJson(new ExceptionReq(1, exception)).toString();
            logHandler.request(new LReqEntity(Common.URL_EXCETION_LOG, null, jsonStr),
                    7002);
            // 清空异常信息缓存
            sp.delContent("crash_exception");
        }
    }

    /**
     * The latest weather data, set only by a successful 12007 result.
     */
    private WeatherEntity weatherEntity;

    @Override
    public void reloadData() {

    }

    /**
     * The receiver dispatches on these action strings.
     */
    public static final String BROADCAST_CHANNGE_VIEW = "broadcast_channge_view";
    public static final String BROADCAST_CHANNGE_TITLE = "broadcast_channge_title";
    public static final String BROADCAST_CHANGE_REFRESH = "broadcast_change_refresh";
    public static String BROADCAST_UPDATE_CHANNEL="BROADCAST_UPDATE_CHANNEL";

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_CHANNGE_VIEW);
        filter.addAction(BROADCAST_CHANNGE_TITLE);
        filter.addAction(BROADCAST_UPDATE_CHANNEL);
        filter.addAction(BROADCAST_CHANGE_REFRESH);
        filter.addAction("BROADCAST_CHANGE_CITY");
        mActivity.registerReceiver(receiver, filter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // VIEW rebuilds the tabs, TITLE renames the local label, UPDATE does both, and REFRESH
            // reloads only the current page, after the same bounds check used in onActivityResult.
            if (BROADCAST_CHANNGE_VIEW.equals(action)) {
                setChangelView();
            } else if (BROADCAST_CHANNGE_TITLE.equals(action)) {
                chageTileView();
            }  else if (BROADCAST_UPDATE_CHANNEL.equals(action)) {
                setChangelView();
                chageTileView();
            }  else if (BROADCAST_CHANGE_REFRESH.equals(action)) {
                if (fragments != null && fragments.size() > 0 && fragments.size() - 1 >= currentPostion) {
                    LFragment strategyFragment = (LFragment) fragments.get(currentPostion);
                    strategyFragment.reloadData();
                }
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Weather is requested again on every resume, in addition to the request sent in onCreate.
        weatherHttp();
    }

    public void weatherHttp() {
        QueryWeatherReq queryWeatherReq = new QueryWeatherReq();
        String jsonStr = JsonUtils.toJson(queryWeatherReq).toString();
        newsHandler.request(new LReqEntity(Common.URL_QUERY_LOCAL_WEATHER, null, jsonStr),
                12007);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreateView.
        mActivity.unregisterReceiver(receiver);
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean isNight) {
        // Night mode swaps the add icon, backgrounds, label colours and shade images. The day
        // branch also makes the right shade visible again.
        if (isNight) {
            moreColumn.setImageResource(R.drawable.ic_add_moon);
            columnScrollView.setBackgroundColor(getResources().getColor(R.color.news_channle_bg_night));
            mRlTitlebar.setBackgroundResource(R.color.title_bar_color_night);
            mLlNewsChannel.setBackgroundResource(R.color.news_channle_bg_night);
            mCategoryLine.setBackgroundResource(R.color.normal_line_night2);
            changeNewsChannelTextColor(R.drawable.top_text_color_night);
            shade_left.setBackgroundResource(R.drawable.channel_leftblock_n);
            shade_right.setBackgroundResource(R.drawable.channel_rightblock_n);

        } else {
            moreColumn.setImageResource(R.drawable.ic_add);
            columnScrollView.setBackgroundColor(getResources().getColor(R.color.tab_new_bg));
            shade_right.setVisibility(View.VISIBLE);

            mRlTitlebar.setBackgroundResource(R.color.title_bar_color);
            mLlNewsChannel.setBackgroundResource(R.color.news_channle_bg);
            changeNewsChannelTextColor(R.drawable.top_text_color_day);
            mCategoryLine.setBackgroundResource(R.color.normal_line);
            shade_left.setBackgroundResource(R.drawable.channel_leftblock);
            shade_right.setBackgroundResource(R.drawable.channel_rightblock);
        }

    }

    /**
     * 改变顶部控件颜色
     *
     * @param resid
     */
    private void changeNewsChannelTextColor(int resid) {
        // The null check covers calls made before initView has run.
        if (columnContentLayout != null) {
            for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
                View view = columnContentLayout.getChildAt(i);
                if (view instanceof TextView) {
                    TextView item = (TextView) view;
                    item.setTextColor(getResources().getColorStateList(resid));
                }
            }
        }
    }

}
