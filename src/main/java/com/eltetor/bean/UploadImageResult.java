/*
 * Read through public fields rather than getters; urls and minUrls are separate lists, and either
 * one is null when the reply omits it.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 图片上传的回复（无 base）：result 为 "success" 时成功，urls 原图，minUrls 缩略图
 */
public class UploadImageResult implements Serializable {

	@Expose
	public String result;
	@Expose
	public String msg;
	@Expose
	public List<String> urls;
	@Expose
	public List<String> minUrls;
}
