/*
 * Recruitment response: a host string, a list of RCate categories and a list of RDetail companies.
 * Each RDetail mixes company data such as logo, introduction, a boons array and phone with a
 * single post's title, salary and recruitId, and also holds an ArrayList of RJob posts. RJob
 * carries its own recruitId, name, education, salary and contact fields; nothing in these classes
 * ties RDetail's single-post fields to any entry in jobs.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 招聘：分类、公司（及其职位）
 */
public class RecruitmentBean implements Serializable {

	@Expose
	private String employHost;
	@Expose
	private List<RCate> employs;
	@Expose
	private List<RDetail> details;

	public String getEmployHost() {
		return employHost;
	}

	public List<RCate> getEmploys() {
		return employs;
	}

	public List<RDetail> getDetails() {
		return details;
	}

	public static class RCate implements Serializable {

		@Expose
		private String itemId;
		@Expose
		private String recruitmentName;

		public String getItemId() {
			return itemId;
		}

		public String getRecruitmentName() {
			return recruitmentName;
		}
	}

	public static class RDetail implements Serializable {

		@Expose
		private String id;
		@Expose
		private String userId;
		@Expose
		private String logo;
		@Expose
		private String companyName;
		@Expose
		private String introduction;
		/**
		 * A String array that Gson fills from a JSON array; null when the key is missing, so loops
		 * over it need a null check.
		 */
		@Expose
		private String[] boons;
		/**
		 * Declared as ArrayList rather than List, so Gson creates an ArrayList and getJobs hands
		 * back that same mutable list.
		 */
		@Expose
		private ArrayList<RJob> jobs;
		@Expose
		private String updateTime;
		@Expose
		private String title;
		@Expose
		private String salary;
		@Expose
		private String telNo;
		@Expose
		private String recruitId;
		@Expose
		private String companyId;
		@Expose
		private String linkman;

		public String getId() {
			return id;
		}

		public String getUserId() {
			return userId;
		}

		public String getLogo() {
			return logo;
		}

		public String getCompanyName() {
			return companyName;
		}

		public String getIntroduction() {
			return introduction;
		}

		/**
		 * Returns the array itself, so writes into it change this bean.
		 */
		public String[] getBoons() {
			return boons;
		}

		public ArrayList<RJob> getJobs() {
			return jobs;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public String getTitle() {
			return title;
		}

		public String getSalary() {
			return salary;
		}

		public String getTelNo() {
			return telNo;
		}

		public String getRecruitId() {
			return recruitId;
		}

		public String getCompanyId() {
			return companyId;
		}

		public String getLinkman() {
			return linkman;
		}
	}

	public static class RJob implements Serializable {

		@Expose
		private String recruitId;
		@Expose
		private String recruitmentName;
		@Expose
		private String education;
		@Expose
		private String salary;
		@Expose
		private String linkPhone;
		@Expose
		private String linkMan;

		public String getRecruitId() {
			return recruitId;
		}

		public String getRecruitmentName() {
			return recruitmentName;
		}

		public String getEducation() {
			return education;
		}

		public String getSalary() {
			return salary;
		}

		public String getLinkPhone() {
			return linkPhone;
		}

		public String getLinkMan() {
			return linkMan;
		}
	}
}
