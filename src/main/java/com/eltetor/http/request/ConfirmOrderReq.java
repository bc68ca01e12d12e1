/*
 * Request body that carries one configuration id inside param, built on CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ConfirmOrderReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public ConfirmOrderReq(String configId) {
        this.param = new Param(configId);
    }

    class Param implements Serializable {

        /**
         * The configId is copied as given, and a null value stays null.
         */
        public Param(String configId) {
            this.configId = configId;
        }

        @Expose
        public String configId;
    }

}
