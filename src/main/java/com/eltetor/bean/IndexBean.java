/*
 * Holds one market index quote: code, current points, change and change rate. Every value is kept
 * as text, and nothing here parses or checks it.
 */
package com.eltetor.bean;

import java.io.Serializable;

public class IndexBean implements Serializable {
    private String name;    //大盘指数代码
    private String nowPoint;    //当前点数
    private String quota;    //涨跌
    private String range;    //涨跌幅

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null prints as 'null'.
        return "IndexBean{" +
                "name='" + name + '\'' +
                ", nowPoint='" + nowPoint + '\'' +
                ", quota='" + quota + '\'' +
                ", range='" + range + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNowPoint() {
        return nowPoint;
    }

    public void setNowPoint(String nowPoint) {
        this.nowPoint = nowPoint;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
