/*
 * Sends a user id and a boxed Long lastRecordDate in a nested param object built by the
 * constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PersonalCenterBoomReq extends CommonRequest implements Serializable {
    public PersonalCenterBoomReq(String uid,Long lastRecordDate) {
        this.param = new Param(uid,lastRecordDate);
    }

    @Expose
    public Param param;

    class Param implements Serializable {
        @Expose
        public String uid ;
        /**
         * A Long rather than a long, so null is allowed, and Gson leaves a null out of the output
         * by default.
         */
        @Expose
        public Long lastRecordDate;

        public Param(String uid,Long lastRecordDate) {
            super();
            this.uid = uid;
            this.lastRecordDate = lastRecordDate;
        }

    }
}
