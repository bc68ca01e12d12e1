/*
 * Request body that sends a page index inside param, extending CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AttationReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public AttationReq(int pageIndex) {
        this.param = new Param(pageIndex);
    }

    class Param implements Serializable {

        /**
         * pageIndex is an int, so it always has a value and is never null; any range limits are
         * not enforced here.
         */
        public Param(int pageIndex) {

            this.pageIndex = pageIndex;
        }

        @Expose
        public int pageIndex;
    }

}
