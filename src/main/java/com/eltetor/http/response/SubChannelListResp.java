/*
 * Gson-mapped reply whose data is a list of ChannelItem, with the status from the inherited
 * CommonResponse base.
 */
package com.eltetor.http.response;

import com.eltetor.bean.ChannelItem;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class SubChannelListResp extends CommonResponse {

	@Expose
	public List<ChannelItem> data;
}
