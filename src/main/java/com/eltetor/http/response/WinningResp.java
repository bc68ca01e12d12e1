/*
 * Gson-mapped lottery record response whose data field is a list of WinningBean entries.
 */
package com.eltetor.http.response;

import com.eltetor.bean.WinningBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**@category 抽奖记录*/
public class WinningResp  extends CommonResponse implements Serializable{
	@Expose
	public List<WinningBean> data;
}
