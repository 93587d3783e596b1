/*
 * Reads and changes one account's favorite videos through direct SQL: paged listing joined with
 * video titles, insertion that returns the row id, and deletion.
 */
package com.selratra.service;

import com.selratra.dao.Page;
import com.selratra.entity.Favorite;
import com.selratra.util.DateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class FavoriteService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Deleted videos are skipped; a null categoryName compares the column with itself, matching
	 * every non-null category.
	 */
	public Page<Favorite> pageByCategory(Integer accountId, String categoryName, Integer page, Integer limit) {
		return Page.query(jdbcTemplate, new BeanPropertyRowMapper<>(Favorite.class), "SELECT f.video_id, v.video_title",
				"FROM favorite f JOIN video v ON v.video_id = f.video_id WHERE f.account_id = ? AND v.deleted = 0 "
				+ "AND v.category_name = COALESCE(?, v.category_name)", "ORDER BY f.favorite_id DESC", page, limit, accountId, categoryName);
	}

	/**
	 * INSERT IGNORE suppresses duplicate-key errors, so the SELECT then returns the id of the
	 * existing or new row; queryForObject throws if it finds none or several.
	 */
	public Integer add(Favorite favorite) {
		jdbcTemplate.update("INSERT IGNORE INTO favorite (account_id, video_id, create_time) VALUES (?, ?, ?)",
				favorite.getAccountId(), favorite.getVideoId(), DateUtil.now());
		return jdbcTemplate.queryForObject("SELECT favorite_id FROM favorite WHERE account_id = ? AND video_id = ?", Integer.class,
				favorite.getAccountId(), favorite.getVideoId());
	}

	public void delete(Integer videoId, Integer accountId) {
		jdbcTemplate.update("DELETE FROM favorite WHERE video_id = ? AND account_id = ?", videoId, accountId);
	}
}
