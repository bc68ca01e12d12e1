/*
 * Sends one id in a nested param object built by the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NewsDetailRequest extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public NewsDetailRequest(String id) {
        this.param = new Param(id);
    }

    class Param implements Serializable{
        /**
         * By default Gson writes the field name, id, as the key, even though the constructor's
         * argument is called newsId.
         */
        @Expose
        public String id;

        public Param(String newsId) {
            this.id = newsId;
        }
    }
}
