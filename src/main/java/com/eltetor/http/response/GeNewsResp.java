/*
 * Response whose data is a list of GeNewsBean entries.
 */
package com.eltetor.http.response;

import com.eltetor.bean.GeNewsBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GeNewsResp extends  CommonResponse {
    @Expose
    public List<GeNewsBean> data;
}
