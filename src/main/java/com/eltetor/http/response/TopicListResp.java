/*
 * Gson-mapped response whose data field holds one TopicEntity object, not a list.
 */
package com.eltetor.http.response;

import com.eltetor.bean.TopicEntity;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TopicListResp extends CommonResponse implements Serializable{
		
	@Expose
	public TopicEntity data;

}
