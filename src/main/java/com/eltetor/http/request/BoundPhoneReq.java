/*
 * Request body carrying a phone number, a uid and a code inside param, on top of CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BoundPhoneReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public BoundPhoneReq(String phone, String uid, String code) {
        this.param = new Param(phone, uid, code);
    }

    class Param implements Serializable {

        /**
         * All three strings are copied as given; this class performs no format or length checks.
         */
        public Param(String phone, String uid, String code) {
            this.phone = phone;
            this.uid = uid;
            this.code = code;
        }

        @Expose
        public String phone;

        @Expose
        public String uid;

        @Expose
        public String code;
    }

}
