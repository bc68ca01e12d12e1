// Stand-in for the Umeng social SDK: the platform config; no platform client is installed, so no SSO handler is kept.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public void setSsoHandler(UMSsoHandler handler) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void setSinaCallbackUrl(String url) {
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void closeToast() {
	}

	public void cleanListeners() {
	}
}
