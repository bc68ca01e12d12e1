/*
 * Two read-only counters, tip-offs and praise, filled by Gson from JSON; with no setters, values
 * come in through deserialization, and a missing key leaves 0.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 我的爆料统计 */
public class BoomOtherData implements Serializable {

	@Expose
	private long tipoffCnt;
	@Expose
	private long praiseCnt;

	public long getTipoffCnt() {
		return tipoffCnt;
	}

	public long getPraiseCnt() {
		return praiseCnt;
	}
}
