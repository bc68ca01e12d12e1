/*
 * Gson-mapped response whose data field carries the list of video category beans.
 */
package com.eltetor.http.response;

import com.eltetor.bean.VideoCategoryBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class VideoCategoryResp extends CommonResponse implements Serializable{
		
	@Expose
	public List<VideoCategoryBean> data;

}
