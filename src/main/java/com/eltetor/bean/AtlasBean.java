/*
 * Gson-mapped gallery detail. One BigPictureNewsBean holds the id, title, link, comment count and
 * collection flag, plus the ordered list of BigNewsBean images with their text.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/** 图集详情 */
public class AtlasBean implements Serializable {

	@Expose
	private BigPictureNewsBean bigPictureNews;

	public BigPictureNewsBean getBigPictureNews() {
		return bigPictureNews;
	}

	public static class BigPictureNewsBean implements Serializable {

		@Expose
		private String _id;
		@Expose
		private String title;
		@Expose
		private String fowardUrl;
		@Expose
		private int commentCnt;
		// 1 已收藏
		@Expose
		private int isCollection;
		/**
		 * Has no initializer, so a response without this array leaves it null.
		 */
		@Expose
		private List<BigNewsBean> bigNews;

		public String get_id() {
			return _id;
		}

		public String getTitle() {
			return title;
		}

		public String getFowardUrl() {
			return fowardUrl;
		}

		public int getCommentCnt() {
			return commentCnt;
		}

		public int getIsCollection() {
			return isCollection;
		}

		public List<BigNewsBean> getBigNews() {
			return bigNews;
		}
	}

	/** 图集中的一张图及其说明 */
	public static class BigNewsBean implements Serializable {

		@Expose
		private String font;
		@Expose
		private String image;

		public String getFont() {
			return font;
		}

		public String getImage() {
			return image;
		}
	}
}
