package com.selratra.entity;

import java.io.Serializable;

public class WatchRecord implements Serializable {

	private static final long serialVersionUID = 2279483236920137001L;

	private Integer videoId;
	private String videoTitle;
	private String videoPoster;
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

	public String getVideoPoster() {
		return this.videoPoster;
	}

	public void setVideoPoster(String videoPoster) {
		this.videoPoster = videoPoster;
	}

	public Integer getWatchTime() {
		return this.watchTime;
	}

	public void setWatchTime(Integer watchTime) {
		this.watchTime = watchTime;
	}

}
