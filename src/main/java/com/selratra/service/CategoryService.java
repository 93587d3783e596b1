/*
 * Serves category rows as a flat list or as trees, gated on the caller's last seen update time.
 * Each public method builds its list first. ifChanged then compares the table's newest update_time
 * with the caller's value and returns an empty list when nothing is newer; otherwise it puts the
 * newest time on the first element. Trees are assembled in memory from one query of all ENABLE
 * rows by matching parent ids recursively.
 */
package com.selratra.service;

import com.selratra.consts.EnableOrDisable;
import com.selratra.entity.Category;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

@Service
public class CategoryService {

	private static final RowMapper<Category> CATEGORY_MAPPER = new BeanPropertyRowMapper<>(Category.class);

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<Category> listAllAsTree(Integer lastUpdateTime) {
		return ifChanged(lastUpdateTime, listTree(0));
	}

	public List<Category> listRootCategory(Integer lastUpdateTime, EnableOrDisable status) {
		return ifChanged(lastUpdateTime, jdbcTemplate.query("SELECT * FROM category WHERE parent_id = 0 AND status = ? ORDER BY sort, category_id",
				CATEGORY_MAPPER, status.name()));
	}

	public List<Category> listChildCategoryAsTree(Integer lastUpdateTime, String parentName) {
		// COALESCE turns an unknown name into -1; when several rows share the name, the highest
		// category_id is used as the parent.
		return ifChanged(lastUpdateTime, listTree(jdbcTemplate.queryForObject(
				"SELECT COALESCE(MAX(category_id), -1) FROM category WHERE category_name = ?", Integer.class, parentName)));
	}

	private List<Category> ifChanged(Integer lastUpdateTime, List<Category> categories) {
		Integer newest = jdbcTemplate.queryForObject("SELECT MAX(update_time) FROM category", Integer.class);
		// With update times present, lastUpdateTime must be non-null because the comparison
		// unboxes it. For example, newest 1700 with lastUpdateTime 1700 returns empty, while
		// newest 1701 returns the list.
		if (categories.isEmpty() || null != newest && newest <= lastUpdateTime) {
			return new ArrayList<>();
		}
		// The first element carries the newest update time back to the caller.
		categories.get(0).setUpdateTime(newest);
		return categories;
	}

	private List<Category> listTree(int parentId) {
		return children(jdbcTemplate.query("SELECT * FROM category WHERE status = 'ENABLE' ORDER BY sort, category_id", CATEGORY_MAPPER), parentId);
	}

	private static List<Category> children(List<Category> all, int parentId) {
		List<Category> children = new ArrayList<>();
		for (Category category : all) {
			if (category.getParentId() == parentId) {
				children.add(category);
			}
		}
		for (Category child : children) {
			List<Category> grandchildren = children(all, child.getCategoryId());
			// Leaf categories get null children instead of an empty list.
			child.setChildren(grandchildren.isEmpty() ? null : grandchildren);
		}
		return children;
	}
}
