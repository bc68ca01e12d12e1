/*
 * Shows a paged list of coupons that can be narrowed by category and by area, with the filters
 * picked from two drop-down popups. Once prepared, lazyLoad sends three requests keyed by the
 * stored city code: categories, areas and the first coupon page. onResultHandler sorts the replies
 * by request type. It keeps the category and area responses for the popups and fills or extends
 * the coupon list. Picking a filter writes the shared fields couponCateId, areaId, businessId and
 * tag, resets page and up, and drops the list adapter, so the next request built by doHttp
 * replaces the rows. onLoadMore instead advances page and appends. The area popup's right-hand
 * list is filled through a main-thread Handler that reads areaListBean.
 */
package com.eltetor.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.AreaListBean;
import com.eltetor.bean.CouponBean;
import com.eltetor.bean.CouponDetailBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.AreaListHandler;
import com.eltetor.http.handler.CouponCateHandler;
import com.eltetor.http.handler.CouponCountHandler;
import com.eltetor.http.request.AreaListReq;
import com.eltetor.http.request.CategoryReq;
import com.eltetor.http.request.CouponDetailReq;
import com.eltetor.http.response.AreaListResp;
import com.eltetor.http.response.CouponDetailResp;
import com.eltetor.http.response.CouponResp;
import com.eltetor.ui.activity.BigPictureActivity;
import com.eltetor.ui.adapter.AreaCouponLeftAdapter;
import com.eltetor.ui.adapter.AreaCouponRightAdapter;
import com.eltetor.ui.adapter.CouponCateAdapter;
import com.eltetor.ui.adapter.CouponDetailAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements three listener interfaces: load-more callbacks from the XListView, error callbacks
 * that reach work4Error, and clicks on the two filter buttons and the reload icon.
 */
