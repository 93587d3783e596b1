/*
 * Holds a sub-channel's integer id, its name and a picture string in one serializable bean, each
 * with a plain getter and setter.
 */
package com.selratra.entity;

import java.io.Serializable;

public class SubChannel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer subChannelId;
	private String subChannelName;
	private String picture;

	public Integer getSubChannelId() {
		return this.subChannelId;
	}

	public void setSubChannelId(Integer subChannelId) {
		this.subChannelId = subChannelId;
	}

	public String getSubChannelName() {
		return this.subChannelName;
	}

	public void setSubChannelName(String subChannelName) {
		this.subChannelName = subChannelName;
	}

	public String getPicture() {
		return this.picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
