/*
 * Reports a name and a URL together in the nested param object that the constructor builds. Both
 * are sent as given, without checks.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LocalServiceClickReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public LocalServiceClickReq(String name, String url) {
        this.param = new Param(name, url);
    }

    class Param implements Serializable {
        @Expose
        public String name;
        /**
         * Held as a plain string, with no URL parsing or encoding done here.
         */
        @Expose
        public String url;

        public Param(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }
}
