/*
 * Request body that sends an id and an int type inside param, extending CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CouponCountReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public CouponCountReq(String id, int type) {
        this.param = new Param(id, type);
    }

    class Param implements Serializable {

        /**
         * The id is stored as given, and type is an int that always holds a value; no range is
         * checked here.
         */
        public Param(String id, int type) {
            this.id = id;
            this.type = type;
        }

        @Expose
        public String id;
        @Expose
        public int type;
    }

}
