/*
 * Carries a phone number, a new password and a validation code in a nested param object that the
 * constructor builds. Gson serializes that object through the @Expose fields.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FindPwdReq extends CommonRequest implements Serializable {
    /**
     * Fixes the Java serialization version so stored instances stay readable after compatible
     * class changes. Param keeps its own separate value.
     */
    private static final long serialVersionUID = -6384809626549503328L;
    @Expose
    public Param param;

    public FindPwdReq(String phone, String newPwd, String validCode) {
        this.param = new Param(phone, newPwd, validCode);
    }

    class Param implements Serializable{
        private static final long serialVersionUID = -5099855970194191836L;
        @Expose
        public String phone;
        @Expose
        public String newPwd;
        @Expose
        public String validCode;

        public Param(String phone, String newPwd, String validCode) {
            this.phone = phone;
            this.newPwd = newPwd;
            this.validCode = validCode;
        }
    }
}
