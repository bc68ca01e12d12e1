/*
 * Request body nesting a city code, a city category id and a coupon category id inside param, on
 * top of whatever CommonRequest carries.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AreaListReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public AreaListReq(String cityCode,String cityCategoryId,String couponCateId) {
        this.param = new Param(cityCode,cityCategoryId,couponCateId);
    }

    class Param implements Serializable {

        /**
         * The values are stored in the same order the outer constructor passes them; none are
         * checked, so null strings stay null in the body.
         */
        public Param(String cityCode,String cityCategoryId,String couponCateId) {
            this.cityCode = cityCode;
            this.cityCategoryId = cityCategoryId;
            this.couponCateId = couponCateId;
        }

        @Expose
        public String cityCode;
        @Expose
        public String cityCategoryId;
        @Expose
        public String couponCateId;
    }

}
