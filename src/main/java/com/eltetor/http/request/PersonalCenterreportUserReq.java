/*
 * Sends two pairs of user id and name, uid with uidName and reportUid with reportUidName, in a
 * nested param object built by the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PersonalCenterreportUserReq extends CommonRequest implements Serializable {
    /**
     * All four arguments are strings, so the compiler cannot catch a pair given in the wrong
     * order. The constructor passes them on unchanged.
     */
    public PersonalCenterreportUserReq(String uid,String uidName,String reportUid,String reportUidName) {
        this.param = new Param(uid,uidName,reportUid,reportUidName);
    }

    @Expose
    public Param param;

    class Param implements Serializable {
        @Expose
        public String uid ;
        @Expose
        public String uidName;
        @Expose
        public String reportUid ;
        @Expose
        public String reportUidName;

        public Param(String uid,String uidName,String reportUid,String reportUidName) {
            super();
            this.uid = uid;
            this.uidName = uidName;
            this.reportUid = reportUid;
            this.reportUidName = reportUidName;
        }

    }
}
