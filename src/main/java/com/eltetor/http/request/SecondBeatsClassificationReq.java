/*
 * Request carrying only a city code, which the constructor wraps in a Param exposed to Gson under
 * the key param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SecondBeatsClassificationReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;
	
	public SecondBeatsClassificationReq(String cityCode) {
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
