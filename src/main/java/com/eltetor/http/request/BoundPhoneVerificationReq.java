/*
 * Request body that carries only a phone number inside param, extending CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BoundPhoneVerificationReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public BoundPhoneVerificationReq(String phone) {
        this.param = new Param(phone);
    }

    class Param implements Serializable {

        /**
         * The phone string is stored unchanged, and it may be null or empty.
         */
        public Param(String phone) {
            this.phone = phone;
        }

        @Expose
        public String phone;
    }

}
