/*
 * Splits an account's watch history at the start of today: one call returns today's records and
 * that boundary, and paging returns only records older than a given boundary, so the two never
 * overlap.
 */
package com.selratra.service;

import com.selratra.dao.Page;
import com.selratra.dto.WatchHistory;
import com.selratra.entity.WatchRecord;
import com.selratra.util.DateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class WatchRecordService {

	/**
	 * SELECT and FROM stay separate because Page.query takes them as separate arguments.
	 */
	private static final String SELECT = "SELECT w.video_id, v.video_title, w.watch_time";
	private static final String FROM = "FROM watch_record w JOIN video v ON v.video_id = w.video_id WHERE v.deleted = 0 AND w.account_id = ?";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public WatchHistory listRecentByAccountId(Integer accountId) {
		WatchHistory history = new WatchHistory();
		// Timeline is midnight in the server's zone as epoch seconds; a watch_time equal to it
		// counts as today.
		history.setTimeline((int) (DateUtil.getDayBegin().getTime() / 1000));
		history.setRecords(jdbcTemplate.query(SELECT + " " + FROM + " AND w.watch_time >= ? ORDER BY w.watch_time DESC",
				new BeanPropertyRowMapper<>(WatchRecord.class), accountId, history.getTimeline()));
		return history;
	}

	public Page<WatchRecord> pageByAccountId(Integer accountId, Integer timeline, Integer page, Integer limit) {
		return Page.query(jdbcTemplate, new BeanPropertyRowMapper<>(WatchRecord.class), SELECT, FROM + " AND w.watch_time < ?",
				"ORDER BY w.watch_time DESC", page, limit, accountId, timeline);
	}
}
