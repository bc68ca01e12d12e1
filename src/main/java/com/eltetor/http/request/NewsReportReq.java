/*
 * Sends a content string and a news id in a nested param object built by the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NewsReportReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * Content comes first and the news id second. Both are strings, so swapped arguments still
     * compile.
     */
    public NewsReportReq(String content, String newsId) {
        this.param = new Param(content, newsId);
    }

    class Param implements Serializable{
        @Expose
        public String content;
        @Expose
        public String newsId;

        public Param(String content, String newsId) {
            this.content = content;
            this.newsId = newsId;
        }
    }
}
