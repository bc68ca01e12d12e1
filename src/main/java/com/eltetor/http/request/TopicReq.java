package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TopicReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;
	
	/**
	 * The body is just channelId, stored without checks.
	 */
	public TopicReq(String channelId ){
		param = new Param(channelId);
	}
	
	class Param implements Serializable {

		@Expose
		public String channelId ; 
		public Param(String channelId) {
			this.channelId = channelId ;
		}
	}
}
