/*
 * Web-view response built on WvCommonResponse that adds a result field of type WVAESBean.
 */
package com.eltetor.http.response;

import com.eltetor.bean.WVAESBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WbAESResp extends WvCommonResponse implements Serializable{
		
		@Expose
		private WVAESBean result;

		public WVAESBean getResult() {
			return result;
		}

		public void setResult(WVAESBean result) {
			this.result = result;
		}
		
		
}
