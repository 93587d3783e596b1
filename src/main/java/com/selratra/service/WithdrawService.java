/*
 * Records withdrawals of an account's withdrawable income, and lists its withdrawals and its
 * WeChat-bound openids.
 */
package com.selratra.service;

import com.selratra.codis.JodisService;
import com.selratra.entity.Withdraw;
import com.selratra.util.DateUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

import redis.clients.jedis.Jedis;

@Service
public class WithdrawService {

	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private JodisService jodisService;
	@Autowired
	private AccountService accountService;
	@Autowired
	private PurchaseHistoryService purchaseHistoryService;

	public List<Map<String, Object>> listPayAccountByAccountId(Integer accountId, String wxAppId) {
		return jdbcTemplate.queryForList("SELECT open_id AS openid FROM account_bind WHERE bind_type = 'wx' AND app_id = ? AND account_id = ?",
				wxAppId, accountId);
	}

	@Transactional
	public void apply(Withdraw withdraw, String verificationType) {
		Integer accountId = withdraw.getAccountId();
		accountService.checkVerificationCode(accountService.getBaseInfo(accountId).getMobile(), "withdraw", withdraw.getVerificationCode());
		try (Jedis jedis = jodisService.getResource()) {
			// del returns 1 only when the key exists and has not expired, so a timestampKey works
			// once within its hour. The deletion is not rolled back if a later step fails.
			Assert.isTrue(1 == jedis.del("withdraw_" + accountId + "_" + withdraw.getTimestampKey()), "提现时间key不正确");
		}
		Integer timestamp = Integer.valueOf(withdraw.getTimestampKey());
		long money = purchaseHistoryService.sumWithdrawable(accountId, timestamp);
		Assert.isTrue(money > 0, "没有可提现的金额");
		Integer withdrawId = jdbcTemplate.queryForObject("INSERT INTO withdraw (account_id, money, openid, create_time) VALUES (?, ?, ?, ?) RETURNING withdraw_id",
				Integer.class, accountId, money, withdraw.getOpenid(), DateUtil.now());
		// withdrawId binds first, then the account id and cut-off of WITHDRAWABLE, so the stamped
		// rows are those just summed and locked.
		jdbcTemplate.update("UPDATE purchase_history SET withdraw_id = ? WHERE " + PurchaseHistoryService.WITHDRAWABLE, withdrawId, accountId, timestamp);
	}

	public List<Withdraw> listByAccountId(Integer accountId) {
		return jdbcTemplate.query("SELECT * FROM withdraw WHERE account_id = ? ORDER BY withdraw_id DESC", new BeanPropertyRowMapper<>(Withdraw.class), accountId);
	}
}
