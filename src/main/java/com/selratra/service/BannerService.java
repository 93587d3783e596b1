/*
 * Lists enabled APP_HOME banners ordered by sort and then banner_id, mapping columns to Banner by
 * property name.
 */
package com.selratra.service;

import com.selratra.entity.Banner;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class BannerService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<Banner> listAppHomeBanners() {
		return jdbcTemplate.query("SELECT * FROM banner WHERE position = 'APP_HOME' AND status = 'ENABLE' ORDER BY sort, banner_id",
				new BeanPropertyRowMapper<>(Banner.class));
	}
}
