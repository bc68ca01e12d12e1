// Stand-in for the Umeng social SDK: no QQ/WeChat/Weibo client here, so login reports "not installed" and share reports a failed status through the listeners.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
	// 分享失败的状态码（成功为200）
	private static final int ST_CODE_NOT_INSTALLED = 40000;

	private final SocializeConfig mConfig = new SocializeConfig();

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		listener.onError(new SocializeException(platform + " 客户端未安装"), platform);
	}

	/**
	 * The listener is dropped, so it never hears a share's result, unlike the Umeng SDK, which
	 * reports to registered listeners.
	 */
	public void registerListener(SocializeListeners.SnsPostListener listener) {
	}

	public void setShareContent(String content) {
	}

	public void setShareMedia(UMediaObject media) {
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		directShare(context, platform, listener);
	}

	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, ST_CODE_NOT_INSTALLED, null);
	}
}
