/*
 * Specializes the blockchain order flow for WATCH orders, pricing each by a released, undeleted
 * video's price from the database.
 */
package com.selratra.service;

import com.selratra.core.BlockchainOrderService;
import com.selratra.core.BlockchainPayInfo;
import com.selratra.core.OrderType;
import com.selratra.core.PayType;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service("watchOrderService")
public class WatchOrderService extends BlockchainOrderService {

	@Override
	protected OrderType getOrderType() {
		return OrderType.WATCH;
	}

	@Override
	protected long getTotalFee(BlockchainPayInfo payInfo) {
		// Looks the price up again by the pay info's data id each time it is asked.
		return getVideoPrice(payInfo.getDataId());
	}

	public Map<String, Object> generateAccountPay(Integer accountId, Integer videoId) {
		return createOrder(accountId, PayType.ACCOUNT, videoId, getVideoPrice(videoId));
	}

	private long getVideoPrice(Integer videoId) {
		List<Long> prices = jdbcTemplate.queryForList("SELECT video_price FROM video WHERE video_id = ? AND released = 1 AND deleted = 0", Long.class, videoId);
		// An unknown, unreleased or deleted video gives an empty list, and Assert.notEmpty then
		// throws IllegalArgumentException.
		Assert.notEmpty(prices, "没有该作品");
		return prices.get(0);
	}
}
