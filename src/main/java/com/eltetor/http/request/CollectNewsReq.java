/*
 * Request body that places a news id inside param, built on CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CollectNewsReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public CollectNewsReq(String newsId) {
        this.param = new Param(newsId);
    }

    class Param implements Serializable {

        /**
         * The newsId is stored as given, with no check for null or empty.
         */
        public Param(String newsId) {
            this.newsId = newsId;
        }

        @Expose
        public String newsId;
    }

}
