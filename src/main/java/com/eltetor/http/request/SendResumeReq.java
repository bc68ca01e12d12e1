/*
 * Request linking a resume to a company and a position: the constructor forwards the three ids, in
 * order, to a Param exposed to Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SendResumeReq extends CommonRequest implements Serializable {
	
	@Expose
	public Param param ;
	
	public SendResumeReq(String resumeId , String companyId ,String positionId)
	{
		param = new Param(resumeId , companyId ,positionId) ;
	}

	class Param implements Serializable {

		@Expose
		public String resumeId ;
		@Expose
		public String companyId ;
		@Expose
		public String positionId ;

		/**
		 * All three ids are Strings, so the compiler does not catch a swapped argument order.
		 */
		public Param(String resumeId, String companyId, String positionId) {
			this.resumeId = resumeId;
			this.companyId = companyId;
			this.positionId = positionId;
		}
	}
}
