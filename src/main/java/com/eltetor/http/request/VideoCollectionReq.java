/*
 * Request carrying a video id and an int type, which the constructor stores unchecked in a Param
 * exposed to Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoCollectionReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public VideoCollectionReq(String videoId, int type) {
		param = new Param(videoId, type);
	}
	

	class Param implements Serializable {

		@Expose
		public String videoId ;
		@Expose
		public int type ;
		

		public Param(String videoId, int type) {
			this.videoId = videoId ;
			this.type = type ;	
		}
	}
}
