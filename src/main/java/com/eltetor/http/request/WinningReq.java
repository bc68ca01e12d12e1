/*
 * Request body that sends one configuration id, nested under param as param.configId.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WinningReq extends CommonRequest implements Serializable {

	public WinningReq(String configId) {
		this.param = new Param(configId);
	}

	@Expose
	public Param param;

	class Param implements Serializable {
		/**
		 * The id is kept as given, with no check for null or empty values.
		 */
		public Param(String configId) {
			this.configId = configId;
		}

		@Expose
		public String configId;
	}
}
