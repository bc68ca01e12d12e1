/*
 * Video comment request: the constructor forwards video id, user name, user image and comment
 * text, in order, to a Param exposed to Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoCommentReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public VideoCommentReq(String videoId, String userName, String userImage, String comment) {
		param = new Param(videoId, userName, userImage, comment);
	}
	

	class Param implements Serializable {

		@Expose
		public String videoId ;
		@Expose
		public String userName ;
		@Expose
		public String userImage ;
		@Expose
		public String comment ;
		

		/**
		 * All four arguments are Strings, so a swapped order still compiles; keep it matching the
		 * field names.
		 */
		public Param(String videoId, String userName, String userImage, String comment) {
			this.videoId = videoId ;
			this.userName = userName ;
			this.userImage = userImage ;
			this.comment = comment ;
			
		}
	}
}
