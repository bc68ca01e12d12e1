/*
 * User tip-off list from JSON: one list of TipoffsEntity, each with the poster's name and image,
 * address, text, date, comment and praise counts, an order value and images. Each image entry
 * pairs a display image with an original image, both of the ObjectImageEntity type declared in
 * PersonalUserCommentEntity. Only userName and userImage have setters, so code can overwrite the
 * poster details after decoding.
 */
package com.eltetor.bean;

import com.eltetor.bean.PersonalUserCommentEntity.ObjectImageEntity;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 用户爆料列表实体类
 */
public class PersonalUserBoomEntity implements Serializable {

	@Expose
	private List<TipoffsEntity> tipoffs;

	public List<TipoffsEntity> getTipoffs() {
		return tipoffs;
	}

	public static class TipoffsEntity implements Serializable {

		@Expose
		private String tipoffId;
		@Expose
		private String userName;
		@Expose
		private String userImage;
		@Expose
		private String address;
		@Expose
		private String content;
		@Expose
		private String date;
		@Expose
		private int commentNum;
		@Expose
		private int praiseNum;
		/**
		 * Primitive long, so a missing key gives 0 rather than null, unlike the boxed seqence
		 * fields in other beans.
		 */
		@Expose
		private long seqence;
		/**
		 * Null when the key is missing, so iterate only after a null check.
		 */
		@Expose
		private List<ImagesEntity> images;

		public String getTipoffId() {
			return tipoffId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserImage() {
			return userImage;
		}

		public void setUserImage(String userImage) {
			this.userImage = userImage;
		}

		public String getAddress() {
			return address;
		}

		public String getContent() {
			return content;
		}

		public String getDate() {
			return date;
		}

		public int getCommentNum() {
			return commentNum;
		}

		public int getPraiseNum() {
			return praiseNum;
		}

		public long getSeqence() {
			return seqence;
		}

		public List<ImagesEntity> getImages() {
			return images;
		}
	}

	public static class ImagesEntity implements Serializable {

		@Expose
		private ObjectImageEntity image;
		/**
		 * Spelled originimage in lowercase; Gson matches field names exactly unless a naming
		 * policy is set, so the JSON key must use this spelling.
		 */
		@Expose
		private ObjectImageEntity originimage;

		public ObjectImageEntity getImage() {
			return image;
		}

		public ObjectImageEntity getOriginimage() {
			return originimage;
		}
	}
}
