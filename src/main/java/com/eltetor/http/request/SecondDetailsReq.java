/*
 * Request carrying one config id, which the constructor wraps in a Param exposed to Gson under
 * param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SecondDetailsReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public SecondDetailsReq(String mConfigId) {
		param = new Param(mConfigId);
	}

	class Param implements Serializable {

		@Expose
		public String configId;

		public Param(String mConfigId) {
			this.configId = mConfigId;
		}

	}
}
