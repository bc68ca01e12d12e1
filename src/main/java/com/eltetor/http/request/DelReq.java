/*
 * Request body carrying an id and a String type inside param, extending CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DelReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public DelReq(String id, String type) {
        this.param = new Param(id, type);
    }

    class Param implements Serializable {

        /**
         * Both strings are copied unchanged; type is text here, unlike the int type in similar
         * requests.
         */
        public Param(String id, String type) {
            this.id = id;
            this.type = type;
        }

        @Expose
        public String id;

        @Expose
        public String type;
    }

}
