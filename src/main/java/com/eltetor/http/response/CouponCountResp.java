/*
 * Response whose data is a boxed Boolean, so it may be null.
 */
package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

public class CouponCountResp extends CommonResponse {
    @Expose
    public Boolean data;
}
