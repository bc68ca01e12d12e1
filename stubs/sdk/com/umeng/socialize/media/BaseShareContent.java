// Stand-in for the Umeng social SDK: per-platform share content; never sent, as no platform client is here.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
	public void setTitle(String title) {
	}

	public void setShareContent(String content) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareImage(UMImage image) {
	}
}
