/*
 * Response whose data is a list of CouponDetailBean entries.
 */
package com.eltetor.http.response;

import com.eltetor.bean.CouponDetailBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class CouponDetailResp extends CommonResponse {
    @Expose
    public List<CouponDetailBean> data;
}
