/*
 * Request body for the "wx" login flow. code is exchanged with the provider for an openid. When no
 * account is bound yet, openid together with a mobile and a password or verification code feeds
 * the service methods that bind it.
 */
package com.selratra.resource.entity;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class WxLogin implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent as the code parameter of the provider's access-token request.
	 */
	private String code;
	private String mobile;
	private String verificationCode;
	private String password;
	private String openid;
	private String appVersion;

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public String getOpenid() {
		return this.openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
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
