/*
 * Tip-off list response: a list of BoomEntity items plus a BoomOtherData summary of counts; either
 * stays null when its JSON key is absent.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/** 爆料列表返回 */
public class BoomRespData implements Serializable {

	@Expose
	private List<BoomEntity> tipoffList;
	@Expose
	private BoomOtherData other;

	public List<BoomEntity> getTipoffList() {
		return tipoffList;
	}

	public BoomOtherData getOther() {
		return other;
	}
}
