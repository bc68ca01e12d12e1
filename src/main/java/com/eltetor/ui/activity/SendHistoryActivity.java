/*
 * Shows a two-tab pager under a title bar with a back button: a resume page and a
 * submission-history page. onLCreate binds the views first, because initData and changeRbColor use
 * the fields that initView fills. Both pages are kept alive off screen. The page-change listener
 * therefore records the previous and current tab when a tab is selected. Once scrolling comes to
 * rest, it calls onHiddenChanged on both fragments to report which one is now shown.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.eltetor.ui.adapter.TabFragmentPagerAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.nointerceptscrollview.PagerSlidingTabStrip;
import com.eltetor.ui.fragment.ResumeFragment;
import com.eltetor.ui.fragment.SendHistoryFragment;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

public class SendHistoryActivity extends LActivity implements View.OnClickListener{

    private RelativeLayout motifycation_rtlt;
    private RelativeLayout title;
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;

    /**
     * Tab titles in the same order as the fragments added in initData: index 0 is the resume tab
     * and index 1 the history tab.
     */
    private List<String> tabTitles =new ArrayList<String>(){
        {
            add("我的简历");
            add("投递记录");
        }
    };
    private List<LFragment> fragments;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.send_historyresume);
        initView();
        initData();
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBar title= new TitleBar(this, findViewById(R.id.title_bar));
        title.setTitle("简历管理");
        title.initLeftBtn(null, io.vov.vitamio.R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        fragments=new ArrayList<>();
        fragments.add(new ResumeFragment());
        fragments.add(new SendHistoryFragment());
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),fragments,tabTitles,null);
        // The limit equals the page count (2), so neither fragment is torn down when the other tab
        // is shown. That is why visibility is reported by hand through onHiddenChanged.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        // Starting on tab 0 matches the initial mCurrentPage of 0, which the listener treats as
        // the previous page on the first switch.
        viewPager.setCurrentItem(0);
        tabs.setOnPageChangeListener(new MyOnPageChangeListener());
        tabs.setViewPager(viewPager);
    }

    private void initView() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title = (RelativeLayout) findViewById(R.id.title_bar);
        motifycation_rtlt = (RelativeLayout) findViewById(R.id.motifycation_rtlt);
    }

    @Override
    protected void changeRbColor(boolean nightModel) {
        if(nightModel){
            title.setBackgroundResource(R.color.title_bar_color_night);
            motifycation_rtlt.setBackgroundResource(R.color.corlor_app_bg_night);
            viewPager.setBackgroundResource(R.color.corlor_app_bg_night);
            tabs.setBackgroundResource(R.color.boom_tab_bg_night);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_night);
        }else{
            tabs.setBackgroundResource(R.color.boom_tab_bg);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_day);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ic_back:
                finish();
                break;
            default:break;
        }
    }

    /**
     * isNewPage is set on selection and cleared when the pager settles. The hide/show pair is
     * therefore sent once per switch, even if the scroll state returns to idle again later.
     */
    private boolean isNewPage;
    private int mCurrentPage;
    private int mPreviousPage;

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            isNewPage = true;
            mPreviousPage = mCurrentPage;
            mCurrentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // Continuing the example, once scrolling stops fragment 0 gets
                    // onHiddenChanged(true) and fragment 1 gets onHiddenChanged(false).
                    if (isNewPage) {
                        isNewPage = false;
                        fragments.get(mPreviousPage).onHiddenChanged(true);

                        fragments.get(mCurrentPage).onHiddenChanged(false);
                    }
                    break;
            }
        }
    }
}
