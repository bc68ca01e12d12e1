/*
 * Registration request: the constructor wraps phone, password, validation code and code in a Param
 * exposed to Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RegisterReq extends CommonRequest implements Serializable {

	/**
	 * Fixed serialVersionUID values on this class and on Param make Java serialization compare
	 * these ids instead of computed ones; change them only to reject older stored forms.
	 */
	private static final long serialVersionUID = -1616857654751347454L;

	@Expose
	public Param param;

	public RegisterReq(String phone, String pwd, String validCode, String code) {

		param = new Param(phone, pwd, validCode, code);
	}

	class Param implements Serializable {
		private static final long serialVersionUID = -5099855970194191836L;
		@Expose
		public String phone;
		@Expose
		public String pwd;
		@Expose
		public String validCode;
		@Expose
		public String code;

		public Param(String phone, String pwd, String validCode, String code) {
			this.phone = phone;
			this.pwd = pwd;
			this.validCode = validCode;
			this.code = code;
		}
	}
}
