/*
 * Builds a news-list query request on CommonRequest: the constructor packs its six arguments into
 * a Param whose @Expose fields are what Gson writes under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryNewsListIntReq extends CommonRequest implements
		Serializable {

	@Expose
	public Param param;
	
	public QueryNewsListIntReq(int index,long date,String cityCode,String mChannelId,String channelName,String type ) {
		param = new Param(index,date,cityCode,mChannelId,channelName,type);
	}
	
	class Param implements Serializable {

		@Expose
		public int action ;
		@Expose
		public long offset ;
		@Expose
		public String cityCode ;
		@Expose
		public String channelId ;
		@Expose
		public String channelName ;
		@Expose
		public String type ;

		/**
		 * Copies each argument unchanged; index is sent as action and date as offset, a long.
		 */
		public Param(int index,long date,String cityCode,String mChannelId,String channelName,String type) {
			this.action = index ;
			this.offset =date ;
			this.cityCode = cityCode;
			this.channelId = mChannelId;
			this.channelName = channelName;
			this.type = type;
		}
	}
}
