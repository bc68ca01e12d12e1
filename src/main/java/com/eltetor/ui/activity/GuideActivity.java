/*
 * Runs the full-screen launch screen. It starts location, configures stats and update checks, and
 * decides between a first-run path and a normal start. On first run it fetches community channels
 * and opens SortChannelActivity after two seconds. Otherwise it requests the start-page image, the
 * full channel list and the community channels, then leaves for MainActivity through one of
 * several timers, the skip button or the error path, or for a web page if the ad image is clicked.
 * Network replies return through onResultHandler keyed by request id, and three boolean fields
 * decide which exit wins and whether cached channels must be replaced by the bundled XML list.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eltetor.bean.ChannelItem;
import com.eltetor.common.Common;
import com.eltetor.common.Const;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.handler.CommunityChannelHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.request.CommunityChannelReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.StartPageResp;
import com.eltetor.utils.ChannelUtil;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.LocationUtil;
import com.danzhoutodaycity.R;
import com.umeng.analytics.AnalyticsConfig;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Splash activity that receives network results from its request handlers, their error callback,
 * and Baidu location fixes; all navigation funnels through turnToMainPage or skip2WebView.
 */
@SuppressWarnings("ALL")
public class GuideActivity extends LActivity implements MHandler.OnErroListener,
        BDLocationListener {
    private ImageView guideImg;
    private LSharePreference sp;
    private String city;
    private String startPageImage = "";
    private LocationUtil locationUtil;
    private RelativeLayout mRlytGuideImg;
    private TextView mTvGuideTime;
    private TextView mTvSkipGuide;
    /**
     * Set once navigation to MainActivity has begun or the activity is destroyed; turnToMainPage
     * and the ad click check it so later timers do nothing.
     */
    private boolean isTurn2Main = false;
    /**
     * Set when the ad image is clicked, which blocks every later timer from opening MainActivity.
     */
    private boolean isClickAd = false;
    /**
     * Becomes true after the first successful channel list reply, so a later failure neither shows
     * the toast nor overwrites the cache with XML channels.
     */
    private boolean isGetChannelSuccess = false;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this and the fullscreen
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.guide);
        // Reports the install channel read by ChannelUtil to Umeng analytics before any other
        // work.
        AnalyticsConfig.setChannel(ChannelUtil.getChannel(this));
        location();
        // initView must run before initData, because the timers and start-page callbacks started
        // there write to mTvGuideTime and guideImg.
        initView();
        initBD();
        initData();
    }

    private void initBD() {
        // Baidu stats are tagged with the fixed channel "test", and sessions time out after 60
        // seconds.
        StatService.setAppChannel(this, "test", true);
        // 设置session超时时间
        StatService.setSessionTimeOut(60);
        StatService.setLogSenderDelayed(1);
        StatService
                .setSendLogStrategy(this, SendStrategyEnum.SET_TIME_INTERVAL, 1,
                        false);
        StatService.setDebugOn(false);
    }

    public void initData() {
        sp = LSharePreference.getInstance(this);
        // The stored city is used for the start-page request below; a fresh location fix only
        // updates the field.
        city = sp.getString("location_city", "合肥");
        //仅在WiFi下检查更新，不自动弹出升级界面
        XiaomiUpdateAgent.setCheckUpdateOnlyWifi(true);
        XiaomiUpdateAgent.setUpdateAutoPopup(false);
        XiaomiUpdateAgent.update(this);
        //判断是否第一次进入
        if (sp.getString("is_first_in", "1").equals("1")) {
            // On first run only the community channels are fetched; the start page and full
            // channel list are skipped because SortChannelActivity opens instead.
            getComunityHttp();
            // The first-run flag is set to "0" only when the delayed runnable runs, so leaving
            // within the two seconds keeps the next launch a first run; onDestroy removes the
            // runnable. A posted Runnable runs directly and never reaches handleMessage.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    sp.setString("is_first_in", "0");
                    startActivity(new Intent(GuideActivity.this, SortChannelActivity.class));
                    finish();
                }
            }, 2000);
        } else {
            //不是第一次，则读取启动页，加载主页
            doHttp(city);
            doHttp();
            getComunityHttp();
            // This fallback runs whatever the start page response is; whichever timer finishes
            // first navigates and the guard, also set on destroy, turns the other into a no-op.
            new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    turnToMainPage();
                }
            }.start();
        }
    }

    //获取有社区频道的频道
    public void getComunityHttp() {
        // No error listener is set here, so only successful replies matter; they arrive in
        // onResultHandler under id 38000.
        CommunityChannelHandler communityChannelHandler = new CommunityChannelHandler(this);
        CommunityChannelReq communityReq = new CommunityChannelReq();
        String jsonStr = JsonUtils.toJson(communityReq);
        communityChannelHandler.request(new LReqEntity(Common.URL_COMMUNITY_CHANEL, null, jsonStr),
                38000);
    }

    public void initView() {
        guideImg = (ImageView) findViewById(R.id.guide_img);
        mRlytGuideImg = (RelativeLayout) findViewById(R.id.rlyt_guide_img);
        mTvGuideTime = (TextView) findViewById(R.id.tv_skip_guide_time);
        mTvSkipGuide = (TextView) findViewById(R.id.tv_skip_guide_img);
        // Skip goes through the same guarded path, so a tap after a timer has fired does nothing.
        mTvSkipGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToMainPage();
            }
        });
    }

    /**
     * Any Message delivered here navigates to the main page. The first-run runnable is posted
     * through this handler so that onDestroy can cancel it.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            turnToMainPage();
        }
    };

    /**
     * Every exit path (both three-second timers, the skip button, the error path) lands here, so
     * the two flags make sure MainActivity starts at most once and not after onDestroy; after an
     * ad click this never navigates and skip2WebView finishes the activity instead.
     */
    private void turnToMainPage() {
        if (!isTurn2Main&&!isClickAd) {
            isTurn2Main = true;
            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 网络请求回调实现，用requestId来分辨执行哪个请求
     */
    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        // The base class sees every reply first; the request id then picks the branch.
        super.onResultHandler(msg, requestId);
        switch (requestId) {
            // Full channel list. Success caches it and marks the flag; failure before any success
            // shows a toast and runs the error path.
            case 3002:
                if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
                    AllChannelListResp resp = (AllChannelListResp) msg.getObj();
                    cacheChannel(resp);
                    isGetChannelSuccess = true;
                } else {
                    if (!isGetChannelSuccess) {
                        T.ss("获取频道信息失败，待会再来试试吧");
                        // work4Error does not use its id and already calls turnToMainPage, so the
                        // call below is a no-op thanks to the guard.
                        work4Error(1);
                        turnToMainPage();
                    }
                }
                break;
            // The start page is shown only on a successful reply; otherwise the three-second
            // fallback from initData navigates.
            case 5001:
                if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
                    StartPageResp resp = (StartPageResp) msg.getObj();
                    showStartUpPage(resp);
                }
                break;
            // Community channels are cached on success and ignored on failure.
            case 38000://获取社区
                if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
                    AllChannelListResp resp = (AllChannelListResp) msg.getObj();
                    communityChannel(resp);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // JPush lifecycle calls are skipped on MIUI devices, matching onResume.
        if (!CommonUtil.isMIUI()) {
            JPushInterface.onPause(this);
        }
        super.onPause();
    }

    /***
     * 图片加载是异步的，回来也不一定有图片，所以延迟3秒跳转
     */
    private void showStartUpPage(final StartPageResp resp) {
        // A reply with images == null still starts the visible countdown but loads nothing. An
        // empty list matches neither branch, so only the fallback timer from initData navigates.
        if (null != resp && null != resp.data && null == resp.data.images) {
            showCountDown();
        }
        if (null != resp && null != resp.data && null != resp.data.images
                && resp.data.images.size() > 0) {
            // The countdown starts before the image loads, so the three seconds run whether or not
            // the download succeeds; it races the initData timer and the guard lets only one
            // navigate.
            showCountDown();
            String startUpImage = resp.data.images.get(0);
            if (!TextUtils.isEmpty(startUpImage)) {
                // The application context is used, disk caching is off so the image is fetched on
                // every launch, and the placeholder shows until it is ready.
                Glide.with(getApplicationContext())
                        .load(startUpImage)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.default_launchimage)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                L.d("图片加载失败");
                                // Returning false lets Glide continue its normal failure handling
                                // on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // The image becomes clickable only after it has loaded and only
                                // when the reply marks it clickable with a non-empty url.
                                if (resp.data.isClick == 1 && !TextUtils.isEmpty(resp.data.url)) {
                                    guideImg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Clicks after navigation has started are ignored.
                                            // Setting isClickAd first stops the running timers
                                            // from also opening MainActivity.
                                            if (!isTurn2Main) {
                                                isClickAd = true;
                                                skip2WebView(resp);
                                            }
                                        }
                                    });
                                }
                                return false;
                            }
                        })
                        .into(guideImg);
            }

        }
    }

    private void skip2WebView(StartPageResp resp) {
        Intent i = new Intent(mContext,
                WebViewActivity.class);
        // WebViewActivity receives the ad's url and title, a source type constant and the share
        // flag "1".
        i.putExtra("url", resp.data.url);
        i.putExtra("title", resp.data.title);
        i.putExtra("fromType", Const.SKIP_2_WEBVIEW_TYPE_1);
        i.putExtra("isShare", "1");
        startActivity(i);
        // The splash closes without MainActivity being started, because isClickAd now blocks
        // turnToMainPage.
        finish();
    }

    private void showCountDown() {
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2999 ms remaining is shown as "2".
                mTvGuideTime.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                // Shows zero explicitly, since the last tick may have displayed "1".
                mTvGuideTime.setText("0");
                turnToMainPage();
            }
        }.start();
    }

    private void doHttp() {
        ChannelHandler channelHandler = new ChannelHandler(this);
        // Registering the activity as error listener sends failures of this request to work4Error.
        channelHandler.setOnErroListener(this);
        CommonRequest commonRequest = new CommonRequest();
        String jsonStr = JsonUtils.toJson(commonRequest);
        channelHandler.request(new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST, null, jsonStr),
                3002);
    }

    /**
     * query start up loading image
     */
    private void doHttp(String city) {
        NewsHandler newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        CommonRequest commonRequest = new CommonRequest();
        // The city travels in the request's base block so the server can pick a start page for it.
        commonRequest.base.city = city;
        String jsonStr = JsonUtils.toJson(commonRequest);
        newsHandler.request(new LReqEntity(Common.URL_QUERY_START_PAGE, null, jsonStr),
                5001);
    }

    private void location() {
        locationUtil = new LocationUtil(this);
        locationUtil.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (null != location) {
            // getCity may return null or empty; coordinates are stored only when a city is
            // present.
            city = location.getCity();
            if (!TextUtils.isEmpty(city)) {
                sp.setString("location_valong", String.valueOf(location.getLongitude()));
                sp.setString("location_valat", String.valueOf(location.getLatitude()));
                // A trailing "市" is removed so the name matches the stored form, e.g. "合肥市"
                // becomes "合肥".
                if (city.endsWith("市"))
                    city = city.substring(0, city.length() - 1);
            }
        }
        // The listener stops after the first callback, so only one fix is used per launch.
        locationUtil.stop();
    }

    /**
     * cache channel list
     */

    private void cacheChannel(AllChannelListResp resp) {
        Log.e("cacheChannel", String.valueOf(resp == null ? null : resp.data));
        // Only a non-empty subscribed list is cached, keyed by the stored user id, so each user
        // keeps a separate channel cache.
        if (null != resp && resp.data != null && resp.data.subscrbed != null && !resp.data.subscrbed.isEmpty())
            sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(resp));
    }

    private void communityChannel(AllChannelListResp resp) {
        // Community channels are stored under one key shared by all users, with the same non-empty
        // rule.
        if (null != resp && resp.data != null && resp.data.subscrbed != null && !resp.data.subscrbed.isEmpty())
            sp.setString("channel_comunity", JsonUtils.toJson(resp));
    }

    /**
     * get channel list from local
     *
     * @return cached channel json
     */
    private String getChannelFromLocal() {
        // Reads the same per-user key that cacheChannel and work4Error write.
        return sp.getString("channel_cached" + sp.getString("user_id", ""));
    }

    /***
     * if request error, fall back to the channel list from xml when nothing is cached
     */
    @Override
    public void work4Error(int requestId) {
        L.d("work4error");
        // The bundled XML list is written only if no reply has succeeded and nothing is cached for
        // this user, so an older server list is never overwritten.
        if (!isGetChannelSuccess) {
            if (TextUtils.isEmpty(sp.getString("channel_cached" + sp.getString("user_id", "")))) {
                AllChannelListResp resp = getChannelFromXml();
                sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(resp));
            }
        }
        // Leaves the splash whether or not anything was written.
        turnToMainPage();
    }

    /**
     * get channel list from xml
     *
     * @return resp
     */
    private AllChannelListResp getChannelFromXml() {
        // Each channel element in the bundled XML resource becomes one ChannelItem built from its
        // id, channelName, isFixed and type attributes.
        XmlResourceParser xmlParser = getResources().getXml(R.xml.channel);
        // The capacity of 15 is only an initial size; more channels simply grow the list.
        List<ChannelItem> channelItems = new ArrayList<>(15);
        try {
            int eventType = xmlParser.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                if (eventType == XmlResourceParser.START_TAG) {
                    if (xmlParser.getName().equals("channel")) {
                        ChannelItem bean = new ChannelItem();
                        bean.setId(xmlParser.getAttributeValue(null, "id"));
                        bean.setChannelName(xmlParser.getAttributeValue(null, "channelName"));
                        // Integer.parseInt throws NumberFormatException if isFixed is missing or
                        // not numeric, and the catches below do not handle that.
                        bean.setIsFixed(Integer.parseInt(xmlParser.getAttributeValue(null, "isFixed")));
                        bean.setType(xmlParser.getAttributeValue(null, "type"));
                        channelItems.add(bean);
                    }
                }
                // Parse errors are swallowed, so the list keeps whatever channels were read before
                // the error.
                eventType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
        }
        xmlParser.close();
        AllChannelListResp resp = new AllChannelListResp();
        // The list is wrapped as the subscribed channels of a response, so it serializes in the
        // same shape as a cached server reply.
        resp.getData().setSubscrbed(channelItems);
        return resp;
    }

    @Override
    protected void onResume() {
        if (!CommonUtil.isMIUI()) {
            JPushInterface.onResume(this);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Location may still be running if no fix arrived before the splash closed.
        if (locationUtil != null) {
            locationUtil.stop();
        }
        // Once the splash is gone (back, skip or an ad), neither the first-run runnable nor a
        // timer opens another screen.
        mHandler.removeCallbacksAndMessages(null);
        isTurn2Main = true;
        super.onDestroy();
    }

}
