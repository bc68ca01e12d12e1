/*
 * Shows the winners list for one lottery configuration, whose id arrives as the "configId" intent
 * extra. Each time the screen resumes, doHttp posts that id as JSON through WinningHandler with
 * request id 13061, and the result comes back in onResultHandler. A successful reply fills or
 * refreshes the ListView through a single adapter that is reused. Any other outcome hides the list
 * and shows the no-winners image instead.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.eltetor.bean.WinningBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.WinningHandler;
import com.eltetor.http.request.WinningReq;
import com.eltetor.http.response.WinningResp;
import com.eltetor.ui.adapter.WinningAdapter;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.List;

/**
 * 获奖名单
 */
public class WinningActivity extends LActivity implements View.OnClickListener {
    /**
     * 返回
     */
    private ImageView winningBack;
    /**
     * 没有获奖名单时显示的图片
     */
    private ImageView imgNoWinning;
    /**
     * 获奖名单数据源
     */
    private List<WinningBean> winningList;
    /**
     * listView
     */
    private ListView listView;
    /**
     * 获奖名单Adapter
     */
    private WinningAdapter winningAdapter;
    /**
     * 接收抽奖配置Id
     */
    private String configId;
    /**
     * 获奖名单handler
     */
    private WinningHandler winningHandler;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_winning);

        // Read once at creation and reused by every later request, so reloads always ask for the
        // same configuration.
        configId = getIntent().getStringExtra("configId");

        winningBack = (ImageView) findViewById(R.id.winning_back);

        listView = (ListView) findViewById(R.id.list_view);

        imgNoWinning = (ImageView) findViewById(R.id.img_no_winning);

        // Built here so that it already exists when onResume first calls doHttp.
        winningHandler = new WinningHandler(this);

        // 点击事件
        winningBack.setOnClickListener(this);
    }

    /**
     * 网络请求
     */
    private void doHttp() {

        // 获奖名单请求类
        WinningReq req = new WinningReq(configId);

        // Request id 13061 below is the tag that onResultHandler switches on to recognise this
        // reply.
        String jsonStr = JsonUtils.toJson(req).toString();

        // 请求数据
        winningHandler.request(new LReqEntity(Common.URL_WINNING_NAME, null, jsonStr),
                13061);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);

        switch (requestId) {
            case 13061:
                // Only a non-null message with a payload and arg1 of 0 counts as success. That
                // path breaks out early, and every other case falls through to the empty-state
                // lines below.
                if (msg != null && msg.getObj() != null) {
                    if (msg.getArg1() == 0) {
                        // 请求返回
                        WinningResp winningResp = (WinningResp) msg.getObj();

                        listView.setVisibility(View.VISIBLE);

                        imgNoWinning.setVisibility(View.GONE);

                        // 数据赋值
                        winningList = winningResp.data;

                        // 设置获奖名单
                        setWinningAdapter();

                        break;
                    }
                }

                listView.setVisibility(View.GONE);
                imgNoWinning.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置获奖名单Adapter
     */
    public void setWinningAdapter() {
        // The first reply creates the adapter and attaches it to the ListView. Later replies pass
        // the new list through getAdapter().setList and call notifyDataSetChanged so the ListView
        // redraws.
        if (winningAdapter == null) {
            winningAdapter = new WinningAdapter(WinningActivity.this, winningList);

            listView.setAdapter(winningAdapter);

        } else {
            winningAdapter.getAdapter().setList(winningList);

            winningAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onResume() {
        // The request runs on every resume, not only at creation, so the list is refetched
        // whenever the user returns to this screen.
        super.onResume();
        // 网络请求
        doHttp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.winning_back:
                finish();
                break;

            default:
                break;
        }
    }
}
