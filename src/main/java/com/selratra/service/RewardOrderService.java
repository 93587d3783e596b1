/*
 * Specializes the blockchain order flow for REWARD orders, creating account-paid orders for a
 * video with 0 where watch orders pass the video price.
 */
package com.selratra.service;

import com.selratra.core.BlockchainOrderService;
import com.selratra.core.OrderType;
import com.selratra.core.PayType;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service("rewardOrderService")
public class RewardOrderService extends BlockchainOrderService {

	@Override
	protected OrderType getOrderType() {
		return OrderType.REWARD;
	}

	public Map<String, Object> generateAccountPay(Integer accountId, Integer videoId) {
		return createOrder(accountId, PayType.ACCOUNT, videoId, 0);
	}
}
