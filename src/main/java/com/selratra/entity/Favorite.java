/*
 * Links an account id to a video id and keeps the video's title alongside them, in one
 * serializable bean with getters and setters.
 */
package com.selratra.entity;

import java.io.Serializable;

public class Favorite implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer accountId;
	private Integer videoId;
	private String videoTitle;

	public Integer getAccountId() {
		return this.accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public Integer getVideoId() {
		return this.videoId;
	}

	public void setVideoId(Integer videoId) {
		this.videoId = videoId;
	}

	public String getVideoTitle() {
		return this.videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

}
