/*
 * Builds the local-life tab: a title showing the stored city, a paging banner whose first page is
 * a weather card followed by one image page per advert, and a vertical list of category headings,
 * each with a four-column grid of services. Three requests (banner 5002, categories 11001, weather
 * 12007) go out through newsHandler when the view is created and again on every resume, and
 * onResultHandler dispatches each reply by the same id. The banner pager is rebuilt only once
 * weather data exists, and banner replies are cached in shared preferences under a key that ends
 * with the city code. City changes arrive either as a ChooseCityActivity result or as a broadcast,
 * and both routes go through changeLoaction.
 */
package com.eltetor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.AdvBean;
import com.eltetor.bean.LocalServiceBean;
import com.eltetor.bean.LocalServiceBean.LocalServiceBeanDataList;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.WeatherEntity;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.LogHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.request.LocalServiceClickReq;
import com.eltetor.http.request.QueryNewsListReq;
import com.eltetor.http.request.QueryWeatherReq;
import com.eltetor.http.response.AdvListResp;
import com.eltetor.http.response.LocalServiceResp;
import com.eltetor.http.response.WeatherResp;
import com.eltetor.ui.activity.BoomActivity;
import com.eltetor.ui.activity.ChooseCityActivity;
import com.eltetor.ui.activity.LocationTypeActivity;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.RecruitmentActivity;
import com.eltetor.ui.activity.SecondBeatsActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.ui.adapter.AdViewPagerAdapter;
import com.eltetor.ui.adapter.LocalServiceAdapter;
import com.eltetor.ui.custom.MeasureGridView;
import com.eltetor.ui.custom.autoScrollViewpager.AutoScrollViewPager;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class TabLocationFragment extends LFragment implements
        MHandler.OnErroListener, View.OnClickListener {
	public static final String BROADCAST_LOCATION_CHANNGE_TITLE = "broadcast_location_channge_title";// 切换地理位置广播提示

	private NewsHandler newsHandler;
	private boolean isPrepared = false;

	private RelativeLayout mRlTitlebar;
	private TextView mTitleLeft;
	private AutoScrollViewPager viewPager;
	private LinearLayout mViewDotLayout;
	private TextView advPageTitle;
	private RelativeLayout adv_layout;
	private WebView wv_local;
	private List<AdvBean> advList;
	private ImageView mCurSelectedImgView;
	/**
	 * Pages handed to the banner adapter: index 0 is always the weather card and index n is the
	 * image for advList entry n-1. initAdViewPage appends to it, so the result handlers clear it
	 * first.
	 */
	private List<View> advImgs = new ArrayList<View>();

	private ImageView weatherImg;
	private TextView weatherTemperature;
	private TextView weatherName;
	private TextView weatherWind;
	private TextView weatherCity;
	private TextView weatherDate;
	private TextView weatherWeak;
	private ImageView imgChange;
	/**
	 * Set only by a successful weather reply; initAdViewPage and the page-0 click in clickHandler
	 * both dereference it.
	 */
	private WeatherEntity weatherEntity;
	private LSharePreference sp;
	private LinearLayout llyt;
	List<LocalServiceBeanDataList> dataList = new ArrayList<LocalServiceBeanDataList>();

	private LocalServiceAdapter lsAdapter;
	private LogHandler mLogHandler;
	AdViewPagerAdapter viewPagerAdapter;
	/**
	 * Categories from the last successful 11001 reply; addLocationView rebuilds the whole list
	 * from it.
	 */
	List<LocalServiceBean> lsb;
	private boolean isChangeCity = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_fragmet_location, container,
				false);
		// initView must run before initData, because initData writes the city into mTitleLeft.
		initView(view);
		initData();
		lazyLoad();
		getLocationData();
		// Registered on the host activity; onDestroy undoes this with unregisterReceiver.
		registerReceiver();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initData() {
		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);
		mLogHandler = new LogHandler(this);
		mLogHandler.setOnErroListener(this);
		sp = LSharePreference.getInstance(mActivity);
		// A missing preference falls back to "合肥". A trailing "市" is stripped, so "合肥市" becomes
		// the title "合肥生活". An empty stored value shows "本地生活" instead.
		String city = sp.getString("location_city", "合肥");
		if (!TextUtils.isEmpty(city)) {
			if (city.endsWith("市")) {
				city = city.substring(0, city.length() - 1);
			}
			mTitleLeft.setText(city + "生活");
		} else {
			mTitleLeft.setText("本地生活");
		}
	}

	/**
	 * Appends one heading row to llyt: a thin coloured bar followed by the category name. The row
	 * is one twenty-fourth of the screen height tall.
	 */
	private void addLocationTitle(String content) {
		LinearLayout llytLine = new LinearLayout(mActivity);
		final View view = new View(mActivity);
		final TextView tv = new TextView(mActivity);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getDisHight() / 24);
		// The bar is 5 px wide with a 30 px left margin; its height is set later, once the text
		// has been measured.
		LinearLayout.LayoutParams pView = new LinearLayout.LayoutParams(5,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams tView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);

		llytLine.setOrientation(LinearLayout.HORIZONTAL);
		llytLine.setLayoutParams(params);
		pView.leftMargin = 30;
		pView.gravity = Gravity.CENTER;
		view.setLayoutParams(pView);

		int lefts = CommonUtil.dip2px(10);
		tView.leftMargin = lefts;
		tv.setText(content);
		tv.setLayoutParams(tView);
		tv.setTextSize(15);
		tView.gravity = Gravity.CENTER_VERTICAL;
		view.setBackgroundResource(R.color.normal_red_text);


		// Theme 0 is day and 1 is night; any other value keeps the views' default background and
		// text colour.
		int theme = LSharePreference.getInstance(mActivity).getInt(
				"theme_mode", 0);
		switch (theme) {
			case 0:
				llytLine.setBackgroundResource(R.color.beautiful_item_bottom_day);
				tv.setTextColor(getResources().getColor(R.color.edt_textcolor));
				break;
			case 1:
				llytLine.setBackgroundResource(R.color.location_title_background_night);
				tv.setTextColor(getResources().getColor(R.color.location_title_text_night));
				break;

			default:
				break;
		}
		llyt.addView(llytLine);
		llytLine.addView(view);
		llytLine.addView(tv);

		// 标题左侧竖条高度跟随文字高度
		ViewTreeObserver vto = tv.getViewTreeObserver();
		// The text height is unknown until layout, so the bar height is applied from the layout
		// callback. The listener removes itself only once the text has a real height, so it keeps
		// firing until then.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				LinearLayout.LayoutParams pView = (LinearLayout.LayoutParams) view.getLayoutParams();
				// The left bar takes the text height less 15 px; set only on a change, or each
				// setLayoutParams would start another layout pass without end.
				if (pView.height != tv.getHeight()-15) {
					pView.height = tv.getHeight()-15;
					view.setLayoutParams(pView);
				}
				if (tv.getHeight() > 0) {
					tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}

	/**
	 * Appends one category's services to llyt as a non-scrolling grid of four columns, followed by
	 * a 1 px divider line.
	 */
	private void addLocationGridView(List<LocalServiceBeanDataList> lsbl) {
		MeasureGridView mv = new MeasureGridView(mActivity);
		mv.setNumColumns(4);
		mv.setVerticalScrollBarEnabled(true);

		// 补齐最后一行的空位
		int lsblSize = 4 - lsbl.size() % 4;
		// Nulls pad the last row to a full four cells. With 6 items, 6 % 4 = 2, so 4 - 2 = 2 nulls
		// are added, making 8. With 8 or 0 items nothing is added. The padding goes into the
		// bean's own list, which is then already a multiple of four, so a later rebuild adds
		// nothing more.
		if (lsbl.size() % 4 > 0) {
			for (int i = 0; i < lsblSize; i++) {
				lsbl.add(null);
			}
		}
		lsAdapter = new LocalServiceAdapter(mActivity, lsbl);
		mv.setAdapter(lsAdapter);

		mv.setVerticalSpacing(0);
		mv.setHorizontalSpacing(0);

		View horizontalLine = new View(mActivity);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		horizontalLine.setLayoutParams(params);

		int theme = LSharePreference.getInstance(mActivity).getInt(
				"theme_mode", 0);
		switch (theme) {
			case 0:
				mv.setBackgroundResource(R.color.location_line);
				horizontalLine.setBackgroundResource(R.color.location_line);
				break;
			case 1:
				mv.setBackgroundResource(R.color.location_gridview_line_night);
				horizontalLine.setBackgroundResource(R.color.location_gridview_line_night);
				break;

			default:
				break;
		}
		llyt.addView(mv);
		llyt.addView(horizontalLine);
		mv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Padded null cells come back from getItem as null and are ignored here.
				LocalServiceBeanDataList lsdl = (LocalServiceBeanDataList) parent.getAdapter().getItem(position);
				if(lsdl!=null){
					// The click is reported through mLogHandler before the target screen opens.
					doHttp(11002, lsdl);
					// Types 1 to 5 open fixed native screens; types 3 and 4 share
					// LocationTypeActivity and differ only in their title and type extras. Any
					// other type opens the item's url in a web view titled with its name.
					if (lsdl.getType() == 1) {
						Intent intent = new Intent(mActivity, BoomActivity.class);
						startActivity(intent);

					} else if (lsdl.getType() == 2){
						Intent intent = new Intent(mActivity, RecruitmentActivity.class);
						startActivity(intent);
					}else if (lsdl.getType() == 3){
						Intent intent = new Intent(mActivity, LocationTypeActivity.class);
						intent.putExtra("title", "分类");
						intent.putExtra("type", "classification");
						startActivity(intent);
					}else if (lsdl.getType() == 4){
						Intent intent = new Intent(mActivity, LocationTypeActivity.class);
						intent.putExtra("title", "优惠券");
						intent.putExtra("type", "coupon");
						startActivity(intent);
					}else if (lsdl.getType() == 5){
						Intent intent = new Intent(mActivity, SecondBeatsActivity.class);
						startActivity(intent);
					}else {
						Intent intent = new Intent(mActivity, WebViewActivity.class);
						intent.putExtra("url", lsdl.getUrl());
						intent.putExtra("title", lsdl.getName());
						startActivity(intent);
					}
				}
			}
		});
	}

	private void initView(View view) {
		mRlTitlebar = (RelativeLayout) view.findViewById(R.id.title_bar);
		mTitleLeft = (TextView) view.findViewById(R.id.title_left);
		viewPager = (AutoScrollViewPager) view.findViewById(R.id.adv_view_page);
		mViewDotLayout = (LinearLayout) view
				.findViewById(R.id.adv_page_dot_layout);
		advPageTitle = (TextView) view.findViewById(R.id.adv_page_title);
		adv_layout = (RelativeLayout) view.findViewById(R.id.adv_layout);
		mTitleLeft.setOnClickListener(this);
		llyt = (LinearLayout) view.findViewById(R.id.llyt_scrv);
	}

	/**
	 * Six backgrounds for the weather card; Random.nextInt(6) in initAdViewPage yields 0 to 5,
	 * which matches this array's indices.
	 */
	private int[] layoutBg = new int[] { R.drawable.ic_local_weather_bg1,
			R.drawable.ic_local_weather_bg2, R.drawable.ic_local_weather_bg3,
			R.drawable.ic_local_weather_bg4, R.drawable.ic_local_weather_bg5,
			R.drawable.ic_local_weather_bg6 };

	/**
	 * Builds the banner pages and dots from scratch: the weather card first, then one image page
	 * and one dot per advert. It requires weatherEntity to be non-null.
	 */
	private void initAdViewPage() {
		int i = new Random().nextInt(6);
		View layout = LayoutInflater.from(mActivity).inflate(R.layout.weather_item, null);
		weatherTemperature = (TextView) layout.findViewById(R.id.weather_temperature);
		weatherName = (TextView) layout.findViewById(R.id.weather_name);
		weatherWind = (TextView) layout.findViewById(R.id.weather_wind);
		weatherCity = (TextView) layout.findViewById(R.id.weather_city);
		weatherDate = (TextView) layout.findViewById(R.id.weather_date);
		weatherWeak = (TextView) layout.findViewById(R.id.weather_weak);
		weatherImg = (ImageView) layout.findViewById(R.id.weather_img);
		imgChange = (ImageView) layout.findViewById(R.id.img_change);

		Calendar calendar = Calendar.getInstance();
		// Date fields are read in GMT+8. MONTH is zero-based, hence the +1.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));

		weatherTemperature.setText(weatherEntity.getMin() + "°/"
				+ weatherEntity.getMax() + "°");
		weatherName.setText(weatherEntity.getDescription());
		weatherWind.setText(weatherEntity.getDirection()
				+ weatherEntity.getStrength() + "级");
		weatherCity.setText(sp.getString("location_city", "合肥"));
		weatherDate.setText(month + "月" + day + "日");
		// DAY_OF_WEEK counts from 1 for Sunday, so 1 maps to "天" (showing "星期天") and 2 to 7 map to
		// Monday through Saturday.
		if ("1".equals(week)) {
			week = "天";
		} else if ("2".equals(week)) {
			week = "一";
		} else if ("3".equals(week)) {
			week = "二";
		} else if ("4".equals(week)) {
			week = "三";
		} else if ("5".equals(week)) {
			week = "四";
		} else if ("6".equals(week)) {
			week = "五";
		} else if ("7".equals(week)) {
			week = "六";
		}
		weatherWeak.setText("星期" + week);
		// The icon is looked up by resource name, so a weather code of 7 needs a drawable named
		// w_7.
		weatherImg.setImageResource(getResources().getIdentifier(
				"w_" + weatherEntity.getCode(),
				"drawable",
				getActivity().getPackageName()));
		// The dots are cleared because they are rebuilt here one per page; the first dot belongs
		// to the weather card.
		mViewDotLayout.removeAllViews();
		ImageView imgView1 = new ImageView(mActivity);
		imgView1.setPadding(4, 4, 4, 4);
		imgView1.setImageResource(R.drawable.icon_dot_nor);
		mViewDotLayout.addView(imgView1);
		layout.setBackgroundResource(layoutBg[i]);
		advImgs.add(layout);
		if(advList!=null && !advList.isEmpty()){
			for (AdvBean adv : advList) {
				ImageView imgView = new ImageView(mActivity);
				imgView.setPadding(4, 4, 4, 4);
				imgView.setImageResource(R.drawable.icon_dot_nor);
				mViewDotLayout.addView(imgView);
				advImgs.add(createImageViewWithUrl(adv.getImageUrl()));
			}
		}
		viewPagerAdapter = new AdViewPagerAdapter(advImgs, clickHandler);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);
		// Auto-scroll every 3000 ms starts only when there is at least one advert besides the
		// weather card.
		if (advImgs.size() > 1) {
			viewPager.setInterval(3000);
			viewPager.startAutoScroll();
		}
		setViewDotSelected(0);
		imgChange.setOnClickListener(this);
	}

	private ImageView createImageViewWithUrl(String fileUrl) {

		ImageView imageView = new ImageView(mActivity);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// MemoryPolicy.NO_CACHE makes Picasso neither read this image from nor store it in its
		// memory cache.
		Picasso.with(getActivity()).load(fileUrl)
				.memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);
		return imageView;
	}

	/**
	 * Marks the dot at position as selected and sets the banner caption. Page 0 shows
	 * "今日<city>天气"; any other page shows the title of advert position-1, because the weather card
	 * shifts adverts by one.
	 */
	private void setViewDotSelected(int position) {
		if(adv_layout!=null && adv_layout.getVisibility()!=View.GONE){
			ImageView imageView = (ImageView) mViewDotLayout.getChildAt(position);
			if (imageView != null) {
				imageView.setImageResource(R.drawable.icon_dot_sel);
				mCurSelectedImgView = imageView;
			}
			if (advImgs.size() > position) {
				if(position==0){
					advPageTitle.setText("今日" + sp.getString("location_city", "合肥") + "天气");
				}else if(advList!=null && !advList.isEmpty()){
					advPageTitle.setText(advList.get(position-1).getTitle());
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same three requests as getLocationData. After a city is chosen, onActivityResult
		// runs before this, so these requests use the preferences as they stand then.
		doHttp(5002);
		doHttp(11001);
		doHttp(12007);
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
	}

	/**
	 * Rebuilds the banner from the cached advert JSON for the current city code, for example key
	 * "sp_local_channel_banner0551" under the default code. An empty cache hides the banner area
	 * and drops advList.
	 */
	private void getAdvInfo() {
		String adJson = sp.getString("sp_local_channel_banner"+sp.getString(
				"select_city_code", "0551"));
		if(!TextUtils.isEmpty(adJson)){
			Gson gson = new Gson();
			advList = gson.fromJson(adJson, new TypeToken<List<AdvBean>>(){}.getType());
			adv_layout.setVisibility(View.VISIBLE);
			initAdViewPage();
		}else {
			adv_layout.setVisibility(View.GONE);
			advList = null;
		}
	}

	/**
	 * Sends one of the three data requests. The request id passed to the handler equals type,
	 * which is how onResultHandler tells the replies apart. Banner and category requests send an
	 * identical body built from the city code (default "0551") and the local channel id and type;
	 * only the URL differs.
	 */
	private void doHttp(int type) {
		String jsonStr = "";
		switch (type) {
			case 5002:// 广告栏
				QueryNewsListReq data1 = new QueryNewsListReq(0, 0, sp.getString(
						"select_city_code", "0551"),sp.getString("local_channel_id",""),
						"",sp.getString("local_channel_type",""));
				jsonStr = JsonUtils.toJson(data1).toString();
				newsHandler.request(new LReqEntity(Common.URL_QUERY_BANNER, null,
						jsonStr), 5002);
				break;
			case 11001:// 获取本地生活分类列表
				QueryNewsListReq data2 = new QueryNewsListReq(0, 0, sp.getString(
						"select_city_code", "0551"),sp.getString("local_channel_id",""),
						"",sp.getString("local_channel_type",""));
				jsonStr = JsonUtils.toJson(data2).toString();
				newsHandler.request(new LReqEntity(Common.URL_QUERY_LOCAL_SERVICE, null,
						jsonStr), 11001);
				break;
			case 12007://  获取天气
				QueryWeatherReq data3 = new QueryWeatherReq();
				jsonStr = JsonUtils.toJson(data3).toString();
				newsHandler.request(new LReqEntity(Common.URL_QUERY_LOCAL_WEATHER, null,
						jsonStr), 12007);
				break;
			default:
				break;
		}
	}
	/**
	 * Sends the service click report; object must be a LocalServiceBeanDataList, whose name and
	 * url form the body.
	 */
	private void doHttp(int type, Object object) {
		String jsonStr = "";
		switch (type) {
			case 11002:// 上报本地服务点击
				LocalServiceClickReq data2 = new LocalServiceClickReq(
						((LocalServiceBeanDataList) object).getName(),
						((LocalServiceBeanDataList) object).getUrl());
				jsonStr = JsonUtils.toJson(data2).toString();
				mLogHandler.request(new LReqEntity(Common.URL_LOCAL_SERVICE_CLICK, null,
						jsonStr), 11002);
				break;
			default:
				break;
		}
	}

	public void getLocationData() {
		doHttp(5002);
		doHttp(11001);
		doHttp(12007);
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();
		AdvListResp resp = null;
		switch (requestId) {
			case 5002:
				if (msg != null && msg.getObj() != null) {
					if (msg.getArg1() == 0) {
						resp = (AdvListResp) msg.getObj();
						if(resp.data != null && !resp.data.isEmpty()){
							// Adverts are cached per city code, and an empty reply stores "" so
							// the cache no longer holds the old list.
							advList = resp.data;
							sp.setString("sp_local_channel_banner"+sp.getString(
									"select_city_code", "0551"), JsonUtils.toJson(resp.data));
						}else {
							advList = null;
							sp.setString("sp_local_channel_banner"+sp.getString(
									"select_city_code", "0551"), "");
						}
						// A banner reply after the weather one rebuilds the pager, which is built on
						// the weather card.
						if (weatherEntity != null) {
							advImgs.clear();
							initAdViewPage();
						}
					}
				}

				// The refresh time is saved after every banner reply, including failed ones.
				saveRefreshTime("sp_local_channel_banner_time" + sp.getString("select_city_code", "0551"));
				break;
			case 11001:
				if (msg != null && msg.getObj() != null) {
					if (msg.getArg1() == 0) {
						LocalServiceResp resp1 = (LocalServiceResp) msg
								.getObj();
						lsb = resp1.data;
						if(lsb!=null && !lsb.isEmpty()){
							// The category list is shown only when the reply holds at least one
							// category, otherwise it is hidden.
							addLocationView();
							llyt.setVisibility(View.VISIBLE);
						}else {
							llyt.setVisibility(View.GONE);
						}
					}
				}
				// Unlike the banner, no weather time is saved, and a failed category reply leaves
				// the current list as it is.
				saveRefreshTime("sp_local_new_cate_time" + sp.getString("select_city_code", "0551"));
				break;
			case 12007:
				if (msg != null && msg.getObj() != null) {
					if (msg.getArg1() == 0) {
						WeatherResp resp1 = (WeatherResp) msg.getObj();
						if(resp1.data!=null){
							// The pager is rebuilt around the new weather and the weather JSON is
							// cached. Every failure path below hides the whole banner area.
							weatherEntity = resp1.data;
							advImgs.clear();
							initAdViewPage();
							sp.setString("sp_local_weather", JsonUtils.toJson(weatherEntity));
							adv_layout.setVisibility(View.VISIBLE);
						}else {
							adv_layout.setVisibility(View.GONE);
						}
					}else {
						adv_layout.setVisibility(View.GONE);
					}
				}else {
					adv_layout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}
	private void changeWeather(){
		if(weatherEntity==null){
		}
	}

	/**
	 * Clears llyt and re-adds a heading and grid per category, so repeated calls never duplicate
	 * rows. They also pick up the current theme.
	 */
	private void addLocationView() {
		llyt.removeAllViews();
		if (lsb != null) {
			for (int i = 0; i < lsb.size(); i++) {
				addLocationTitle(lsb.get(i).getCategory());
				addLocationGridView(lsb.get(i).getDataList());
			}
		}
	}

	@Override
	public void reloadData() {

	}

	@Override
	public void work4Error(int requestId) {
		dismissProgressDialog();
	}

	/**
	 * Keeps the dots in step with the pager: it clears the previous dot, then selects the new one.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			if(adv_layout!=null && adv_layout.getVisibility()!=View.GONE){
				if (mCurSelectedImgView != null) {
					mCurSelectedImgView.setImageResource(R.drawable.icon_dot_nor);
				}
				if (advImgs.size() > 0) {
					// The modulo keeps the index within the page count; with 3 pages, position 5
					// selects dot 2.
					setViewDotSelected(position % advImgs.size());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The title and the weather card's change icon both open the city chooser with request
		// code 1001, which onActivityResult handles.
		switch (v.getId()) {
			case R.id.title_left:
				Intent clintent = new Intent(mActivity, ChooseCityActivity.class);
				startActivityForResult(clintent, 1001);
				break;
			case R.id.img_change:
				Intent intent = new Intent(mActivity, ChooseCityActivity.class);
				startActivityForResult(intent, 1001);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1001:
				// Only a confirmed choice updates the location; a cancelled chooser leaves
				// everything as it was.
				if (mActivity.RESULT_OK == resultCode) {
					changeLoaction();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Refreshes the title from the stored city, stripping a trailing "市", then tells other screens
	 * through two broadcasts. It hides the category list and drops the adverts without requesting
	 * new data. The action "broadcast_channge_title" differs from the one this fragment listens
	 * for, so the fragment does not receive its own broadcast.
	 */
	public void changeLoaction() {
		String city = sp.getString("location_city");
		if (city != null && city.endsWith("市")) {
			city = city.substring(0, city.length() - 1);
		}
		mTitleLeft.setText(city + "生活");
		mActivity.sendBroadcast(new Intent("broadcast_channge_title"));
		mActivity.sendBroadcast(new Intent(String.valueOf(1002)));
		llyt.setVisibility(View.GONE);
		advList = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(receiver);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the location-change action reaches this code, since it is the only action in
			// the registered filter.
			if (BROADCAST_LOCATION_CHANNGE_TITLE.equals(action)) {
				isChangeCity = true;
				changeLoaction();
			}
		}
	};

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_LOCATION_CHANNGE_TITLE);
		mActivity.registerReceiver(receiver, filter);
	}

	/**
	 * Stores the current wall-clock time in milliseconds under the given key.
	 */
	private void saveRefreshTime(String type) {
		sp.setLong(type, System.currentTimeMillis());
	}

	private long getRefreshTime(String type) {
		return sp.getLong(type);
	}

	/**
	 * Returns true when more than 30 whole minutes have passed since the stored time. The integer
	 * division truncates first, so 31 min gives 31 and true, while 30 min 59 s gives 30 and false.
	 */
	private boolean isNeedRefresh(String type) {
		long currentTime = System.currentTimeMillis();
		long lastRefreshTime = getRefreshTime(type);
		int minutes = (int) Math.round((currentTime - lastRefreshTime) / (1000 * 60));
		if (minutes > 30) {
			return true;
		}
		return false;
	}
	@Override
	protected void listviewNotifyDataSetChanged(boolean isNight) {
		super.listviewNotifyDataSetChanged(isNight);
		if(isNight){
			mRlTitlebar
					.setBackgroundResource(R.color.title_bar_color_night);
		}else {
			mRlTitlebar
					.setBackgroundResource(R.color.title_bar_color);
		}
		addLocationView();
	}
	private final Handler clickHandler = new Handler() {
		// A banner click arrives as what 0 with the page index in arg1. Page 0 opens the weather
		// web page, and page n opens advert n-1 according to its type.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					int position = (int) msg.arg1;
					if(position==0){
						Intent intent = new Intent(mActivity, WebViewActivity.class);
						intent.putExtra("title", sp.getString("location_city", "合肥") + "天气");
						intent.putExtra("url", weatherEntity.getWeatherUrl());
						startActivity(intent);
					}else if(advList!=null && !advList.isEmpty()){
						AdvBean bean = advList.get(position-1);
						switch (bean.type) {
							case 1:
								Intent intent1 = new Intent(mActivity, NewsDetailActivity.class);
								NewsEntity news = new NewsEntity();
								news.setId(bean.getNewsId());
								news.setDisplayUrl(bean.getLinkUrl());
								news.setNewsUrl(bean.getLinkUrl());
								intent1.putExtra("news", news);
								startActivity(intent1);
								break;
							case 2:
								Intent intent2 = new Intent(mActivity, WebViewActivity.class);
								intent2.putExtra("url", bean.getLinkUrl());
								String allTitle = bean.getTitle();
								String title = allTitle;
								// Long titles are shortened for the web view header, while the
								// full title travels separately as allTitle. A 20-character title
								// becomes its first 14 characters plus "...", and a 15-character
								// title is kept whole.
								if(title.length()>15){
									title = title.substring(0, 14)+"...";
								}
								intent2.putExtra("allTitle", allTitle);
								intent2.putExtra("title",title);
								intent2.putExtra("isShare", "1");
								startActivity(intent2);
								break;
							case 3:
								Intent intent3 = new Intent(mActivity, SecondBeatsActivity.class);
								startActivity(intent3);
								break;
							default:
								break;
						}
					}
					break;
				default:
					break;
			}
		}
	};
}
