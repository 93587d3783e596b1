/*
 * Ties free-text complaint content to a video id and an account id in one serializable bean with
 * getters and setters.
 */
package com.selratra.entity;

import java.io.Serializable;

public class Complaint implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer videoId;
	private Integer accountId;
	private String content;

	public Integer getVideoId() {
		return this.videoId;
	}

	public void setVideoId(Integer videoId) {
		this.videoId = videoId;
	}

	public Integer getAccountId() {
		return this.accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
