/*
 * Serializable purchase-history entry with a PurchaseType, a direction flag, a Long money amount
 * and an Integer createTime.
 */
package com.selratra.entity;

import com.selratra.consts.PurchaseType;
import java.io.Serializable;

public class PurchaseHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private PurchaseType purchaseType;
	/**
	 * Like Message.isRead, the getIsIncome/setIsIncome pair yields the property name isIncome, and
	 * the Boolean type allows null.
	 */
	private Boolean isIncome;
	/**
	 * Long, the same type as Withdraw.money; no sign or bound is enforced here.
	 */
	private Long money;
	private Integer createTime;

	public PurchaseType getPurchaseType() {
		return this.purchaseType;
	}

	public void setPurchaseType(PurchaseType purchaseType) {
		this.purchaseType = purchaseType;
	}

	public Boolean getIsIncome() {
		return this.isIncome;
	}

	public void setIsIncome(Boolean isIncome) {
		this.isIncome = isIncome;
	}

	public Long getMoney() {
		return this.money;
	}

	public void setMoney(Long money) {
		this.money = money;
	}

	public Integer getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Integer createTime) {
		this.createTime = createTime;
	}

}
