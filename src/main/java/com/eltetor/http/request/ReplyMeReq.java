/*
 * Request carrying one date string, which the constructor stores in Param as lastRecordDate under
 * param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ReplyMeReq extends CommonRequest implements Serializable{
	
	@Expose
	public Param param ;
	
	public ReplyMeReq(String lastDate) {
		param = new Param(lastDate);
	}
	
	class Param implements Serializable {
		
		@Expose
		public String lastRecordDate ;
		
		/**
		 * The date string is passed through as is, with no parsing.
		 */
		public Param(String date){
			this.lastRecordDate = date ;
		}
		
	}

}
