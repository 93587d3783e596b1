/*
 * Returns every configured daily limit for spread bonuses in ascending order, as plain integers
 * from the spread_bonus_limit table.
 */
package com.selratra.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class SpreadBonusLimitService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<Integer> listDayLimits() {
		return jdbcTemplate.queryForList("SELECT day_limit FROM spread_bonus_limit ORDER BY day_limit", Integer.class);
	}
}
