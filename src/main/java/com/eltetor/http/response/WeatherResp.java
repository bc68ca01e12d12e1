/*
 * Gson-mapped weather response whose data field carries one WeatherEntity.
 */
package com.eltetor.http.response;

import com.eltetor.bean.WeatherEntity;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

/**@category 天气*/
public class WeatherResp  extends CommonResponse{
	
		@Expose
		public WeatherEntity data;
	
}
