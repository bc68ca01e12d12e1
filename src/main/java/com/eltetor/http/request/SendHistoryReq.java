/*
 * Request carrying one resume id, which the constructor wraps in a Param exposed to Gson under
 * param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SendHistoryReq extends CommonRequest implements Serializable {

	@Expose
	public Param param ;
	
	public SendHistoryReq(String resumeId) {
		param = new Param(resumeId);
	}
	
	class Param implements Serializable {

		@Expose
		public String resumeId ;
		
		public Param(String resumeId) {
			this.resumeId = resumeId ;
		}
		
		

	}
}
