/*
 * Shows a paged list of companies for the selected city, which the user can narrow by category,
 * area and business circle through drop-down popups, and lets them open a company's details and
 * dial its number. Once onActivityCreated has run, lazyLoad fires three requests whose ids (13024
 * categories, 13023 areas, 13025 companies) route both doHttp and onResultHandler. Category and
 * area responses are stored, and the matching filter buttons ignore clicks until then; company
 * responses fill lvClassification. A popup pick writes cityCategoryId, areaId, businessId or tag,
 * resets paging, clears categoryCompanyAdapter so the next result replaces the rows, and requests
 * companies again. All three popups share the single popUp field, so a new one is built only while
 * none is showing.
 */
package com.eltetor.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.AreaListBean;
import com.eltetor.bean.CategoryBean;
import com.eltetor.bean.CategoryDetailBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.AreaListHandler;
import com.eltetor.http.handler.CategoryHandler;
import com.eltetor.http.request.AreaListReq;
import com.eltetor.http.request.CategoryCompanyReq;
import com.eltetor.http.request.CategoryReq;
import com.eltetor.http.response.AreaListResp;
import com.eltetor.http.response.CategoryCompanyResp;
import com.eltetor.http.response.CategoryResp;
import com.eltetor.ui.adapter.AreaCategoryLeftAdapter;
import com.eltetor.ui.adapter.AreaCategoryRightAdapter;
import com.eltetor.ui.adapter.CategoryAdapter;
import com.eltetor.ui.adapter.CategoryCompanyAdapter;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the XListView load-more listener, the request-error listener (work4Error) and the
 * click listener for the two filter buttons and the reload icon.
 */
public class ClassificationFragment extends LFragment implements XListView.IXListViewListener, MHandler.OnErroListener, View.OnClickListener {
    //UI相关
    private LinearLayout llytFilter;
    private TextView allFilter;
    private TextView wholeCountry;
    private ImageView imgFilter;
    private ImageView imgCountry;
    private ListView mListView;
    private ListView areaLeftList;
    private ListView areaRightList;
    private ImageView ivNewsReload;
    private ProgressBar newsLoading;
    private ImageView detailLoading;
    /**
     * Company list: its rows are replaced or appended by parseCategoryCompanyResult, and it is
     * hidden when a first-page request fails or returns no data.
     */
    private XListView lvClassification;
    private View line1;
    private View line2;
    private View line3;
    private TextView notifyView;
    /**
     * Holds whichever popup was built last (category filter, area filter or company detail).
     * Dismiss listeners and row clicks all act through this field, so they close the current
     * popup.
     */
    private PopupWindow popUp;
    /**
     * Dimming overlay made visible when the category or area popup opens, and hidden again by that
     * popup's dismiss listener.
     */
    private View darkView;
    private LinearLayout llytFilterPop;
    private LinearLayout llytCountry;
    private TextView areaName;
    private TextView categoryName;
    private TextView circleName;
    private TextView companyCount;

    //adapter
    private CategoryAdapter categoryAdapter;
    private AreaCategoryLeftAdapter areaListAdapter;
    private AreaCategoryRightAdapter areaCategoryRightAdapter;
    private CategoryCompanyAdapter categoryCompanyAdapter;

    //Handler
    private CategoryHandler categoryHandler;
    private AreaListHandler areaListHandler;

    //数据相关
    private boolean isPrepared;
    /**
     * Null until the first successful category response; until then the all_filter button ignores
     * clicks.
     */
    private CategoryResp categoryResp;
    /**
     * Null until the first successful area response, which gates the whole_country button. It is
     * replaced again after each category pick, because that pick re-requests the area list
     * filtered by the new category.
     */
    private AreaListResp areaListResp;
    private List<CategoryBean> categoryList;
    private List<AreaListBean> areaList;
    /**
     * Area currently picked in the left list, or null for the header row. The handler reads it,
     * not the message, to build the business-circle list.
     */
    private AreaListBean areaListBean;
    private final HashMap<String, List<CategoryDetailBean>> categoryDetailList = new HashMap<>();
    private List<AreaListBean.BusinessAreasBean> businessAreasList = new ArrayList<AreaListBean.BusinessAreasBean>();
    private View popFilter = null;
    private View popArea = null;
    private View vPopupWindow = null;
    /**
     * Preference store read for the city code and theme mode; the area listeners also write the
     * picked left-list position under "id".
     */
    private LSharePreference sp;
    /**
     * Scratch value holding one circle's company count while the handler sums them.
     */
    private int count;

