/*
 * Request carrying one news id, which the constructor wraps in a Param exposed to Gson under
 * param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QuerySubjectListReq extends CommonRequest implements Serializable {
	
	@Expose
	public Param param;
	
	public QuerySubjectListReq(String newsId){
		param = new Param(newsId);
	}
	
	
	class Param implements Serializable{
		
		@Expose
		public String newsId ;
		
		public Param(String newsId){
			this.newsId = newsId ;
		}
	}

}
