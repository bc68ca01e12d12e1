/*
 * Builds a news-list query request on CommonRequest: the constructor wraps its six arguments in a
 * Param whose @Expose fields Gson writes under param when it serializes only exposed fields.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryNewsListReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public QueryNewsListReq(int index,long date,String cityCode,String mChannelId,String channelName,String type ) {
		param = new Param(index,date,cityCode,mChannelId,channelName,type);
	}
	
	class Param implements Serializable {

		@Expose
		public int action ;
		@Expose
		public long lastRecordDate ;
		@Expose
		public String cityCode  ;
		@Expose
		public String channelId ;
		@Expose
		public String channelName ;
		@Expose
		public String type ;

		/**
		 * Stores each argument as given; index is sent as action and date as lastRecordDate, a
		 * long rather than a String.
		 */
		public Param(int index,long date,String cityCode,String mChannelId,String channelName,String type) {
			this.action = index ;
			this.lastRecordDate =date ;
			this.cityCode = cityCode;
			this.channelId = mChannelId;
			this.channelName = channelName;
			this.type = type;
		}
	}
}
