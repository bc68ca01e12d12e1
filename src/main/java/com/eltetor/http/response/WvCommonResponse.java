/*
 * Shared base for web-view responses that holds the WebViewBaseBean status under the key ret.
 */
package com.eltetor.http.response;

import com.eltetor.bean.WebViewBaseBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WvCommonResponse  implements Serializable{
	
	@Expose
	private WebViewBaseBean ret;

	@Override
	public String toString() {
		// The printed label reads base even though the field is named ret.
		return "WvCommonResponse [base=" + getRet() + "]";
	}

	public WebViewBaseBean getRet() {
		return ret;
	}

	public void setRet(WebViewBaseBean ret) {
		this.ret = ret;
	}
}
