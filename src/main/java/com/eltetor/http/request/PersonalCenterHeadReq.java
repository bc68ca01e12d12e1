/*
 * Sends one user id in a nested param object built by the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PersonalCenterHeadReq extends CommonRequest implements Serializable {
    public PersonalCenterHeadReq(String uid) {
        this.param = new Param(uid);
    }

    @Expose
    public Param param;

    class Param implements Serializable {
        @Expose
        public String uid ;

        /**
         * Param is an inner class, so it can only be created through an enclosing request, as the
         * outer constructor does.
         */
        public Param(String uid) {
            super();
            this.uid = uid;
        }

    }
}
