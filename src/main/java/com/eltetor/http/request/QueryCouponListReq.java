/*
 * Sends one city code in a nested param object built by the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryCouponListReq extends CommonRequest implements Serializable {
    public QueryCouponListReq(String cityCode) {
        this.param = new Param(cityCode);
    }

    @Expose
    public Param param;

    class Param implements Serializable {
        /**
         * A null is stored as given, and Gson leaves it out unless serializeNulls is enabled.
         */
        @Expose
        public String cityCode;

        public Param(String cityCode) {
            super();
            this.cityCode = cityCode;
        }



    }
}
