/*
 * Topic request for one channel, which the constructor wraps in a Param exposed to Gson under
 * param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TopicReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;
	
	/**
	 * start keeps the int default of 0 here.
	 */
	public TopicReq(String channelId ){
		param = new Param(channelId);
	}

	/** 分页查询：start 为上一页返回的下一页起点 */
	public TopicReq(String channelId, int start) {
		param = new Param(channelId);
		// Set after Param is built because Param's constructor only takes channelId; TopicReq("c",
		// 20) sends channelId c and start 20.
		param.start = start;
	}
	
	class Param implements Serializable {

		@Expose
		public String channelId ; 
		@Expose
		public int start;
		public Param(String channelId) {
			this.channelId = channelId ;
		}
	}
}
