/*
 * News list item, decoded from JSON or filled field by field, since every exposed field is public
 * and most also have getters. Besides server data it carries local state: channelType and the
 * read, star, good and bad flags lack @Expose, so a Gson that skips unannotated fields neither
 * reads nor writes them. Setters on the counters let an item be updated in place, and the *CntStr
 * methods turn those counters into text.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表项；公有字段由 NewsCacheManager 从缓存表填入
 */
public class NewsEntity implements Serializable {

	@Expose
	public String id;
	@Expose
	public String title;
	@Expose
	public int type;
	@Expose
	public int contentType;
	@Expose
	public String from;
	@Expose
	public String keyword;
	@Expose
	public int lookCnt;
	@Expose
	public String image;
	@Expose
	public String originImage;
	@Expose
	public String bigImage;
	@Expose
	public String thumbnail;
	@Expose
	public List<String> images;
	@Expose
	public List<String> coverImages;
	@Expose
	public String content;
	@Expose
	public String description;
	@Expose
	public String newsUrl;
	@Expose
	public String displayUrl;
	@Expose
	public String videoUrl;
	@Expose
	public String published;
	@Expose
	public int commentCnt;
	@Expose
	public int praiseCnt;
	@Expose
	public int trampleCnt;
	/**
	 * Two separate collection fields, an int isCollection and a boolean isCollected;
	 * getIsCollection and getCollectStatus read them independently and nothing here keeps them in
	 * step.
	 */
	@Expose
	public int isCollection;
	@Expose
	public boolean isCollected;
	/**
	 * Boxed, so null when the key is absent; unboxing it into a long without a check throws
	 * NullPointerException.
	 */
	@Expose
	public Long seqence;
	@Expose
	public Long createdTime;
	/**
	 * Nested user object from JSON, null when the key is missing.
	 */
	@Expose
	public VideoBean.User user;
	private String channelType;
	/**
	 * isRead also has isRead and setRead accessors, while isStar, isGood and isBad have none and
	 * are reached through direct field access.
	 */
	public boolean isRead;
	public boolean isStar;
	public boolean isGood;
	public boolean isBad;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public int getContentType() {
		return contentType;
	}

	public String getFrom() {
		return from;
	}

	public String getKeyword() {
		return keyword;
	}

	public int getLookCnt() {
		return lookCnt;
	}

	public String getImage() {
		return image;
	}

	public String getOriginImage() {
		return originImage;
	}

	public String getBigImage() {
		return bigImage;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public List<String> getImages() {
		return images;
	}

	public List<String> getCoverImages() {
		return coverImages;
	}

	public String getContent() {
		return content;
	}

	public String getDescription() {
		return description;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public String getDisplayUrl() {
		return displayUrl;
	}

	public void setDisplayUrl(String displayUrl) {
		this.displayUrl = displayUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getPublished() {
		return published;
	}

	public int getCommentCnt() {
		return commentCnt;
	}

	public void setCommentCnt(int commentCnt) {
		this.commentCnt = commentCnt;
	}

	public int getPraiseCnt() {
		return praiseCnt;
	}

	public void setPraiseCnt(int praiseCnt) {
		this.praiseCnt = praiseCnt;
	}

	public int getTrampleCnt() {
		return trampleCnt;
	}

	public void setTrampleCnt(int trampleCnt) {
		this.trampleCnt = trampleCnt;
	}

	public int getIsCollection() {
		return isCollection;
	}

	/**
	 * Reads the boolean isCollected, not the int isCollection.
	 */
	public boolean getCollectStatus() {
		return isCollected;
	}

	public Long getSeqence() {
		return seqence;
	}

	public Long getCreatedTime() {
		return createdTime;
	}

	public VideoBean.User getUser() {
		return user;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	/**
	 * Takes a primitive long and boxes it, so this setter cannot store null, while JSON decoding
	 * can leave the field null.
	 */
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	/**
	 * String.valueOf of the int counter, e.g. 12 gives "12" and 0 gives "0", so the result is
	 * never null or empty.
	 */
	public String getCommentCntStr() {
		return String.valueOf(commentCnt);
	}

	public String getPraiseCntStr() {
		return String.valueOf(praiseCnt);
	}

	public String getTrampleCntStr() {
		return String.valueOf(trampleCnt);
	}
}
