/*
 * Response whose data splits channels into two lists, subscrbed and left. It has getters and
 * setters, and toString methods for logging.
 */
package com.eltetor.http.response;

import com.eltetor.bean.ChannelItem;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class AllChannelListResp extends CommonResponse implements Serializable {

	/**
	 * Starts as an empty Data, so a newly built response has non-null data while both of its lists
	 * are still null.
	 */
	@Expose
	public Data data = new Data();

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "AllChannelListResp [data=" + data + "]";
	}

	/**
	 * Data is a non-static inner class, so each instance is tied to an enclosing response object.
	 */
	public class Data implements Serializable{
		@Expose
		public List<ChannelItem> subscrbed;
		@Expose
		public List<ChannelItem> left;

		public List<ChannelItem> getSubscrbed() {
			return subscrbed;
		}

		public void setSubscrbed(List<ChannelItem> subscrbed) {
			this.subscrbed = subscrbed;
		}

		public List<ChannelItem> getLeft() {
			return left;
		}

		public void setLeft(List<ChannelItem> left) {
			this.left = left;
		}

		@Override
		public String toString() {
			return "Data [subscrbed=" + subscrbed + ", left=" + left + "]";
		}
	}
}
