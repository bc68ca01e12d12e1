/*
 * Request body that groups city code, city category id, area id, business id, page and type inside
 * param, extending CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CategoryCompanyReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    /**
     * Arguments are forwarded to Param in the same order, so swapping two String arguments at a
     * call site would silently swap their fields.
     */
    public CategoryCompanyReq(String cityCode, String cityCategoryId, String areaId, String businessId, int page
            ,int type) {
        this.param = new Param(cityCode, cityCategoryId, areaId, businessId, page,type);
    }

    class Param implements Serializable {

        /**
         * page and type are ints, so they always hold a value, while the four String ids may be
         * null.
         */
        public Param(String cityCode, String cityCategoryId, String areaId, String businessId, int page,int type) {
            this.cityCode = cityCode;
            this.cityCategoryId = cityCategoryId;
            this.areaId = areaId;
            this.businessId = businessId;
            this.page = page;
            this.type = type;
        }

        @Expose
        public String cityCode;

        @Expose
        public String cityCategoryId;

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
