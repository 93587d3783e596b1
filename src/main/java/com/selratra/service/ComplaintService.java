/*
 * Keeps one complaint per video and account pair. add refuses a second complaint and returns the
 * new complaint_id from INSERT ... RETURNING, and update rewrites the content of the existing
 * complaint.
 */
package com.selratra.service;

import com.selratra.entity.Complaint;
import com.selratra.util.DateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class ComplaintService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public Integer add(Complaint complaint) {
		// An existing row for the pair makes Assert throw IllegalArgumentException before anything
		// is inserted.
		Assert.isTrue(0 == jdbcTemplate.queryForObject("SELECT COUNT(*) FROM complaint WHERE video_id = ? AND account_id = ?", Integer.class,
				complaint.getVideoId(), complaint.getAccountId()), "已经投诉过该作品");
		return jdbcTemplate.queryForObject("INSERT INTO complaint (video_id, account_id, content, create_time) VALUES (?, ?, ?, ?) "
				+ "RETURNING complaint_id", Integer.class, complaint.getVideoId(), complaint.getAccountId(), complaint.getContent(), DateUtil.now());
	}

	public void update(Complaint complaint) {
		// Exactly one row must change; if none or several change, IllegalArgumentException is
		// thrown, and create_time is left as it was.
		Assert.isTrue(1 == jdbcTemplate.update("UPDATE complaint SET content = ? WHERE video_id = ? AND account_id = ?",
				complaint.getContent(), complaint.getVideoId(), complaint.getAccountId()), "没有投诉过该作品");
	}
}
