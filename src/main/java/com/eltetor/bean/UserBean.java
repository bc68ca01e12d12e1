/*
 * Holds one user's profile as ten public string fields, each marked with @Expose so Gson builders
 * that skip unannotated fields still read and write them. Every field starts as an empty string,
 * so an instance made with the short constructor reports blanks rather than nulls for the eight
 * fields it does not set.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 用户实体Bean
 */
public class UserBean implements Serializable{

    /**
     * Fixed so Java serialization does not derive an id from the class shape; changing it makes
     * earlier serialized users unreadable.
     */
    private static final long serialVersionUID = -5229245648002755672L;

    /**
     * 用户id
     */
    @Expose
    public String userId = "";
    
    /**
     * 用户名称
     */
    @Expose
    public String userName = "";
    
    /**
     * 用户头像
     */
    @Expose
    public String faceImg = "";
    
    /**
     * 用户性别
     */
    @Expose
    public String sex = "";
    
    /**
     * 用户经验值
     */
    @Expose
    public String experience = "";
    
    /**
     * 用户个性签名
     */
    @Expose
    public String personalSignature = "";
    
    /**
     * 用户生日
     */
    @Expose
    public String birthday = "";
    
    /**
     * 用户城市id
     */
    @Expose
    public String cityCode = "";
    
    /**
     * 用户选择城市id
     */
    @Expose
    public String selectCityCode = "";

    /**
     * 订单url
     */
    @Expose
    public String orderUrl = "";


    /**
     * Sets only the two city codes; passing null stores null and replaces the empty default.
     */
    public UserBean(String cityCode, String selectCityCode) {
        this.cityCode = cityCode;
        this.selectCityCode = selectCityCode;
    }

    public UserBean(String userId, String userName, String faceImg, String sex, String experience, String personalSignature,
                    String birthday, String cityCode, String selectCityCode, String orderUrl) {
        this.userId = userId;
        this.userName = userName;
        this.faceImg = faceImg;
        this.sex = sex;
        this.experience = experience;
        this.personalSignature = personalSignature;
        this.birthday = birthday;
        this.cityCode = cityCode;
        this.selectCityCode = selectCityCode;
        this.orderUrl = orderUrl;
    }
}
