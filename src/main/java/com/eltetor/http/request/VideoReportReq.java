/*
 * Request body for reporting a video. It nests the video id, an int report type and free-text
 * content under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoReportReq extends CommonRequest implements Serializable {

	public VideoReportReq(String videoId, int type, String content) {
		this.param = new Param(videoId, type, content);
	}

	@Expose
	public Param param;

	class Param implements Serializable {
		/**
		 * All three arguments are stored as given, so null or empty content is not rejected here.
		 */
		public Param(String videoId, int type, String content) {
			this.videoId = videoId;
			this.type = type;
			this.content = content;
		}

		@Expose
		public String videoId;

		@Expose
		public int type;

		@Expose
		public String content;
	}
}
