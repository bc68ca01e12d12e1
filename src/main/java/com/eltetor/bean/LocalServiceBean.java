/*
 * Local service group: a category label with a list of entries, each carrying a name, a URL, a
 * logo and an int open-mode type.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/** 本地服务 */
public class LocalServiceBean implements Serializable {

	@Expose
	private String category;
	@Expose
	private List<LocalServiceBeanDataList> dataList;

	public String getCategory() {
		return category;
	}

	public List<LocalServiceBeanDataList> getDataList() {
		return dataList;
	}

	public static class LocalServiceBeanDataList implements Serializable {

		@Expose
		private String name;
		@Expose
		private String url;
		/**
		 * Gson builds this class through its implicit no-arg constructor, so the empty-string
		 * default survives a missing key and getLogo returns "" instead of null; an explicit JSON
		 * null still overwrites it.
		 */
		@Expose
		private String logo = "";
		// 1-5 打开方式
		@Expose
		private int type;

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}

		public String getLogo() {
			return logo;
		}

		public int getType() {
			return type;
		}
	}
}
