/*
 * Sends a phone number with a type string inside a nested param object, which the constructor
 * builds from its two arguments.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GetAuthCodeReq extends CommonRequest implements Serializable {
    private static final long serialVersionUID = 8751280366966166968L;
    @Expose
    public Param param;

    /**
     * Fixed strings that callers can pass as type. The constructor accepts any string and never
     * compares it to these.
     */
    public static final String TYPE_REGISTER = "ijk123ijk";
    public static final String TYPE_RESET_PWD = "951plk951";

    public GetAuthCodeReq(String phone, String type) {
        this.param = new Param(phone, type);
    }

    class Param implements Serializable{
        private static final long serialVersionUID = 5942110799269981714L;
        @Expose
        public String phone;
        @Expose
        public String type;

        public Param(String phone, String type) {
            this.phone = phone;
            this.type = type;
        }
    }
}
