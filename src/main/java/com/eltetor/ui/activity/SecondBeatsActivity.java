/*
 * Builds the second-hand home screen: a banner carousel on top and a category area below, both
 * filled from two requests sent at creation. Each request carries the selected city code read from
 * preferences, and its result is routed in onResultHandler by the same id passed to the handler.
 * The category data drives two linked pagers: an outer card pager that repeats the categories
 * eight times so it can loop, and an inner fragment pager with one page per category, kept in step
 * by their page listeners. Vertical swipes anywhere on the screen hide or reveal the banner area.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.SecondBeatsBannerBean;
import com.eltetor.bean.SecondBeatsClassificationBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.SecondBeatsBannerHandler;
import com.eltetor.http.handler.SecondBeatsClassificationHandler;
import com.eltetor.http.request.SecondBeatsBannerReq;
import com.eltetor.http.request.SecondBeatsClassificationReq;
import com.eltetor.http.response.SecondBeatsBannerResp;
import com.eltetor.http.response.SecondBeatsClassificationResp;
import com.eltetor.ui.adapter.AdViewPagerAdapter;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.custom.CustomViewPager;
import com.eltetor.ui.custom.FixedSpeedScroller;
import com.eltetor.ui.custom.ZoomOutPageTransformer;
import com.eltetor.ui.custom.autoScrollViewpager.AutoScrollViewPager;
import com.eltetor.ui.fragment.SecondBeatsFragment;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 二手主页
 */
