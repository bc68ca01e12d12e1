/*
 * Wraps a push registration id in the nested param object that the constructor creates.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class JpushRegistrationIdReq extends CommonRequest implements Serializable {
    public JpushRegistrationIdReq(String registrationId) {
        this.param = new Param(registrationId);
    }

    /**
     * The field is declared after the constructor but has no initializer, so the constructor's
     * assignment stands.
     */
    @Expose
    public Param param;

    class Param implements Serializable {
        @Expose
        public String registrationId;

        public Param(String registrationId) {
            super();
            this.registrationId = registrationId;
        }
    }
}
