/*
 * Request body carrying a single id, nested under param as param.id.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoReq extends CommonRequest implements Serializable {

	public VideoReq(String id) {
		this.param = new Param(id);
	}

	@Expose
	public Param param;

	class Param implements Serializable {
		/**
		 * The id is stored as given, so a null id passes straight through.
		 */
		public Param(String id) {
			this.id = id;
		}

		@Expose
		public String id;
	}
}
