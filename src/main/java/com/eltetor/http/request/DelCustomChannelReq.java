/*
 * Request body whose param is a list of ParamEntity items, each holding one channel id, built on
 * CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class DelCustomChannelReq extends CommonRequest implements Serializable {

    @Expose
    public List<ParamEntity> param;


    /**
     * The given list reference is stored directly, so changes the caller makes to that list
     * afterwards show up in this request.
     */
    public DelCustomChannelReq(List<ParamEntity> param) {
        this.param = param;
    }


    /**
     * A static nested class, so it can be created without an outer instance, for example new
     * ParamEntity(id) when building the list.
     */
    public static class ParamEntity {


        public ParamEntity(String channelId) {
            this.channelId = channelId;
        }

        @Expose
        private String channelId;

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelId() {
            return this.channelId;
        }
    }

}
