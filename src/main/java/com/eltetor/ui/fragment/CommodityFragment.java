/*
 * Shows one timed sale item: it fetches the item's details by the configId taken from the hosting
 * activity's intent, then fills a banner carousel, the texts, a day/hour/minute/second countdown
 * and a status button. Requests go out through doHttp, tagged with a request id, and the replies
 * come back in onResultHandler, which passes them on to setSecondDetails or setConfirmOrder. The
 * countdown is kept as eight single-digit fields. These are shared between setSecondDetails, which
 * loads them, and the message-1 loop on handler, which uses ComputeTime to step them down once a
 * second. When all eight digits reach zero the loop asks for the details again, and that reply
 * restarts the loop if time is left. Details are requested when the view is built and again on
 * each onResume.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.SecondDetailsBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.ConfirmOrderHandler;
import com.eltetor.http.handler.SecondDetailsHandler;
import com.eltetor.http.request.ConfirmOrderReq;
import com.eltetor.http.request.SecondDetailsReq;
import com.eltetor.http.response.ConfirmOrderResp;
import com.eltetor.http.response.SecondDetailsResp;
import com.eltetor.ui.activity.AddAddressActivity;
import com.eltetor.ui.activity.BindingPhoneActivity;
import com.eltetor.ui.activity.ConfirmOrderActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.OrderActivity;
import com.eltetor.ui.activity.SecondBeatsWebActivity;
import com.eltetor.ui.activity.WinningActivity;
import com.eltetor.ui.adapter.AdViewPagerAdapter;
import com.eltetor.ui.custom.autoScrollViewpager.AutoScrollViewPager;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CommodityFragment extends LFragment implements View.OnClickListener {

    /**
     * Each constant does two jobs: it picks the request in doHttp and, passed as the requestId,
     * picks the branch in onResultHandler.
     */
    private static final int URL_SECOND_BEATS_DETAILS = 13049;
    private static final int URL_CONFIRM_ORDER_ROB = 13054;

    private SecondDetailsHandler secondDetailsHandler;
    private ConfirmOrderHandler confirmOrderHandler;
    /**
     * Sale id read from the "configId" intent extra. It is sent in both requests and passed on to
     * ConfirmOrderActivity and WinningActivity.
     */
    private String configId;

    /**
     * Carousel pages, one ImageView per banner URL. It is cleared before each rebuild so that
     * pages from an earlier reply do not pile up.
     */
    private List<View> advImg = new ArrayList<View>();
    private AdViewPagerAdapter viewPagerAdapter;
    private LSharePreference sp;
    private SecondDetailsBean secondDetailsBean;


    /**
     * A true value means the matching section is collapsed. Both start false, so the first click
     * on each arrow hides its section.
     */
    private boolean isCheck1 = false;
    private boolean isCheck2 = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_commodity, null);
        initView(view);
        return view;
    }


    @Override
    protected void lazyLoad() {

    }

    private void initView(View view) {
        sp = LSharePreference.getInstance(mActivity);

        // If the extra is missing, configId stays null, and that null is what both request bodies
        // carry.
        configId = mActivity.getIntent().getStringExtra("configId");

        // The handlers are given this fragment, and their replies arrive in onResultHandler.
        secondDetailsHandler = new SecondDetailsHandler(this);
        confirmOrderHandler = new ConfirmOrderHandler(this);

        secondViewPager = (AutoScrollViewPager) view.findViewById(R.id.second_view_page);
        secondPageDotLayout = (LinearLayout) view.findViewById(R.id.second_page_dot_layout);

        decadeDay = (TextView) view.findViewById(R.id.decade_day);
        unitDay = (TextView) view.findViewById(R.id.unit_day);
        decadeHour = (TextView) view.findViewById(R.id.decade_hour);
        unitHour = (TextView) view.findViewById(R.id.unit_hour);
        decadeMinute = (TextView) view.findViewById(R.id.decade_minute);
        unitMinute = (TextView) view.findViewById(R.id.unit_minute);
        decadeSecond = (TextView) view.findViewById(R.id.decade_second);
        unitSecond = (TextView) view.findViewById(R.id.unit_second);

        addAddress = (TextView) view.findViewById(R.id.add_address);
        goodsName = (TextView) view.findViewById(R.id.goods_name);
        priceSymbol = (TextView) view.findViewById(R.id.price_symbol);
        oldPrice = (TextView) view.findViewById(R.id.old_price);
        tvMechanism = (TextView) view.findViewById(R.id.tv_mechanism);

        campaignRule = (TextView) view.findViewById(R.id.campaign_rule);
        openAndStop1 = (ImageView) view.findViewById(R.id.open_and_stop1);
        awardExplain = (TextView) view.findViewById(R.id.award_explain);
        openAndStop2 = (ImageView) view.findViewById(R.id.open_and_stop2);

        myOrder = (TextView) view.findViewById(R.id.my_order);
        share = (TextView) view.findViewById(R.id.share);
        tvState = (TextView) view.findViewById(R.id.tv_state);

        // Every view that gets a listener is sent to onClick. Ids that onClick does not list, such
        // as goods_name or price_symbol, have no effect.
        addAddress.setOnClickListener(this);
        goodsName.setOnClickListener(this);
        priceSymbol.setOnClickListener(this);
        oldPrice.setOnClickListener(this);
        tvMechanism.setOnClickListener(this);
        openAndStop1.setOnClickListener(this);
        openAndStop2.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        share.setOnClickListener(this);
        tvState.setOnClickListener(this);

        getSecondBeatsDetails();

        // Starts the one-second countdown loop. If the details have not arrived by the first tick,
        // every digit is still 0, so that tick takes the zero branch; their reply starts it again.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Remaining time in milliseconds, from the last details reply. The eight digit fields below
     * are what the countdown loop actually steps and shows.
     */
    long time;
    long dayDecade;
    long dayUnit;
    long hourDecade;
    long hourUnit;
    long minuteDecade;
    long minuteUnit;
    long secondDecade;
    long secondUnit;

    /**
     * Whole days, hours, minutes and seconds, worked out from time alongside the digit fields.
     */
    long days;
    long hours;
    long minutes;
    long seconds;

    /**
     * Message what=1 drives the countdown. Each tick either reposts itself one second later or,
     * once every digit is at or below zero, stops and refreshes the details.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    // The zero check runs before the decrement. A display of 00:00:00:01 therefore
                    // shows all zeros on one tick, and only on the next tick takes this branch,
                    // which shows zeros, posts no new tick and asks for fresh details.
                    if (dayDecade <= 0 && dayUnit <= 0 && hourDecade <= 0 && hourUnit <= 0 &&
                            minuteDecade <= 0 && minuteUnit <= 0 && secondDecade <= 0 && secondUnit <= 0) {
                        decadeDay.setText(String.valueOf(dayDecade));
                        unitDay.setText(String.valueOf(dayUnit));
                        decadeHour.setText(String.valueOf(hourDecade));
                        unitHour.setText(String.valueOf(hourUnit));
                        decadeMinute.setText(String.valueOf(minuteDecade));
                        unitMinute.setText(String.valueOf(minuteUnit));
                        decadeSecond.setText(String.valueOf(secondDecade));
                        unitSecond.setText(String.valueOf(secondUnit));

                        doHttp(URL_SECOND_BEATS_DETAILS);
                        break;
                    }

                    // The next tick is posted before the digits are redrawn, so the one-second
                    // rhythm does not depend on how long the text updates take.
                    Message message = handler.obtainMessage(1);
                    ComputeTime();
                    handler.sendMessageDelayed(message, 1000);
                    decadeDay.setText(String.valueOf(dayDecade));
                    unitDay.setText(String.valueOf(dayUnit));
                    decadeHour.setText(String.valueOf(hourDecade));
                    unitHour.setText(String.valueOf(hourUnit));
                    decadeMinute.setText(String.valueOf(minuteDecade));
                    unitMinute.setText(String.valueOf(minuteUnit));
                    decadeSecond.setText(String.valueOf(secondDecade));
                    unitSecond.setText(String.valueOf(secondUnit));
                    break;
            }
        }
    };

    private void doHttp(int type) {
        switch (type) {
            case URL_SECOND_BEATS_DETAILS:
                // Both request bodies are the JSON form of a request object that wraps only
                // configId. The JSON is sent as the third LReqEntity argument, with null as the
                // second.
                String delReq = JsonUtils.toJson(new SecondDetailsReq(configId)).toString();
                secondDetailsHandler.request(new LReqEntity(Common.URL_SECOND_BEATS_DETAILS, null,
                        delReq), URL_SECOND_BEATS_DETAILS);
                break;
            case URL_CONFIRM_ORDER_ROB:
                String confirmReq = JsonUtils.toJson(new ConfirmOrderReq(configId)).toString();
                confirmOrderHandler.request(new LReqEntity(Common.URL_CONFIRM_ORDER_ROB, null,
                        confirmReq), URL_CONFIRM_ORDER_ROB);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);

        switch (requestId) {
            case URL_SECOND_BEATS_DETAILS:
                // A reply counts as a success only when it is present, carries an object and has
                // arg1 == 0. A reply whose data is null leaves the previous bean and screen as
                // they are.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    SecondDetailsResp resp = (SecondDetailsResp) msg.getObj();
                    if (resp.data != null) {
                        // The field has to be set before setSecondDetails runs, because
                        // initAdViewPage and the page listener read the field, not the parameter.
                        secondDetailsBean = resp.data;
                        setSecondDetails(secondDetailsBean);
                    }

                }
                break;
            case URL_CONFIRM_ORDER_ROB:
                // On failure, the reply's own message text is shown in a toast.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    ConfirmOrderResp resp = (ConfirmOrderResp) msg.getObj();
                    setConfirmOrder(resp);
                } else {
                    T.ss(msg.getStr());
                }
                break;
            default:
                break;
        }
    }

    private void setConfirmOrder(ConfirmOrderResp resp) {
        // The next screen opens only when the response's base code is exactly "000000". Any other
        // code does nothing here.
        if (resp.base.code.equals("000000")) {
            Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
            intent.putExtra("configId", configId);
            startActivity(intent);
        }
    }

    private void setSecondDetails(SecondDetailsBean secondDetailsBean) {
        // The carousel is rebuilt only when the reply has a banner list. With no list, the pages
        // from an earlier reply stay.
        if (secondDetailsBean.getBanners() != null) {
            advImg.clear();
            initAdViewPage();
        }

        goodsName.setText(secondDetailsBean.getName());
        priceSymbol.setText(secondDetailsBean.getPrice());
        oldPrice.setText("原价：" + secondDetailsBean.getOriginalPrice());
        // setFlags replaces all paint flags with strike-through alone, rather than adding to the
        // ones already set.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
        tvMechanism.setText(secondDetailsBean.getOrganizationName());
        // Both descriptions are HTML, and Html.fromHtml renders their markup into styled text.
        campaignRule.setText(Html.fromHtml(secondDetailsBean.getActivityDesc()));
        awardExplain.setText(Html.fromHtml(secondDetailsBean.getAwardDesc()));

        // The countdown is in milliseconds. For example, 93784000 ms is 1 day + 2 h + 3 min + 4 s,
        // which gives the digits 0,1 | 0,2 | 0,3 | 0,4.
        time = secondDetailsBean.getCountDown();
        // Days take two digits, so counts of 100 or more push dayDecade past 9.
        dayDecade = time / 86400000 / 10;
        dayUnit = time / 86400000 % 10;

        // Each unit is the remainder after the larger units are taken off. Hours come from time %
        // 86400000, minutes from time % 3600000 and seconds from time % 60000.
        hourDecade = time % 86400000 / 3600000 / 10;
        hourUnit = time % 86400000 / 3600000 % 10;

        minuteDecade = time % 3600000 / 60000 / 10;
        minuteUnit = time % 3600000 / 60000 % 10;

        secondDecade = time % 60000 / 1000 / 10;
        secondUnit = time % 60000 / 1000 % 10;

        days = time / 86400000;
        hours = (time % 86400000) / 3600000;
        minutes = (time % 3600000) / 60000;
        seconds = (time % 60000) / 1000;
        // Queued ticks are removed before a new one is posted, so repeated replies (from onResume,
        // from the zero refresh) never leave two loops running that would each take off a second.
        // With time <= 0 no tick is posted, and the display stays as it was last drawn.
        if (time > 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
        }

        // Status decides the button's text, colour and enabled state. Statuses 1 and 4 disable it;
        // 0, 2, 3 and 5 enable it, and onClick acts on these. Any other value leaves the button as
        // it was.
        if (secondDetailsBean.getStatus() == 0) {
            tvState.setEnabled(true);
            tvState.setText("请先登录");
            tvState.setBackgroundColor(getResources().getColor(R.color.normal_red_text_night));
        } else if (secondDetailsBean.getStatus() == 1) {
            tvState.setEnabled(false);
            tvState.setText("即将开始");
            tvState.setBackgroundColor(getResources().getColor(R.color.soon_start_bg));
        } else if (secondDetailsBean.getStatus() == 2) {
            tvState.setEnabled(true);
            tvState.setText("立即开抢");
            tvState.setBackgroundColor(getResources().getColor(R.color.normal_red_text_night));
        } else if (secondDetailsBean.getStatus() == 3) {
            tvState.setEnabled(true);
            tvState.setText("幸运名单");
            tvState.setBackgroundColor(getResources().getColor(R.color.normal_red_text_night));
        } else if (secondDetailsBean.getStatus() == 4) {
            tvState.setEnabled(false);
            tvState.setText("已抢光");
            tvState.setBackgroundColor(getResources().getColor(R.color.soon_start_bg));
        } else if (secondDetailsBean.getStatus() == 5) {
            tvState.setEnabled(true);
            tvState.setText("请绑定手机号");
            tvState.setBackgroundColor(getResources().getColor(R.color.normal_red_text_night));
        }

    }

    /**
     * Takes one second off the digit fields, borrowing up through the units. Seconds and minutes
     * roll over to 59 and hours to 23. For example, 0 d 01:00:00 becomes 0 d 00:59:59, and 1 d
     * 00:00:00 becomes 0 d 23:59:59. It relies on the handler's zero check to stop it before the
     * day digits go negative.
     */
    private void ComputeTime() {
        secondUnit--;
        if (secondUnit < 0) {
            secondDecade--;
            secondUnit = 9;
            if (secondDecade < 0) {
                minuteUnit--;
                secondUnit = 9;
                secondDecade = 5;
                if (minuteUnit < 0) {
                    minuteDecade--;
                    minuteUnit = 9;
                    if (minuteDecade < 0) {
                        hourUnit--;
                        minuteUnit = 9;
                        minuteDecade = 5;
                        if (hourUnit < 0) {
                            hourDecade--;
                            hourUnit = 9;
                            if (hourDecade < 0) {
                                dayUnit--;
                                hourUnit = 3;
                                hourDecade = 2;
                                if (dayUnit < 0) {
                                    dayUnit = 9;
                                    dayDecade--;
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds one dot and one page for each banner, in the same order, so dot i matches page i. It
     * reads the secondDetailsBean field, which must already hold the new reply.
     */
    private void initAdViewPage() {
        secondPageDotLayout.removeAllViews();
        for (int i = 0; i < secondDetailsBean.getBanners().size(); i++) {
            ImageView imgView = new ImageView(mActivity);
            imgView.setPadding(6, 6, 6, 6);
            imgView.setImageResource(R.drawable.ic_dot_normal);
            secondPageDotLayout.addView(imgView);

            advImg.add(createImageViewWithUrl(secondDetailsBean.getBanners().get(i)));
        }

        viewPagerAdapter = new AdViewPagerAdapter(advImg, clickHandler);
        secondViewPager.setAdapter(viewPagerAdapter);
        secondViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        secondViewPager.setCurrentItem(0);
        // Auto-scroll starts only when there are at least two banners; a single banner stays
        // still.
        if (secondDetailsBean.getBanners().size() > 1) {
            secondViewPager.setInterval(3000); // 设置时间
            secondViewPager.startAutoScroll();
        }
        setViewDotSelected(0);
    }

    /**
     * Passed to the carousel adapter. It takes no action for any message it receives.
     */
    private final Handler clickHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                default:
                    break;
            }
        };
    };

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The dot picked last time is reset before the new one is marked, so only one dot is
            // highlighted at a time.
            if (mCurSelectedImgView != null) {
                mCurSelectedImgView.setImageResource(R.drawable.ic_dot_normal);
            }

            if (secondDetailsBean.getBanners() != null && secondDetailsBean.getBanners().size() > 0) {
                // The modulo keeps the dot index within the banner count when the pager reports a
                // position past it. For example, with 3 banners position 4 marks dot 1.
                setViewDotSelected(position % secondDetailsBean.getBanners().size());
            }

        }

    }

    private ImageView createImageViewWithUrl(String fileUrl) {
        ImageView imageView = new ImageView(mActivity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        // FIT_XY stretches the banner to fill the page, without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Picasso loads the image in the background, so the page may appear empty until it
        // arrives.
        Picasso.with(mActivity).load(fileUrl).into(imageView);

        return imageView;
    }

    /**
     * The dot that is highlighted now. onPageSelected reads it to reset that dot.
     */
    private ImageView mCurSelectedImgView;

    /**
     * 设置当前选中图片下面的点
     */
    private void setViewDotSelected(int position) {
        // getChildAt returns null for an index with no dot, and in that case nothing changes.
        ImageView imageView = (ImageView) secondPageDotLayout.getChildAt(position);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_dot_select);
            mCurSelectedImgView = imageView;
        }
    }


    private AutoScrollViewPager secondViewPager;
    private LinearLayout secondPageDotLayout;

    private TextView decadeDay;
    private TextView unitDay;
    private TextView decadeHour;
    private TextView unitHour;
    private TextView decadeMinute;
    private TextView unitMinute;
    private TextView decadeSecond;
    private TextView unitSecond;
    private TextView addAddress;
    private TextView goodsName;
    private TextView priceSymbol;
    private TextView oldPrice;
    private TextView tvMechanism;
    private TextView campaignRule;
    private ImageView openAndStop1;
    private TextView awardExplain;
    private ImageView openAndStop2;
    private TextView myOrder;
    private TextView share;
    private TextView tvState;

    @Override
    public void onResume() {
        super.onResume();
        // The details are fetched again on each resume, so the status and countdown are fresh
        // after a login or a phone binding done in another screen.
        doHttp(URL_SECOND_BEATS_DETAILS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 离开页面时停止倒计时，否则倒计时到点后为已移除的页面请求详情
        handler.removeMessages(1);
    }

    @Override
    public void reloadData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                // With no stored user_id, the login screen opens instead of the address screen.
                if (TextUtils.isEmpty(sp.getString("user_id"))) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, AddAddressActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_mechanism:
                if (secondDetailsBean == null) {
                    break;
                }
                Intent intent = new Intent(mActivity, SecondBeatsWebActivity.class);
                // The organization page URL goes to the web screen, with cityCode fixed at "0".
                intent.putExtra("url", secondDetailsBean.getOrganizationUrl());
                intent.putExtra("cityCode", "0");
                startActivity(intent);
                break;
            case R.id.open_and_stop1:
                // Toggles the rule text. The arrow shows up while the text is expanded and down
                // while it is collapsed.
                if (isCheck1) {
                    campaignRule.setVisibility(View.VISIBLE);
                    openAndStop1.setImageResource(R.drawable.ic_up);
                    isCheck1 = false;
                } else {
                    campaignRule.setVisibility(View.GONE);
                    openAndStop1.setImageResource(R.drawable.ic_down);
                    isCheck1 = true;
                }
                break;
            case R.id.open_and_stop2:
                if (isCheck2) {
                    awardExplain.setVisibility(View.VISIBLE);
                    openAndStop2.setImageResource(R.drawable.ic_up);
                    isCheck2 = false;
                } else {
                    awardExplain.setVisibility(View.GONE);
                    openAndStop2.setImageResource(R.drawable.ic_down);
                    isCheck2 = true;
                }
                break;
            case R.id.my_order:
                Intent intent2 = new Intent(mActivity, OrderActivity.class);
                startActivity(intent2);
                break;
            case R.id.share:
                // The first banner is used as the share image, so sharing waits until at least one
                // banner is loaded.
                if (secondDetailsBean != null && secondDetailsBean.getBanners() != null
                        && !secondDetailsBean.getBanners().isEmpty()) {
                    ShareUtil.getInstance(mActivity).showShare(secondDetailsBean.getName(),
                            secondDetailsBean.getShareUrl(), secondDetailsBean.getBanners().get(0));
                }
                break;
            case R.id.tv_state:
                if (secondDetailsBean == null) {
                    break;
                }
                // The action follows the status: 0 opens login, 2 sends the confirm-order request,
                // 3 opens the winners list for this configId and 5 opens phone binding. Statuses 1
                // and 4 do nothing, to match the disabled button.
                if (secondDetailsBean.getStatus() == 0) {
                    Intent intentSta0 = new Intent(mActivity, LoginActivity.class);
                    startActivity(intentSta0);
                } else if (secondDetailsBean.getStatus() == 1) {

                } else if (secondDetailsBean.getStatus() == 2) {//立即开抢
                    doHttp(URL_CONFIRM_ORDER_ROB);
                } else if (secondDetailsBean.getStatus() == 3) {//幸运名单
                    Intent intentSta3 = new Intent(mActivity, WinningActivity.class);
                    intentSta3.putExtra("configId", configId);
                    startActivity(intentSta3);
                } else if (secondDetailsBean.getStatus() == 4) {

                } else if (secondDetailsBean.getStatus() == 5) {//绑定手机号
                    Intent intentSta5 = new Intent(mActivity, BindingPhoneActivity.class);
                    startActivity(intentSta5);
                }
                break;
        }
    }

    /**
     * Public entry point that requests the sale details again.
     */
    public void getSecondBeatsDetails() {
        doHttp(URL_SECOND_BEATS_DETAILS);
    }


}
