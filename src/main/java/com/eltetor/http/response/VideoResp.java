/*
 * Gson-mapped response whose data field carries a list of VideoBean entries.
 */
package com.eltetor.http.response;

import com.eltetor.bean.VideoBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class VideoResp extends CommonResponse implements Serializable{
		
	@Expose		
	public List<VideoBean> data;

}
