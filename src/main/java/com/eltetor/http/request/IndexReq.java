/*
 * Sends one channel id, which the constructor wraps in a nested param object, the request's single
 * exposed field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IndexReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public IndexReq(String channelId) {
        this.param = new Param(channelId);
    }

    class Param implements Serializable{
        /**
         * A null is kept, and Gson leaves it out unless serializeNulls is enabled.
         */
        @Expose
        public String channelId;

        public Param(String channelId) {
            this.channelId = channelId;
        }
    }
}
