/*
 * Wraps a search key with a page number and a page size in a nested param object built by the
 * constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NewSearchReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public NewSearchReq(String key, Integer pageNo, Integer pageSize) {
        this.param = new Param(key, pageNo, pageSize);
    }

    class Param implements Serializable{
        @Expose
        public String key;
        /**
         * Paging values are boxed Integers, so a caller can pass null. Gson drops null fields
         * unless serializeNulls is enabled.
         */
        @Expose
        public Integer pageNo;
        @Expose
        public Integer pageSize;

        public Param(String key, Integer pageNo, Integer pageSize) {
            this.key = key;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }
    }
}
