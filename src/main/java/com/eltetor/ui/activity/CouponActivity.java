/*
 * Shows one coupon's image full screen. The coupon arrives as a serializable intent extra, and
 * Picasso loads its image field into the ImageView. A pass-through transformation hides the
 * loading spinner and reveals the image once the bitmap has been decoded.
 */
package com.eltetor.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.bean.CouponListBean;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * 
 * 优惠券活动
 *
 */
public class CouponActivity extends LActivity {
	private ImageView image;
	private ProgressBar detail_loading_pb;
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so these two
		// calls must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.coupon_detail);
		initView();
	}
	private void initView() {
		// The caller must put a CouponListBean.Coupon under "coupon"; its image field is what gets
		// loaded.
		final CouponListBean.Coupon coupon = (CouponListBean.Coupon) getIntent().getSerializableExtra("coupon");
		image = (ImageView) findViewById(R.id.image);
		detail_loading_pb = (ProgressBar) findViewById(R.id.detail_loading_pb);
		Picasso.with(CouponActivity.this)
		.load(coupon.image)
		.transform(new Transformation() {
		    @Override
		    public Bitmap transform(Bitmap source) {
		        // Picasso transforms on its worker thread, so the views change on the main thread.
		        image.post(new Runnable() {
		            @Override
		            public void run() {
		                detail_loading_pb.setVisibility(View.GONE);
		                image.setVisibility(View.VISIBLE);
		            }
		        });
		        // The bitmap passes through unchanged; the transformation exists only to learn
		        // when decoding has finished.
		        return source;
		    }
		    @Override
		    public String key() {
		       // Picasso includes this key in its cache key, so bitmaps loaded through this
		       // transformation are cached apart from plain loads of the same image.
		       return "square()";
		   }
		}).into(image);	
	}
}
