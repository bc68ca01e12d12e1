/*
 * Carries one channel with its score and uptime; nothing is checked, so score and uptime stay 0
 * and channel stays null until their setters run.
 */
package com.eltetor.bean;

import java.io.Serializable;

public class UserTagBean implements Serializable {

    private String channel;
    private int score;
    private long uptime;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }
}
