/*
 * Shows the user's orders under two tabs, second-beat orders and auction orders, each backed by
 * its own fragment placed in the order_fragment container. Startup selects the second-beat tab.
 * Each tab tap restyles both headers and replaces the fragment with a fresh instance. The back
 * image closes the screen.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.fragment.AuctionOrderFragment;
import com.eltetor.ui.fragment.SecondBeatsOrderFragment;
import com.danzhoutodaycity.R;

/**
 * 订单
 */
public class OrderActivity extends LActivity implements View.OnClickListener {
private ImageView orderBack;
    private RelativeLayout rlytSecond;
    private RelativeLayout rlytAuction;
    /**
     * These are reassigned on every use because a FragmentTransaction can be committed only once,
     * so each switch begins a new one.
     */
    private FragmentTransaction ft;
    private FragmentManager fm;
    private TextView secondOrder;
    private TextView auctionOrder;
    private View secondLine;
    private View auctionLine;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
       initView();
        fm=getSupportFragmentManager();
        ft=fm.beginTransaction();
                // This is the same styling as tapping the second-beat tab: the selected tab gets
                // its underline, size 18 and white text, and the other gets size 16 and the normal
                // title colour.
                secondLine.setVisibility(View.VISIBLE);
                auctionLine.setVisibility(View.GONE);
                secondOrder.setTextSize(18);
                auctionOrder.setTextSize(16);
                secondOrder.setTextColor(getResources().getColor(R.color.color_white));
                auctionOrder.setTextColor(getResources().getColor(R.color.title_normal));
                ft.replace(R.id.order_fragment, new SecondBeatsOrderFragment());
        ft.commit();

    }

    /**
     * Sends clicks on the back image and on both tab containers to this activity's onClick.
     */
    private void initView() {
        orderBack = (ImageView) findViewById(R.id.order_back);
        rlytSecond = (RelativeLayout) findViewById(R.id.rlyt_second);
        rlytAuction = (RelativeLayout) findViewById(R.id.rlyt_auction);
        secondOrder = (TextView) findViewById(R.id.second_order);
        auctionOrder = (TextView) findViewById(R.id.auction_order);
        secondLine = findViewById(R.id.second_line);
        auctionLine = findViewById(R.id.auction_line);
        orderBack.setOnClickListener(this);
        rlytSecond.setOnClickListener(this);
        rlytAuction.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click, back included. The single commit after the switch
        // applies whichever replace was queued.
        fm=getSupportFragmentManager();
        ft=fm.beginTransaction();
        switch (v.getId()) {
            case R.id.order_back:
                finish();
                break;
            case R.id.rlyt_second:
                secondLine.setVisibility(View.VISIBLE);
                auctionLine.setVisibility(View.GONE);
                secondOrder.setTextSize(18);
                auctionOrder.setTextSize(16);
                secondOrder.setTextColor(getResources().getColor(R.color.color_white));
                auctionOrder.setTextColor(getResources().getColor(R.color.title_normal));
                // Replace always uses a new instance, so tapping the tab that is already shown
                // still swaps in a new fragment.
                ft.replace(R.id.order_fragment, new SecondBeatsOrderFragment());
                break;
            case R.id.rlyt_auction:
                secondLine.setVisibility(View.GONE);
                auctionLine.setVisibility(View.VISIBLE);
                secondOrder.setTextSize(16);
                auctionOrder.setTextSize(18);
                secondOrder.setTextColor(getResources().getColor(R.color.title_normal));
                auctionOrder.setTextColor(getResources().getColor(R.color.color_white));
                ft.replace(R.id.order_fragment, new AuctionOrderFragment());
                break;
        }
        ft.commit();
    }
}
