/*
 * Gson-mapped response whose data field carries a single topic detail entity.
 */
package com.eltetor.http.response;

import com.eltetor.bean.TopicDetailEntity;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TopicDetailResp extends CommonResponse implements Serializable{
		
		@Expose
		public TopicDetailEntity data;	
		
}
