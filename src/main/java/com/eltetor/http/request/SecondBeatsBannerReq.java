/*
 * Request carrying only a city code, which the constructor wraps in a Param exposed to Gson under
 * param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SecondBeatsBannerReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;
	
	public SecondBeatsBannerReq(String cityCode) {
		param = new Param(cityCode);
	}
	
	class Param implements Serializable {

		@Expose
		public String cityCode;

		public Param(String mCityCod) {
			this.cityCode = mCityCod;
		}
	}
}
