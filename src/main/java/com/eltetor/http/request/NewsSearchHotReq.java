/*
 * Sends one long search index in a nested param object built by the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NewsSearchHotReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public NewsSearchHotReq(long searchIndex) {
        this.param = new Param(searchIndex);
    }

    class Param implements Serializable{
        /**
         * A primitive long, so it is always written out and can never be null.
         */
        @Expose
        public long searchIndex;

        public Param(long searchIndex) {
            this.searchIndex = searchIndex;
        }
    }
}
