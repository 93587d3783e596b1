/*
 * Reads and updates the messages of one account. Every statement filters on account_id, so a
 * message id that belongs to another account is left untouched without any error.
 */
package com.selratra.service;

import com.selratra.dao.Page;
import com.selratra.entity.Message;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class MessageService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public Page<Message> pageByCondition(Integer accountId, Integer page, Integer limit, Boolean desc) {
		// Paged through Page.query, ordered by id ascending unless desc is TRUE; a null desc
		// counts as ascending.
		return Page.query(jdbcTemplate, new BeanPropertyRowMapper<>(Message.class), "SELECT *", "FROM message WHERE account_id = ?",
				Boolean.TRUE.equals(desc) ? "ORDER BY message_id DESC" : "ORDER BY message_id", page, limit, accountId);
	}

	public Integer unReadCount(Integer accountId) {
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM message WHERE account_id = ? AND is_read = 0", Integer.class, accountId);
	}

	public void read(Integer messageId, Integer accountId) {
		// The update count is not checked, so a missing or foreign message id is ignored without
		// error.
		jdbcTemplate.update("UPDATE message SET is_read = 1 WHERE message_id = ? AND account_id = ?", messageId, accountId);
	}

	public void deleteById(Integer messageId, Integer accountId) {
		jdbcTemplate.update("DELETE FROM message WHERE message_id = ? AND account_id = ?", messageId, accountId);
	}

	public void readAll(Integer accountId) {
		jdbcTemplate.update("UPDATE message SET is_read = 1 WHERE account_id = ?", accountId);
	}
}
