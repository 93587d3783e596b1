/*
 * Serializable watch record with a video id, a video title and an Integer watchTime. The title is
 * stored beside the id rather than looked up, so the class does not check that they match a Video.
 */
package com.selratra.entity;

import java.io.Serializable;

public class WatchRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer videoId;
	private String videoTitle;
	private Integer watchTime;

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

	public Integer getWatchTime() {
		return this.watchTime;
	}

	public void setWatchTime(Integer watchTime) {
		this.watchTime = watchTime;
	}

}
