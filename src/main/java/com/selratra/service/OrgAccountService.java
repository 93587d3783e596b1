/*
 * Reads the cut rows configured for an org account: the ordered list and the sum of their
 * percents.
 */
package com.selratra.service;

import com.selratra.entity.OrgAccountCut;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class OrgAccountService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<OrgAccountCut> listByOrgAccountId(Integer orgAccountId) {
		// The null-safe <=> operator lets a null orgAccountId match rows whose org_account_id is
		// NULL.
		return jdbcTemplate.query("SELECT * FROM org_account_cut WHERE org_account_id <=> ? ORDER BY sort, cut_id",
				new BeanPropertyRowMapper<>(OrgAccountCut.class), orgAccountId);
	}

	public int getOrgAccountCutPercent(Integer orgAccountId) {
		// With no matching rows SUM is NULL, so COALESCE returns 0.
		return jdbcTemplate.queryForObject("SELECT COALESCE(SUM(percent), 0) FROM org_account_cut WHERE org_account_id <=> ?",
				Integer.class, orgAccountId);
	}
}
