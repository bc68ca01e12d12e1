/*
 * Request body that sends one invite code, nested under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class saveiviteCode extends CommonRequest implements Serializable {




	public saveiviteCode(String iviteCode) {
		this.param = new Param(iviteCode);
	}

	@Expose
	public Param param;

	class Param implements Serializable {
		public Param(String iviteCode) {
			// The argument is named iviteCode but is sent under the field name inviteCode.
			this.inviteCode = iviteCode;
		}

		@Expose
		public String inviteCode;
		

	}
}
