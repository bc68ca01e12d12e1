/*
 * Sends a news id and an Integer type code in a nested param object built by the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NewsDetailReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public NewsDetailReq(String newsId, Integer type) {
        this.param = new Param(newsId, type);
    }

    class Param implements Serializable{
        @Expose
        public String newsId;
        /**
         * Boxed, so null is accepted, and no range check is made.
         */
        @Expose
        public Integer type;

        public Param(String newsId, Integer type) {
            this.newsId = newsId;
            this.type = type;
        }
    }
}
