/*
 * Sends a host string and a type string in a nested param object that the constructor fills.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MediaNewsReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public MediaNewsReq(String host, String type) {
        this.param = new Param(host, type);
    }

    class Param implements Serializable {
        @Expose
        public String host;
        @Expose
        public String type;

        /**
         * Both values are copied in unchecked, and a null passes through.
         */
        public Param(String host, String type) {
            this.host = host;
            this.type = type;
        }
    }
}
