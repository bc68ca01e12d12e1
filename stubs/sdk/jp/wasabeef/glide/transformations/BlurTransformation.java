// Stand-in for glide-transformations' BlurTransformation: a two-pass box blur of the bitmap, as a Glide 3.7 transformation.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
	private final int mRadius;

	public BlurTransformation(Context context, int radius) {
		super(context);
		mRadius = radius;
	}

	/**
	 * Keeps the input's full size and ignores outWidth and outHeight; the library's version first
	 * scales the bitmap down by its sampling factor, which is 1 unless given.
	 */
	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int w = toTransform.getWidth();
		int h = toTransform.getHeight();
		int[] pixels = new int[w * h];
		int[] tmp = new int[w * h];
		toTransform.getPixels(pixels, 0, w, 0, 0, w, h);
		// 每一遍横向模糊并转置，两遍即横纵都模糊
		blurPass(pixels, tmp, w, h);
		blurPass(tmp, pixels, h, w);
		Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	private void blurPass(int[] src, int[] dst, int w, int h) {
		int div = 2 * mRadius + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -mRadius; i <= mRadius; i++) {
				int p = src[row + clamp(i, w)];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				dst[x * h + y] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | b / div;
				int in = src[row + clamp(x + mRadius + 1, w)];
				int out = src[row + clamp(x - mRadius, w)];
				a += (in >>> 24) - (out >>> 24);
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int n) {
		return i < 0 ? 0 : i >= n ? n - 1 : i;
	}

	@Override
	public String getId() {
		return "BlurTransformation(radius=" + mRadius + ")";
	}
}
