/*
 * Sends an order id and an address id to the server in a nested param object built by the
 * constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IntegralPayReq extends CommonRequest implements Serializable {

    public IntegralPayReq(String orderId, String addrId) {
        param = new Param(orderId, addrId);
    }

    /**
     * The field has no initializer, so the value set in the constructor above stands even though
     * the field is declared later in the source.
     */
    @Expose
    public Param param;

    class Param implements Serializable {

        @Expose
        public String orderId;
        @Expose
        public String addrId;

        public Param(String orderId, String addrId) {
            super();
            this.orderId = orderId;
            this.addrId = addrId;
        }

    }
}
