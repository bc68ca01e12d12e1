// Stand-in for the Umeng social SDK: a share image from a URL or a resource; never sent, as no platform client is here.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}
}
