/*
 * Sends a single offset in the nested param object that the constructor creates.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MyMediaReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public MyMediaReq(int offset) {
        this.param = new Param(offset);
    }

    class Param implements Serializable {
        /**
         * A primitive int, always written out, including when it is 0.
         */
        @Expose
        public int offset;

        public Param(int offset) {
            this.offset = offset;
        }
    }
}
