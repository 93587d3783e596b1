/*
 * Serializable holder for a payment request. BlockchainOrderService.generate reads accountId,
 * payType, dataId, totalFee and the two trade-type fields. The other fields are plain holders with
 * no logic attached.
 */
package com.selratra.core;

import java.io.Serializable;

public class BlockchainPayInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String beanId;
	private Integer accountId;
	/**
	 * Must be non-null, since createOrder reads its code. ALIPAY selects the Alipay branch; every
	 * other value selects the wxpay branch.
	 */
	private PayType payType;
	private OrderType orderType;
	private Integer dataId;
	/**
	 * Kept as text; it is converted and checked to be positive only when an order is generated.
	 */
	private String totalFee;
	private String orderNo;
	private String tradeNo;
	private Integer tradeTime;
	private String receipt;
	/**
	 * Passed unchanged as the Alipay service value in the signed order string.
	 */
	private String alipayTradeType;
	/**
	 * Passed unchanged as the wxpay trade_type in the unified-order request.
	 */
	private String wxpayTradeType;

	public String getBeanId() {
		return this.beanId;
	}

	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}

	public Integer getAccountId() {
		return this.accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public PayType getPayType() {
		return this.payType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	public OrderType getOrderType() {
		return this.orderType;
	}

	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}

	public Integer getDataId() {
		return this.dataId;
	}

	public void setDataId(Integer dataId) {
		this.dataId = dataId;
	}

	public String getTotalFee() {
		return this.totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getOrderNo() {
		return this.orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTradeNo() {
		return this.tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public Integer getTradeTime() {
		return this.tradeTime;
	}

	public void setTradeTime(Integer tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getReceipt() {
		return this.receipt;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public String getAlipayTradeType() {
		return this.alipayTradeType;
	}

	public void setAlipayTradeType(String alipayTradeType) {
		this.alipayTradeType = alipayTradeType;
	}

	public String getWxpayTradeType() {
		return this.wxpayTradeType;
	}

	public void setWxpayTradeType(String wxpayTradeType) {
		this.wxpayTradeType = wxpayTradeType;
	}

}
