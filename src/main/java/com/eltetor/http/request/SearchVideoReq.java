/*
 * Video search request: the constructor packs a keyword and paging values into a Param exposed to
 * Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SearchVideoReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public SearchVideoReq(String keyWord, int page, int count) {
		param = new Param(keyWord, page, count);
	}
	

	class Param implements Serializable {

		@Expose
		public String word ;
		@Expose
		public int page ;
		@Expose
		public int count ;


		/**
		 * keyWord is sent under the JSON name word; page and count are passed through unchecked.
		 */
		public Param(String keyWord, int page, int count) {
			this.word = keyWord ;
			this.page = page;
			this.count = count;
		}
	}
}