    /**
     * Category sent with both the area and the company requests. It is cleared to empty when the
     * header row of the category popup is picked.
     */
    private String cityCategoryId = "";
    /**
     * Area sent with the company request. Picking any area also clears businessId, so a circle
     * never outlives the area it belongs to.
     */
    private String areaId = "";
    private String businessId = "";
    private TextView mDetailName = null;
    private TextView mDetailArea = null;
    private TextView mDetailAddress = null;
    private TextView mDetailInfo = null;
    private ImageView mPopDismiss = null;

    private TextView mDetailTel = null;
    private TextView mDetailPeopleName = null;
    private LinearLayout mCdetailCall = null;
    private ImageView mCdetailPromark = null;
    /**
     * Running sum of company counts. The handler resets it to 0 after displaying it, so each sum
     * starts fresh.
     */
    private int allCount = 0;
    /**
     * 1-based page sent with the company request. Every filter pick resets it to 1, onLoadMore
     * raises it, and a failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Extra value sent with the company request. Area picks set it to 1, and the circle listener
     * sets it from the picked circle's name.
     */
    private int tag = 1;
    /**
     * True while the current company request is the first page of a filter, false after a
     * load-more. onResultHandler uses it to choose how a failure is shown.
     */
    private boolean up = true;
    /**
     * Chooses which left-list listener initAreaPop attaches. While true, it also makes the handler
     * reset the pressed row of an already existing right adapter, after which the handler sets it
     * to false.
     */
    private boolean flag = true;
    private LinearLayout mpopContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any request, since doHttp uses both handlers and sp.
        initData();
    }

    /**
     * Creates the two request handlers and the preference store that doHttp and the popups read.
     */
    private void initData() {
        categoryHandler = new CategoryHandler(this);
        areaListHandler = new AreaListHandler(this);
        sp = LSharePreference.getInstance(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the view is returned to the framework, which attaches it.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_classification, null);
        darkView = view.findViewById(R.id.dark_view);
        llytFilter = (LinearLayout) view.findViewById(R.id.llyt_filter);
        allFilter = (TextView) view.findViewById(R.id.all_filter);
        imgFilter = (ImageView) view.findViewById(R.id.img_filter);
        wholeCountry = (TextView) view.findViewById(R.id.whole_country);
        imgCountry = (ImageView) view.findViewById(R.id.img_country);
        detailLoading = (ImageView) view.findViewById(R.id.detail_loading);
        ivNewsReload = (ImageView) view.findViewById(R.id.iv_news_reload);
        newsLoading = (ProgressBar) view.findViewById(R.id.news_loading);
        lvClassification = (XListView) view.findViewById(R.id.lv_classification);
        notifyView = (TextView) view.findViewById(R.id.notify_view);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);
        // The filter buttons are enabled only if a network is available when the view is built. A
        // later failed category or area response disables the matching button again.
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
        // Tapping a company row opens the detail popup for the bean the list adapter returns at
        // that position.
        lvClassification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryDetailBean detail = (CategoryDetailBean) parent.getAdapter().getItem(position);
                initDetailPop(detail);
            }
        });
        return view;
    }

    /**
     * Builds the JSON body for one of the three request ids and sends it, passing the same id so
     * that the response comes back to onResultHandler under that case; any other type sends
     * nothing. The city code comes from the "select_city_code" preference, with a fixed fallback
     * when it is unset.
     */
    private void doHttp(int type) {
        switch (type) {
            case 13023:
                // Areas are requested for the current category; the third field is always sent
                // empty here.
                String jsonStr = JsonUtils.toJson(new AreaListReq(sp.getString("select_city_code", "0551"), cityCategoryId, "")).toString();
                areaListHandler.request(new LReqEntity(Common.URL_QUERY_AREA_LIST, null, jsonStr), 13023);
                break;
            case 13024:
                jsonStr = JsonUtils.toJson(new CategoryReq(sp.getString("select_city_code", "0551"))).toString();
                categoryHandler.request(new LReqEntity(Common.URL_CATEGORY_LIST, null, jsonStr), 13024);
                break;
            case 13025:
                // Carries every filter field plus page and tag, so callers must set those before
                // calling with 13025.
                jsonStr = JsonUtils.toJson(new CategoryCompanyReq(sp.getString("select_city_code", "0551"), cityCategoryId, areaId, businessId, page, tag)).toString();
                categoryHandler.request(new LReqEntity(Common.URL_CATEGORY_COMPANY_LIST, null, jsonStr), 13025);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        switch (requestId) {
            case 13023:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    AreaListResp resp = (AreaListResp) msg.getObj();
                    parseAreaResult(resp);
                } else {
                    // A failed area list shows the reload icon and disables the area button, so
                    // the area popup cannot open on stale data.
                    setReloadVisible(1);
                    wholeCountry.setEnabled(false);
                }
                break;
            case 13024:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    CategoryResp resp = (CategoryResp) msg.getObj();
                    parseCategoryResult(resp);
                } else {
                    // A failed category list likewise shows the reload icon and disables the
                    // category button.
                    setReloadVisible(1);
                    allFilter.setEnabled(false);
                }
                break;
            case 13025:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    CategoryCompanyResp resp = (CategoryCompanyResp) msg.getObj();
                    parseCategoryCompanyResult(resp);
                } else {
                    // One specific server text is swapped for a fixed toast, and any other
                    // non-null text is shown as sent. When the message carries no text, no toast
                    // appears.
                    if (msg != null && "暂无记录".equals(msg.getStr())) {
                        T.ss("没有找到对应结果");
                    } else if (msg != null && msg.getStr() != null) {
                        T.ss(msg.getStr());
                    }
                    // Only a failed first page hides the list and leaves the reload state. A
                    // failed later page keeps the rows already loaded and steps page back.
                    if (up) {
                        lvClassification.setVisibility(View.GONE);
                        setReloadVisible(1);
                    } else if (page > 1) {
                        page--;
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_news_reload:
                // Reload re-requests companies only, using the current filters and page, and shows
                // the spinner until the result clears it.
                setReloadVisible(0);
                doHttp(13025);
                break;
            case R.id.all_filter:
                // Does nothing until the category list has loaded, so initFilterPop can rely on
                // categoryResp.data.
                if (categoryResp == null) {
                    break;
                }
                allFilter.setTextColor(getResources().getColor(R.color.normal_red_text));
                imgFilter.setImageResource(R.drawable.ic_filter_arrow_press);
                initFilterPop();
                break;
            case R.id.whole_country:
                // Does nothing until the area list has loaded, so initAreaPop can rely on
                // areaListResp.data.
                if (areaListResp == null) {
                    break;
                }
                wholeCountry.setTextColor(getResources().getColor(R.color.normal_red_text));
                imgCountry.setImageResource(R.drawable.ic_filter_arrow_press);
                initAreaPop();
                break;
        }
    }

    /**
     * Builds and shows the category popup below line3, but only when no popup is showing. A pick
     * there sets cityCategoryId, resets paging and requests the area list and the companies again.
     */
    private void initFilterPop() {
        if (popUp == null || !popUp.isShowing()) {
            popFilter = mActivity.getLayoutInflater().inflate(R.layout.all_classification_pop, null, true);
            // A new 300dp-high popup is built on each opening. Focusable plus outside-touchable
            // with a background drawable lets a tap outside or the back key close it.
            popUp = new PopupWindow(popFilter, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(300), true);
            mListView = (ListView) popFilter.findViewById(R.id.mListView);
            llytFilterPop = (LinearLayout) popFilter.findViewById(R.id.llyt_filter_pop);
            ColorDrawable cd = new ColorDrawable(0xffeeeeee);
            popFilter.setBackgroundDrawable(cd);
            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            popUp.setBackgroundDrawable(new ColorDrawable());
            popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    darkView.setVisibility(View.GONE);
                    allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
                    imgFilter.setImageResource(R.drawable.ic_filter_arrow);
                }
            });
            // A theme_mode of 0 selects the day colors; any other value selects night.
            if (LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 0) {
                mListView.setBackgroundColor(mActivity.getResources().getColor(R.color.color_white));
                mListView.setDivider(getResources().getDrawable(R.drawable.list_filter_item_divider));
                mListView.setDividerHeight(1);
            } else {
                mListView.setBackgroundColor(mActivity.getResources().getColor(R.color.listview_bg_night));
                mListView.setDivider(getResources().getDrawable(R.drawable.list_filter_item_divider_night));
                mListView.setDividerHeight(1);
            }
            // Tapping the filter bar while the popup is open closes it and restores the button's
            // normal look.
            llytFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popUp.dismiss();
                    allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
                    imgFilter.setImageResource(R.drawable.ic_filter_arrow);
                }
            });
            // A header row sits at list position 0 as the "all" entry, so list position i maps to
            // data index i - 1. That is why setPressedPosition gets i - 1, and why the header
            // gives -1.
            View header = LayoutInflater.from(mActivity).inflate(R.layout.category_item, null);
            categoryName = (TextView) header.findViewById(R.id.tv_category_name);
            categoryName.setText("全部分类");
            mListView.addHeaderView(header);
            // The adapter survives across openings and gets the latest category data, but each
            // opening inflates a new ListView, so it is attached again every time.
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryAdapter(mActivity, categoryResp.data);
                mListView.setAdapter(categoryAdapter);
                categoryAdapter.setPressedPosition(-1);
            } else {
                categoryAdapter.getAdapter().setList(categoryResp.data);
                mListView.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A new category always restarts at the first page.
                    up = true;
                    page = 1;
                    popUp.dismiss();
                    allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
                    imgFilter.setImageResource(R.drawable.ic_filter_arrow);
                    categoryAdapter.setPressedPosition(i - 1);
                    // For the header row getItem returns null, because addHeaderView(View)
                    // registers the header with null data. So position 0 falls through to the else
                    // branch below.
                    CategoryBean categoryBean = (CategoryBean) adapterView.getAdapter().getItem(i);
                    if (i == 0) {
                        cityCategoryId = "";
                    } else {
                        cityCategoryId = categoryBean.getId();
                    }
                    if (categoryBean != null) {
                        // Names longer than 4 characters are cut to their first 3 plus "...", so a
                        // 5-character name shows 3 characters and "...", while a 4-character name
                        // shows whole.
                        if (categoryBean.getCategoryName().length() > 4) {
                            String categoryName = categoryBean.getCategoryName().substring(0, 3);
                            allFilter.setText(categoryName + "...");
                        } else {
                            allFilter.setText(categoryBean.getCategoryName());
                        }
                        // Clearing the adapter makes the coming result replace the rows instead of
                        // appending. The area list is fetched again because its request is
                        // filtered by the new category.
                        categoryCompanyAdapter = null;
                        doHttp(13023);
                        doHttp(13025);
                    } else {
                        categoryCompanyAdapter = null;
                        popUp.dismiss();
                        allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
                        imgFilter.setImageResource(R.drawable.ic_filter_arrow);
                        allFilter.setText("全部分类");
                        doHttp(13025);
                    }
                }
            });
            // The overlay and content are set just before showing, and onDismiss undoes the
            // overlay.
            darkView.setVisibility(View.VISIBLE);
            popUp.setContentView(popFilter);
            popUp.showAsDropDown(line3);
        }
    }

    /**
     * Builds and shows the area popup with areas on the left and the picked area's business
     * circles on the right, but only when no popup is showing. An area without circles filters
     * right away; an area with circles keeps the popup open so that a circle can be picked.
     */
    private void initAreaPop() {
        if (popUp == null || !popUp.isShowing()) {
            popArea = mActivity.getLayoutInflater().inflate(R.layout.whole_country_pop, null, true);
            popUp = new PopupWindow(popArea, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(300), true);
            llytCountry = (LinearLayout) popArea.findViewById(R.id.llyt_country);
            areaLeftList = (ListView) popArea.findViewById(R.id.area);
            areaRightList = (ListView) popArea.findViewById(R.id.trading_area);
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
            if (LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 0) {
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
            // Left header row at position 0 stands for the whole city; area data starts at
            // position 1.
            View header1 = LayoutInflater.from(mActivity).inflate(R.layout.area_left_item, null);
            areaName = (TextView) header1.findViewById(R.id.tv_area_name);
            areaName.setText("全城");
            areaLeftList.addHeaderView(header1);
            if (areaListAdapter == null) {
                areaListAdapter = new AreaCategoryLeftAdapter(mActivity, areaListResp.data);
                areaLeftList.setAdapter(areaListAdapter);
                areaListAdapter.setPressedPosition(-1);
            } else {
                areaListAdapter.getAdapter().setList(areaListResp.data);
                areaLeftList.setAdapter(areaListAdapter);
                areaListAdapter.notifyDataSetChanged();
            }
            // Right header row stands for every circle of the picked area. The handler fills its
            // count with the sum of the circles' company counts.
            View header2 = LayoutInflater.from(mActivity).inflate(R.layout.area_right_item, null);
            circleName = (TextView) header2.findViewById(R.id.tv_name);
            companyCount = (TextView) header2.findViewById(R.id.coupon_count);
            circleName.setText("全部");
            areaRightList.addHeaderView(header2);
            // The first opening, and any opening after flag was set back to true, attaches this
            // listener without restoring an earlier pick.
            if (flag) {
                areaLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        up = true;
                        page = 1;
                        areaListAdapter.setPressedPosition(position - 1);
                        // Saves the raw list position, header included, so the next opening can
                        // restore this area.
                        sp.setInt("id", position);
                        areaName.setTextColor(getResources().getColor(R.color.classification_left_item_text_normal));
                        areaListBean = (AreaListBean) adapterView.getAdapter().getItem(position);
                        businessId = "";
                        tag = 1;
                        if (position == 0) {
                            areaId = "";
                        } else {
                            areaId = areaListBean.getId();
                        }
                        if (areaListBean != null) {
                            // The popup stays open. A background thread only posts an empty
                            // message, and the handler then rebuilds the right list on the thread
                            // its Looper belongs to.
                            if (areaListBean.getBusinessAreas() != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.obtainMessage().sendToTarget();
                                    }
                                }).start();
                            } else {
                                // An area without circles ends the choice: the popup closes, the
                                // button shows the area name, and companies are fetched.
                                popUp.dismiss();
                                wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                                imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                                if (areaListBean.getAreaName().length() > 4) {
                                    String areaName = areaListBean.getAreaName().substring(0, 3);
                                    wholeCountry.setText(areaName + "...");
                                } else {
                                    wholeCountry.setText(areaListBean.getAreaName());
                                }
                                categoryCompanyAdapter = null;
                                doHttp(13025);
                            }
                        } else {
                            categoryCompanyAdapter = null;
                            popUp.dismiss();
                            wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                            imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                            wholeCountry.setText("全城");
                            doHttp(13025);
                        }
                    }
                });
                // Later openings take the else branch, which restores the saved area.
                flag = false;
            } else {
                // "id" holds the raw list position saved by the area listeners, header row
                // included. Position 0 (the "全城" header) restores no area, and any other
                // position p maps to data.get(p - 1). For example, a saved 3 restores the third
                // area. If that area has business circles, the right-hand list is then rebuilt
                // directly, since this already runs on the main thread.
                if (sp.getInt("id") == 0) {
                    areaListBean = null;
                } else {
                    areaListBean = areaListResp.data.get(sp.getInt("id") - 1);
                }
                if (areaListBean != null && areaListBean.getBusinessAreas() != null) {
                    handler.obtainMessage().sendToTarget();
                }
                areaLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Setting flag makes the next opening skip the restore, unless the handler
                        // clears flag first because a right adapter already existed.
                        flag = true;
                        up = true;
                        page = 1;
                        areaListAdapter.setPressedPosition(position - 1);
                        sp.setInt("id", position);
                        areaName.setTextColor(getResources().getColor(R.color.classification_left_item_text_normal));
                        areaListBean = (AreaListBean) adapterView.getAdapter().getItem(position);
                        businessId = "";
                        tag = 1;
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
                                popUp.dismiss();
                                wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                                imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                                if (areaListBean.getAreaName().length() > 4) {
                                    String areaName = areaListBean.getAreaName().substring(0, 3);
                                    wholeCountry.setText(areaName + "...");
                                } else {
                                    wholeCountry.setText(areaListBean.getAreaName());
                                }
                                categoryCompanyAdapter = null;
                                doHttp(13025);
                            }
                        } else {
                            categoryCompanyAdapter = null;
                            popUp.dismiss();
                            wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                            imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                            wholeCountry.setText("全城");
                            doHttp(13025);
                        }
                    }
                });
            }
            darkView.setVisibility(View.VISIBLE);
            popUp.setContentView(popArea);
            popUp.showAsDropDown(line3);
        }
    }

    /**
     * Stores the response even when its data is empty; only a non-empty list hides the spinner,
     * reload icon and detail loader.
     */
    private void parseAreaResult(AreaListResp response) {
        areaListResp = response;
        if (areaListResp.data != null && !areaListResp.data.isEmpty()) {
            setReloadVisible(2);
            detailLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as parseAreaResult, applied to the category list.
     */
    private void parseCategoryResult(CategoryResp response) {
        categoryResp = response;
        if (categoryResp.data != null && !categoryResp.data.isEmpty()) {
            setReloadVisible(2);
            detailLoading.setVisibility(View.GONE);
        }
    }


    /**
     * With no adapter, a new one replaces the rows (first page or new filter); otherwise the page
     * is appended. For example, 10 rows from page 1 plus 10 from page 2 leave 20 rows. Null data
     * hides the list and shows the reload icon.
     */
    private void parseCategoryCompanyResult(CategoryCompanyResp response) {
        if (response.data != null) {
            if (categoryCompanyAdapter == null) {
                categoryCompanyAdapter = new CategoryCompanyAdapter(mActivity, response.data);
                lvClassification.setAdapter(categoryCompanyAdapter);
            } else {
                categoryCompanyAdapter.getAdapter().addDatasToLast(response.data);
                categoryCompanyAdapter.notifyDataSetChanged();
            }
            lvClassification.setVisibility(View.VISIBLE);
            setReloadVisible(2);
        } else {
            lvClassification.setVisibility(View.GONE);
            setReloadVisible(1);
        }
    }


    /**
     * type 0 shows the spinner and hides the reload icon. Type 1 hides the spinner and shows the
     * reload icon. Type 2 hides both. Other values change nothing.
     */
    private void setReloadVisible(int type) {
        // The three checks are independent, so exactly one branch runs for 0, 1 or 2.
        if (type == 0) {
            newsLoading.setVisibility(View.VISIBLE);
            ivNewsReload.setVisibility(View.GONE);
        }
        if (type == 1) {
            newsLoading.setVisibility(View.GONE);
            ivNewsReload.setVisibility(View.VISIBLE);
        }
        if (type == 2) {
            newsLoading.setVisibility(View.GONE);
            ivNewsReload.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only after onActivityCreated has set isPrepared. Without a network the spinner is shown
     * but nothing is requested.
     */
    @Override
    protected void lazyLoad() {
        if (isPrepared) {
            setReloadVisible(0);
            if (NetWorkUtil.isNetworkConnected(mActivity)) {
                // Categories, then areas, then companies, all for the current filter fields.
                doHttp(13024);
                doHttp(13023);
                doHttp(13025);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The list's load-more wiring is set up before isPrepared turns on, since lazyLoad does
        // nothing until isPrepared is true.
        super.onActivityCreated(savedInstanceState);
        addPullLoad2XListView(lvClassification);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void reloadData() {
        lazyLoad();
    }

    @Override
    public void work4Error(int requestId) {
        setReloadVisible(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        categoryAdapter = null;
    }


    /**
     * Shows a full-width popup with one company's details, centered over the list. The popup is
     * built only when no popup is showing, but its text, theme colors and call button are filled
     * from detail on every call.
     */
    private void initDetailPop(final CategoryDetailBean detail) {
        if (popUp == null || !popUp.isShowing()) {
            vPopupWindow = mActivity.getLayoutInflater().inflate(R.layout.pop_classification_company_detail, null, true);
            DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            // Screen width in pixels by full height, so the translucent backdrop covers the
            // screen.
            popUp = new PopupWindow(vPopupWindow, screenWidth, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mDetailName = (TextView) vPopupWindow.findViewById(R.id.tv_cdetail_name);
            mDetailArea = (TextView) vPopupWindow.findViewById(R.id.tv_cdetail_area);
            mDetailAddress = (TextView) vPopupWindow.findViewById(R.id.tv_cdetail_address);
            mDetailInfo = (TextView) vPopupWindow.findViewById(R.id.tv_cdetail_info);
            mDetailInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
            mPopDismiss = (ImageView) vPopupWindow.findViewById(R.id.iv_cdetail_pop_dismiss);
            mCdetailPromark = (ImageView) vPopupWindow.findViewById(R.id.iv_cdetail_promark);
            mDetailTel = (TextView) vPopupWindow.findViewById(R.id.tv_cdetail_tel);
            mDetailPeopleName = (TextView) vPopupWindow.findViewById(R.id.tv_cdetail_people_name);
            mCdetailCall = (LinearLayout) vPopupWindow.findViewById(R.id.ll_cdetail_call);
            mpopContent = (LinearLayout) vPopupWindow.findViewById(R.id.ll_pop_content);
            mPopDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUp.dismiss();
                }
            });
            // Translucent dark backdrop drawn behind the content card.
            ColorDrawable cd = new ColorDrawable(0xb0000000);
            vPopupWindow.setBackgroundDrawable(cd);
            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            popUp.setBackgroundDrawable(new ColorDrawable());
            popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            // Tapping the backdrop closes the popup, and so does the close icon above.
            vPopupWindow.findViewById(R.id.rl_cdetail_pop).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popUp.dismiss();
                        }
                    });
            // The content card consumes every touch, so taps on it never reach the backdrop's
            // close listener.
            mpopContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        if (LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 0) {
            mpopContent.setBackgroundResource(R.drawable.rounded_corners_bg);
            mDetailName.setTextColor(mActivity.getResources().getColor(R.color.item_title_normal));
        } else {
            mpopContent.setBackgroundResource(R.color.divider_night);
            mDetailName.setTextColor(mActivity.getResources().getColor(R.color.item_title_normal_night));
        }
        mDetailName.setText(detail.getCompanyName());
        mDetailArea.setText(detail.getAreaName());
        // The address is shown with one leading space.
        mDetailAddress.setText(" " + detail.getDetailPostion());
        mDetailInfo.setText(detail.getBusinessDesc());
        mDetailTel.setText(detail.getTelNo());
        // Rebound on every call so that the dial button uses this company's number.
        mCdetailCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog(detail.getTelNo());
            }
        });
        popUp.setContentView(vPopupWindow);
        popUp.showAtLocation(lvClassification, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Asks the user to confirm before dialing; the title shows the number, one button dismisses
     * and the other opens the dialer.
     */
    private void showCallDialog(final String tel) {
        new PromptDialog.Builder(mActivity).
                setTitle(tel).
                setButton1("取消", new PromptDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }).setButton2("拨打", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and places no call by
                // itself.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL, Uri
                        .parse(
                                "tel:"
                                        + tel));
                mActivity
                        .startActivity(intent);
            }
        }).show();
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean isNight) {
        super.listviewNotifyDataSetChanged(isNight);
        if (isNight) {
            lvClassification.setBackgroundResource(R.color.color_transparent);
            llytFilter.setBackgroundColor(getResources().getColor(R.color.item_title_normal));
            allFilter.setTextColor(getResources().getColor(R.color.text_title_night));
            wholeCountry.setTextColor(getResources().getColor(R.color.text_title_night));
            line2.setBackgroundColor(getResources().getColor(R.color.title_line_night));
            line3.setBackgroundColor(getResources().getColor(R.color.title_line_night));
        } else {
            lvClassification.setBackgroundResource(R.color.color_white);
            llytFilter.setBackgroundColor(getResources().getColor(R.color.color_white));
            allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
            wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
            line2.setBackgroundColor(getResources().getColor(R.color.classification_left_item_line));
            line3.setBackgroundColor(getResources().getColor(R.color.classification_left_item_line));
        }
    }

    @Override
    public void onLoadMore() {
        up = false;
        page = page + 1;
        doHttp(13025);
        lvClassification.stopLoadMore();
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Enables load-more only, with pull-to-refresh off, and makes this fragment the list's
     * listener.
     */
    protected void addPullLoad2XListView(XListView listView) {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
    }

    /**
     * Created with the no-arg constructor, so it is bound to the Looper of the thread that
     * constructs the fragment. It ignores the message content and rebuilds the business-circle
     * list from areaListBean as it is when the message is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Sums the circles' company counts for the header; for example, circles with 2, 5 and
            // 1 companies show 8.
            for (int i = 0; i < areaListBean.getBusinessAreas().size(); i++) {
                count = areaListBean.getBusinessAreas().get(i).getCompanyNum();
                allCount = allCount + count;
            }
            companyCount.setText("" + allCount);
            allCount = 0;
            // The right adapter is built once and later given the new area's circles, attached to
            // the current right list each time.
            if (areaCategoryRightAdapter == null) {
                areaCategoryRightAdapter = new AreaCategoryRightAdapter(mActivity, areaListBean.getBusinessAreas());
                areaRightList.setAdapter(areaCategoryRightAdapter);
                areaCategoryRightAdapter.setPressedPosition(-1);
            } else {
                areaCategoryRightAdapter.getAdapter().setList(areaListBean.getBusinessAreas());
                areaRightList.setAdapter(areaCategoryRightAdapter);
                if (flag) {
                    areaCategoryRightAdapter.setPressedPosition(-1);
                    flag = false;
                }
                areaCategoryRightAdapter.notifyDataSetChanged();
            }
            // A circle pick closes the popup, resets paging and requests companies for that
            // circle. The header row at position 0 clears businessId and yields a null bean.
            areaRightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    up = true;
                    page = 1;
                    popUp.dismiss();
                    wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                    imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                    // Header at position 0 gives -1, so a circle at list position i is data index
                    // i - 1.
                    areaCategoryRightAdapter.setPressedPosition(i - 1);
                    AreaListBean.BusinessAreasBean businessAreasBean = (AreaListBean.BusinessAreasBean) adapterView.getAdapter().getItem(i);
                    if (i == 0) {
                        businessId = "";
                    } else {
                        businessId = businessAreasBean.getId();
                    }
                    if (businessAreasBean != null) {
                        // A circle named "其他" sends tag 0 with the company request, and every
                        // other circle sends 1. The value stays until another circle or area is
                        // picked.
                        if (businessAreasBean.getCircleName().equals("其他")) {
                            tag = 0;
                        } else {
                            tag = 1;
                        }
                        // Same cut as the other buttons: names over 4 characters show their first
                        // 3 plus "...".
                        if (businessAreasBean.getCircleName().length() > 4) {
                            String circleName = businessAreasBean.getCircleName().substring(0, 3);
                            wholeCountry.setText(circleName + "...");
                        } else {
                            wholeCountry.setText(businessAreasBean.getCircleName());
                        }
                        categoryCompanyAdapter = null;
                        doHttp(13025);
                    } else {
                        // For the header row the button text and tag keep their current values;
                        // only businessId is cleared before the request.
                        categoryCompanyAdapter = null;
                        popUp.dismiss();
                        wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                        imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                        doHttp(13025);
                    }
                }
            });
        }
    };

    /**
     * After 500 ms shows notifyView for 2000 ms, first setting msg as its text unless msg is
     * empty; an empty msg keeps the previous text.
     */
    private void initNotify(final String msg) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    notifyView.setText(msg);
                }
                notifyView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyView.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 500);
    }
}
