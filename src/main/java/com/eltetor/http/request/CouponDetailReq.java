/*
 * Request body that sends city code, coupon category id, area id, business id, page and type
 * inside param, extending CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CouponDetailReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    /**
     * The arguments map one-to-one and in order onto Param, so the position of each of the four
     * String ids at a call site decides which field it fills.
     */
    public CouponDetailReq(String cityCode, String couponCateId, String areaId, String businessId, int page,int type) {
        this.param = new Param(cityCode, couponCateId, areaId, businessId, page,type);
    }

    class Param implements Serializable {

        /**
         * Each value is stored unchanged. The Strings may be null, while page and type always
         * carry an int.
         */
        public Param(String cityCode, String couponCateId, String areaId, String businessId, int page,int type) {
            this.cityCode = cityCode;
            this.couponCateId = couponCateId;
            this.areaId = areaId;
            this.businessId = businessId;
            this.page = page;
            this.type = type;
        }

        @Expose
        public String cityCode;

        @Expose
        public String couponCateId;

        @Expose
        public String areaId;

        @Expose
        public String businessId;

        @Expose
        public int page;

        @Expose
        public int type;
    }

}
