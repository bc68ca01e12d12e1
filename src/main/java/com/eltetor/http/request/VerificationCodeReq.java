/*
 * Request carrying a phone number and an int type, which the constructor stores unchecked in a
 * Param exposed to Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VerificationCodeReq extends CommonRequest implements Serializable {
	@Expose
	public Param param ;
	
	public VerificationCodeReq(String phone ,int type) {
		param = new Param(phone,type) ;
	}
	
	class Param implements Serializable {
		@Expose
		public String phone ;
		@Expose
		public int type ;
	
		public Param(String phone ,int type) {
			this.phone = phone ;
			this.type = type ;
		}
	}

}
