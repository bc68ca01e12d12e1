/*
 * Shows a product screen with two tabs, goods and details, sharing one fragment container.
 * Selecting a tab highlights its title (size 18, highlight colour, underline shown) and dims the
 * other (size 16, normal colour), then replaces the container with a new fragment of that tab's
 * type. The goods tab is set up this way on creation, and the back button finishes the activity.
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
import com.eltetor.ui.fragment.CommodityFragment;
import com.eltetor.ui.fragment.SecondDetailsFragment;
import com.danzhoutodaycity.R;

public class SecondBeatsDetailsActivity extends LActivity implements View.OnClickListener {
    /**
     * 返回
     */
    private ImageView secondBack;
    /**
     * 商品
     */
    private RelativeLayout rlytGoods;
    /**
     * 详情
     */
    private RelativeLayout rlytDetail;
    /**
     * fragment
     */
    private android.support.v4.app.FragmentManager fm;
    /**
     * Reassigned to a new transaction each time it is used; it is never committed twice.
     */
    private android.support.v4.app.FragmentTransaction ft;
    /**
     * 商品标题
     */
    private TextView secondGoods;
    /**
     * 详情标题
     */
    private TextView secondDetail;
    /**
     * 选中时的指示线
     */
    private View detailLine1;
    private View detailLine2;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_second_beats_details);
        initView();
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // This opening state mirrors the goods branch in onClick, so the screen starts on the
        // goods tab.
        detailLine1.setVisibility(View.VISIBLE);
        detailLine2.setVisibility(View.GONE);
        secondGoods.setTextSize(18);
        secondDetail.setTextSize(16);
        secondGoods.setTextColor(getResources().getColor(R.color.topic_text));
        secondDetail.setTextColor(getResources().getColor(R.color.second_title_normal));
        ft.replace(R.id.fragment, new CommodityFragment());
        ft.commit();
    }

    private void initView() {
        secondBack = (ImageView) findViewById(R.id.second_back);
        rlytGoods = (RelativeLayout) findViewById(R.id.rlyt_goods);
        rlytDetail = (RelativeLayout) findViewById(R.id.rlyt_detail);
        secondGoods = (TextView) findViewById(R.id.second_goods);
        secondDetail = (TextView) findViewById(R.id.second_detail);
        detailLine1 = findViewById(R.id.detail_line1);
        detailLine2 = findViewById(R.id.detail_line2);
        secondBack.setOnClickListener(this);
        rlytGoods.setOnClickListener(this);
        rlytDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        fm = getSupportFragmentManager();
        // A new transaction is needed on every click because a FragmentTransaction can be
        // committed only once. For the back button it is committed with no operations.
        ft = fm.beginTransaction();
        switch (view.getId()) {
            case R.id.rlyt_goods:
                detailLine1.setVisibility(View.VISIBLE);
                detailLine2.setVisibility(View.GONE);
                secondGoods.setTextSize(18);
                secondDetail.setTextSize(16);
                secondGoods.setTextColor(getResources().getColor(R.color.topic_text));
                secondDetail.setTextColor(getResources().getColor(R.color.second_title_normal));
                // replace puts a new fragment instance in the container on each tab click instead
                // of reusing the earlier one.
                ft.replace(R.id.fragment, new CommodityFragment());
                break;
            case R.id.second_back:
                this.finish();
                break;
            case R.id.rlyt_detail:
                detailLine1.setVisibility(View.GONE);
                detailLine2.setVisibility(View.VISIBLE);
                secondGoods.setTextSize(16);
                secondDetail.setTextSize(18);
                secondGoods.setTextColor(getResources().getColor(R.color.second_title_normal));
                secondDetail.setTextColor(getResources().getColor(R.color.topic_text));
                ft.replace(R.id.fragment, new SecondDetailsFragment());
                break;
        }
        // One commit per click applies whichever replace the switch queued.
        ft.commit();
    }
}
