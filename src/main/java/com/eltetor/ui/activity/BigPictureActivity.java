/*
 * Full-screen gallery of zoomable images handed over by skipTo as a list of maps, each holding its
 * URL under "data". The pager shows a "current/total" counter and tracks the page shown. That page
 * can be saved to the device gallery on a background thread, and tapping a photo closes the
 * screen.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.widget.T;
import com.eltetor.utils.PictureUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BigPictureActivity extends LActivity implements View.OnClickListener {

	private TextView tv_number;

	private ViewPager bp_viewpager;
	/**
	 * Intent keys shared by skipTo, which writes them, and initData, which reads them.
	 */
	private static final String INTENT_IMAGE = "images";
	private static final String INTENT_CUTTENT = "current";
	private static final String INTENT_ROTATE = "isNeedRotate";
	ArrayList<HashMap<String, Object>> serializableExtra;

	/**
	 * Number of images; it stays 0 when no list was passed, leaving the pager empty.
	 */
	int sum = 0;
	private int currentPosition;
	private LinearLayout mSaveImgLl;
	HashMap<Integer, String> s;
	private boolean isNeedRotate = false;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_pic_gallery);
		// initView must come first, because initData writes to the counter and pager it looks up.
		initView();
		initData();
	}

	private void initData() {
		serializableExtra = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra(INTENT_IMAGE);
		isNeedRotate = getIntent().getBooleanExtra(INTENT_ROTATE, false);
		if (serializableExtra != null) {
			sum = serializableExtra.size();
		}
		int intExtra = getIntent().getIntExtra(INTENT_CUTTENT, 0);
		currentPosition = intExtra;
		// The incoming index is zero-based: starting at index 2 of 6 images shows "3/6".
		tv_number.setText((intExtra + 1) + "/" + sum);
		bp_viewpager.setAdapter(madapter);
		bp_viewpager.setCurrentItem(intExtra);
		bp_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentPosition = arg0;
				tv_number.setText((arg0 + 1) + "/" + sum);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// A limit equal to the image count keeps every page alive once built, so swiping back does
		// not reload images.
		bp_viewpager.setOffscreenPageLimit(sum);
	}

	private void initView() {
		tv_number = (TextView) findViewById(R.id.tv_number);
		bp_viewpager = (ViewPager) findViewById(R.id.bp_viewpager);
		mSaveImgLl = (LinearLayout) findViewById(R.id.ll_save_img);
		mSaveImgLl.setOnClickListener(this);
	}

	/**
	 * Entry point for callers: packs the image list, start index and rotate flag under the keys
	 * initData reads.
	 */
	public static void skipTo(final Context context, final ArrayList<HashMap<String, Object>> images, final int postion,
			boolean isNeedRotate) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(INTENT_IMAGE, images);
		bundle.putInt(INTENT_CUTTENT, postion);
		bundle.putBoolean(INTENT_ROTATE, isNeedRotate);
		context.startActivity(new Intent(context, BigPictureActivity.class).putExtras(bundle));
	}

	PagerAdapter madapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return sum;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = initViewpagerItem(position);
			((ViewPager) container).addView(view);
			return view;
		}

		private View initViewpagerItem(int position) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.big_pic_item, null);
			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_big_pic);
			PhotoView ziv = (PhotoView) view.findViewById(R.id.zimg);
			// Each map must hold the image URL as a String under "data", or this cast fails.
			String url = (String) serializableExtra.get(position).get("data");
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			// Picasso loads into the view itself, so the spinner is hidden right away instead of
			// waiting for the load.
			progressBar.setVisibility(View.GONE);
			Picasso.with(BigPictureActivity.this).load(url).resize(width, height).centerInside().into(ziv);
			ziv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}
			});
			return view;
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_save_img:
				// Read on the main thread at tap time, so the save targets the page shown when the
				// button was pressed.
				final String url = (String) serializableExtra.get(currentPosition).get("data");
				// Saves the page currently shown, off the main thread, where Picasso's get() is
				// refused. The user is told once the save has succeeded or failed.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							PictureUtils.saveImageToGallery(BigPictureActivity.this, Picasso.with(BigPictureActivity.this).load(url).get());
							T.ss("保存成功~");
						} catch (IOException e) {
							e.printStackTrace();
							T.ss("保存失败");
						}
					}
				}).start();
				break;
		}
	}
}
