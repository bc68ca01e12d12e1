/*
 * Request body that sends an id, an int type and a text content inside param, extending
 * CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BoomReportReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public BoomReportReq(String id, int type, String content) {
        this.param = new Param(id, type, content);
    }

    class Param implements Serializable {

        public Param(String id, int type, String content) {
            // The constructor's id argument is stored under the field name tipoffId, so that is
            // the key the body uses, not id.
            this.tipoffId = id;
            this.type = type;
            this.content = content;
        }

        @Expose
        public String tipoffId;
        @Expose
        public int type;
        @Expose
        public String content;
    }

}
