/*
 * Holds the common parameters that requests carry, along with the code and msg fields of a server
 * reply. init fills the request fields from fixed values, stored preferences and device queries;
 * it never touches code or msg. Fields marked @Expose take part in Gson conversion when Gson is
 * built to require that annotation.
 */
package com.eltetor.bean;

import com.ZalvoLix.util.LMobileInfo;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.ui.MApplication;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.NetWorkUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 基类，里面封装了默认传送的参数
 */
public class BaseBean implements Serializable {

    /**
     * A fixed id keeps Java serialization compatible when fields change; altering it makes
     * previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -3384852216209355408L;
    /**
     * 用于标识客户端编号 CGA001
     */
    @Expose
    public String appId;

    /**
     * 渠道编号
     */
    @Expose
    public String channels;

    /**
     * 接口版本
     */
    @Expose
    public String ver;

    /**
     * 客户端版本
     */
    @Expose
    public String clientVer;
    /**
     * 网路类型
     */
    @Expose
    public String apn;

    /**
     * 手机唯一号码
     */
    @Expose
    public String deviceId;

    /**
     * 用户ID
     */
    @Expose
    public String uid;

    /**
     * 纬度
     */
    @Expose
    public String valat;

    /**
     * 经度
     */
    @Expose
    public String lalong;

    /**
     * 城市(地图定位的)
     */
    @Expose
    public String city;

    /**
     * 操作系统 Android ios
     */
    @Expose
    public String platform;

    /**
     * 手机分辨率 高*宽
     */
    @Expose
    public String resolution;

    /**
     * 手机品牌
     */
    @Expose
    public String brand;

    /**
     * 手机运营商
     */
    @Expose
    public String carrier;

    /**
     * 手机类型
     */
    @Expose
    public String deviceType;

    /**
     * 操作系统的（当前）版本
     */
    @Expose
    public String platformVer;


    /***
     * 操作成功或者失败的返回码
     */
    @Expose
    public String code;
    /***
     * 操作成功或者失败的返回信息
     */
    @Expose
    public String msg;

    /***
     * 城市编码
     */
    @Expose
    public String cityCode;
    /**
     * This must run before the bean is sent, because a new instance leaves every field null. It
     * reads MApplication.get(), so the application object must already exist. Subclasses that call
     * it get the same values.
     */
    public void init() {

        this.appId = "CGA001";
        // Falls back to "9527" when no channel has been stored.
        this.channels = LSharePreference.getInstance(MApplication.get()).getString("cztchannel", "9527");
        this.ver = "1.0";// 接口版本
        // Empty when no user id is stored, for example before a login has saved one.
        this.uid= LSharePreference.getInstance(MApplication.get()).getString("user_id", "");
        // Concatenating with "" turns a null versionName into the text "null" rather than leaving
        // the field null.
        this.clientVer = CommonUtil.getPackageInfo().versionName + "";// 客户端版本
        this.apn = NetWorkUtil.getAPN();// 网路类型
        this.deviceId = LMobileInfo.getDeviceUniqueId();// 手机唯一号码
        this.valat = LSharePreference.getInstance(MApplication.get()).getString("location_valat", "");// 纬度
        this.lalong = LSharePreference.getInstance(MApplication.get()).getString("location_valong", "");// 经度
        // A stored city wins; otherwise the built-in default name is used, and it pairs with the
        // "0551" code default below.
        this.city = LSharePreference.getInstance(MApplication.get()).getString("location_city", "合肥");// 城市
        this.platform = "Android";// 操作系统
        // Height comes first, then width. For example, y=1920 and x=1080 give "1920*1080". The
        // device size is queried twice.
        this.resolution = LMobileInfo.getDeviceSize().y + "*" + LMobileInfo.getDeviceSize().x;// 手机分辨率
        this.brand = LMobileInfo.getManufacturer(); // 品牌
        this.deviceType=LMobileInfo.getMobileType();//手机类型
        this.carrier=LMobileInfo.getProvidersName();//手机运营商
        this.platformVer=LMobileInfo.getVersionRelease();//手机系统的(当前)版本
        this.cityCode = LSharePreference.getInstance(MApplication.get()).getString("city_code", "0551");

    }

    @Override
    public String toString() {
        return "BaseBean [appId=" + appId + ", channels=" + channels + ", ver="
                + ver + ", clientVer=" + clientVer + ", apn=" + apn
                + ", deviceId=" + deviceId + ", uid=" + uid + ", valat="
                + valat + ", lalong=" + lalong + ", city=" + city
                + ", platform=" + platform + ", resolution=" + resolution
                + ", brand=" + brand + ", carrier=" + carrier + ", deviceType="
                + deviceType + ", platfromVer=" + platformVer + ", msg=" + msg
                + ", code=" + code + ", cityCode=" + cityCode + "]";
    }

}
