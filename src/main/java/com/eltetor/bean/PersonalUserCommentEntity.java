/*
 * Holds one entry in a user's comment list: the author, the time, the comment text, and the
 * commented object's id, title, type and image. The image is a nested value type with a URL and
 * pixel size. Numeric fields default to 0 and object fields to null when a reply leaves them out.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 用户评论列表实体类
 */
public class PersonalUserCommentEntity implements Serializable {

    @Expose
    private String uid;
    @Expose
    private String userName;
    @Expose
    private String userImage;
    @Expose
    private String createdTime;
    @Expose
    private String comment;
    @Expose
    private String objectId;
    @Expose
    private String objectTitle;
    @Expose
    private ObjectImageEntity objectImage;
    @Expose
    private int objectType;
    /**
     * A long so that large ordering values fit; it is 0 when absent.
     */
    @Expose
    private long seqence;

    @Override
    public String toString() {
        // Embeds the nested image's own toString, or prints null when no image is set.
        return "PersonalUserCommentEntity{" +
                "uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", userImage='" + userImage + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", comment='" + comment + '\'' +
                ", objectId='" + objectId + '\'' +
                ", objectTitle='" + objectTitle + '\'' +
                ", objectImage=" + objectImage +
                ", objectType=" + objectType +
                ", seqence=" + seqence +
                '}';
    }

    /**
     * Static, so it can be created without an outer instance; Gson builds it through its implicit
     * no-arg constructor.
     */
    public static class ObjectImageEntity {
        private String url;
        /**
         * Width and height are plain ints and are 0 when the reply omits them.
         */
        private int width;
        private int height;

        @Override
        public String toString() {
            return "ObjectImageEntity{" +
                    "url='" + url + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    public void setObjectImage(ObjectImageEntity objectImage) {
        this.objectImage = objectImage;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public void setSeqence(long seqence) {
        this.seqence = seqence;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getComment() {
        return comment;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public ObjectImageEntity getObjectImage() {
        return objectImage;
    }

    public int getObjectType() {
        return objectType;
    }

    public long getSeqence() {
        return seqence;
    }
}
