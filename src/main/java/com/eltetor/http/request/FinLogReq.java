/*
 * Wraps a news id, an ad flag and a duration in a nested param object, the request's only exposed
 * field, which the constructor fills once.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FinLogReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public FinLogReq(String newsId, Integer isAd, String duration) {
        this.param = new Param(newsId, isAd, duration);
    }

    class Param implements Serializable{
        @Expose
        public String newsId;
        @Expose
        public Integer isAd;
        @Expose
        public String duration;

        public Param(String newsId, Integer isAd,String duration) {
            this.newsId = newsId;
            this.isAd = isAd;
            this.duration = duration;
        }
    }
}
