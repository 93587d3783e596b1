/*
 * Serializable wrapper for a list of videos. Video.series refers to a Series, so videos and series
 * can nest through these references.
 */
package com.selratra.entity;

import java.io.Serializable;
import java.util.List;

public class Series implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Video> subset;

	public List<Video> getSubset() {
		return this.subset;
	}

	public void setSubset(List<Video> subset) {
		this.subset = subset;
	}

}
