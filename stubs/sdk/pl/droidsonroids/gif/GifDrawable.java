// Stand-in for android-gif-drawable (its native decoder can't load here): shows the first frame, decoded by BitmapFactory.
package pl.droidsonroids.gif;

import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
	public GifDrawable(byte[] bytes) throws IOException {
		super(null, firstFrame(bytes));
	}

	private static Bitmap firstFrame(byte[] bytes) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (bitmap == null) {
			throw new IOException("无法解码图片");
		}
		return bitmap;
	}
}
