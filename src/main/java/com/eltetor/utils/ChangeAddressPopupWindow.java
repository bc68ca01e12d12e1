/*
 * Shows a full-screen, dimmed popup with three linked wheels for picking a province, a city and a
 * district. When the complete button is tapped, it reports the chosen names and ids through
 * OnAddressListener. The constructor parses a JSON asset into maps keyed by name and by id, fills
 * the province list, and then positions each wheel from the current selection strings. Changing
 * the province wheel rebuilds the city and area lists, while changing the city wheel rebuilds only
 * the area list. The str* fields hold the live selection: the change listeners, initCities,
 * initAreas and the lookup methods write them, and onClick reads them.
 */
package com.eltetor.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltetor.ui.custom.wheelview.OnWheelChangedListener;
import com.eltetor.ui.custom.wheelview.OnWheelScrollListener;
import com.eltetor.ui.custom.wheelview.WheelView;
import com.eltetor.ui.custom.wheelview.adapter.AbstractWheelTextAdapter1;
import com.danzhoutodaycity.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAddressPopupWindow extends PopupWindow implements
		View.OnClickListener {

	private final WheelView addressProvince;
	private final WheelView addressCity;
	private final WheelView addressArea;
	private final LinearLayout selectAddressLayout;
	private final LinearLayout selectAddressChild;
	private final TextView cancel;
	private final TextView complete;
	private Context context;
	/**
	 * 所有省
	 */
	private String[] provincesData;
	/**
	 * 所有省id
	 */
	private String[] provincesIdData;
	/**
	 * key - 省 value - 市
	 */
	private Map<String, String[]> citiesData = new HashMap<String, String[]>();
	/**
	 * key - 省id value - 市id
	 */
	private Map<String, String[]> citiesIdData = new HashMap<String, String[]>();
	/**
	 * key - 市 values - 区
	 */
	private Map<String, String[]> areasData = new HashMap<String, String[]>();
	/**
	 * key - 市id values - 区id
	 */
	private Map<String, String[]> areasIdData = new HashMap<String, String[]>();
	/**
	 * 所有省
	 */
	private ArrayList<String> arrProvince = new ArrayList<String>();
	/**
	 * 所有市
	 */
	private ArrayList<String> arrCity = new ArrayList<String>();
	/**
	 * 所有区
	 */
	private ArrayList<String> arrArea = new ArrayList<String>();

	/**
	 * 所有省id
	 */
	private ArrayList<String> arrProvinceId = new ArrayList<String>();
	/**
	 * 所有市id
	 */
	private ArrayList<String> arrCityId = new ArrayList<String>();
	/**
	 * 所有区id
	 */
	private ArrayList<String> arrAreaId = new ArrayList<String>();

	/**
	 * Holds the parsed asset only between initJsonData and initData; initData sets it back to null
	 * once the maps are built.
	 */
	private JSONObject jsonObj;
	/**
	 * The selection starts empty, so in the constructor the lookup methods and initCities replace
	 * these values with fixed defaults or first entries.
	 */
	private String strProvince = "";
	private String strCity = "";
	private String strArea = "";
	private String strProvinceId = "";
	private String strCityId = "";
	private String strAreaId = "";
	/**
	 * Each adapter keeps a reference to the shared arrProvince, arrCity or arrArea list rather
	 * than its own copy, and a new adapter is set whenever that list is refilled.
	 */
	private AddressTextAdapter provinceAdapter;
	private AddressTextAdapter cityAdapter;
	private AddressTextAdapter areaAdapter;
	/**
	 * Passed to every AddressTextAdapter, but setTextViewSize uses the same 14 and 12 as literals,
	 * so changing these fields alone does not change the sizes set there.
	 */
	private int maxsize = 14;
	private int minsize = 12;
	private OnAddressListener onAddressListener;

	public ChangeAddressPopupWindow(Context context) {
		super(context);
		this.context = context;
		View view = View.inflate(context, R.layout.select_address_pop, null);
		addressProvince = (WheelView) view.findViewById(R.id.address_province);
		addressCity = (WheelView) view.findViewById(R.id.address_city);
		addressArea = (WheelView) view.findViewById(R.id.address_area);
		selectAddressLayout = (LinearLayout) view
				.findViewById(R.id.select_address_layout);
		selectAddressChild = (LinearLayout) view
				.findViewById(R.id.select_address_child);
		cancel = (TextView) view.findViewById(R.id.cancel);
		complete = (TextView) view.findViewById(R.id.complete);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// Translucent black fills the area around the panel, because the window is as large as its
		// parent in both directions.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Only these three views get click handling, and onClick tells them apart by identity.
		selectAddressChild.setOnClickListener(this);
		cancel.setOnClickListener(this);
		complete.setOnClickListener(this);
		// 解析地址json数据
		initJsonData();
		// 处理数据
		initData();
		// 初始化省
		initProvinces();

		// The data must be parsed and the provinces loaded before any lookup, and each lower wheel
		// is filled from the selection its parent's lookup left behind. With strProvince still
		// empty, getProvinceItem finds no match, resets strProvince to its fixed default name and
		// returns 0.
		provinceAdapter = new AddressTextAdapter(context, arrProvince,
				getProvinceItem(strProvince), maxsize, minsize);
		addressProvince.setVisibleItems(5);
		addressProvince.setViewAdapter(provinceAdapter);
		addressProvince.setCurrentItem(getProvinceItem(strProvince));
		// The id lookup runs second, so its index is the last one set on the wheel; with an empty
		// strProvinceId it sets the id to "1" and returns 0.
		addressProvince.setCurrentItem(getProvinceIdItem(strProvinceId));
		// Cities come from the name map and their ids from the id map separately, so the two lists
		// line up only when the name and the id refer to the same province.
		initCities(citiesData.get(strProvince), citiesIdData.get(strProvinceId));
		cityAdapter = new AddressTextAdapter(context, arrCity,
				getCityItem(strCity), maxsize, minsize);
		addressCity.setVisibleItems(5);
		addressCity.setViewAdapter(cityAdapter);
		addressCity.setCurrentItem(getCityItem(strCity));
		addressCity.setCurrentItem(getCityIdItem(strCityId));

		// initCities has already moved strCity and strCityId to the first city, so the area
		// lookups resolve within that city's districts.
		initAreas(areasData.get(strCity), areasIdData.get(strCityId));
		areaAdapter = new AddressTextAdapter(context, arrArea,
				getAreaItem(strArea), maxsize, minsize);
		addressArea.setVisibleItems(5);
		addressArea.setViewAdapter(areaAdapter);
		addressArea.setCurrentItem(getAreaItem(strArea));
		addressArea.setCurrentItem(getAreaIdItem(strAreaId));
		

		// The listeners are attached only after the initial positioning, so the setCurrentItem
		// calls above cannot trigger these cascading rebuilds.
		addressProvince.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reads the name through the adapter and the id from arrProvinceId at the same
				// index, which relies on initProvinces filling both lists in the same order.
				String currentText = (String) provinceAdapter
						.getItemText(wheel.getCurrentItem());

				String currentId;
				if (provincesData == null) {
					currentId = "";
				} else {
					currentId = arrProvinceId.get(wheel.getCurrentItem());
				}

				strProvince = currentText;
				strProvinceId = currentId;
				setTextViewSize(currentText, provinceAdapter);
				String[] cities = citiesData.get(currentText);
				String[] citiesId = citiesIdData.get(currentId);
				initCities(cities, citiesId);
				// A fresh adapter over the refilled arrCity is set, and the city wheel returns to
				// its first item.
				cityAdapter = new AddressTextAdapter(context, arrCity, 0,
						maxsize, minsize);
				addressCity.setVisibleItems(5);
				addressCity.setViewAdapter(cityAdapter);
				addressCity.setCurrentItem(0);
				setTextViewSize("0", cityAdapter);
				// The areas follow the first city shown; with no city or no city id they are left
				// empty.
				cities = arrCity.isEmpty() ? null : areasData.get(arrCity.get(0));
				citiesId = (citiesId == null || citiesId.length == 0) ? null
						: areasIdData.get(citiesId[0]);
				initAreas(cities, citiesId);
				areaAdapter = new AddressTextAdapter(context, arrArea, 0,
						maxsize, minsize);
				addressArea.setVisibleItems(5);
				addressArea.setViewAdapter(areaAdapter);
				addressArea.setCurrentItem(0);
				setTextViewSize("0", areaAdapter);
			}
		});

		addressProvince.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Re-applies the large text size to whichever province item the wheel settles on
				// after a drag or fling.
				String currentText = (String) provinceAdapter
						.getItemText(wheel.getCurrentItem());
				setTextViewSize(currentText, provinceAdapter);
			}

		});

		addressCity.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Updates the city selection and reloads the districts by city name and by city
				// id; a city missing from either map leaves the matching list empty.
				String currentText = (String) cityAdapter.getItemText(wheel
						.getCurrentItem());
				String currentId;
				if (areasData == null) {
					currentId = "";
				} else {
					// The city id comes from arrCityId at the wheel index, so it assumes arrCityId
					// was refilled together with arrCity.
					currentId = arrCityId.get(wheel.getCurrentItem());
				}

				strCity = currentText;
				strCityId = currentId;
				setTextViewSize(currentText, cityAdapter);
				String[] areas = areasData.get(currentText);
				String[] areasId = areasIdData.get(currentId);
				initAreas(areas, areasId);
				areaAdapter = new AddressTextAdapter(context, arrArea, 0,
						maxsize, minsize);
				addressArea.setVisibleItems(5);
				addressArea.setViewAdapter(areaAdapter);
				addressArea.setCurrentItem(0);
				setTextViewSize("0", areaAdapter);
			}
		});

		addressCity.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) cityAdapter.getItemText(wheel
						.getCurrentItem());
				setTextViewSize(currentText, cityAdapter);
			}

		});

		addressArea.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) areaAdapter.getItemText(wheel
						.getCurrentItem());
				// Only the area name is updated here; strAreaId keeps the value last set by
				// initAreas or getAreaIdItem.
				strArea = currentText;
				setTextViewSize(currentText, areaAdapter);
			}
		});

		addressArea.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) areaAdapter.getItemText(wheel
						.getCurrentItem());
				setTextViewSize(currentText, areaAdapter);
			}

		});
	}

	/**
	 * 设置省市区选中的字体样式
	 * 
	 * @param currentItemText
	 * @param adapter
	 */
	public void setTextViewSize(String currentItemText,
			AddressTextAdapter adapter) {
		// Walks the item views the adapter reports and enlarges every one whose text equals the
		// given text exactly, so two items with the same text are both enlarged; all other views
		// get the small size.
		List<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView tv = (TextView) arrayList.get(i);
			String currentText = tv.getText().toString();
			if (currentItemText.equals(currentText)) {
				tv.setTextSize(14);
			} else {
				tv.setTextSize(12);
			}
		}
	}

	public void setAddressListener(OnAddressListener onAddressListener) {
		// Only one listener is kept, and a later call replaces the earlier one; with none set,
		// complete just dismisses the popup.
		this.onAddressListener = onAddressListener;
	}

	/**
	 * Serves a wheel straight from the list it was given, using item_birth_year rows with the text
	 * placed in temp_value.
	 */
	private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
		ArrayList<String> list;

		protected AddressTextAdapter(Context context, ArrayList<String> list,
				int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_birth_year, 0, currentItem,
					maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.temp_value);
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Concatenating with an empty string turns a null entry into the text "null" instead
			// of failing.
			return list.get(index) + "";
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		// complete passes the stored province, city and area names and the province and city ids,
		// but no area id, then falls through to dismiss; cancel goes straight to dismiss.
		if (v == complete) {
			if (onAddressListener != null) {
				onAddressListener.onClick(strProvince, strCity, strArea,strProvinceId,strCityId);
			}
		} else if (v != cancel && v == selectAddressChild) {
			// 点击内容区域不关闭弹窗
			return;
		}
		// Reached for complete and cancel only, because taps on the content panel return above and
		// leave the popup open.
		dismiss();
	}

	/**
	 * 解析地址数据
	 */
	private void initJsonData() {
		try {
			StringBuffer sb = new StringBuffer();
			// The asset is looked up through the class loader at the assets/ path inside the
			// package rather than through the AssetManager.
			InputStream is = context
					.getClass()
					.getClassLoader()
					.getResourceAsStream(
							"assets/" + "province.json");
			byte[] buf = new byte[1024];
			int len = 0;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The whole asset is collected first and then decoded as UTF-8 in one pass.
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			sb.append(bos.toString("utf-8"));
			is.close();
			// If reading or parsing fails, the error is only printed and jsonObj stays null for
			// initData.
			jsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理地址数据
	 */
	private void initData() {
		try {
			// Expects a top-level citylist array of provinces. Each province has provinceName, id
			// and an optional citys array. Each city has cityName, id and an optional districts
			// array whose entries carry districtName and id.
			JSONArray jsonArray = jsonObj.getJSONArray("citylist");
			provincesData = new String[jsonArray.length()];
			provincesIdData = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject provinceObject = jsonArray.getJSONObject(i);
				String provinceName = provinceObject.getString("provinceName");
				String provinceId = provinceObject.getString("id");
				provincesData[i] = provinceName;
				provincesIdData[i] = provinceId;
				JSONArray cityArray;
				try {
					cityArray = provinceObject.getJSONArray("citys");
				} catch (JSONException e) {
					// A province without a citys array keeps its name and id in the province
					// arrays but gets no entry in citiesData or citiesIdData.
					continue;
				}
				String[] city = new String[cityArray.length()];
				String[] citiesId = new String[cityArray.length()];
				for (int j = 0; j < city.length; j++) {
					JSONObject cityObject = cityArray.getJSONObject(j);
					String cityName = cityObject.getString("cityName");
					String cityId = cityObject.getString("id");
					city[j] = cityName;
					citiesId[j] = cityId;
					JSONArray areaArray;
					try {
						areaArray = cityObject.getJSONArray("districts");
					} catch (JSONException e) {
						// A city without districts stays in its province's arrays but gets no area
						// entry, so selecting it empties the area wheel.
						continue;
					}
					String[] area = new String[areaArray.length()];
					String[] areasId = new String[areaArray.length()];
					for (int k = 0; k < areaArray.length(); k++) {
						String areaName = areaArray.getJSONObject(k).getString(
								"districtName");
						String areaId = areaArray.getJSONObject(k).getString(
								"id");
						area[k] = areaName;
						areasId[k] = areaId;
					}
					// Area lists are keyed by city name and by city id, so two cities with the
					// same name share whichever district list was stored last.
					areasData.put(cityName, area);
					areasIdData.put(cityId, areasId);
				}
				// Likewise, provinces with the same name share the city list stored last.
				citiesData.put(provinceName, city);
				citiesIdData.put(provinceId, citiesId);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The parsed tree is dropped once the maps hold everything the wheels need.
		jsonObj = null;
	}

	/**
	 * 初始化省
	 */
	private void initProvinces() {
		// provincesData and provincesIdData are built with the same length, so the two lists stay
		// index-aligned.
		int length = provincesData.length;
		for (int i = 0; i < length; i++) {
			arrProvince.add(provincesData[i]);
			arrProvinceId.add(provincesIdData[i]);
		}
	}

	/**
	 * 添加数据到市数组并赋值市id
	 * 
	 * @param cities
	 * @param citiesId
	 */
	public void initCities(String[] cities, String[] citiesId) {
		// A non-null array replaces the city list as given.
		if (cities != null) {
			arrCity.clear();
			int length = cities.length;
			for (int i = 0; i < length; i++) {
				arrCity.add(cities[i]);
			}
		} else {
			// Falls back to the cities stored under the fixed default province name, the same name
			// getProvinceItem assigns when it finds no match.
			cities = citiesData.get("北京市");
			arrCity.clear();
			int length = cities.length;
			for (int i = 0; i < length; i++) {
				arrCity.add(cities[i]);
			}
		}
		// A null id array leaves arrCityId holding the previous ids, while arrCity is refilled in
		// either case.
		if (citiesId != null) {
		arrCityId.clear();
		int length = citiesId.length;
		for (int i = 0; i < length; i++) {
			arrCityId.add(citiesId[i]);
		}
		}
		// The selection moves to the first city whenever the list is non-empty, replacing any
		// earlier strCity, including one given to setAddress.
		if (arrCity != null && arrCity.size() > 0) {
			strCity = arrCity.get(0);
		}
		if (arrCityId != null && arrCityId.size() > 0) {
			strCityId = arrCityId.get(0);
		}
	}

	/**
	 * 添加数据到地区跟地区id
	 * 
	 * @param areas
	 * @param areasId
	 */
	public void initAreas(String[] areas, String[] areasId) {
		// Unlike initCities, a null array here empties the list instead of falling back to a
		// default.
		if (areas != null) {
			arrArea.clear();
			int length = areas.length;
			for (int i = 0; i < length; i++) {
				arrArea.add(areas[i]);
			}
		} else {
			arrArea.clear();
		}

		if (areasId != null) {
			arrAreaId.clear();
			int length = areasId.length;
			for (int i = 0; i < length; i++) {
				arrAreaId.add(areasId[i]);
			}
		} else {
			arrAreaId.clear();
		}

		// With no areas the name is cleared.
		if (arrArea != null && arrArea.size() > 0) {
			strArea = arrArea.get(0);
		} else {
			strArea = "";
		}
		// With no area ids, strAreaId is left at its previous value.
		if (arrAreaId != null && arrAreaId.size() > 0) {
			strAreaId = arrAreaId.get(0);
		}
	}

	/**
	 * 设置地址显示
	 * 
	 * @param provinceStr
	 * @param cityStr
	 * @param areaStr
	 */
	public void setAddress(String provinceStr, String cityStr, String areaStr) {
		// Only non-empty values replace the stored names, and no ids are set. The wheels are not
		// moved, so these names only change what complete reports until a wheel change or
		// initCities/initAreas overwrites them.
		if (provinceStr != null && provinceStr.length() > 0) {
			strProvince = provinceStr;
		}

		if (cityStr != null && cityStr.length() > 0) {
			strCity = cityStr;
		}

		if (areaStr != null && areaStr.length() > 0) {
			strArea = areaStr;
		}
	}

	/**
	 * 初始化省index
	 * 
	 * @param province
	 * @return
	 */
	public int getProvinceItem(String province) {
		// Linear search for the first exact match, so the argument must be non-null. With no
		// match, strProvince is set to the fixed default name and 0 is returned; for example, an
		// empty name at construction yields index 0.
		int size = arrProvince.size();
		boolean noprovince = true;
		int provinceIndex = 0;
		for (int i = 0; i < size; i++) {
			if (province.equals(arrProvince.get(i))) {
				provinceIndex = i;
				noprovince = false;
				return provinceIndex;
			}
		}
		if (noprovince) {
			strProvince = "北京市";
			provinceIndex = 0;
		}
		return provinceIndex;
	}

	/**
	 * 初始化省id
	 * 
	 * @param provinceId
	 * @return
	 */
	public int getProvinceIdItem(String provinceId) {
		// Same search over the ids; with no match, strProvinceId becomes "1" and 0 is returned.
		int size = arrProvinceId.size();
		boolean noprovince = true;
		int provinceIndex = 0;
		for (int i = 0; i < size; i++) {
			if (provinceId.equals(arrProvinceId.get(i))) {
				provinceIndex = i;
				noprovince = false;
				return provinceIndex;
			}
		}
		if (noprovince) {
			strProvinceId = "1";
			provinceIndex = 0;
		}
		return provinceIndex;
	}

	/**
	 * 初始化市index
	 * 
	 * @param city
	 * @return
	 */
	public int getCityItem(String city) {
		// With no match, strCity is cleared to an empty string and 0 is returned.
		int size = arrCity.size();
		int cityIndex = 0;
		boolean nocity = true;
		for (int i = 0; i < size; i++) {
			if (city.equals(arrCity.get(i))) {
				cityIndex = i;
				nocity = false;
				return cityIndex;
			}
		}
		if (nocity) {
			strCity = "";
			cityIndex = 0;
		}
		return cityIndex;
	}

	/**
	 * 初始化市id
	 * 
	 * @param cityId
	 * @return
	 */
	public int getCityIdItem(String cityId) {
		// With no match, strCityId becomes "1" and 0 is returned.
		int size = arrCityId.size();
		int cityIndex = 0;
		boolean nocity = true;
		for (int i = 0; i < size; i++) {
			if (cityId.equals(arrCityId.get(i))) {
				cityIndex = i;
				nocity = false;
				return cityIndex;
			}
		}
		if (nocity) {
			strCityId = "1";
			cityIndex = 0;
		}
		return cityIndex;
	}

	/**
	 * 初始化区index
	 * 
	 * @param area
	 * @return
	 */
	public int getAreaItem(String area) {
		// With no match, strArea is cleared to an empty string and 0 is returned.
		int size = arrArea.size();
		int areaIndex = 0;
		boolean noarea = true;
		for (int i = 0; i < size; i++) {
			if (area.equals(arrArea.get(i))) {
				areaIndex = i;
				noarea = false;
				return areaIndex;
			}
		}
		if (noarea) {
			strArea = "";
			areaIndex = 0;
		}
		return areaIndex;
	}

	/**
	 * 初始化区id
	 * 
	 * @param areaId
	 * @return
	 */
	public int getAreaIdItem(String areaId) {
		// With no match, strAreaId becomes "1" and 0 is returned, which also happens when the area
		// list is empty.
		int size = arrAreaId.size();
		int areaIndex = 0;
		boolean noarea = true;
		for (int i = 0; i < size; i++) {
			if (areaId.equals(arrAreaId.get(i))) {
				areaIndex = i;
				noarea = false;
				return areaIndex;
			}
		}
		if (noarea) {
			strAreaId = "1";
			areaIndex = 0;
		}
		return areaIndex;
	}

	/**
	 * 地址点击接口
	 * 
	 */
	public interface OnAddressListener {

		/*
		 * 点击事件
		 */
		public void onClick(String pro, String city, String area,
				String proid, String cityid);
	}
}
