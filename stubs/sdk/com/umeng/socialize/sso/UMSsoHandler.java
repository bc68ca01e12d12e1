// Stand-in for the Umeng social SDK: a platform sign-in handler; no platform client is here, so it registers nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	public void addToSocialSDK() {
	}

	public void setTitle(String title) {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
