/*
 * Bundles the related videos and the comments for one video as two lists, each null until its
 * setter runs.
 */
package com.eltetor.bean;

import java.io.Serializable;
import java.util.List;

public class VideosDetailEntity implements Serializable{

	/**
	 * 相关视频列表
	 */
	private List<VideoBean> relatedVideos;
	
	/**
	 * 视频评论列表
	 */
	private List<VideoCommentsBean> videoComments;

	public List<VideoBean> getRelatedVideos() {
		return relatedVideos;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through the getter.
	 */
	public void setRelatedVideos(List<VideoBean> relatedVideos) {
		this.relatedVideos = relatedVideos;
	}

	public List<VideoCommentsBean> getVideoComments() {
		return videoComments;
	}

	public void setVideoComments(List<VideoCommentsBean> videoComments) {
		this.videoComments = videoComments;
	}
	
}
