/*
 * Adapter for a city list that builds its rows in code, each row a vertical pair of a letter
 * header and the city name. A header shows only on the first row of a run of equal prefixes. The
 * list must therefore be ordered so that equal prefixes sit next to each other.
 */
package com.ZalvoLix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetor.bean.CityBean;

import java.util.List;

/** 城市列表：每行显示城市名；显示标题时，每个首字母分组的第一行上方显示该字母（行在代码里生成） */
public class ChooseCityAdapter extends LBaseAdapter<CityBean> {

	private boolean mTitleVisible = true;

	public ChooseCityAdapter(Context context, List<CityBean> list) {
		super(context, list);
	}

	public void setTitleVisible(boolean visible) {
		mTitleVisible = visible;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 12 dp converted to pixels: at density 2.0, pad is 24 px and the header's vertical
			// padding is 8 px.
			int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			TextView letter = new TextView(getContext());
			letter.setBackgroundColor(0xFFF0F0F0);
			letter.setTextColor(0xFF999999);
			letter.setPadding(pad, pad / 3, pad, pad / 3);
			TextView name = new TextView(getContext());
			name.setTextSize(16);
			name.setPadding(pad, pad, pad, pad);
			row.addView(letter);
			row.addView(name);
			convertView = row;
		}
		// Recycled rows keep the child order set above: index 0 is the header and index 1 is the
		// name.
		TextView letter = (TextView) ((ViewGroup) convertView).getChildAt(0);
		TextView name = (TextView) ((ViewGroup) convertView).getChildAt(1);
		CityBean city = (CityBean) getItem(position);
		name.setText(city.getCityName());
		String prefix = city.getPrefix();
		String previous = position > 0 ? ((CityBean) getItem(position - 1)).getPrefix() : null;
		// Position 0 always starts a group. Example: prefixes A, A, B give headers on rows 0 and
		// 2. The header text is set even when hidden, so a reused row never shows a stale letter.
		boolean first = previous == null || !previous.equals(prefix);
		letter.setVisibility(mTitleVisible && first ? View.VISIBLE : View.GONE);
		letter.setText(prefix);
		return convertView;
	}
}
