/*
 * Sends an order id with an int type code in a nested param object built by the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderUpdateReq extends CommonRequest implements Serializable {
    public OrderUpdateReq(String orderId, int type) {
        this.param = new Param(orderId, type);
    }

    @Expose
    public Param param;

    class Param implements Serializable {

        @Expose
        public String orderId ;
        /**
         * A primitive int, so the type is always sent, and 0 is a real value rather than an absent
         * one.
         */
        @Expose
        public int type ;

        public Param(String orderId, int type) {
            super();
            this.orderId = orderId;
            this.type = type;
        }

    }
}
