/*
 * Requests by a type id plus an int offset, both wrapped in the nested param object that the
 * constructor makes.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MediaReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public MediaReq(String typeId, int offset) {
        this.param = new Param(typeId, offset);
    }

    class Param implements Serializable {
        @Expose
        public String typeId;
        /**
         * A primitive is always written out and can never be null, so an offset of 0 is sent as 0.
         */
        @Expose
        public int offset;

        public Param(String typeId, int offset) {
            this.typeId = typeId;
            this.offset = offset;
        }
    }
}
