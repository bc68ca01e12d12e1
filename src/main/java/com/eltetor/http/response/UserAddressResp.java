/*
 * Gson-mapped receipt address response whose data field is the list of UserAddressBean entries.
 */
package com.eltetor.http.response;

import com.eltetor.bean.UserAddressBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址
 */
public class UserAddressResp extends CommonResponse implements Serializable{
    @Expose
    public List<UserAddressBean> data;
}
