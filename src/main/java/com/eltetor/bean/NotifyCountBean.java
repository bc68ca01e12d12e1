/*
 * Carries two unread counters and several link strings for notifications. The int counters read 0
 * when not set, and the text fields stay null.
 */
package com.eltetor.bean;

import java.io.Serializable;

public class NotifyCountBean implements Serializable {

    private int self;
    private int sys;
    private String gameUrl;
    private String newsGuessUrl;
    //体验
    public String experience;

    //订单地址
    public String orderUrl;


    public int getSelf() {
        return self;
    }

    public void setSelf(int self) {
        this.self = self;
    }

    public int getSys() {
        return sys;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getNewsGuessUrl() {
        return newsGuessUrl;
    }

    public void setNewsGuessUrl(String newsGuessUrl) {
        this.newsGuessUrl = newsGuessUrl;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }
}
