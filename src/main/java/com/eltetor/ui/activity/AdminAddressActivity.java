/*
 * Shows the address-management screen: it inflates the layout, looks up its ListView and sets up a
 * title bar whose left button closes the screen.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.custom.TitleBar;
import com.danzhoutodaycity.R;

public class AdminAddressActivity extends LActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private ListView mListView;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_admin_address);
        mListView = (ListView) findViewById(R.id.listView);
        initTitleBar();
    }

    private void initTitleBar() {

        // The title bar wraps the view with id title_bar; its back arrow uses a drawable from the
        // vitamio library's resources.
        titleBar = new TitleBar(this, findViewById(R.id.title_bar));
        titleBar.setTitle("地址管理");
        titleBar.initLeftBtn(null, io.vov.vitamio.R.drawable.back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

}
