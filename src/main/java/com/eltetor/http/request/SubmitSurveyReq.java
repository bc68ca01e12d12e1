/*
 * Survey submission request carrying two String ids, id and aid, which the constructor stores
 * unchanged in a Param exposed to Gson under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SubmitSurveyReq extends CommonRequest implements Serializable {
	@Expose
	public Param param ;

	public SubmitSurveyReq(String id ,String aid) {
		param = new Param(id,aid);
	}
	
	class Param implements Serializable {
		
		@Expose
		public String id ;
		@Expose
		public String aid ;
		
		public Param(String id ,String aid) {
			this.id = id ;
			this.aid = aid ;
		}
	}
	
	
}
