/*
 * Packs a media id and an action string into the nested param object that the constructor builds,
 * and checks neither value.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FollowMediaReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public FollowMediaReq(String weMediaId, String action) {
        this.param = new Param(weMediaId, action);
    }

    class Param implements Serializable {
        @Expose
        public String weMediaId;
        /**
         * Any string is accepted, and this class defines no set of allowed actions.
         */
        @Expose
        public String action;

        public Param(String weMediaId, String action) {
            this.weMediaId = weMediaId;
            this.action = action;
        }
    }
}
