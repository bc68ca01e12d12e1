/*
 * Request for a single recruitment item: the constructor passes item id, city code and last record
 * date straight into a Param, exposed to Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryRecruitMentSingleReq extends CommonRequest implements
		Serializable {
	
	@Expose
	public Param param ;
	
	public QueryRecruitMentSingleReq(String itemId , String cityCode , String lastRecordDate){
		param = new Param(itemId , cityCode ,lastRecordDate) ;
	}
	
	class Param implements Serializable {
		
		@Expose
		public String itemId ;
		@Expose
		public String cityCode ;
		@Expose
		public String lastRecordDate ;
		/**
		 * lastRecordDate is a String here and is passed through unchanged.
		 */
		public Param(String itemId , String cityCode, String lastRecordDate){
			
			this.itemId = itemId ;
			this.cityCode = cityCode;
			this.lastRecordDate = lastRecordDate;
		}
	}

}
