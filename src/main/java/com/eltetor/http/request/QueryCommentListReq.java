/*
 * Sends an object id, a type, a comment type and a lastRecordDate, all strings, in a nested param
 * object built by the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryCommentListReq extends CommonRequest implements Serializable {

    /**
     * Four string arguments in a row, so the compiler will not flag swapped positions. None of
     * them is checked or converted here.
     */
    public QueryCommentListReq(String objectId, String type, String commentType, String lastRecordDate) {

        param = new Param(objectId, type, commentType, lastRecordDate);
    }

    @Expose
    public Param param;

    class Param implements Serializable {
        @Expose
        public String objectId;
        @Expose
        public String type;
        @Expose
        public String commentType;
        @Expose
        public String lastRecordDate;


        public Param(String objectId, String type, String commentType, String lastRecordDate) {
            super();
            this.objectId = objectId;
            this.type = type;
            this.commentType = commentType;
            this.lastRecordDate = lastRecordDate;
        }
    }
}
