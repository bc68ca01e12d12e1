/*
 * Shows a message centre with two swipeable tabs, a system-notice list and a replies-to-me list,
 * under a title bar whose back button closes the screen. onLCreate binds the views first, then
 * builds the fragments and adapter, then the title bar, because initData uses the pager and tab
 * strip that initView looks up. A page-change listener records the previous and current page and,
 * once a swipe settles, tells the page left behind that it is hidden and the new page that it is
 * shown through onHiddenChanged. changeRbColor switches between night colours and the day
 * backgrounds cached by initView.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.eltetor.ui.adapter.TabFragmentPagerAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.nointerceptscrollview.PagerSlidingTabStrip;
import com.eltetor.ui.fragment.ReplyMeFragment;
import com.eltetor.ui.fragment.SystemNotifyFragment;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 *
 */

public class NotifyCationActivity extends LActivity {


    private ViewPager viewPager;
    private List<LFragment> fragments;
    private TabFragmentPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
/**
 * Titles go to the adapter in the same order as the fragments built in initData, index 0 system
 * notices and index 1 replies, so the two lists must be kept in step.
 */
private List<String>  tabTitles=new ArrayList<String>(){
    {
        add("系统通知");
        add("评论我的");

    }
};

    private RelativeLayout title;
    private RelativeLayout motifycation_rtlt;
    /**
     * Backgrounds are read from the layout before any night recolouring, so that the day branch of
     * changeRbColor can put them back.
     */
    private Drawable titleDayBg, containerDayBg, pagerDayBg;
    private int mPreviousPage;


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notifycation);
        initView();
        initData();
        initTitleBar();
    }

    private void initData() {
        fragments=new ArrayList<>();
        fragments.add(new SystemNotifyFragment());
        fragments.add(new ReplyMeFragment());
        adapter = new TabFragmentPagerAdapter(
                getSupportFragmentManager(), fragments, tabTitles, null);

        // With the limit equal to the number of fragments, here 2, the pager keeps every page
        // alive instead of destroying the one off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tabs.setOnPageChangeListener(
                new MyOnPageChangeListener());
        tabs.setViewPager(viewPager);
    }
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // Only a real page change sets the flag. A drag that falls back onto the same page
            // does not reach this method, so no visibility callbacks follow.
            isNewPage = true;
            mPreviousPage = mCurrentPage;
            mCurrentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // State 0 is the idle state, reached when a swipe has settled. Swiping from page 0
                // to page 1 gives previous 0 and current 1, so fragment 0 is told it is hidden and
                // fragment 1 that it is shown, once per change.
                case 0:
                    if (isNewPage) {
                        isNewPage = false;
                        // Both indices start at 0 and index into fragments.
                        fragments.get(mPreviousPage).onHiddenChanged(true);
                        fragments.get(mCurrentPage).onHiddenChanged(false);
                    }
                    break;
            }
        }
    }

    /**
     * These are fields of the activity, shared with the listener. isNewPage is set in
     * onPageSelected and cleared when the scroll goes idle.
     */
    private boolean isNewPage;
    private int mCurrentPage;

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this, findViewById(R.id.title_bar));
        titleBar.setTitle("消息中心");
        titleBar.initLeftBtn(null, io.vov.vitamio.R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title = (RelativeLayout) findViewById(R.id.title_bar);
        motifycation_rtlt = (RelativeLayout) findViewById(R.id.motifycation_rtlt);
        titleDayBg = title.getBackground();
        containerDayBg = motifycation_rtlt.getBackground();
        pagerDayBg = viewPager.getBackground();
    }

    @Override
    protected void changeRbColor(boolean isreset) {
        // The night branch recolours title, container, pager and tabs. The day branch restores
        // the layout backgrounds of the other three and resets the tab strip.
        if (isreset){
            title.setBackgroundResource(R.color.title_bar_color_night);
            motifycation_rtlt.setBackgroundResource(R.color.corlor_app_bg_night);
            viewPager.setBackgroundResource(R.color.corlor_app_bg_night);
            tabs.setBackgroundResource(R.color.boom_tab_bg_night);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_night);
        }else {
            title.setBackgroundDrawable(titleDayBg);
            motifycation_rtlt.setBackgroundDrawable(containerDayBg);
            viewPager.setBackgroundDrawable(pagerDayBg);
            tabs.setBackgroundResource(R.color.boom_tab_bg);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_day);
        }
    }
}
