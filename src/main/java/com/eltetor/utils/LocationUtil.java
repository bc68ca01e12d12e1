/*
 * Wraps a Baidu LocationClient built on the application instance and configured once for
 * high-accuracy, address-bearing fixes in gcj02 coordinates with GPS off. It delivers each result
 * to the listener passed in, and callers drive it with start and stop.
 */
package com.eltetor.utils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eltetor.ui.MApplication;

/**
 * 定位工具类
 */
public class LocationUtil {
    /**
     * Public so callers can reach the client directly; it is assigned once in the constructor.
     */
    public LocationClient mLocationClient = null;

    public LocationUtil(BDLocationListener mMyLocationListener) {
        // 声明LocationClient类
        this.mLocationClient = new LocationClient(MApplication.getInstance());
        // 注册监听函数
        mLocationClient.registerLocationListener(mMyLocationListener);
        // 初始化定位类
        initLocation();
    }

    /**
     * 初始化定位类
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // 不使用gps
        option.setOpenGps(false);
        // 高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果坐标系
        option.setCoorType("gcj02");
        // 发起定位请求的间隔
        int span = 3000;
        option.setScanSpan(span);
        // 需要地址信息
        option.setIsNeedAddress(true);
        option.setProdName("com.celuetodaycity");
        // The options take effect only once set on the client, which the constructor does before
        // start can be called.
        mLocationClient.setLocOption(option);
    }

    /**
     * 开始定位
     */
    public void start() {
        mLocationClient.start();
    }

    /**
     * 停止定位
     */
    public void stop() {
        mLocationClient.stop();
    }
}
