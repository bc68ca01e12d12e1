/*
 * Request body that wraps an order id and an address id in a Param object stored in the param
 * field of a CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AlipayReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public AlipayReq(String orderId,String addrId) {
        this.param = new Param(orderId,addrId);
    }

    /**
     * An inner class holding both strings as given, without checking or changing them.
     */
    class Param implements Serializable {

        public Param(String orderId,String addrId) {
            this.orderId = orderId;
            this.addrId = addrId;
        }

        @Expose
        public String orderId;
        @Expose
        public String addrId;
    }

}
