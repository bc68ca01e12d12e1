// Stand-in for the Umeng social SDK: the Sina Weibo handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
	public void setShareAfterAuthorize(boolean share) {
	}
}
