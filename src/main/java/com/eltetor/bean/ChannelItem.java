/*
 * Describes one home-page channel: its id, name, type code, order, selection state, images and
 * optional nested sub-channels. Each type exists as a string constant paired with an int constant
 * of the same number. The type is stored as text and converted by getType4Int. @KeepClassMembers
 * stops ProGuard from stripping or renaming members, so Gson's reflection still finds fields by
 * their names.
 */
package com.eltetor.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import proguard.annotation.KeepClassMembers;

/**
 * 首页栏目bean
 *
 */
@KeepClassMembers
public class ChannelItem implements Serializable {
    private static final long serialVersionUID = 7426471433694312116L;
    /***
     * 新闻首页
     */
    public static final String TYPE_RECOMMEND = "0";
    /**
     * Each *_INT constant equals the number written in the matching string constant, here "0" and
     * 0, so a parsed type can be compared with it directly.
     */
    public static final int TYPE_RECOMMEND_INT = 0;

    public static final String TYPE_LOCAL = "1";
    public static final int TYPE_LOCAL_INT = 1;

    /***
     * 优惠首页
     */
    public static final String TYPE_COUPON = "2";
    public static final int TYPE_COUPON_INT = 2;

    public static final String TYPE_FUNNY = "3";
    public static final int TYPE_FUNNY_INT = 3;

    public static final String TYPE_JOKE = "4";
    public static final int TYPE_JOKE_INT = 4;

    public static final String TYPE_BEAUTIFUL = "5";
    public static final int TYPE_BEAUTIFUL_INT = 5;

    public static final String TYPE_CATE = "6";
    public static final int TYPE_CATE_INT = 6;
    /***
     * 视频首页
     *
     */
    public static final String TYPE_VIDEO = "7";
    public static final int TYPE_VIDEO_INT = 7;
    /**
     * 栏目对应的类型id : 国内 ， 国际 ， 历史...等，国内国际，历史的id为1-n
     */
    @Expose
    public String id;

    /**
     * 栏目名称
     */
    @Expose
    public String channelName;

    /**
     * 栏目在整体中的排序顺序id(列表中的位置)
     */
    public Integer orderId;

    /**
     * 栏目是否是固定栏目
     */
    @Expose
    public Integer isFixed;

    /**
     * 栏目类型
     */
    @Expose
    public String type;
    @Expose
    private String imageUrl;
    @Expose
    private String bgImgeUrl;
    /**
     * 栏目是否被选择
     */
    public Integer selected;

    /***
     * 新闻 and 视频 二级列表
     */
    @Expose
    private List<ChannelItem> secondChannels;

    /***
     * 判断 新闻频道下 是否 是模糊搜索还是默认展示
     */
    public static final int ISFIXED_YES = 1;
    public static final int ISFIXED_NO = 0;

    /***
     * 购物车一级频道下的商家推荐轮播
     */
    @Expose
    public int loadFixed;

    public String getBgImgeUrl() {
        return bgImgeUrl;
    }

    public void setBgImgeUrl(String bgImgeUrl) {
        this.bgImgeUrl = bgImgeUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /***
     * 栏目选中标识
     */
    public static final int SELECTED_YES = 1;
    public static final int SELECTED_NO = 0;

    public ChannelItem() {

    }

    /**
     * The int arguments are boxed into the Integer fields, so an instance built here never has a
     * null order or selection.
     */
    public ChannelItem(String id, String channelName, int isFixed, String type, int orderId,
                       int selected) {
        super();
        this.id = id;
        this.channelName = channelName;
        this.isFixed = isFixed;
        this.type = type;
        this.orderId = orderId;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Integer getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(Integer isFixed) {
        this.isFixed = isFixed;
    }

    public String getType() {
        return type;
    }

    /**
     * An empty or null type falls back to TYPE_NORMAL, giving 9. A value that is not numeric, such
     * as "abc", throws NumberFormatException.
     */
    public int getType4Int() {
        return !TextUtils.isEmpty(type) ? Integer.parseInt(type) : Integer.parseInt(TYPE_NORMAL);
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * May be null on an instance made with the no-arg constructor, and unboxing it to int then
     * throws NullPointerException.
     */
    public Integer getSelected() {
        return selected;
    }

    /**
     * Overloads the Integer setter; a call with a literal null resolves to the Integer form.
     */
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    //没有cate大类的频道类型
    public static final String TYPE_NORMAL = "9";
    public static final int TYPE_NORMAL_INT = 9;

    //自定义类型
    public static final String TYPE_CUSTOM = "10";
    public static final int TYPE_CUSTOM_INT = 10;

    /**
     * Has no string counterpart, so getType4Int yields 11 only when the stored text is "11".
     */
    public static final int TYPE_BOOM_INT = 11;

    @Override
    public String toString() {
        // Leaves out the images, sub-channels and loadFixed.
        return "ChannelItem [id=" + id + ", channelName=" + channelName
                + ", isFixed=" + isFixed + ", type=" + type
                + ", orderId=" + orderId + ", selected=" + selected + "]";
    }

    public List<ChannelItem> getSecondChannels() {
        return secondChannels;
    }

    public void setSecondChannels(List<ChannelItem> secondChannels) {
        this.secondChannels = secondChannels;
    }

    public int getLoadFixed() {
        return loadFixed;
    }

    public void setLoadFixed(int loadFixed) {
        this.loadFixed = loadFixed;
    }

}
