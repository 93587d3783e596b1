/*
 * Returns the newest android app row, ordered by create_time and then app_id for ties, or null
 * when no such row exists.
 */
package com.selratra.service;

import com.selratra.entity.App;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class AppService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public App getLast() {
		List<App> apps = jdbcTemplate.query("SELECT * FROM app WHERE system = 'android' ORDER BY create_time DESC, app_id DESC LIMIT 1",
				new BeanPropertyRowMapper<>(App.class));
		return apps.isEmpty() ? null : apps.get(0);
	}
}
