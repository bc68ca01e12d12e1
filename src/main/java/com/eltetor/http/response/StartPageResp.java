/*
 * Response whose data groups an image list, a city code, an int click flag, a url and a title.
 */
package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class StartPageResp extends CommonResponse implements Serializable {
	@Expose
	public Data data;

	public class Data implements Serializable {
		@Expose
		public List<String> images;

		@Expose
		public String cityCode;

		/**
		 * An int, so it reads as 0 when the value is absent.
		 */
		@Expose
		public int isClick;

		@Expose
		public String url;
		
		@Expose
		public String title;
	}
}
