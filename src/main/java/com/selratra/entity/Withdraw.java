/*
 * Serializable withdrawal record holding ids, a Long money amount, an openid, an Integer status,
 * createTime, and two strings, verificationCode and timestampKey. It has no logic, and values are
 * stored as given.
 */
package com.selratra.entity;

import java.io.Serializable;

public class Withdraw implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer withdrawId;
	private Integer accountId;
	/**
	 * No sign or upper bound is enforced on the amount in this class.
	 */
	private Long money;
	private String openid;
	/**
	 * A bare Integer with no range check here; any value, including null, can be set.
	 */
	private Integer status;
	private Integer createTime;
	/**
	 * verificationCode and timestampKey are plain strings; this class checks neither their format
	 * nor any expiry.
	 */
	private String verificationCode;
	private String timestampKey;

	public Integer getWithdrawId() {
		return this.withdrawId;
	}

	public void setWithdrawId(Integer withdrawId) {
		this.withdrawId = withdrawId;
	}

	public Integer getAccountId() {
		return this.accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public Long getMoney() {
		return this.money;
	}

	public void setMoney(Long money) {
		this.money = money;
	}

	public String getOpenid() {
		return this.openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Integer createTime) {
		this.createTime = createTime;
	}

	public String getVerificationCode() {
		return this.verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public String getTimestampKey() {
		return this.timestampKey;
	}

	public void setTimestampKey(String timestampKey) {
		this.timestampKey = timestampKey;
	}

}
