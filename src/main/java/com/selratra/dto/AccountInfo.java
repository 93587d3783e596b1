/*
 * Carries the result of a sign-in: account id, nickname and session token. When a third-party id
 * has no bound account, only openid is set.
 */
package com.selratra.dto;

import java.io.Serializable;

public class AccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer accountId;
	/**
	 * Dashless UUID, so 32 hex characters; the cache maps "token_" plus this value to the account
	 * id for 30 days.
	 */
	private String token;
	private String nickname;
	private String openid;

	public Integer getAccountId() {
		return this.accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return this.nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOpenid() {
		return this.openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

}
