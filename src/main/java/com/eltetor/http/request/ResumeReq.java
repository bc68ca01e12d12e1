/*
 * Request carrying only a user id, which the constructor wraps in a Param exposed to Gson under
 * param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ResumeReq extends CommonRequest implements Serializable {
	@Expose
	public Param param ;
	
	public ResumeReq(String uid){
		param = new Param(uid) ;
	}
	
	class Param implements Serializable {
		@Expose
		public String uid ;
		
		public Param(String uid) {
			this.uid = uid ;
		}
	}
}
