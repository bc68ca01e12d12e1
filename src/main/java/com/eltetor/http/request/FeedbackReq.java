/*
 * Request body sending feedback content and contact info inside param, with fixed serialVersionUID
 * values on both classes.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FeedbackReq extends CommonRequest implements Serializable {

    /**
     * A fixed value keeps Java serialization compatible across changes to the class that leave its
     * serialized form intact.
     */
    private static final long serialVersionUID = -3106512996297161500L;

    @Expose
    public Param param;


    public FeedbackReq(String content, String contactInfo) {
        this.param = new Param(content, contactInfo);
    }

    class Param implements Serializable {

        /**
         * Param has its own fixed id because it is serialized as a separate class.
         */
        private static final long serialVersionUID = 2783876129934436801L;

        /**
         * Both strings are stored as given; nothing here checks that content or contactInfo is
         * non-empty.
         */
        public Param(String content, String contactInfo) {
            this.content = content;
            this.contactInfo = contactInfo;
        }

        @Expose
        public String content;
        @Expose
        public String contactInfo;
    }

}
