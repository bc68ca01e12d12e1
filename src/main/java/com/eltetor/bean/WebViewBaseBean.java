/*
 * Carries a status code and a message, the only two fields marked @Expose, and offers shared code
 * and message constants for filling them.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @description: WebView打开链接参数
 */
public class WebViewBaseBean implements Serializable {

	public static final String STATUS_OK = "0000";
	
	public static final String STATUS_WRONG = "0001";

	public static final String SUCCESS = "成功";

	/**
	 * 用户未登陆
	 */
	public static final String FAILED_BY_NO_LOGIN = "用户未登陆";

	/**
	 * 解密失败
	 */
	public static final String FAILED_BY_DECRYPT = "解密失败";

	/**
	 * 加密失败
	 */
	public static final String FAILED_BY_ENCRYPT = "加密失败";

	/**
	 * 其他原因
	 */
	public static final String FAILED_BY_OTHER = "其他原因";


	/**
	 * 状态码
	 */
	@Expose
	private String code;
	
	/**
	 * 状态信息
	 */
	@Expose
	private String msg;
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}

    /**
     * There is no no-argument constructor, so every instance built in code names its code and
     * message up front.
     */
    public WebViewBaseBean(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

}
