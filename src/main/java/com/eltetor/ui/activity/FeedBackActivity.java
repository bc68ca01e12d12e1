package com.eltetor.ui.activity;

import android.os.Bundle;

import com.ZalvoLix.activity.LActivity;

/**
 * 意见反馈
 */
public class FeedBackActivity extends LActivity {
    /**
     * Nothing is set up here, and this class sets no layout.
     */
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
    }
}
