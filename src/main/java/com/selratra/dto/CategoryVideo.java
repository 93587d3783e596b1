/*
 * Pairs a category name with a list of Video entities in one serializable bean with getters and
 * setters.
 */
package com.selratra.dto;

import com.selratra.entity.Video;
import java.io.Serializable;
import java.util.List;

public class CategoryVideo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String categoryName;
	private List<Video> videos;

	public String getCategoryName() {
		return this.categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<Video> getVideos() {
		return this.videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

}
