/*
 * Lets the user pick a city and saves that choice. Cities are parsed from a bundled XML resource
 * into a list with a letter index bar. A header above the list holds the located-city button and a
 * hot-city grid, which is filled from a network request. Typing in the search box swaps the full
 * list for a filtered one. Every way of picking a city (list tap, search tap, hot-city tap,
 * location button) ends in clearLocalData. That method writes the city to shared preferences,
 * broadcasts the change and finishes with RESULT_OK.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.adapter.ChooseCityAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.eltetor.bean.CityBean;
import com.eltetor.bean.HotCityBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.HotCityHandler;
import com.eltetor.http.response.HotCityResp;
import com.eltetor.ui.adapter.HotCityAdapter;
import com.eltetor.ui.custom.LetterListView;
import com.eltetor.ui.custom.MyGridView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.LocationUtil;
import com.danzhoutodaycity.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Serves as its own click listener, though only the located-city button is routed to onClick, and
 * as the listener whose onReceiveLocation takes the location fix.
 */
public class ChooseCityActivity extends LActivity implements View.OnClickListener, BDLocationListener {

	EditText mSearchCityEt;
	private ListView mSearchCityLv;
	private ListView mCityLv;
	private LetterListView mLetterLv;
	private TextView overLay;
	/**
	 * A single Runnable that is reposted on every letter touch to hide the overlay letter.
	 */
	private OverlayThread overlayThread;

	private LinearLayout ll_search_city;// 搜索城市
	Button mLocationCityBtn;
	private TextView tv_location_city;// 定位城市标题
	private TextView tv_hot_city;// 热门城市标题
	private RelativeLayout rtlt_choose;

	/**
	 * Full city list in XML order, replaced in initData. Every search scans it, so an empty list
	 * means search finds nothing.
	 */
	List<CityBean> cityList = new ArrayList<CityBean>();
	List<CityBean> searchCityList = new ArrayList<CityBean>();

	private HotCityAdapter hotCityAdapter;
	private ChooseCityAdapter mCityAdapter;
	private ChooseCityAdapter mSearchCityAdapter;
	/**
	 * Indexed by list position: only the first city of each prefix run gets an entry and the rest
	 * stay null, so it must be read at a position taken from alphaIndexer.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();// 存放存在的汉语拼音首字母和与之对应的列表位置

	/**
	 * View modes for setViewState: search shows only the filtered list, while normal shows the
	 * full list and the letter bar.
	 */
	private final int SEARCH_CITY_STATE = 1;
	private final int NORMAL_STATE = 2;
	private Handler handler = new Handler();
	private LocationUtil locationUtil;
	/**
	 * Located city name with its last character dropped. It stays null until onReceiveLocation
	 * runs, and the location button does nothing while it is empty.
	 */
	private String mLocationCityName;
	private String mLocationCityCode;
	private RelativeLayout rl_title_bar;

	private MyGridView hotCity;

