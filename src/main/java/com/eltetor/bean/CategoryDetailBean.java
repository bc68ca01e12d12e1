/*
 * Holds one business listing within a category, as received through Gson: name, area, contact,
 * location, description and two integer ranking codes. It declares no serialVersionUID, so Java
 * serialization derives one from the class shape, and adding or removing a field changes it.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CategoryDetailBean implements Serializable {

    @Expose
    public String id;
    @Expose
    public String companyName;
    @Expose
    public String areaName;
    @Expose
    public String businessName;
    @Expose
    public String telNo;    //联系电话
    @Expose
    public String contactPerson;
    @Expose
    public String detailPostion;
    @Expose
    public String businessDesc;
    /**
     * Kept as text, not as a number, so any ordering on it is by string unless a caller parses it.
     */
    @Expose
    public String seqence;
    /**
     * Defaults to 0 when the reply omits it, which matches neither of the two listed codes.
     */
    @Expose
    public int isRecommend;     //1 普通    2  置顶
    /**
     * Like isRecommend, this is 0 when absent, so a sort on it places an untyped entry before type
     * 1.
     */
    @Expose
    public int type;    //单频道下商家排序：  1推荐  2普通   3精彩  4普通（商家同一等级下的排序）


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getDetailPostion() {
        return detailPostion;
    }

    public void setDetailPostion(String detailPostion) {
        this.detailPostion = detailPostion;
    }

    public String getBusinessDesc() {
        return businessDesc;
    }

    public void setBusinessDesc(String businessDesc) {
        this.businessDesc = businessDesc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getSeqence() {
        return seqence;
    }

    public void setSeqence(String seqence) {
        this.seqence = seqence;
    }

}
