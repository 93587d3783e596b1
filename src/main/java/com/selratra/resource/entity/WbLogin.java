/*
 * Request body for the "wb" login flow. uid must equal the uid that the provider's token-info
 * endpoint reports for accessToken. The mobile with a password or verification code feeds the
 * service methods that bind that uid to an existing or newly created account.
 */
package com.selratra.resource.entity;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class WbLogin implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long uid;
	/**
	 * Sent as the access_token form field to the provider's token-info endpoint.
	 */
	private String accessToken;
	private String mobile;
	private String verificationCode;
	private String password;
	private String appVersion;

	public Long getUid() {
		return this.uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public String getAccessToken() {
		return this.accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAppVersion() {
		return this.appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getVerificationCode() {
		return this.verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

}
