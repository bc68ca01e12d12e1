/*
 * Search request: the constructor passes a word and an offset to a Param exposed to Gson under
 * param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SerachStartReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public SerachStartReq(String word, int offset) {
		param = new Param(word, offset);
	}
	

	class Param implements Serializable {

		@Expose
		public String title ;
		@Expose
		public int offset ;
		
		

		/**
		 * keyWord goes out as title and page goes out as offset.
		 */
		public Param(String keyWord, int page) {
			this.title = keyWord ;
			this.offset = page;
		}
	}
}
