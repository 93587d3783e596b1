/*
 * Serves incremental country lists: rows changed after a given update time, plus the table's
 * newest update time to use on the next call.
 */
package com.selratra.service;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class CountryService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public Map<String, Object> listAll(Integer lastUpdateTime) {
		Map<String, Object> result = new HashMap<>();
		result.put("countries", jdbcTemplate.queryForList("SELECT country_id AS countryId, country_name AS countryName FROM country "
				+ "WHERE update_time > ? ORDER BY country_id", lastUpdateTime));
		// COALESCE turns an empty table's NULL maximum into 0.
		result.put("lastUpdateTime", jdbcTemplate.queryForObject("SELECT COALESCE(MAX(update_time), 0) FROM country", Integer.class));
		return result;
	}
}
