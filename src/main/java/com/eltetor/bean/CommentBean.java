/*
 * Holds one comment: server fields such as text, author, time, praise count and target, plus local
 * display flags that are not marked @Expose. Two list sorts are named by int constants, and item
 * kinds are named by string constants. Text values are converted to ints only through the
 * accessors, which handle empty input.
 */
package com.eltetor.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CommentBean implements Serializable {

    private static final long serialVersionUID = -5869116624911673146L;

    /**
     * These int codes name hot and newest ordering and are separate from the string type codes
     * below.
     */
    public static final int TYPE_HOT = 0;
    public static final int TYPE_NEW = 1;

    public static final String TYPE_NORMAL = "5";
    public static final String TYPE_BOOM = "6";
    public static final String TYPE_FUNNY = "7";
    public static final String TYPE_BEAUTIFUL = "8";
    public static final String TYPE_JOKE = "9";


    public String getType() {
        return type;
    }

    /**
     * Writes "0" into the type field when it is empty, so the call changes the object; afterwards
     * getType returns "0" as well. A non-numeric type throws NumberFormatException.
     */
    public int getTypeInt() {
        if (TextUtils.isEmpty(type))
            type = "0";
        return Integer.parseInt(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String type;

    @Expose
    public Long seqence;

    @Expose
    public String comment;
    @Expose
    public String objectId;
    @Expose
    public String harContent;
    @Expose
    public String createdTime;
    @Expose
    public String praiseCnt;
    @Expose
    public String uid;
    /**
     * Starts as "", so an instance where this field is not assigned returns an empty name, not
     * null.
     */
    @Expose
    public String userName = "";
    @Expose
    public String userImage;
    @Expose
    private boolean reward;
    @Expose
    private String commentId;

    public boolean isReward() {
        return reward;
    }

    public void setReward(boolean reward) {
        this.reward = reward;
    }

    private String _id;
    public boolean isFirst = false;
    public boolean isGood = false;
    /**
     * Defaults to "-1"; the getter also maps a later null back to "-1".
     */
    private String commentObjectId = "-1";
    private String commentObjectName = "";
    private String commentedContent = "";
    public boolean isShowAll = false;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getSeqence() {
        return seqence;
    }

    public void setSeqence(Long seqence) {
        this.seqence = seqence;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getHarContent() {
        return harContent;
    }

    public void setHarContent(String harContent) {
        this.harContent = harContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getPraiseCnt() {
        return praiseCnt;
    }

    /**
     * Empty or null counts read as 0. Text that is not numeric throws NumberFormatException.
     */
    public int getPraiseCntInt() {
        return TextUtils.isEmpty(praiseCnt) ? 0 : Integer.parseInt(praiseCnt);
    }

    public void setPraiseCnt(String praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    /**
     * Stores the count back as text, so 12 becomes "12", and the string getter sees the update.
     */
    public void setPraiseCntInt(int praiseCnt) {
        this.praiseCnt = String.valueOf(praiseCnt);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getCommentObjectId() {
        return commentObjectId == null ? "-1" : commentObjectId;
    }

    public void setCommentObjectId(String commentObjectId) {
        this.commentObjectId = commentObjectId;
    }

    public String getCommentObjectName() {
        return commentObjectName;
    }

    public void setCommentObjectName(String commentObjectName) {
        this.commentObjectName = commentObjectName;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCommentedContent() {
        return commentedContent;
    }

    public void setCommentedContent(String commentedContent) {
        this.commentedContent = commentedContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

}
