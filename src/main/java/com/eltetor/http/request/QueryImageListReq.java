/*
 * Sends an int action, a string lastRecordDate and a type string in a nested param object built by
 * the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryImageListReq extends CommonRequest implements Serializable {


    /**
     * The argument order differs from the field order in Param. Values are assigned by name, so
     * each output key still matches its argument.
     */
    public QueryImageListReq(int action, String lastRecordDate, String type) {
        param = new Param(action, lastRecordDate, type);
    }

    @Expose
    public Param param;

    class Param implements Serializable {

        @Expose
        public String lastRecordDate;
        @Expose
        public String type;
        @Expose
        public int action;

        public Param(int action, String lastRecordDate, String type) {
            super();
            this.lastRecordDate = lastRecordDate;
            this.type = type;
            this.action = action;
        }


    }
}
