/*
 * Sends a city code and a boxed Long lastRecordDate in a nested param object built by the
 * constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryEventListReq extends CommonRequest implements Serializable {
    public QueryEventListReq( String cityCode,Long lastRecordDate) {
        this.param = new Param(cityCode,lastRecordDate);
    }

    @Expose
    public Param param;

    class Param implements Serializable {
        @Expose
        public String cityCode;
        /**
         * Boxed, so a caller may pass null, which Gson drops from the output by default.
         */
        @Expose
        public Long lastRecordDate;
        public Param(String cityCode,Long lastRecordDate) {
            super();
            this.cityCode = cityCode;
            this.lastRecordDate = lastRecordDate;
        }

    }
}
