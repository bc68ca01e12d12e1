package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NewVideoReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * lastRecordDate is a primitive long here, unlike the Long or String used by sibling requests.
     * It is always sent.
     */
    public NewVideoReq(long lastRecordDate) {
        this.param = new Param(lastRecordDate);
    }

    class Param implements Serializable{
        @Expose
        public long lastRecordDate;


        public Param(long lastRecordDate) {
            this.lastRecordDate = lastRecordDate;
        }
    }
}
