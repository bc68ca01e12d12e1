/*
 * Sends a content type code, an action code and an object id in a nested param object. The int
 * constants list the codes that callers pick from.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GoodBadReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public static final int TYPE_NEWS = 0;
    public static final int TYPE_BOOM = 1;
    public static final int TYPE_FUNNY = 2;
    public static final int TYPE_JOKE = 3;
    public static final int TYPE_BEAUTIFUL = 4;
    /**
     * Comment codes do not follow content order: JOKE (3) pairs with JOKE_COMMENT (9) and
     * BEAUTIFUL (4) with BEAUTIFUL_COMMENT (8), so adding 5 gives the wrong code for these two.
     */
    public static final int TYPE_NEWS_COMMENT = 5;
    public static final int TYPE_BOOM_COMMENT = 6;
    public static final int TYPE_FUNNY_COMMENT = 7;
    public static final int TYPE_BEAUTIFUL_COMMENT = 8;
    public static final int TYPE_JOKE_COMMENT = 9;


    public static final int ACTION_GOOD = 0;
    public static final int ACTION_BAD = 1;

    /**
     * Arguments are boxed and unchecked, so null or a value outside the constants passes through
     * as given.
     */
    public GoodBadReq(Integer type, Integer actionType, String objectId) {
        this.param = new Param(type, actionType, objectId);
    }

    class Param implements Serializable{
        @Expose
        public Integer type;
        @Expose
        public Integer actionType;
        @Expose
        public String objectId;

        public Param(Integer type, Integer actionType, String objectId) {
            this.type = type;
            this.actionType = actionType;
            this.objectId = objectId;
        }
    }
}
