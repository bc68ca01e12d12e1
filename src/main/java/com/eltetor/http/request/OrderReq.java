/*
 * Holds a news id, an ad flag and a duration in a nested param object. The field names and types
 * match FinLogReq exactly.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public OrderReq(String newsId, Integer isAd, String duration) {
        this.param = new Param(newsId, isAd, duration);
    }

    class Param implements Serializable{
        @Expose
        public String newsId;
        /**
         * A boxed Integer, so null passes through, and Gson omits it unless serializeNulls is on.
         */
        @Expose
        public Integer isAd;
        @Expose
        public String duration;

        public Param(String newsId, Integer isAd, String duration) {
            this.newsId = newsId;
            this.isAd = isAd;
            this.duration = duration;
        }
    }
}
