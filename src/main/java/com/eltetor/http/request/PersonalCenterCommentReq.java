/*
 * Sends a user id and a lastRecordDate in a nested param object. Its shape matches
 * PersonalCenterBoomReq.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PersonalCenterCommentReq extends CommonRequest implements Serializable {
    /**
     * lastRecordDate is a boxed Long, so callers may pass null, and nothing here checks either
     * argument.
     */
    public PersonalCenterCommentReq(String uid,Long lastRecordDate) {
        this.param = new Param(uid,lastRecordDate);
    }

    @Expose
    public Param param;

    class Param implements Serializable {
        @Expose
        public String uid ;
        @Expose
        public Long lastRecordDate;

        public Param(String uid,Long lastRecordDate) {
            super();
            this.uid = uid;
            this.lastRecordDate = lastRecordDate;
        }

    }
}
