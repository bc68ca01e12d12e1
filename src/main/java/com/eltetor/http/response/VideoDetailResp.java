/*
 * Gson-mapped response whose data field carries one VideosDetailEntity.
 */
package com.eltetor.http.response;

import com.eltetor.bean.VideosDetailEntity;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoDetailResp extends CommonResponse implements Serializable{
    @Expose
	public VideosDetailEntity data;
}
