/*
 * Binds the shared order flow to CHARGE, giving order numbers the prefix "C", and sums charge
 * amounts.
 */
package com.selratra.service;

import com.selratra.core.BlockchainOrderService;
import com.selratra.core.OrderType;
import com.selratra.core.PayType;

import org.springframework.stereotype.Service;

@Service("chargeOrderService")
public class ChargeOrderService extends BlockchainOrderService {

	@Override
	protected OrderType getOrderType() {
		return OrderType.CHARGE;
	}

	/**
	 * Adds up total_fee for CHARGE rows with status 1 for one account and pay type. BETWEEN
	 * includes both bounds, and COALESCE gives 0 when no rows match.
	 */
	public long getChargeSum(Integer accountId, PayType payType, int beginSecond, int endSecond) {
		return jdbcTemplate.queryForObject("SELECT COALESCE(SUM(total_fee), 0) FROM blockchain_order WHERE order_type = 'CHARGE' "
				+ "AND status = 1 AND account_id = ? AND pay_type = ? AND trade_time BETWEEN ? AND ?",
				Long.class, accountId, payType.name(), beginSecond, endSecond);
	}
}
