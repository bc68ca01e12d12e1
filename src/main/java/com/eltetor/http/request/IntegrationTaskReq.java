/*
 * Sends one reward index, which the constructor wraps in a nested param object.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IntegrationTaskReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public IntegrationTaskReq(int rewardIndex) {
        this.param = new Param(rewardIndex);
    }

    class Param implements Serializable{
        /**
         * A primitive int is always present in the output and defaults to 0, never null.
         */
        @Expose
        public int rewardIndex;

        public Param(int rewardIndex) {
            this.rewardIndex = rewardIndex;
        }
    }
}
