/*
 * Request body carrying a type and a content text inside param, extending CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ExceptionReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public ExceptionReq(Integer type,String content){
        this.param = new Param(type,content);
    }

    class Param implements Serializable{
        @Expose
        public Integer type;
        @Expose
        public String content;

        public Param(Integer type,String content) {
            this.type = type;
            this.content = content;
        }
    }

}
