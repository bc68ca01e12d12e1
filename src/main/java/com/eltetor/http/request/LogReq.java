/*
 * Sends a news id and a duration, both strings, in a nested param object built by the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LogReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public LogReq(String newsId, String duration) {
        this.param = new Param(newsId, duration);
    }

    class Param implements Serializable {
        @Expose
        public String newsId;
        /**
         * Kept as a string, so the caller chooses any number format before passing it in.
         */
        @Expose
        public String duration;

        public Param(String newsId, String duration) {
            this.newsId = newsId;
            this.duration = duration;
        }
    }
}
