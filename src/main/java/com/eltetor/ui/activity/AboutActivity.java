/*
 * Static about screen. It inflates the layout, builds a title bar whose left button closes the
 * screen, and shows "v" plus the package versionName, for example "v2.1" for versionName "2.1".
 * finish adds a fade-in and slide-to-bottom transition. changeRbColor recolours the background,
 * title and texts only when isNight is true; the day branch leaves colours as the layout set them.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.CommonUtil;
import com.danzhoutodaycity.R;

/**
 * 关于我们
 *
 */
public class AboutActivity extends LActivity {

    private TextView name,content,nowedition,company;
    private LinearLayout llyt;
    private RelativeLayout title;
    private TextView mCurrentVerTv;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        // This must run after setContentView, because the title bar wraps the first child of the
        // content view.
        initTitleBar();
        // Fills the view fields that changeRbColor reads, so night colouring works only after this
        // call.
        initView();
    }

    private void initView() {
        mCurrentVerTv = (TextView) findViewById(R.id.about_tv_currentVer);
        mCurrentVerTv.setText("v"+ CommonUtil.getPackageInfo().versionName);
        name = (TextView)findViewById(R.id.about_tv_name);
        content = (TextView)findViewById(R.id.about_tv_content);
        nowedition = (TextView)findViewById(R.id.about_tv_nowedition);
        company = (TextView)findViewById(R.id.about_tv_company);
        llyt = (LinearLayout)findViewById(R.id.about_llyt);
        title = (RelativeLayout)findViewById(R.id.about_tv_tile);

    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this,
                ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("关于我们");
        // A null first argument is passed with only the close arrow drawable, and the click ends
        // the activity through the overridden finish.
        titleBar.initLeftBtn(null, R.drawable.login_close_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // This runs on every finish, including the title bar button and the system back key, so
        // each exit uses this animation.
        overridePendingTransition(R.anim.fade_in, R.anim.push_bottom_out);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void changeRbColor(boolean isNight) {
        if(isNight){
            llyt.setBackgroundResource(R.color.corlor_app_bg_night);
            title.setBackgroundResource(R.color.title_bar_color_night);
            name.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            content.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            nowedition.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            company.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            mCurrentVerTv.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
        }
    }
}
