/*
 * Resume submission record: post title, company, address, creation time and salary, all strings
 * from JSON.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 投递记录
 */
public class SendResumeBean implements Serializable {

	@Expose
	private String title;
	@Expose
	private String companyName;
	@Expose
	private String address;
	@Expose
	private String createTime;
	@Expose
	private String salary;

	public String getTitle() {
		return title;
	}

	/**
	 * Getter names differ from the fields: getCompany reads companyName and getCreate reads
	 * createTime.
	 */
	public String getCompany() {
		return companyName;
	}

	public String getAddress() {
		return address;
	}

	public String getCreate() {
		return createTime;
	}

	public String getSalary() {
		return salary;
	}
}
