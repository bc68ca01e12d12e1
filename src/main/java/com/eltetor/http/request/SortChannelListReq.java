/*
 * Turns a list of ChannelItem objects into the request body: each item's id and channel name
 * become one Channel, added in iteration order to a LinkedList exposed as param.
 */
package com.eltetor.http.request;

import com.eltetor.bean.ChannelItem;
import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import proguard.annotation.KeepClassMembers;

@KeepClassMembers
public class SortChannelListReq extends CommonRequest implements Serializable {

    @Expose
    public List<Channel> param ;

    public SortChannelListReq(List<ChannelItem> channelItems) {
        // A null or empty list returns early and leaves param null.
        if(channelItems ==null || channelItems.isEmpty()) {
            return;
        }
        param = new LinkedList<Channel>();
		for(ChannelItem item : channelItems ){
			Channel bean = new Channel(item.getId(),item.getChannelName());
			param.add(bean);
		}
    }

    public class Channel implements Serializable {
		@Expose
		public String channelId ;
		@Expose
		public String channelName ;

        public Channel(String channelId, String channelName) {
            this.channelId = channelId;
            this.channelName = channelName;
        }
    }


}
