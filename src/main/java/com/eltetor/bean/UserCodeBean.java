/*
 * Pairs a code string with an invite count, both reached through plain accessors; inviteNum is 0
 * until set.
 */
package com.eltetor.bean;

import java.io.Serializable;

public class UserCodeBean implements Serializable{
    private String code;
    private int inviteNum;

    @Override
    public String toString() {
        // A null code prints as code='null', since string concatenation renders null literally.
        return "UserCodeBean{" +
                "code='" + code + '\'' +
                ", inviteNum=" + inviteNum +
                '}';
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }
}
