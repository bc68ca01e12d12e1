/*
 * Request body that places a single id inside the param object of a CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AtlasReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public AtlasReq(String id) {
        this.param = new Param(id);
    }

    class Param implements Serializable {

        /**
         * The id is stored unchanged, and a null id is kept as null.
         */
        public Param(String id) {
            this.id = id;
        }

        @Expose
        public String id;
    }

}
