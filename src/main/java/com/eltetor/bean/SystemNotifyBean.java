/*
 * System notice from JSON with id, title, description, date, image and a boxed order value. equals
 * and hashCode both use noticeId alone.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 系统通知
 */
public class SystemNotifyBean implements Serializable {

	@Expose
	private String noticeId;
	@Expose
	private String title;
	@Expose
	private String desc;
	@Expose
	private String date;
	@Expose
	private String image;
	@Expose
	private Long seqence;

	public String getNoticeId() {
		return noticeId;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getDate() {
		return date;
	}

	public String getImage() {
		return image;
	}

	public Long getSeqence() {
		return seqence;
	}

	/**
	 * 按 noticeId 比较，详情页传回的副本可从列表中删除
	 */
	@Override
	public boolean equals(Object o) {
		// Two beans with noticeId "7" are equal even when title or date differ; when noticeId is
		// null the result is false.
		return o instanceof SystemNotifyBean && noticeId != null && noticeId.equals(((SystemNotifyBean) o).noticeId);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0; hashing only noticeId keeps equal beans on equal hash codes.
		return noticeId == null ? 0 : noticeId.hashCode();
	}
}
