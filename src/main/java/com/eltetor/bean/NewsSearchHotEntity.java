/*
 * Hot search words: a list of entries, each with the word text and a long search index; the list
 * is null when the key is missing.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 热搜词
 */
public class NewsSearchHotEntity implements Serializable {

	@Expose
	private List<HotWords> hotWords;

	public List<HotWords> getHotWords() {
		return hotWords;
	}

	public static class HotWords implements Serializable {

		@Expose
		private String word;
		@Expose
		private long searchIndex;

		public String getWord() {
			return word;
		}

		public long getSearchIndex() {
			return searchIndex;
		}
	}
}