public class CouponFragment extends LFragment implements XListView.IXListViewListener, MHandler.OnErroListener, View.OnClickListener {
    private RelativeLayout rlytCoupon;
    private LinearLayout llytFilter;
    private TextView allFilter;
    private TextView wholeCountry;
    private TextView categoryName;
    private TextView circleName;
    private TextView couponCount;
    private ImageView detailLoading;
    private ImageView ivNewsReload;
    private ProgressBar newsLoading;
    private ImageView imgFilter;
    private ImageView imgCountry;
    private XListView lvCoupon;
    private TextView areaName;
    private TextView notifyView;
    private View line1;
    private View line2;
    private View line3;
    private View darkView;
    private PopupWindow popUp;
    private ListView mListView;
    private LinearLayout llytFilterPop;
    private LinearLayout llytCountry;
    private ListView areaLeftList;
    private ListView areaRightList;
    private CouponCateHandler couponCateHandler;
    private AreaListHandler areaListHandler;
    private CouponCountHandler couponCountHandler;
    private CouponCateAdapter couponCateAdapter;
    private CouponDetailAdapter couponDetailAdapter;
    private AreaCouponLeftAdapter areaListAdapter;
    private AreaCouponRightAdapter areaRightAdapter;
    /**
     * An empty value means every category. It is sent in both the area-list request and the
     * coupon-list request.
     */
    private String couponCateId = "";
    /**
     * An empty value means the whole city, which is the "全城" header row of the left area list.
     */
    private String areaId = "";
    /**
     * An empty value means the whole selected area, which is the "全部" header row of the right
     * list.
     */
    private String businessId = "";
    private View popFilter = null;
    private View popArea = null;
    /**
     * The area last chosen in the left list, or null for the header row. handleMessage reads it to
     * fill the right-hand list.
     */
    private AreaListBean areaListBean;
    private LSharePreference sp;
    /**
     * A running total used only inside handleMessage. It is reset to 0 after each use so the next
     * area starts its sum from zero.
     */
    private int allCount = 0;
    /**
     * The 1-based coupon page sent with each list request. Every filter pick resets it to 1,
     * onLoadMore adds one, and a failed load-more takes it back one.
     */
    private int page = 1;
    /**
     * Set to 0 when the business area named "其他" is picked and to 1 for any other business area.
     * Picks in the other lists leave it at its last value.
     */
    private int tag = 1;
    /**
     * True for a new query and false for load-more. onResultHandler uses it to decide how a failed
     * coupon page is handled.
     */
    private boolean up = true;
    /**
     * Stays null until the category reply arrives, and clicks on all_filter are ignored until
     * then.
     */
    private CouponResp couponResp;
    /**
     * Stays null until the area reply arrives, and clicks on whole_country are ignored until then.
     */
    private AreaListResp areaListResp;
    /**
     * Starts as true, so the first time the area popup opens it takes the first-time setup branch.
     */
    private boolean flag = true;
    /**
     * Set in onActivityCreated once the list view has its load-more listener. Before that,
     * lazyLoad returns at once.
     */
    private boolean isPrepared;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the handlers and sp already exist when the first request is
        // sent.
        initData();
    }

    private void initData() {
        // Each handler is built with this fragment, and this fragment sorts their replies by
        // request type in onResultHandler.
        couponCateHandler = new CouponCateHandler(this);
        areaListHandler = new AreaListHandler(this);
        couponCountHandler = new CouponCountHandler(this);
        sp = LSharePreference.getInstance(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent. The fragment's own container is not used to build
        // it.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.fragment_coupon, null);
        darkView = v.findViewById(R.id.dark_view);
        rlytCoupon = v.findViewById(R.id.rlyt_coupon);
        llytFilter = v.findViewById(R.id.llyt_filter);
        allFilter = v.findViewById(R.id.all_filter);
        imgFilter = v.findViewById(R.id.img_filter);
        wholeCountry = v.findViewById(R.id.whole_country);
        imgCountry = v.findViewById(R.id.img_country);
        detailLoading = v.findViewById(R.id.detail_loading);
        ivNewsReload = v.findViewById(R.id.iv_news_reload);
        newsLoading = v.findViewById(R.id.news_loading);
        lvCoupon = v.findViewById(R.id.lv_coupon);
        notifyView = v.findViewById(R.id.notify_view);
        line1 = v.findViewById(R.id.line1);
        line2 = v.findViewById(R.id.line2);
        line3 = v.findViewById(R.id.line3);
        // The network is checked only here. Offline, both filter buttons start disabled, and a
        // failed category or area reply disables its button again later.
        if (!NetWorkUtil.isNetworkConnected(mActivity)) {
            allFilter.setEnabled(false);
            wholeCountry.setEnabled(false);
        } else {
            allFilter.setEnabled(true);
            wholeCountry.setEnabled(true);
        }
        allFilter.setOnClickListener(this);
        wholeCountry.setOnClickListener(this);
        ivNewsReload.setOnClickListener(this);
        lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the list's own adapter for the tapped position. The null
                // check skips rows for which that adapter has no item.
                CouponDetailBean img = (CouponDetailBean) parent.getAdapter().getItem(position);
                if (img != null) {
                    // Opens the coupon's image in the full-size picture screen, always starting at
                    // index 0.
                    skipTo(mActivity, img, 0);
                }
            }
        });
        return v;
    }

    /**
     * Builds a JSON body from the stored "select_city_code", using the given default when none is
     * stored, plus the current filter fields. It then sends the body through a handler, tagged
     * with reqType. Categories and coupon pages share couponCateHandler, and onResultHandler tells
     * them apart by that type.
     */
    private void doHttp(int reqType) {
        switch (reqType) {
            case 13026: {
                // The category list depends only on the city code.
                String jsonStr = JsonUtils.toJson(new CategoryReq(sp.getString("select_city_code", "0551"))).toString();
                couponCateHandler.request(new LReqEntity(Common.URL_COUPON_CATEGORY, null, jsonStr), reqType);
                break;
            }
            case 13023: {
                String jsonStr = JsonUtils.toJson(new AreaListReq(sp.getString("select_city_code", "0551"), "", couponCateId)).toString();
                // The current couponCateId is passed, so sending this again after a category pick,
                // as the category popup does, fetches areas for that category.
                areaListHandler.request(new LReqEntity(Common.URL_QUERY_AREA_LIST, null, jsonStr), reqType);
                break;
            }
            case 13027: {
                // 请求优惠券列表
                String jsonStr = JsonUtils.toJson(new CouponDetailReq(sp.getString("select_city_code", "0551"), couponCateId, areaId, businessId, page, tag)).toString();
                // The coupon request takes all filter state: city, category, area, business area,
                // page and tag. Callers must set those fields before calling.
                couponCateHandler.request(new LReqEntity(Common.URL_COUPON_LIST, null, jsonStr), reqType);
                break;
            }
        }

    }

    @Override
    public void onResultHandler(LMessage msg, int requestType) {
        super.onResultHandler(msg, requestType);
        switch (requestType) {
            case 13026: {
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    CouponResp response = (CouponResp) msg.getObj();
                    parseCouponResult(response);
                } else {
                    // If the categories fail to load, the reload icon appears and the category
                    // button stays disabled until the view is created again.
                    setReloadVisible(1);
                    allFilter.setEnabled(false);
                }
                break;
            }
            case 13023: {
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    AreaListResp response = (AreaListResp) msg.getObj();
                    parseAreaResult(response);
                } else {
                    // If the areas fail to load, the area button is disabled the same way.
                    setReloadVisible(1);
                    wholeCountry.setEnabled(false);
                }
                break;
            }
            case 13027: {
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    CouponDetailResp response = (CouponDetailResp) msg.getObj();
                    // parseCouponDetailResult either replaces the rows or appends them, depending
                    // on whether couponDetailAdapter was cleared beforehand.
                    parseCouponDetailResult(response);
                } else {
                    // The server's text is passed on when present. "暂无记录" is swapped for a
                    // different message, and any other non-null text goes to T.ss unchanged.
                    String str = msg == null ? null : msg.getStr();
                    if ("暂无记录".equals(str)) {
                        T.ss("没有找到对应结果");
                    } else if (str != null) {
                        T.ss(str);
                    }
                    // During load-more (up == false) a failed page keeps the rows already loaded and
                    // steps page back. Only a fresh query hides the list.
                    if (up == true) {
                        lvCoupon.setVisibility(View.GONE);
                        setReloadVisible(1);
                    } else if (page > 1) {
                        page--;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The reload icon retries only the coupon-list request. Categories and areas are requested
        // again only through lazyLoad.
        switch (v.getId()) {
            case R.id.iv_news_reload: {
                // Shows the spinner before the retry, so the icon is hidden while the request is
                // pending.
                setReloadVisible(0);
                doHttp(13027);
                break;
            }
            case R.id.all_filter: {
                // Until couponResp is set the popup has no data to show, so the tap leaves the
                // button unhighlighted.
                if (couponResp == null) {
                    break;
                }
                allFilter.setTextColor(getResources().getColor(R.color.normal_red_text));
                imgFilter.setImageResource(R.drawable.ic_filter_arrow_press);
                initFilterPop();
                break;
            }
            case R.id.whole_country: {
                // Same guard for the area popup. It waits until areaListResp has arrived.
                if (areaListResp == null) {
                    break;
                }
                wholeCountry.setTextColor(getResources().getColor(R.color.normal_red_text));
                imgCountry.setImageResource(R.drawable.ic_filter_arrow_press);
                initAreaPop();
                break;
            }
        }
    }

    /**
     * 初始化选择分类的弹窗
     */
    private void initFilterPop() {
        // A new popup, content view and list are built on each opening, so the header is always
        // added to a fresh ListView. The single popUp field is shared with the area popup. Nothing
        // is built while a popup is already showing.
        if (popUp == null || !popUp.isShowing()) {
            popFilter = mActivity.getLayoutInflater().inflate(R.layout.all_classification_pop, null, true);
            // The last argument makes the popup focusable, so it takes key and touch focus while
            // open.
            popUp = new PopupWindow(popFilter, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(300),// 高用了设定的值,宽填满屏幕
                    true);
            mListView = (ListView) popFilter.findViewById(R.id.mListView);
            llytFilterPop = popFilter.findViewById(R.id.llyt_filter_pop);
            ColorDrawable cd = new ColorDrawable(0xffeeeeee);
            popFilter.setBackgroundDrawable(cd);
            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            // The platform needs a non-null background drawable on older versions before touches
            // outside the popup will dismiss it.
            popUp.setBackgroundDrawable(new ColorDrawable());
            popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Runs on every dismissal, whether by an outside touch, a row pick or the filter bar.
            // It hides the dim overlay and restores the button's normal colour and arrow.
            popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    darkView.setVisibility(View.GONE);
                    allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
                    imgFilter.setImageResource(R.drawable.ic_filter_arrow);
                }
            });

            // A stored 0 picks the day resources. Any other value picks the night resources.
            int themeMode = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0);
            if (themeMode == 0) {
                llytFilterPop.setBackgroundColor(mActivity.getResources().getColor(R.color.location_line));
                mListView.setBackgroundColor(mActivity.getResources().getColor(R.color.color_white));
                mListView.setDivider(getResources().getDrawable(R.drawable.list_filter_item_divider));
                mListView.setDividerHeight(1);
            } else {
                llytFilterPop.setBackgroundColor(mActivity.getResources().getColor(R.color.topic_text));
                mListView.setBackgroundColor(mActivity.getResources().getColor(R.color.listview_bg_night));
                mListView.setDivider(getResources().getDrawable(R.drawable.list_filter_item_divider_night));
                mListView.setDividerHeight(1);
            }
            // While the listener is set, a tap on the filter bar closes the popup and restores the
            // button style.
            llytFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUp.dismiss();
                    allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
                    imgFilter.setImageResource(R.drawable.ic_filter_arrow);
                }
            });
            // 添加头部
            View header = LayoutInflater.from(mActivity).inflate(R.layout.category_item, null);
            // The header is list position 0, so data rows start at position 1. That is why the
            // click handler checks position == 0 and passes position - 1 as the pressed index.
            categoryName = header.findViewById(R.id.tv_category_name);
            categoryName.setText("全部分类");
            mListView.addHeaderView(header);
            // The adapter is created once with the first category data. Later openings give it
            // couponResp.data again, and any pressed row marked earlier stays marked.
            if (couponCateAdapter == null) {
                couponCateAdapter = new CouponCateAdapter(mActivity, couponResp.data);
                mListView.setAdapter(couponCateAdapter);
                couponCateAdapter.setPressedPosition(-1);
            } else {
                couponCateAdapter.getAdapter().setList(couponResp.data);
                mListView.setAdapter(couponCateAdapter);
                couponCateAdapter.notifyDataSetChanged();
            }
            // A pick resets paging, updates couponCateId and the label, and requests both the area
            // list (which depends on the category) and page 1. For example, tapping position 3
            // marks data index 2 as pressed and takes that item's id.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    up = true;
                    page = 1;
                    popUp.dismiss();
                    allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
                    imgFilter.setImageResource(R.drawable.ic_filter_arrow);
                    couponCateAdapter.setPressedPosition(position - 1);
                    CouponBean couponBean = (CouponBean) parent.getAdapter().getItem(position);
                    if (position == 0) {
                        couponCateId = "";
                    } else {
                        couponCateId = couponBean.getId();
                    }
                    if (couponBean != null) {
                        // Names longer than four characters are cut to three characters plus
                        // "...". A five-character name shows its first three characters and "...",
                        // while a four-character name is shown whole.
                        if (couponBean.getCateName().length() > 4) {
                            String cate = couponBean.getCateName().substring(0, 3);
                            allFilter.setText(cate + "...");
                        } else {
                            allFilter.setText(couponBean.getCateName());
                        }
                        // Clearing the adapter makes parseCouponDetailResult build a new one, so
                        // the new results replace the old rows instead of being appended.
                        couponDetailAdapter = null;
                        // When the new area list arrives, parseAreaResult sets flag to true, so
                        // the next area popup opening takes the first-time branch with the new
                        // areas.
                        doHttp(13023);
                        doHttp(13027);
                    } else {
                        // When the adapter gives no item, the label goes back to "全部分类" and only
                        // the coupon list is requested, without the area list.
                        couponDetailAdapter = null;
                        popUp.dismiss();
                        allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
                        imgFilter.setImageResource(R.drawable.ic_filter_arrow);
                        allFilter.setText("全部分类");
                        doHttp(13027);
                    }
                }
            });
            // Dims the screen behind the popup. The dismiss listener hides the overlay again.
            darkView.setVisibility(View.VISIBLE);
            popUp.setContentView(popFilter);
            // 显示位置
            popUp.showAsDropDown(line3);
        }
    }

    /**
     * Builds the two-level area picker. The left list holds areas under a "全城" header, and the
     * right list holds the chosen area's business areas under a "全部" header that shows a coupon
     * total. The popup, adapter reuse and dismissal work as in the category popup, and
     * handleMessage fills the right list.
     */
    private void initAreaPop() {
        if (popUp == null || !popUp.isShowing()) {
            popArea = mActivity.getLayoutInflater().inflate(R.layout.whole_country_pop, null, true);
            popUp = new PopupWindow(popArea, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(300),// 高用了设定的值,宽填满屏幕
                    true);
            llytCountry = popArea.findViewById(R.id.llyt_country);
            areaLeftList = popArea.findViewById(R.id.area);
            areaRightList = popArea.findViewById(R.id.trading_area);
            ColorDrawable cd = new ColorDrawable(0xffeeeeee);
            popArea.setBackgroundDrawable(cd);
            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            popUp.setBackgroundDrawable(new ColorDrawable());
            popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    darkView.setVisibility(View.GONE);
                    wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                    imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                }
            });
            int themeMode = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0);
            if (themeMode == 0) {
                llytCountry.setBackgroundColor(mActivity.getResources().getColor(R.color.location_line));
                areaLeftList.setBackgroundColor(mActivity.getResources().getColor(R.color.color_white));
                areaLeftList.setDivider(getResources().getDrawable(R.drawable.list_filter_item_divider));
                areaLeftList.setDividerHeight(1);
                areaRightList.setBackgroundColor(mActivity.getResources().getColor(R.color.location_line));
                areaRightList.setDivider(getResources().getDrawable(R.drawable.list_area_item_divider));
                areaRightList.setDividerHeight(1);
            } else {
                llytCountry.setBackgroundColor(mActivity.getResources().getColor(R.color.topic_text));
                areaLeftList.setBackgroundColor(mActivity.getResources().getColor(R.color.listview_bg_night));
                areaLeftList.setDivider(getResources().getDrawable(R.drawable.list_filter_item_divider_night));
                areaLeftList.setDividerHeight(1);
                areaRightList.setBackgroundColor(mActivity.getResources().getColor(R.color.location_title_background_night));
                areaRightList.setDivider(getResources().getDrawable(R.drawable.list_area_item_divider_night));
                areaRightList.setDividerHeight(1);
            }
            //头布局
            View header1 = LayoutInflater.from(mActivity).inflate(R.layout.area_left_item, null);
            areaName = header1.findViewById(R.id.tv_area_name);
            areaName.setText("全城");
            // The left header is position 0, so area data starts at position 1.
            areaLeftList.addHeaderView(header1);
            // Created once. Later openings give it the current areaListResp.data again and keep
            // the pressed row already marked.
            if (areaListAdapter == null) {
                areaListAdapter = new AreaCouponLeftAdapter(mActivity, areaListResp.data);
                areaLeftList.setAdapter(areaListAdapter);
                areaListAdapter.setPressedPosition(-1);
            } else {
                areaListAdapter.getAdapter().setList(areaListResp.data);
                areaLeftList.setAdapter(areaListAdapter);
                areaListAdapter.notifyDataSetChanged();
            }
            //添加右边头部
            View header2 = LayoutInflater.from(mActivity).inflate(R.layout.area_right_item, null);
            circleName = header2.findViewById(R.id.tv_name);
            // couponCount is the header's total field. handleMessage writes the summed coupon
            // count for the chosen area into it.
            couponCount = header2.findViewById(R.id.coupon_count);
            circleName.setText("全部");
            areaRightList.addHeaderView(header2);
            // flag chooses between a first-time setup and a restore from the stored position. It
            // is cleared after the first listener is installed. The restore branch's listener and a
            // newly received area list set it again, and the handler clears it once it has reset
            // the right-hand pressed row.
            if (flag) {
                // A pick stores the list position under "id" in sp so the popup can restore the
                // area later, and it clears businessId. An area that has business areas keeps the
                // popup open and sends a message to fill the right list. Any other area closes the
                // popup and requests page 1.
                areaLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        up = true;
                        page = 1;
                        areaListAdapter.setPressedPosition(position - 1);
                        sp.setInt("id", position);
                        areaName.setTextColor(getResources().getColor(R.color.classification_left_item_text_normal));
                        areaListBean = (AreaListBean) parent.getAdapter().getItem(position);
                        businessId = "";
                        if (position == 0) {
                            areaId = "";
                        } else {
                            areaId = areaListBean.getId();
                        }
                        if (areaListBean != null) {
                            if (areaListBean.getBusinessAreas() != null) {
                                // The worker thread only posts a message. handleMessage runs on
                                // the thread whose Looper the Handler was built with, which here
                                // is the thread that built the fragment, so the views are changed
                                // there.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.obtainMessage().sendToTarget();
                                    }
                                }).start();
                            } else {
                                popUp.dismiss();
                                wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                                imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                                if (areaListBean.getAreaName().length() > 4) {
                                    String cate = areaListBean.getAreaName().substring(0, 3);
                                    wholeCountry.setText(cate + "...");
                                } else {
                                    wholeCountry.setText(areaListBean.getAreaName());
                                }
                                // Clearing the adapter makes the result replace the list instead
                                // of being appended.
                                couponDetailAdapter = null;
                                doHttp(13027);
                            }
                        } else {
                            couponDetailAdapter = null;
                            popUp.dismiss();
                            wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                            imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                            wholeCountry.setText("全城");
                            doHttp(13027);
                        }
                    }
                });
                flag = false;
            } else {
                // Turns the stored list position back into a data index by removing the header
                // offset. For example, a stored 3 reads data index 2; a stored 0 (the "全城"
                // header) restores no area. This relies on areaListResp still holding the list the
                // position was taken from.
                if (sp.getInt("id") == 0) {
                    areaListBean = null;
                } else {
                    areaListBean = areaListResp.data.get(sp.getInt("id") - 1);
                }

                // On reopening, the right-hand business-area list is filled at once for the
                // restored area when it has business areas. The message is queued, so it runs
                // after this method has built and shown the popup.
                if (areaListBean != null && areaListBean.getBusinessAreas() != null) {
                    handler.obtainMessage().sendToTarget();
                }
                // Unlike the first-time listener, this one sets flag to true. It also clears
                // businessId only for the header row or for an area with no business areas, so an
                // area with business areas keeps the old businessId until a right-hand pick.
                areaLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // With flag set, the next handleMessage clears the right adapter's pressed
                        // row, because the business-area list it shows is changing.
                        flag = true;
                        up = true;
                        page = 1;
                        areaListAdapter.setPressedPosition(position - 1);
                        sp.setInt("id", position);
                        areaName.setTextColor(getResources().getColor(R.color.classification_left_item_text_normal));
                        areaListBean = (AreaListBean) parent.getAdapter().getItem(position);
                        if (position == 0) {
                            areaId = "";
                            businessId = "";
                        } else {
                            areaId = areaListBean.getId();
                        }
                        if (areaListBean != null) {
                            if (areaListBean.getBusinessAreas() != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.obtainMessage().sendToTarget();
                                    }
                                }).start();
                            } else {
                                businessId = "";
                                popUp.dismiss();
                                wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                                imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                                if (areaListBean.getAreaName().length() > 4) {
                                    String cate = areaListBean.getAreaName().substring(0, 3);
                                    wholeCountry.setText(cate + "...");
                                } else {
                                    wholeCountry.setText(areaListBean.getAreaName());
                                }
                                couponDetailAdapter = null;
                                doHttp(13027);
                            }
                        } else {
                            couponDetailAdapter = null;
                            popUp.dismiss();
                            wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                            imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                            wholeCountry.setText("全城");
                            doHttp(13027);
                        }
                    }
                });
            }
            // The content view is the same view given to the constructor. The popup drops down
            // below line3.
            darkView.setVisibility(View.VISIBLE);
            popUp.setContentView(popArea);
            // 显示位置
            popUp.showAsDropDown(line3);
        }
    }

    /**
     * 处理返回的数据
     */
    private void parseAreaResult(AreaListResp response) {
        // The response is stored before the empty check, so even an empty area list lets the popup
        // open. flag is set to true so the next opening rebuilds the left-list listener.
        areaListResp = response;
        flag = true;
        if (areaListResp.data == null || areaListResp.data.isEmpty()) {
            return;
        }
        // An empty reply returns early, so the spinner and the detail loading view are left as
        // they are.
        setReloadVisible(2);
        detailLoading.setVisibility(View.GONE);
    }

    /**
     * 处理返回的数据
     */
    private void parseCouponResult(CouponResp response) {
        // The response is stored before the empty check, so the category popup can open even when
        // it has no categories.
        couponResp = response;
        if (couponResp.data == null || couponResp.data.isEmpty()) {
            return;
        }
        setReloadVisible(2);
        detailLoading.setVisibility(View.GONE);
    }

    /**
     * Adds up couponNum over the business areas of areaListBean. For example, counts of 2, 5 and 0
     * show "7" in the right header. It then refills the right list and sets its click listener
     * again. Both places that post the message check first that areaListBean and its business
     * areas are non-null.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            for (int i = 0; i < areaListBean.getBusinessAreas().size(); i++) {
                count = areaListBean.getBusinessAreas().get(i).getCouponNum();
                allCount = allCount + count;
            }
            couponCount.setText(allCount + "");
            allCount = 0;
            // The right adapter is created once. After that it only gets the new business-area
            // list, and its pressed row is cleared only when flag is true.
            if (areaRightAdapter == null) {
                areaRightAdapter = new AreaCouponRightAdapter(mActivity, areaListBean.getBusinessAreas());
                areaRightList.setAdapter(areaRightAdapter);
                areaRightAdapter.setPressedPosition(-1);
            } else {
                areaRightAdapter.getAdapter().setList(areaListBean.getBusinessAreas());
                areaRightList.setAdapter(areaRightAdapter);
                if (flag == true) {
                    areaRightAdapter.setPressedPosition(-1);
                    flag = false;
                }
                areaRightAdapter.notifyDataSetChanged();
            }
            // The header row, position 0, clears businessId so the whole area is shown. Other rows
            // set businessId and choose tag by the name "其他". Each pick closes the popup and
            // requests page 1 with an empty adapter.
            areaRightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    up = true;
                    page = 1;
                    popUp.dismiss();
                    wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                    imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                    areaRightAdapter.setPressedPosition(position - 1);
                    AreaListBean.BusinessAreasBean businessAreasBean = (AreaListBean.BusinessAreasBean) parent.getAdapter().getItem(position);
                    if (position == 0) {
                        businessId = "";
                    } else {
                        businessId = businessAreasBean.getId();
                    }
                    if (businessAreasBean != null) {
                        if (businessAreasBean.getCircleName().equals("其他")) {
                            tag = 0;
                        } else {
                            tag = 1;
                        }
                        if (businessAreasBean.getCircleName().length() > 4) {
                            String cate = businessAreasBean.getCircleName().substring(0, 3);
                            wholeCountry.setText(cate + "...");
                        } else {
                            wholeCountry.setText(businessAreasBean.getCircleName());
                        }
                        couponDetailAdapter = null;
                        doHttp(13027);
                    } else {
                        // When the adapter gives no item, the label is left unchanged and only the
                        // coupon request is sent.
                        couponDetailAdapter = null;
                        popUp.dismiss();
                        wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                        imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                        doHttp(13027);
                    }
                }
            });
        }
    };

    /**
     * A per-item scratch value for the loop in handleMessage. Only that loop writes or reads it.
     */
    private int count;

    private void parseCouponDetailResult(CouponDetailResp response) {
        // Non-null data is shown even when empty. Null data hides the list and shows the reload
        // icon, whether or not this was a load-more.
        if (response.data != null) {
            // A null adapter means a new query or the first load, so a new adapter replaces the
            // list. Otherwise the page came from onLoadMore.
            if (couponDetailAdapter == null) {
                couponDetailAdapter = new CouponDetailAdapter(mActivity, response.data);
                lvCoupon.setAdapter(couponDetailAdapter);
            } else {
                // Adds the page after the rows already loaded, so the server's order is kept
                // across pages.
                couponDetailAdapter.getAdapter().addDatasToLast(response.data);
                couponDetailAdapter.notifyDataSetChanged();
            }
            lvCoupon.setVisibility(View.VISIBLE);
            setReloadVisible(2);
        } else {
            lvCoupon.setVisibility(View.GONE);
            setReloadVisible(1);
        }

    }

    /**
     * 0 shows the spinner and hides the reload icon; 1 hides the spinner and shows the reload
     * icon; 2 hides both.
     */
    private void setReloadVisible(int flag) {
        // The checks are independent. A value other than 0, 1 or 2 leaves both views as they are.
        if (flag == 0) {
            newsLoading.setVisibility(View.VISIBLE);
            ivNewsReload.setVisibility(View.GONE);
        }
        if (flag == 1) {
            newsLoading.setVisibility(View.GONE);
            ivNewsReload.setVisibility(View.VISIBLE);
        }
        if (flag == 2) {
            newsLoading.setVisibility(View.GONE);
            ivNewsReload.setVisibility(View.GONE);
        }
    }

    @Override
    protected void lazyLoad() {
        // Without this guard, a call that comes before onActivityCreated could send requests
        // before the list is set up for load-more.
        if (!isPrepared) {
            return;
        }
        setReloadVisible(0);
        // When offline, the spinner is shown and no request is sent. Nothing later hides it except
        // a later call to setReloadVisible.
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            // The three replies arrive on their own, in any order, and each updates only its own
            // part of the screen.
            doHttp(13026);
            doHttp(13023);
            doHttp(13027);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Load-more is set up before isPrepared is set, so a reply from the first lazyLoad finds
        // the list ready.
        addPullLoad2XListView(lvCoupon);
        isPrepared = true;
        lazyLoad();
    }


    @Override
    public void reloadData() {
        // Runs the whole initial load again, using the filter fields and page as they currently
        // stand.
        lazyLoad();
    }

    @Override
    public void work4Error(int requestType) {
        setReloadVisible(1);
    }

    /**
     * 跳转到大图页面查看大图
     *
     * @param cnt 当前Activity
     * @param img 图片实体
     */
    private void skipTo(Context cnt, CouponDetailBean img, int position) {
        ArrayList<HashMap<String, Object>> image = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("data", img.getImage());
        image.add(map);
        BigPictureActivity.skipTo(cnt, image, position, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean isNight) {
        super.listviewNotifyDataSetChanged(isNight);
        if (isNight) {
            lvCoupon.setBackgroundResource(R.color.color_transparent);
            llytFilter.setBackgroundColor(getResources().getColor(R.color.item_title_normal));
            allFilter.setTextColor(getResources().getColor(R.color.text_title_night));
            wholeCountry.setTextColor(getResources().getColor(R.color.text_title_night));
            line2.setBackgroundColor(getResources().getColor(R.color.title_line_night));
            line3.setBackgroundColor(getResources().getColor(R.color.title_line_night));
        } else {
            lvCoupon.setBackgroundResource(R.color.color_white);
            llytFilter.setBackgroundColor(getResources().getColor(R.color.color_white));
            allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
            wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
            line2.setBackgroundColor(getResources().getColor(R.color.classification_left_item_line));
            line3.setBackgroundColor(getResources().getColor(R.color.classification_left_item_line));
        }
    }

    protected void addPullLoad2XListView(XListView listView) {
        // Turns on loading more at the bottom and turns off pull-to-refresh, so onRefresh has
        // nothing to do.
        listView.setPullLoadEnable(true);
        //控制刷新加载
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        up = false;
        page++;
        doHttp(13027);
        lvCoupon.stopLoadMore();
    }
}
