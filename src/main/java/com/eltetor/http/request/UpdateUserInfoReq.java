/*
 * User-profile update request: the constructor stores a type code and a content string in a Param
 * exposed to Gson under param, one field per request.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UpdateUserInfoReq extends CommonRequest implements Serializable {

    private static final long serialVersionUID = 8751280366966166968L;
    /**
     * Type codes 0 to 4 for the type argument; the constructor accepts any int, and content is a
     * String whichever code is used.
     */
    public static final int TYPE_UPDATE_NICKNAME = 0;
    public static final int TYPE_UPDATE_HEADIMAGE = 1;
    public static final int TYPE_UPDATE_SEX = 2;
    public static final int TYPE_UPDATE_BIRTHDAY = 3;
    public static final int TYPE_UPDATE_SIGN = 4;
    @Expose
    public Param param;

    public UpdateUserInfoReq(int type, String content) {
        param = new Param(type, content);
    }

    class Param implements Serializable {

        private static final long serialVersionUID = 5942110799269981714L;
        @Expose
        public int type;
        @Expose
        public String content;

        public Param(int type, String content) {
            this.type = type;
            this.content = content;
        }
    }
}