public class SecondBeatsActivity extends LActivity implements View.OnClickListener {
    /**
     * 返回
     */
    private ImageView secondBack;
    /**
     * 轮播图
     */
    private AutoScrollViewPager secondViewPager;
    /**
     * 轮播图adapter
     */
    private AdViewPagerAdapter adViewPagerAdapter;
    /**
     * sp
     */
    private LSharePreference sp;
    /**
     * 轮播图请求handler
     */
    private SecondBeatsBannerHandler secondBeatsBannerHandler;
    /**
     * 轮播图的数据
     */
    private List<SecondBeatsBannerBean> secondAdv;
    /**
     * 轮播点的容器
     */
    private LinearLayout secondPageDotLayout;
    /**
     * 分类requeshandler
     */
    private SecondBeatsClassificationHandler secondBeatsClassificationHandler;
    /**
     * 轮播图区域
     */
    public RelativeLayout rlytBanner;
    /**
     * 分类数据列表
     */
    private List<SecondBeatsClassificationBean> beanList = new ArrayList<>();
    /**
     * banner
     */
    private List<View> advImg = new ArrayList<>();
    /**
     * 为fragment添加adapter适配
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * viewpager当前滚动位置
     */
    private int mPosition;
    /**
     * 外层viewpager
     */
    private CustomViewPager customViewPager;
    /**
     * 内层viewpager
     */
    private ViewPager viewPager;
    /**
     * 轮播速度控制
     */
    private FixedSpeedScroller scroller;
    /**
     * 轮播点
     */
    private ImageView mCurSelectedImgView;
    /**
     * 外层viewpager的容器
     */
    private RelativeLayout ryContainer;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_second_beats); //setContentView 之前 不要 request  否则 放在 initView 中
        initView();
        // The ids given here come back as requestId in onResultHandler, which uses them to tell
        // the two results apart.
        doHttp(13046);//轮播图
        doHttp(13047);//分类
    }

    private void initView() {
        sp = LSharePreference.getInstance(SecondBeatsActivity.this);
        secondBeatsBannerHandler = new SecondBeatsBannerHandler(this);
        secondBeatsClassificationHandler = new SecondBeatsClassificationHandler(this);
        rlytBanner = (RelativeLayout) findViewById(R.id.rlyt_banner);
        secondBack = (ImageView) findViewById(R.id.second_back);
        secondViewPager = (AutoScrollViewPager) findViewById(R.id.second_view_page);
        secondPageDotLayout = (LinearLayout) findViewById(R.id.second_page_dot_layout);
        ryContainer = (RelativeLayout) findViewById(R.id.ry_container);
        customViewPager = (CustomViewPager) findViewById(R.id.cvp);
        viewPager = (ViewPager) findViewById(R.id.vp);
        secondBack.setOnClickListener(this);
    }

    /**
     * Serializes a request holding the selected city code, falling back to "0551" when none is
     * stored, and posts it to the banner or category URL; any other id sends nothing.
     */
    private void doHttp(int type) {
        switch (type) {
            case 13046:
                String jsonStr = JsonUtils.toJson(new SecondBeatsBannerReq(sp.getString("select_city_code","0551"))).toString();
                secondBeatsBannerHandler.request(new LReqEntity(Common.URL_SECOND_BEATS_BANNER, null, jsonStr), 13046);
                break;
            case 13047:
                String jsonStr1 = JsonUtils.toJson(new SecondBeatsClassificationReq(sp.getString("select_city_code","0551"))).toString();
                secondBeatsClassificationHandler.request(new LReqEntity(
                        Common.URL_SECOND_BEATS_CLASSIFICATION, null, jsonStr1), 13047);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        // A result is used only when the message and its object are non-null, arg1 is 0 and the
        // response list is non-empty; otherwise the screen keeps what it already showed.
        switch (requestId) {
            case 13046:
                if(msg!=null&&msg.getObj()!=null) {
                    if (msg.getArg1() == 0) {
                        SecondBeatsBannerResp resp = (SecondBeatsBannerResp) msg.getObj();
                        if (resp.data != null && !resp.data.isEmpty()) {
                            //清空旧数据
                            if (secondAdv != null) {
                                advImg.clear();
                            }
                            secondAdv = resp.data;
                            initAdViewPage();
                        }
                    }
                }
                break;
            case 13047:
                if(msg!=null&&msg.getObj()!=null) {
                    if (msg.getArg1() == 0) {
                        SecondBeatsClassificationResp resp = (SecondBeatsClassificationResp) msg.getObj();
                        if (resp.data != null && !resp.data.isEmpty()) {
                            initData(resp);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 初始化分类
     */
    private void initData(SecondBeatsClassificationResp resp) {
        // Rebuilds the category list and one fragment per category id, then wires both pagers. The
        // fragments list is the same object given to the inner adapter, so clearing it here also
        // changes what that adapter serves.
        beanList.clear();
        for (int i = 0;i<resp.data.size();i++) {
            //添加分类列表
            beanList.add(new SecondBeatsClassificationBean(resp.data.get(i).getId(),resp.data.get(i).getName(),resp.data.get(i).getImage()));
        }
        fragments.clear();
        //添加fragment
        for (SecondBeatsClassificationBean secondBeatsClassificationBeans : beanList) {
            fragments.add(SecondBeatsFragment.newInstance(secondBeatsClassificationBeans.getId()));
        }
        //外层viewPager触摸
        ryContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return customViewPager.dispatchTouchEvent(event);
            }
        });
        //外层viewPager
        ViewPagerAdapter mAdapter = new ViewPagerAdapter();
        customViewPager.setAdapter(mAdapter);
        // With n categories the outer adapter reports 8n pages; this limit keeps all of them
        // attached, so cards are not destroyed and re-inflated while scrolling.
        customViewPager.setOffscreenPageLimit(beanList.size() * 8);
        customViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.view_pager_margin));
        customViewPager.setPageTransformer(true, new ZoomOutPageTransformer());//给viewPager添加动画
        customViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Example with 5 categories, where the band is pages 15 to 25: selecting page 14
                // jumps to 20 + 4 = 24, and selecting page 26 jumps to 20 + 1 = 21, both showing
                // the same category.
                if (position < beanList.size() * 3 || position > beanList.size() * 5) {//超出中间区段时跳回中间区段的对应页，以便继续循环滑动
                    customViewPager.setCurrentItem(beanList.size() * 4 + (position % beanList.size()), false);
                }
                // The inner pager follows the category index, position mod n, so the fragment
                // below matches the card in front.
                viewPager.setCurrentItem(position % beanList.size(), false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置定速
        setViewPagerSpeed(250);
        //内层viewPager
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(sectionsPagerAdapter);
        // A limit equal to the fragment count keeps every category fragment alive once created.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // The inner pager has exactly n pages, so its position is always below 3n and this
                // branch runs on every selection, moving the outer pager to page 4n + position;
                // e.g. n = 5 and position 2 give page 22.
                if (position < beanList.size() * 3 || position > beanList.size() * 5) {//同步外层viewPager到中间区段的对应页
                    customViewPager.setCurrentItem(beanList.size() * 4 + (position % beanList.size()), false);
                }
                viewPager.setCurrentItem(position % beanList.size(), false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts both pagers on the first category: the outer one at page 4n, the inner one at
        // page 0.
        setCustomItem(0);
    }

    /**
     * 轮播图的点击
     */
    private final Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int position = msg.arg1;
                SecondBeatsBannerBean bean = secondAdv.get(position);
                if (bean.getUrl() != null && !bean.getUrl().isEmpty()) {
                    Intent intent = new Intent(SecondBeatsActivity.this, SecondBeatsWebActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    intent.putExtra("cityCode", sp.getString("select_city_code","0551"));
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * 初始化轮播图
     */
    private void initAdViewPage() {
        // One dot and one image view are added per banner, so dot i always matches page i; old
        // dots are removed here, while old images are cleared in onResultHandler.
        secondPageDotLayout.removeAllViews();
        for (SecondBeatsBannerBean adv : secondAdv) {
            //添加轮播点
            ImageView imgView = new ImageView(this);
            imgView.setPadding(6, 6, 6, 6);
            imgView.setImageResource(R.drawable.ic_dot_normal);
            secondPageDotLayout.addView(imgView);
            //添加轮播图
            advImg.add(createImageViewWithUrl(adv.getImage()));
        }
        //加适配器
        adViewPagerAdapter = new AdViewPagerAdapter(advImg, clickHandler);
        secondViewPager.setAdapter(adViewPagerAdapter);
        secondViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        secondViewPager.setCurrentItem(0);
        //设置间隔多久启动
        if (secondAdv.size() > 1) {
            secondViewPager.setInterval(3000);
            secondViewPager.startAutoScroll();
        }
        setViewDotSelected(0);
    }

    /**
     * 轮播图
     *
     * @param fileUrl 图片地址
     */

    private ImageView createImageViewWithUrl(String fileUrl) {
        // The view fills its parent and stretches the image to fit; Picasso loads the URL
        // asynchronously, so the view is returned before the image appears.
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(this).load(fileUrl).into(iv);
        return iv;
    }

    /**
     * 给ViewPager设置圆点
     *
     * @param position 选中的圆点位置
     */
    private void setViewDotSelected(int position) {
        // getChildAt returns null for an index with no dot, and then the selection is left
        // unchanged.
        ImageView imageView = (ImageView) secondPageDotLayout.getChildAt(position);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_dot_select);
            mCurSelectedImgView = imageView;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.second_back:
                this.finish();
                break;
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public MyOnPageChangeListener() {
            super();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // 某个圆点置灰色
            if (mCurSelectedImgView != null) {
                mCurSelectedImgView.setImageResource(R.drawable.ic_dot_normal);
            }
            // 设置选中的圆点
            if (secondAdv.size() > 0) {
                setViewDotSelected(position % secondAdv.size());
            }
        }
    }

    /**
     * Serves fragments straight from the list it was given; it keeps that reference, so later
     * changes to the list show up in getItem and getCount.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;

        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records where a gesture starts before normal dispatch, for every touch on the activity.
        // On release, an upward move over 200 px hides the banner and a downward one over 200 px
        // shows it. If neither applies, a horizontal move over 50 px in either direction hides it.
        // E.g. down at y 900 and up at y 600 gives 300 > 200, so the banner hides. The event is
        // always passed on to super, so child views still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = ev.getX();
            y1 = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            x2 = ev.getX();
            y2 = ev.getY();
            if (y1 - y2 > 200) {
                rlytBanner.setVisibility(View.GONE);
            } else if (y2 - y1 > 200) {
                rlytBanner.setVisibility(View.VISIBLE);
            } else {
                if (x1 - x2 > 50) {
                    rlytBanner.setVisibility(View.GONE);
                } else if (x2 - x1 > 50) {
                    rlytBanner.setVisibility(View.GONE);
                }

            }
        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * Start and end coordinates of the latest gesture, written on ACTION_DOWN and ACTION_UP and
     * compared on release.
     */
    private float x1 = 0;

    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;

    /**
     * Presents n categories as 8n pages by mapping page p to category p mod n; with 5 categories,
     * pages 3, 8 and 13 all show category 3. Each page inflates a fresh card with the name and a
     * Picasso-loaded image, and isViewFromObject works because instantiateItem returns the view
     * itself as the page key.
     */
    class ViewPagerAdapter extends PagerAdapter {

        public ViewPagerAdapter() {

        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final SecondBeatsClassificationBean item = beanList.get(position % beanList.size());//始终绘制不同的page
            View view = LayoutInflater.from(SecondBeatsActivity.this).inflate(R.layout.item_fancycoverflow, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            CircleImageView face = (CircleImageView) view.findViewById(R.id.profile_image);
            Picasso.with(SecondBeatsActivity.this).load(item.getImage()).into(face);
            name.setText(item.getName());
            container.addView(view);
            return view;
        }
        @Override
        public int getCount() {
            return beanList.size() * 8;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    private void setCustomItem(int position) {
        // The outer pager starts inside its middle band at 4n + position, without animation, so it
        // can scroll either way before reaching an end; the inner pager takes the plain index.
        customViewPager.setCurrentItem(beanList.size() * 4 + position, false);
        viewPager.setCurrentItem(position, false);
    }

    /**
     * 通过反射来修改ViewPager的Scroller速度
     */
    private void setViewPagerSpeed(int duration) {
        // Reaches ViewPager's private mScroller field by reflection and replaces it, on the outer
        // pager only, with a FixedSpeedScroller using an accelerating interpolator. If the field
        // is missing or cannot be accessed, the exception is printed and the default scroller
        // stays in place.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new FixedSpeedScroller(this,
                    new AccelerateInterpolator());
            field.set(customViewPager, scroller);
            scroller.setmDuration(duration);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
