/*
 * Shows four clickable rows and opens a web page for each one in WebViewActivity, passing the page
 * address and a title as intent extras. initView looks up the rows in the inflated layout and
 * makes this fragment the click listener they share. onClick then picks the address and title pair
 * that matches the clicked view's id.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ZalvoLix.activity.fragment.LFragment;
import com.eltetor.ui.activity.WebViewActivity;
import com.danzhoutodaycity.R;

/**
 * 行情
 */
public class TabQuotationFragment extends LFragment implements View.OnClickListener{

	/**
	 * 非农数据
	 */
	private RelativeLayout relFrinong;
	/**
	 * eia数据
	 */
	private RelativeLayout relEia;
	/**
	 * 财经日历
	 */
	private RelativeLayout relRili;
	/**
	 * 行情
	 */
	private RelativeLayout relQuoation;

	/**
	 * 非农数据地址
	 */
	private String nongUrl="http://www.feinongdata.com";
	/**
	 * eia数据地址
	 */
	private String eiaUrl="http://wap.fx168.com/m/?tab=3g";
	/**
	 * 财经日历地址
	 */
	private String riliUrl="http://m.kxt.com/rili";
	/**
	 * 行情
	 */
	private String quationUrl="http://m.cnoil.com/hangqing";

	/**
	 * 非农数据
	 */
	private String titleNong="非农数据";
	/**
	 * eia数据
	 */
	private String titleEia="eia数据";
	/**
	 * 财经日历
	 */
	private String titleRili="财经日历";
	/**
	 * 行情
	 */
	private String titleQuation="行情";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false so the container adds the view itself. initView has to
		// run before the view is returned, or the rows have no listeners.
		View view = inflater.inflate(R.layout.fragment_tab_qyoation, container, false);
		initView(view);
		// lazyLoad is overridden as an empty method below, so this call has no effect in this
		// class.
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
	}

	public void initView(View view) {
		relFrinong=(RelativeLayout)view.findViewById(R.id.data_feinong);
		relFrinong.setOnClickListener(this);
		
		relEia=(RelativeLayout)view.findViewById(R.id.data_rel_eia);
		relEia.setOnClickListener(this);
		
		relRili=(RelativeLayout)view.findViewById(R.id.data_rel_rili);
		relRili.setOnClickListener(this);
		
		relQuoation=(RelativeLayout)view.findViewById(R.id.rel_hangqing);
		relQuoation.setOnClickListener(this);
	}

	@Override
	public void reloadData() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
	}

	@Override
	public void onClick(View v) {
		// A fresh intent is built on each click. Only the four known row ids fill it and start the
		// activity; any other id falls to default and starts nothing.
		Intent in=new Intent(mActivity,WebViewActivity.class);
		switch (v.getId()) {
		case R.id.data_feinong:
			// Each case puts its page address under "url" and its label under "title"; only the
			// values differ between cases.
			in.putExtra("url", nongUrl);
			in.putExtra("title", titleNong);
			startActivity(in);
			break;
			
		case R.id.data_rel_eia:
			in.putExtra("url", eiaUrl);
			in.putExtra("title", titleEia);
			startActivity(in);
			break;
			
		case R.id.data_rel_rili:
			in.putExtra("url", riliUrl);
			in.putExtra("title", titleRili);
			startActivity(in);
			break;
			
		case R.id.rel_hangqing:
			in.putExtra("url", quationUrl);
			in.putExtra("title", titleQuation);
			startActivity(in);
			break;

		default:
			break;
		}
	}


}
