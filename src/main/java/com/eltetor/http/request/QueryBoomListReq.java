/*
 * Bundles an action code, a long lastRecordDate, a channel id, a city code, a type string and an
 * int hotType into a nested param object built by the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryBoomListReq extends CommonRequest implements Serializable {
    public QueryBoomListReq(int action, long lastRecordDate, String channelId,  String cityCode, String type, int hotType) {
        // Arguments reach Param in the constructor's own order, with channelId before cityCode.
        // Both are strings, so a swap at a call site compiles silently.
        param = new Param(action, lastRecordDate, channelId, cityCode, type, hotType);

    }

    @Expose
    public Param param;

    class Param implements Serializable {
        @Expose
        public int action;
        @Expose
        public long lastRecordDate;
        @Expose
        public String cityCode;
        @Expose
        public String channelId;
        @Expose
        public String type;
        @Expose
        public int hotType;

        /**
         * Fields are set by name, so declaring cityCode before channelId does not swap them. The
         * primitives action, lastRecordDate and hotType are always sent, even when they are 0.
         */
        public Param(int action, long lastRecordDate, String channelId, String cityCode, String type, int hotType) {
            super();
            this.action = action;
            this.lastRecordDate = lastRecordDate;
            this.cityCode = cityCode;
            this.channelId = channelId;
            this.type = type;
            this.hotType = hotType;
        }


    }
}
