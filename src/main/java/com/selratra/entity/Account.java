/*
 * Holds one account row. It is filled from request bodies and also, by column name, from partial
 * SELECTs, so any field a given query did not select stays null. The same object carries login and
 * registration input (mobile, password, verification code), profile and certification data, and
 * five money totals computed by the balance-and-income query.
 */
package com.selratra.entity;

import com.selratra.consts.CopyrightPersonType;
import java.io.Serializable;

public class Account implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer accountId;
	private String mobile;
	/**
	 * Plain text when it arrives with a request. When read from the account table, it holds the
	 * MD5 string that password checks compare against.
	 */
	private String password;
	private String oldPassword;
	/**
	 * Compared with the code cached under the mobile and a verification type; a successful match
	 * deletes the cached code, so each code passes once.
	 */
	private String verificationCode;
	private String nickname;
	private String avatar;
	/**
	 * Written to the table as its constant name when certification data is updated.
	 */
	private CopyrightPersonType copyrightPersonType;
	private String copyrightPerson;
	private String certificateNo;
	private String certificatePicture;
	private Integer province;
	private Integer city;
	private String bankName;
	private String bankAccount;
	/**
	 * Read directly from the account row, while the four totals below are sums over purchase
	 * history.
	 */
	private Long balance;
	/**
	 * Sum of money over the account's purchase-history rows with is_income = 1, or 0 when there
	 * are none.
	 */
	private Long income;
	/**
	 * Income rows with no withdrawal id whose withdrawable time is still later than now.
	 */
	private Long unwithdrawable;
	/**
	 * Income rows with no withdrawal id whose withdrawable time is at or before now.
	 */
	private Long withdrawable;
	/**
	 * Income rows that carry a withdrawal id; for example, rows of 100 and 50 that both have one
	 * give 150 here.
	 */
	private Long withdrawed;

	public Integer getAccountId() {
		return this.accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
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

	public String getOldPassword() {
		return this.oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getVerificationCode() {
		return this.verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public String getNickname() {
		return this.nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return this.avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public CopyrightPersonType getCopyrightPersonType() {
		return this.copyrightPersonType;
	}

	public void setCopyrightPersonType(CopyrightPersonType copyrightPersonType) {
		this.copyrightPersonType = copyrightPersonType;
	}

	public String getCopyrightPerson() {
		return this.copyrightPerson;
	}

	public void setCopyrightPerson(String copyrightPerson) {
		this.copyrightPerson = copyrightPerson;
	}

	public String getCertificateNo() {
		return this.certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public String getCertificatePicture() {
		return this.certificatePicture;
	}

	public void setCertificatePicture(String certificatePicture) {
		this.certificatePicture = certificatePicture;
	}

	public Integer getProvince() {
		return this.province;
	}

	public void setProvince(Integer province) {
		this.province = province;
	}

	public Integer getCity() {
		return this.city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}

	public String getBankName() {
		return this.bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAccount() {
		return this.bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public Long getBalance() {
		return this.balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	public Long getIncome() {
		return this.income;
	}

	public void setIncome(Long income) {
		this.income = income;
	}

	public Long getUnwithdrawable() {
		return this.unwithdrawable;
	}

	public void setUnwithdrawable(Long unwithdrawable) {
		this.unwithdrawable = unwithdrawable;
	}

	public Long getWithdrawable() {
		return this.withdrawable;
	}

	public void setWithdrawable(Long withdrawable) {
		this.withdrawable = withdrawable;
	}

	public Long getWithdrawed() {
		return this.withdrawed;
	}

	public void setWithdrawed(Long withdrawed) {
		this.withdrawed = withdrawed;
	}

}
