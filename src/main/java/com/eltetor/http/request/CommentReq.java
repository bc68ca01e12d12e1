/*
 * Builds a comment request whose param combines the target id, a type and the text with the user's
 * image and name, both read from LSharePreference at construction time. One constructor covers a
 * plain comment. The other also carries the name and id of the commented object, a comment id and
 * the commented content. Because the stored values are read when the object is built, later
 * changes to them do not affect a request that already exists.
 */
package com.eltetor.http.request;

import com.ZalvoLix.util.LSharePreference;
import com.eltetor.http.CommonRequest;
import com.eltetor.ui.MApplication;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CommentReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;


    public CommentReq(String id, String type, String content) {
        // Both constructors read the user's image and name here; a missing key yields an empty
        // string rather than null.
        LSharePreference lSharePreference = LSharePreference.getInstance(MApplication.get());
        String userImage = lSharePreference.getString("user_head_url", "");
        String userName = lSharePreference.getString("user_name", "");
        this.param = new Param(id, type, userImage, userName, content);
    }

    /**
     * Used when the comment refers to another comment. The four extra strings go straight into the
     * longer Param constructor.
     */
    public CommentReq(String id, String type, String content, String commentObjectName, String commentObjectId, String commentId, String commentedContent) {
        LSharePreference lSharePreference = LSharePreference.getInstance(MApplication.get());
        String userImage = lSharePreference.getString("user_head_url", "");
        String userName = lSharePreference.getString("user_name", "");
        this.param = new Param(id, type, userImage, userName, content,commentObjectName,commentObjectId,commentId,commentedContent);
    }

    class Param implements Serializable {

        /**
         * The short form leaves commentObjectName, commentObjectId, commentId and commentedContent
         * as null.
         */
        public Param(String id, String type, String userImage, String userName, String content) {
            this.id = id;
            this.type = type;
            this.userImage = userImage;
            this.userName = userName;
            this.content = content;
        }

        /**
         * Sets the same five fields as the short form, then the four reply-related fields, all
         * unchanged.
         */
        public Param(String id, String type, String userImage, String userName, String content
                ,String commentObjectName, String commentObjectId, String commentId, String commentedContent) {
            this.id = id;
            this.type = type;
            this.userImage = userImage;
            this.userName = userName;
            this.content = content;
            this.commentObjectName = commentObjectName;
            this.commentObjectId = commentObjectId;
            this.commentId = commentId;
            this.commentedContent = commentedContent;
        }

        @Expose
        public String id;

        @Expose
        public String type;

        @Expose
        public String userImage;

        @Expose
        public String userName;

        @Expose
        public String content;

        /**
         * These four fields are filled only by the nine-argument constructor.
         */
        @Expose
        public String commentObjectName;

        @Expose
        public String commentObjectId;

        @Expose
        public String commentId;

        @Expose
        public String commentedContent;
    }

}
