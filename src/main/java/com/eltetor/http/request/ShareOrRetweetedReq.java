/*
 * Share or retweet request: the constructor wraps an object id with integer type and app codes in
 * a Param exposed to Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ShareOrRetweetedReq extends CommonRequest implements Serializable {

	@Expose
	public Param param ;
	
	public ShareOrRetweetedReq(String objectId,int type,int app) {
		param = new Param(objectId, type, app);
	}
	

	class Param  implements Serializable {

		@Expose
		public String objectId ;
		@Expose
		public int type ;
		@Expose
		public int app ;
		
		/**
		 * id is stored as objectId; type and app are not range checked.
		 */
		public Param(String id,int type , int app) {
			this.objectId = id ;
			this.type = type ;
			this.app = app;
 		}
	}
}