	private LSharePreference sp;
	private List<HotCityBean> hotCityList;
	private HotCityHandler hotCityHandler;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// Order matters: initView must run before initHeader, which adds the header to mCityLv.
		// The header is also added before initData sets the list adapter, since older ListView
		// versions require headers to be added first.
		setContentView(R.layout.activity_chooseactivity);
		initTitle();
		initView();
		initHeader();
		initData();
		initLocation();
		overlayThread = new OverlayThread();
		initOverLay();
	}

	private void initLocation() {
		// 初始化定位工具
		locationUtil = new LocationUtil(this);
		// onReceiveLocation stops this util after the first non-null location it gets.
		locationUtil.start();
	}

	private void initTitle() {
		// The title bar is built on the first child of the content view, the root of
		// activity_chooseactivity.
		TitleBar titleBar = new TitleBar(this,
				((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("选择位置");
		titleBar.initLeftBtn(null, io.vov.vitamio.R.drawable.back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		sp = LSharePreference.getInstance(this);
		hotCityHandler = new HotCityHandler(this);
		cityList = geyCityList(R.xml.citycode);

		if (cityList != null && !cityList.isEmpty()) {
			if (mCityAdapter == null) {
				mCityAdapter = new ChooseCityAdapter(this, cityList);
				mCityLv.setAdapter(mCityAdapter);
			}

			sections = new String[cityList.size()];
			// Compares each prefix with the previous one, using " " before the first, so index 0
			// always opens a section. For example, prefixes A, A, B store A→0 and B→2, with
			// sections[0]="A", sections[2]="B" and sections[1] left null.
			for (int i = 0; i < cityList.size(); i++) {
				String currentStr = cityList.get(i).getPrefix();
				String previewStr = (i - 1) >= 0 ? cityList.get(i - 1).getPrefix() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = cityList.get(i).getPrefix();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		} else {
			// With no cities no adapter is set, so the main list stays empty.
			T.ss("获取城市列表失败");
		}
		// The hot-city request is sent whether or not the local list loaded. It needs
		// hotCityHandler, which is created at the top of this method.
		doHttp();
	}

	private void initHeader() {
		View header = LayoutInflater.from(mContext).inflate(R.layout.header_choose_activity, null);
		mLocationCityBtn = (Button) header.findViewById(R.id.btn_location_city);
		tv_location_city = (TextView) header.findViewById(R.id.tv_location_city);
		tv_hot_city = (TextView) header.findViewById(R.id.tv_hot_city);
		hotCity = (MyGridView) header.findViewById(R.id.hot_city);
		mLocationCityBtn.setOnClickListener(this);
		// not selectable: a tap on the header row has no city behind it
		mCityLv.addHeaderView(header, null, false);
		hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The position indexes hotCityList, which backs the grid adapter, so a hot city is
				// chosen without looking it up in the XML list.
				clearLocalData(hotCityList.get(i).getCityName(), hotCityList.get(i).getCityCode());
			}
		});
	}

	// 网络请求
	private void doHttp() {
		CommonRequest commonRequest = new CommonRequest();
		String jsonStr = JsonUtils.toJson(commonRequest);
		// The id 13062 ties this request to its case in onResultHandler.
		hotCityHandler.request(new LReqEntity(Common.URL_HOT_CITY, null, jsonStr), 13062);
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		switch (requestId) {
			case 13062:// 热门城市列表
				// Only a non-null result with arg1 equal to 0 fills the grid; any other outcome
				// leaves it empty.
				if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					HotCityResp resp = (HotCityResp) msg.getObj();
					hotCityList = resp.data;
					setHotCityAdapter();
				}
				break;
		}
	}

	public void setHotCityAdapter() {
		// The adapter is built once, from the first list received. A later call keeps the old
		// adapter, and a new hotCityList is not shown in the grid.
		if (hotCityAdapter == null) {
			hotCityAdapter = new HotCityAdapter(ChooseCityActivity.this, hotCityList);
			hotCity.setAdapter(hotCityAdapter);
		}
	}

	private void initView() {
		ll_search_city = (LinearLayout) findViewById(R.id.ll_search_city);
		mSearchCityEt = (EditText) findViewById(R.id.et_search_city);
		mCityLv = (ListView) findViewById(R.id.lv_city);
		mLetterLv = (LetterListView) findViewById(R.id.cityLetterLv);
		mSearchCityLv = (ListView) findViewById(R.id.lv_search_city);
		rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		rtlt_choose = (RelativeLayout) findViewById(R.id.rtlt_choose);

		mSearchCityEt.addTextChangedListener(tw);

		mCityLv.setOnItemClickListener(new CityListOnItemClick());
		mSearchCityLv.setOnItemClickListener(new CityListOnItemClick());
		mLetterLv.setOnTouchingLetterChangedListener(new LetterListViewListener());
	}

	TextWatcher tw = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, including the setText("") from onKeyDown.
			changeSearchCityFromInput();
		}
	};

	private void changeSearchCityFromInput() {
		// Trimming makes whitespace-only input count as empty, which restores the normal state.
		String input_info = mSearchCityEt.getText().toString().trim();

		if (!TextUtils.isEmpty(input_info)) {

			// 改变视图状态
			setViewState(SEARCH_CITY_STATE);

			// 查询匹配的城市列表
			List<CityBean> temp = getSearchData(input_info);

			// The search adapter is created on the first non-empty query. After that it is reused,
			// with its list swapped in place.
			if (mSearchCityAdapter == null) {
				mSearchCityAdapter = new ChooseCityAdapter(mContext, temp);
				mSearchCityAdapter.setTitleVisible(false);
				mSearchCityLv.setAdapter(mSearchCityAdapter);
			} else {
				mSearchCityAdapter.getAdapter().setList(temp);
				mSearchCityAdapter.notifyDataSetChanged();
			}

		} else {
			// 改变视图状态
			setViewState(NORMAL_STATE);
		}

	}

	private void setViewState(int state) {
		switch (state) {
			case SEARCH_CITY_STATE:
				// The visibility guards make repeated calls in the same state do nothing.
				if (mSearchCityLv.getVisibility() == View.GONE) {
					mCityLv.setVisibility(View.GONE);
					mLetterLv.setVisibility(View.GONE);
					mSearchCityLv.setVisibility(View.VISIBLE);
				}

				break;
			case NORMAL_STATE:
				if (mSearchCityLv.getVisibility() == View.VISIBLE) {
					mCityLv.setVisibility(View.VISIBLE);
					mLetterLv.setVisibility(View.VISIBLE);
					mSearchCityLv.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	private List<CityBean> getSearchData(String input_info) {
		List<CityBean> temp = new ArrayList<CityBean>();
		for (CityBean city : cityList) {
			// A plain substring test against the keyword attribute only, in XML order. For
			// example, input "a" keeps every city whose keyword contains "a".
			if (city.getKeyword().contains(input_info)) {
				temp.add(city);
			}
		}
		return temp;
	}

	private List<CityBean> geyCityList(int xmlId) {
		XmlResourceParser xmlParser = getResources().getXml(xmlId);
		List<CityBean> result = new ArrayList<CityBean>();
		try {
			int evtType = xmlParser.getEventType();
			// Walks every parser event and builds one CityBean per start tag whose name ends in
			// "city". A missing attribute leaves that field null.
			while (evtType != XmlPullParser.END_DOCUMENT) {
				if (evtType == XmlPullParser.START_TAG) {
					String tag = xmlParser.getName();
					if (tag.endsWith("city")) {
						CityBean bean = new CityBean();
						String cityCode = xmlParser.getAttributeValue(null, "citycode");
						String cityName = xmlParser.getAttributeValue(null, "name");
						String prefix = xmlParser.getAttributeValue(null, "prefix");
						String keyword = xmlParser.getAttributeValue(null, "keyword");
						bean.setCityCode(cityCode);
						bean.setCityName(cityName);
						bean.setPrefix(prefix);
						bean.setKeyword(keyword);
						result.add(bean);
					}
				}
				evtType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {

		} catch (IOException e) {

		}
		// A parse or I/O error jumps here, so the cities read before it are still returned.
		xmlParser.close();
		return result;
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		// Only the night branch changes anything; with isNight false no view is touched here.
		if (isNight) {
			rtlt_choose.setBackgroundResource(R.color.corlor_app_bg_night);
			rl_title_bar.setBackgroundResource(R.color.title_bar_color_night);
			mSearchCityEt.setBackgroundResource(R.color.edt_bg_night);
			mSearchCityEt.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			tv_hot_city.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			tv_location_city.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			mLocationCityBtn.setBackgroundResource(R.color.edt_bg_night);
			mLocationCityBtn.setTextColor(getResources().getColor(R.color.edt_textcolor_night));

			// ListView 的颜色控制
			mCityLv.setDivider(new ColorDrawable(getResources().getColor(R.color.normal_line_night)));
			mSearchCityLv.setDivider(new ColorDrawable(getResources().getColor(R.color.normal_line_night)));
			mCityLv.setDividerHeight(1);
			mSearchCityLv.setDividerHeight(1);

			overLay.setTextColor(getResources().getColor(R.color.edt_textcolor_night));// 控制字母样式
			ll_search_city.setBackgroundResource(R.drawable.choose_activity_search_shape_night);

		}
	}

	/**
	 * 清除本地数据
	 */
	private void clearLocalData(String cityName, String cityCode) {
		// Both values must be non-empty; otherwise nothing is stored and the activity stays open.
		if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityCode)) {
			return;
		}
		// location_city holds the shown name and select_city_code the chosen code. The two cached
		// entries below are blanked with the city switch.
		sp.setString("location_city", cityName);
		sp.setString("select_city_code", cityCode);
		// every request's base.cityCode (the weather among them) reads "city_code"
		sp.setString("city_code", cityCode);
		sp.setString("coupon_cached", "");
		sp.setString("classification_cached", "");

		// Three broadcasts announce the change to receivers elsewhere, then RESULT_OK tells the
		// caller a city was chosen.
		sendBroadcast(new Intent("BROADCAST_CHANGE_CITY"));
		sendBroadcast(new Intent("broadcast_location_channge_title"));
		sendBroadcast(new Intent("broadcast_channge_city_boom"));
		setResult(RESULT_OK);
		finish();
	}

	class CityListOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			// Since mCityLv has a header, arg0.getAdapter() is the header-wrapping adapter, so pos
			// maps to the right city without subtracting one. The header was added unselectable,
			// so it never reaches here.
			CityBean cityModel = (CityBean) arg0.getAdapter().getItem(pos);
			clearLocalData(cityModel.getCityName(), cityModel.getCityCode());
		}
	}

	private void initOverLay() {
		overLay = (TextView) findViewById(R.id.overlay);
		// Stays hidden until a letter is touched.
		overLay.setVisibility(View.INVISIBLE);
	}

	private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters with no matching prefix are ignored.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				// The +1 skips the header row at position 0. For example, prefix B first seen at
				// city index 2 selects row 3.
				mCityLv.setSelection(position + 1);
				overLay.setText(sections[position]);
				overLay.setVisibility(View.VISIBLE);
				// Cancelling the pending hide first means the overlay disappears 1.5 s after the
				// last touch, not the first.
				handler.removeCallbacks(overlayThread);

				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overLay.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_location_city:// 使用定位城市
				if (!TextUtils.isEmpty(mLocationCityName)) {
					// Uses the first city whose keyword contains the located name; with no match
					// the tap does nothing.
					List<CityBean> bean = getSearchData(mLocationCityName);
					if (bean != null && bean.size() > 0) {
						clearLocalData(mLocationCityName, getSearchData(mLocationCityName).get(0).getCityCode());
					}
				}
				break;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation arg0) {
		String locationCityName = null;
		if (arg0 != null) {
			/* 定位成功 */

			// 获取城市信息，去掉末尾的“市”字
			locationCityName = arg0.getCity();
			if (locationCityName != null) {
				mLocationCityName = locationCityName.substring(0, locationCityName.length() - 1);
				mLocationCityBtn.setText(mLocationCityName);
			}

			// Stops after the first non-null location, so the button keeps showing that one fix.
			locationUtil.stop();
		}
	}

	@Override
	protected void onDestroy() {
		locationUtil.stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while search results show clears the query instead of leaving. The setText("")
		// already restores the normal state through the text watcher, and returning true keeps the
		// activity open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && mSearchCityLv.getVisibility() == View.VISIBLE) {
			mSearchCityEt.setText("");
			setViewState(NORMAL_STATE);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
