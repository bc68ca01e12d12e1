/*
 * Resume response: a MyResume with id, name, sex, birthday, phone and education, plus a list of
 * WorkExperienceBean entries. Every MyResume field is a string, so the birthday is never parsed as
 * a date here.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 简历：个人信息与工作经历，键名同 WriteResumeReq
 */
public class ResumeBean implements Serializable {

	@Expose
	private MyResume myResume;
	@Expose
	private List<WorkExperienceBean> workExperiences;

	/**
	 * Getter is named getMysume; bean introspection sees a property named mysume, not myResume.
	 */
	public MyResume getMysume() {
		return myResume;
	}

	public List<WorkExperienceBean> getWorkExperiences() {
		return workExperiences;
	}

	public static class MyResume implements Serializable {

		@Expose
		private String id;
		@Expose
		private String name;
		@Expose
		private String sex;
		@Expose
		private String birthday;
		@Expose
		private String phone;
		/**
		 * Spelled eduction; Gson matches the exact field name, so the JSON key must be eduction
		 * unless a naming policy is set.
		 */
		@Expose
		private String eduction;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getSex() {
			return sex;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getPhone() {
			return phone;
		}

		public String getEduction() {
			return eduction;
		}
	}
}
