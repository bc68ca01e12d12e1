/*
 * Response whose data is a plain list of ChannelItem entries.
 */
package com.eltetor.http.response;

import com.eltetor.bean.ChannelItem;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class CommunityChanelResp extends  CommonResponse {
    @Expose
    public List<ChannelItem> data;
}
