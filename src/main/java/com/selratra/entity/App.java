package com.selratra.entity;

import java.io.Serializable;

public class App implements Serializable {

	private static final long serialVersionUID = 8138213056106939215L;

	private String version;
	private String downloadUrl;
	private String description;
	private Boolean forceUpdate;

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getForceUpdate() {
		return this.forceUpdate;
	}

	public void setForceUpdate(Boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

}
