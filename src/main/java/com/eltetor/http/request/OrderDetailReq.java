/*
 * Sends one order id in a nested param object that the constructor creates.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderDetailReq extends CommonRequest implements Serializable {
    public OrderDetailReq(String orderId) {
        param = new Param(orderId);
    }

    /**
     * The field has no initializer, so the constructor's assignment, which appears earlier in the
     * source, is kept.
     */
    @Expose
    public Param param;

    class Param implements Serializable {

        @Expose
        public String orderId;

        public Param(String orderId) {
            super();
            this.orderId = orderId;
        }

    }
}
