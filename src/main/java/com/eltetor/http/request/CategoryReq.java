/*
 * Request body that sends a city value inside param, extending CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CategoryReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public CategoryReq(String cityId) {
        this.param = new Param(cityId);
    }

    class Param implements Serializable {

        public Param(String cityId) {
            // The cityId argument is stored in the cityCode field, so callers must pass the value
            // the body expects under cityCode.
            this.cityCode = cityId;
        }

        @Expose
        public String cityCode;
    }

}
