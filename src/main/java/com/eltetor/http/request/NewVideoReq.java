package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NewVideoReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * lastRecordDate is a primitive long here, unlike the Long or String used by sibling requests.
     * It is always sent. category is the video category id of the page, null for all videos.
     */
    public NewVideoReq(long lastRecordDate, String category) {
        this.param = new Param(lastRecordDate);
        this.param.category = category;
    }

    class Param implements Serializable{
        @Expose
        public long lastRecordDate;
        @Expose
        public String category;


        public Param(long lastRecordDate) {
            this.lastRecordDate = lastRecordDate;
        }
    }
}
