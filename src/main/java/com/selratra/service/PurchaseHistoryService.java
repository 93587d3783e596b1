/*
 * Pages through an account's purchase_history rows and totals what it may withdraw.
 * getWithdrawable stores a one-hour Redis key built from the account and the current time, and
 * returns that time as timestampKey. The withdraw listing and WithdrawService pass it back as the
 * WITHDRAWABLE cut-off, so they see the same rows.
 */
package com.selratra.service;

import com.selratra.codis.JodisService;
import com.selratra.consts.PurchaseType;
import com.selratra.dao.Page;
import com.selratra.entity.PurchaseHistory;
import com.selratra.util.DateUtil;
import com.selratra.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;

@Service
public class PurchaseHistoryService {

	/**
	 * Matches income rows not yet tied to a withdrawal whose withdrawable_time has reached the
	 * cut-off. It binds accountId first, then the time.
	 */
	static final String WITHDRAWABLE = "account_id = ? AND is_income = 1 AND withdraw_id IS NULL AND withdrawable_time <= ?";

	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private JodisService jodisService;

	public Page<PurchaseHistory> pageByAccountId4Wallet(Integer accountId, Boolean isIncome, Integer page, Integer limit, Boolean asc) {
		// A null isIncome makes COALESCE compare the column with itself, so both income and
		// spending rows match.
		return page("FROM purchase_history WHERE account_id = ? AND is_income = COALESCE(?, is_income)", asc, page, limit, accountId, isIncome);
	}

	public Page<PurchaseHistory> pageByAccountId4Withdraw(Integer accountId, String timestampKey, PurchaseType purchaseType, Integer page,
			Integer limit, Boolean asc) {
		// timestampKey must parse as an integer, and purchaseType must be set, since its name() is
		// bound as the last value.
		return page("FROM purchase_history WHERE " + WITHDRAWABLE + " AND purchase_type = ?", asc, page, limit, accountId, Integer.valueOf(timestampKey), purchaseType.name());
	}

	public Page<PurchaseHistory> pageByWithdrawId(Integer withdrawId, Integer accountId, Integer page, Integer limit, Boolean asc) {
		return page("FROM purchase_history WHERE withdraw_id = ? AND account_id = ?", asc, page, limit, withdrawId, accountId);
	}

	public Map<String, Object> getWithdrawable(Integer accountId) {
		int now = DateUtil.now();
		try (Jedis jedis = jodisService.getResource()) {
			// For account 7 at time 1000 the key is withdraw_7_1000; it expires after 3600 seconds
			// and WithdrawService.apply deletes it.
			jedis.setex("withdraw_" + accountId + "_" + now, 3600, "");
		}
		Map<String, Object> result = new HashMap<>();
		result.put("withdrawable", StringUtil.getYuanFromFen(sumWithdrawable(accountId, now)));
		result.put("timestampKey", String.valueOf(now));
		return result;
	}

	long sumWithdrawable(Integer accountId, int timestamp) {
		// COALESCE yields 0 when no row matches; FOR UPDATE locks the matched rows for the rest of
		// the caller's transaction.
		return jdbcTemplate.queryForObject("SELECT COALESCE(SUM(money), 0) FROM purchase_history WHERE " + WITHDRAWABLE + " FOR UPDATE", Long.class, accountId, timestamp);
	}

	private Page<PurchaseHistory> page(String fromWhere, Boolean asc, Integer page, Integer limit, Object... args) {
		return Page.query(jdbcTemplate, new BeanPropertyRowMapper<>(PurchaseHistory.class), "SELECT *", fromWhere,
				Boolean.TRUE.equals(asc) ? "ORDER BY purchase_history_id" : "ORDER BY purchase_history_id DESC", page, limit, args);
	}
}
