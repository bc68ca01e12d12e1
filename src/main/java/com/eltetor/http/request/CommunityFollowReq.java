/*
 * Request body that sends a follow id inside param, extending CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CommunityFollowReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public CommunityFollowReq(String followId) {
        this.param = new Param(followId);
    }

    class Param implements Serializable {

        /**
         * The followId is stored unchanged, and nothing here checks it.
         */
        public Param(String followId) {
            this.followId = followId;
        }

        @Expose
        public String followId;
    }

}
