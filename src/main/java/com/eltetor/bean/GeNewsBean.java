package com.eltetor.bean;

import com.google.gson.annotations.Expose;

/** 自媒体文章: 新闻加上广告标记 (SelfNewsAdapter 把它当 NewsEntity 用) */
public class GeNewsBean extends NewsEntity {

	// 上报阅读时长用
	@Expose
	public Integer isAd;
	@Expose
	public Integer commentCnt1;
}
