/*
 * Sends an id, a city code and a lastRecordDate, all strings, in a nested param object built by
 * the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryClassificationSingleReq extends CommonRequest implements Serializable {
    /**
     * lastRecordDate arrives as a String here, unlike the long and Long forms in the sibling
     * requests, so callers format it themselves.
     */
    public QueryClassificationSingleReq(String id, String cityCode, String lastRecordDate) {
        this.param = new Param(id, cityCode, lastRecordDate);
    }

    @Expose
    public Param param;

    class Param implements Serializable {
        @Expose
        public String id;
        @Expose
        public String cityCode;
        @Expose
        public String lastRecordDate;

        public Param(String id, String cityCode, String lastRecordDate) {
            super();
            this.id = id;
            this.cityCode = cityCode;
            this.lastRecordDate = lastRecordDate;
        }
    }
}
