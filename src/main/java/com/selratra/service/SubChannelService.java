/*
 * Lists sub channels from the sub_channel table filtered by type, or by the mainstream type and a
 * province, ordered by sort then id.
 */
package com.selratra.service;

import com.selratra.consts.SubChannelType;
import com.selratra.entity.SubChannel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class SubChannelService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<SubChannel> listBySubChannelType(SubChannelType subChannelType, Integer limit) {
		// The enum's name is stored as the type, so subChannelType must not be null; a null limit
		// becomes Integer.MAX_VALUE, effectively no cap.
		return jdbcTemplate.query("SELECT * FROM sub_channel WHERE sub_channel_type = ? ORDER BY sort, sub_channel_id LIMIT ?",
				new BeanPropertyRowMapper<>(SubChannel.class), subChannelType.name(), null == limit ? Integer.MAX_VALUE : limit);
	}

	public List<SubChannel> listMainstreamByProvinceId(Integer provinceId) {
		return jdbcTemplate.query("SELECT * FROM sub_channel WHERE sub_channel_type = ? AND province_id = ? ORDER BY sort, sub_channel_id",
				new BeanPropertyRowMapper<>(SubChannel.class), SubChannelType.MAINSTREAM.name(), provinceId);
	}
}
