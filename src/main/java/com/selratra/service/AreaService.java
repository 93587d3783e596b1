/*
 * Serves incremental area lists: rows whose update_time is above the client's lastUpdateTime,
 * which defaults to 0 so that null returns everything. Each reply also carries a new
 * lastUpdateTime to send next time. Provinces have parent_id 0, and cities have their province's
 * id as parent. listChanged runs the child query, and result attaches the MAX(update_time) cursor.
 */
package com.selratra.service;

import com.selratra.entity.Area;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

@Service
public class AreaService {

	private static final RowMapper<Area> AREA_MAPPER = new BeanPropertyRowMapper<>(Area.class);

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public Map<String, Object> listAllWithCity(Integer lastUpdateTime) {
		int since = null == lastUpdateTime ? 0 : lastUpdateTime;
		// A province is returned when it changed or when any of its children changed. For example,
		// with since at 100, a province updated at 50 whose city was updated at 120 comes back
		// with only that city.
		List<Area> provinces = jdbcTemplate.query("SELECT * FROM area WHERE parent_id = 0 AND (update_time > ? OR area_id IN "
				+ "(SELECT parent_id FROM area WHERE update_time > ?)) ORDER BY sort, area_id", AREA_MAPPER, since, since);
		for (Area province : provinces) {
			province.setCities(listChanged(province.getAreaId(), since));
		}
		// The empty filter takes the cursor over the whole area table, so it covers both levels.
		return result("provinces", provinces, "");
	}

	public Map<String, Object> listProvince(Integer lastUpdateTime) {
		return result("provinces", listChanged(0, null == lastUpdateTime ? 0 : lastUpdateTime), " WHERE parent_id = 0");
	}

	public Map<String, Object> listCityByProvinceId(Integer provinceId, Integer lastUpdateTime) {
		return result("cities", listChanged(provinceId, null == lastUpdateTime ? 0 : lastUpdateTime), " WHERE parent_id = " + provinceId);
	}

	/**
	 * A null limit becomes Integer.MAX_VALUE, so no practical cap applies.
	 */
	public List<Area> listProvinceOfMainstream(Integer limit) {
		return jdbcTemplate.query("SELECT * FROM area WHERE parent_id = 0 AND mainstream = 1 ORDER BY sort, area_id LIMIT ?",
				AREA_MAPPER, null == limit ? Integer.MAX_VALUE : limit);
	}

	private List<Area> listChanged(int parentId, int since) {
		return jdbcTemplate.query("SELECT * FROM area WHERE parent_id = ? AND update_time > ? ORDER BY sort, area_id", AREA_MAPPER, parentId, since);
	}

	private Map<String, Object> result(String name, List<Area> areas, String where) {
		Map<String, Object> result = new HashMap<>();
		result.put(name, areas);
		// COALESCE returns 0 for an empty set. Because listChanged uses a strict >, sending this
		// value back returns only later changes.
		result.put("lastUpdateTime", jdbcTemplate.queryForObject("SELECT COALESCE(MAX(update_time), 0) FROM area" + where, Integer.class));
		return result;
	}
}
