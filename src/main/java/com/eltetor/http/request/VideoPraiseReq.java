/*
 * Request body for a praise action on a video. The constructor nests the video id and an int type
 * under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoPraiseReq extends CommonRequest implements Serializable {

	public VideoPraiseReq(String videoId, int type) {
		this.param = new Param(videoId, type);
	}

	@Expose
	public Param param;

	class Param implements Serializable {
		public Param(String videoId, int type) {
			this.videoId = videoId;
			this.type = type;
		}

		@Expose
		public String videoId;

		/**
		 * The type is passed through unchanged, and no range is checked here.
		 */
		@Expose
		public int type;
	}
}
