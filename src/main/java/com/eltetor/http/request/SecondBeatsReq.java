/*
 * Paged request scoped by city and classification: the constructor passes city code, classify id
 * and page into a Param exposed to Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SecondBeatsReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;
	
	
	public SecondBeatsReq(String cityCode , String classifyId, int page) {
		param = new Param(cityCode   , classifyId , page);
	}
	
	class Param implements Serializable {

		@Expose
		public String cityCode ;
		@Expose
		public String classifyId ;
		@Expose
		public int page ;

		/**
		 * page is an int and is passed through unchecked.
		 */
		public Param(String mCityCode , String mCassifyId, int mPage) {
			this.cityCode = mCityCode;
			this.classifyId = mCassifyId;
			this.page = mPage ;
		}

	}
}
