/*
 * Request carrying one video id, which the constructor wraps in a Param exposed to Gson under
 * param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoDetailReq extends CommonRequest implements
		Serializable {

	@Expose
	public Param param;
	
	public VideoDetailReq(String videoId) {
		param = new Param(videoId);
	}
	
	class Param implements Serializable {

		@Expose
		public String videoId ;

		public Param(String videoId) {
			this.videoId = videoId ;
		}
	}
}
