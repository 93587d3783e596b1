/*
 * Holds a version string and a download URL string in one serializable bean.
 */
package com.selratra.entity;

import java.io.Serializable;

public class App implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;
	private String downloadUrl;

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

}
