/*
 * Sends one city code in a nested param object that the constructor builds.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryClassificationListReq extends CommonRequest implements Serializable {
    public QueryClassificationListReq(String cityCode) {
        this.param = new Param(cityCode);
    }

    @Expose
    public Param param;

    class Param implements Serializable {
        @Expose
        public String cityCode;

        /**
         * The explicit super call adds nothing beyond the implicit one the compiler would insert.
         */
        public Param(String cityCode) {
            super();
            this.cityCode = cityCode;
        }



    }
}
