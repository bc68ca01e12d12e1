/*
 * Request carrying a topic id and a long date, which the constructor stores in Param as topicId
 * and lastRecordDate for Gson to write under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TopicDetailReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public TopicDetailReq(String topicId, long date) {
		param = new Param(topicId, date);
	}


	class Param implements Serializable {

		@Expose
		public String topicId;
		@Expose
		public long lastRecordDate;
		public Param(String id, long date) {
			this.topicId = id;
			this.lastRecordDate = date;
		}
	}
}
