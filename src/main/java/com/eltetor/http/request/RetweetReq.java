/*
 * Retweet request: the constructor wraps an object id and two integer codes, type and app, in a
 * Param exposed to Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RetweetReq extends CommonRequest implements Serializable {
	@Expose 
	public Param param ;
	
	public RetweetReq(String objectId ,int type ,int app) {
		param = new Param(objectId,type,app) ;
	}
	
	class Param implements Serializable {
		@Expose
		public String objectId ;
		@Expose
		public int type ;
		@Expose
		public int app ;
		
		/**
		 * type and app are stored without any range check.
		 */
		public Param (String objectId ,int type ,int app) {
			this.objectId = objectId ;
			this.type = type ;
			this.app = app ;
		}
	}
	
	
}
