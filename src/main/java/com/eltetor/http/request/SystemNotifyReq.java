/*
 * Request carrying a last record date and a notice id, both Strings, which the constructor wraps
 * in a Param exposed to Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SystemNotifyReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public SystemNotifyReq(String lastRecordDate, String noticeId) {
		param = new Param(lastRecordDate, noticeId);
	}

	class Param implements Serializable {

		@Expose
		public String lastRecordDate;
		@Expose
		public String noticeId;

		/**
		 * date is stored as lastRecordDate and id as noticeId.
		 */
		public Param(String date, String id) {
			this.lastRecordDate = date;
			this.noticeId = id;
		}
	}

}
