/*
 * Sends cateId and a string lastRecordDate in a nested param object built by the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryCouponSingleListReq extends CommonRequest implements Serializable {
    /**
     * Both arguments are copied unchanged. An empty lastRecordDate is sent as is, and a null one
     * is left out by Gson's default settings.
     */
    public QueryCouponSingleListReq(String cateId, String lastRecordDate) {
        this.param = new Param(cateId, lastRecordDate);
    }

    @Expose
    public Param param;

    class Param implements Serializable {
        @Expose
        public String cateId;
        @Expose
        public String lastRecordDate;

        public Param(String cateId, String lastRecordDate) {
            super();
            this.cateId = cateId;
            this.lastRecordDate = lastRecordDate;
        }
    }
}
