/*
 * Fills a list of flash-sale goods from SecondBeatsBean items. getView reuses rows through a
 * ViewHolder tag and sets the count, the combined title and name, the price and a struck-through
 * original price. It loads the image with Picasso and then uses the item's status code to choose
 * which one of the status label, end image and sold-out image is visible.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.bean.SecondBeatsBean;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 秒杀商品列表
 */
public class SecondBeatsAdapter extends LBaseAdapter<SecondBeatsBean> {
	private LayoutInflater inflater = null;
	private Context context;

	public SecondBeatsAdapter(Context context, List<SecondBeatsBean> list) {
		super(context, list,true);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.second_beats_item, null);
			mViewHolder = initViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		SecondBeatsBean secondBeatsBean = (SecondBeatsBean) getItem(position);
		// The count is wrapped in fixed text, so a count of 3 shows "共3件".
		mViewHolder.commodityCount.setText("共"+secondBeatsBean.getCount()+"件");
		// Title and name are joined with no separator.
		mViewHolder.commodityName.setText(secondBeatsBean.getTitle()+secondBeatsBean.getName());
		mViewHolder.priceSymbol.setText(secondBeatsBean.getPrice());
		mViewHolder.oldPrice.setText("市场价"+secondBeatsBean.getOriginalPrice());
		// setFlags replaces the paint's flags with the strike-through flag alone; it is applied
		// again on every bind of a reused row.
		mViewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
		Picasso.with(context).load(secondBeatsBean.getImage()).into(mViewHolder.imgCommodity);
		// Every branch sets all three status views, because a recycled row would otherwise keep
		// the previous item's indicator.
		if (secondBeatsBean.getStatus()==1){//即将开始
			mViewHolder.begin.setVisibility(View.VISIBLE);
			mViewHolder.begin.setText("即将开始");
			mViewHolder.imgEnd.setVisibility(View.GONE);
			mViewHolder.imgLootAll.setVisibility(View.GONE);
		}else if (secondBeatsBean.getStatus()==2){//立即开抢
			mViewHolder.begin.setVisibility(View.VISIBLE);
			mViewHolder.begin.setText("立即开抢");
			mViewHolder.imgEnd.setVisibility(View.GONE);
			mViewHolder.imgLootAll.setVisibility(View.GONE);
		}else if (secondBeatsBean.getStatus()==3){//结束
			mViewHolder.begin.setVisibility(View.GONE);
			mViewHolder.imgEnd.setVisibility(View.VISIBLE);
			mViewHolder.imgLootAll.setVisibility(View.GONE);
		}else if (secondBeatsBean.getStatus()==4){//抢完了
			mViewHolder.begin.setVisibility(View.GONE);
			mViewHolder.imgEnd.setVisibility(View.GONE);
			mViewHolder.imgLootAll.setVisibility(View.VISIBLE);
		}else {
			mViewHolder.begin.setVisibility(View.VISIBLE);
			mViewHolder.begin.setText("立即开抢");
			mViewHolder.imgEnd.setVisibility(View.GONE);
			mViewHolder.imgLootAll.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Runs once per inflated row to cache the eight child views in the holder.
	 */
	private ViewHolder initViewHolder(View view) {
		ViewHolder mViewHolder = new ViewHolder();
		mViewHolder.imgCommodity = (ImageView) view.findViewById(R.id.img_commodity);
		mViewHolder.commodityCount = (TextView) view.findViewById(R.id.commodity_count);
		mViewHolder.commodityName = (TextView) view.findViewById(R.id.commodity_name);
		mViewHolder.priceSymbol = (TextView) view.findViewById(R.id.price_symbol);
		mViewHolder.oldPrice= (TextView) view.findViewById(R.id.old_price);
		mViewHolder.begin = (TextView) view.findViewById(R.id.begin);
		mViewHolder.imgEnd= (ImageView) view.findViewById(R.id.img_end);
		mViewHolder.imgLootAll= (ImageView)  view.findViewById(R.id.img_loot_all);

		return mViewHolder;
	}

	static class ViewHolder {
		ImageView imgCommodity;
		TextView commodityCount;
		TextView commodityName;
		TextView priceSymbol;
		TextView oldPrice;
		TextView begin;
		ImageView imgEnd;
	    ImageView imgLootAll;
}}
