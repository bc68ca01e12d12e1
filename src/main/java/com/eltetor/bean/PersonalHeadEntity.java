/*
 * Holds a user's profile header: name, avatar, birthday, sex, signature, two activity counts and a
 * follow flag. All fields are private and @Expose, so Gson fills them by reflection with no need
 * for the setters. The counts are long and default to 0, and the flag defaults to false.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PersonalHeadEntity implements Serializable {

    @Expose
    private String nickname;
    @Expose
    private String avatar;
    @Expose
    private String birthday;
    @Expose
    private String sex;
    @Expose
    private String personalSignature;
    @Expose
    private long commentCnt;
    @Expose
    private long tipoffCnt;
    @Expose
    private boolean on_follow;

    public boolean isOn_follow() {
        return on_follow;
    }

    public void setOn_follow(boolean on_follow) {
        this.on_follow = on_follow;
    }

    public long getTipoffCnt() {
        return tipoffCnt;
    }

    public long getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(long commentCnt) {
        this.commentCnt = commentCnt;
    }

    public void setTipoffCnt(long tipoffCnt) {
        this.tipoffCnt = tipoffCnt;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    @Override
    public String toString() {
        // Lists every field, quoting the text values, so it is useful for logging a whole reply.
        return "PersonalHeadEntity{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", birthday='" + birthday + '\'' +
                ", sex='" + sex + '\'' +
                ", personalSignature='" + personalSignature + '\'' +
                ", commentCnt=" + commentCnt +
                ", tipoffCnt=" + tipoffCnt +
                ", on_follow=" + on_follow +
                '}';
    }
}
