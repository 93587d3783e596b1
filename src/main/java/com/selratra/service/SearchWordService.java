/*
 * Lists up to ten distinct search words, most recently used first; words with equal latest times
 * are ordered by their highest word_id.
 */
package com.selratra.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class SearchWordService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<String> listRecent() {
		return jdbcTemplate.queryForList("SELECT word FROM search_word GROUP BY word ORDER BY MAX(create_time) DESC, MAX(word_id) DESC LIMIT 10", String.class);
	}
}
