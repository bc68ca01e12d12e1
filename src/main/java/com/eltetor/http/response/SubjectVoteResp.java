/*
 * Gson-mapped reply to casting a vote: data lists the SubjectListResp.Option entries with their
 * updated counts.
 */
package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 投票后各选项的票数
 */
public class SubjectVoteResp extends CommonResponse {

	@Expose
	public List<SubjectListResp.Option> data;
}
