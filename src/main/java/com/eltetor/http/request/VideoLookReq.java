/*
 * Request body that carries one video id, nested under param so it is sent as param.videoId.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoLookReq extends CommonRequest implements Serializable {

	public VideoLookReq(String videoId) {
		this.param = new Param(videoId);
	}

	@Expose
	public Param param;

	class Param implements Serializable {
		/**
		 * The updateType argument is stored as videoId, which is the only field.
		 */
		public Param(String updateType) {
			this.videoId = updateType;
		}

		@Expose
		public String videoId;
	}
}
