/*
 * Gson-mapped reply whose data is a list of EventEntity, next to the base status inherited from
 * CommonResponse.
 */
package com.eltetor.http.response;

import com.eltetor.bean.EventEntity;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class EventListResp extends CommonResponse {

	@Expose
	public List<EventEntity> data;
}
