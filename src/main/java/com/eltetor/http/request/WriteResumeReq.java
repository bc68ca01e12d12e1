/*
 * Request body for saving a resume. A map of personal details and a list of work-experience maps
 * are placed inside param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WriteResumeReq extends CommonRequest implements Serializable {

	/**
	 * Only param is filled here, so the top-level myResume and workExperiences fields stay null
	 * unless they are set later.
	 */
	public WriteResumeReq(Map<String, Object> myResume,List<Map<String, Object>> workExperiences) {
		this.param = new Param(myResume,workExperiences);
	}

	@Expose
	public Param param;

	//个人经历
	@Expose
	public Map<String, Object> myResume;
	//工作经验
	@Expose
	public List<Map<String, Object>> workExperiences;

	class Param implements Serializable {

		public Param(Map<String, Object> myResume,List<Map<String, Object>> workExperiences) {
			// Keeps references to the caller's map and list, not copies, so later changes to them
			// show in the request.
			this.myResume = myResume;
			this.workExperiences = workExperiences;
		}

		//个人经历
		@Expose
		public Map<String, Object> myResume;
		//工作经验
		@Expose
		public List<Map<String, Object>> workExperiences;

	}
}
