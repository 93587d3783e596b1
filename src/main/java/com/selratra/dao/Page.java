/*
 * Holds one page of rows along with its page number, page size and total row count. The static
 * query helper builds it by running a COUNT over the caller's FROM/WHERE text, then running the
 * same text with the order clause and LIMIT/OFFSET, binding the same arguments both times.
 */
package com.selratra.dao;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class Page<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private int page;
	private int limit;
	private int total;
	private List<T> data;

	public Page(int page, int limit, int total, List<T> data) {
		this.page = page;
		this.limit = limit;
		this.total = total;
		this.data = data;
	}

	public static <T> Page<T> query(JdbcTemplate jdbcTemplate, RowMapper<T> rowMapper, String select, String fromWhere,
			String orderBy, Integer page, Integer limit, Object... args) {
		// A null or non-positive page becomes 1, and a null or non-positive limit becomes 10.
		int p = null == page || page < 1 ? 1 : page;
		int l = null == limit || limit < 1 ? 10 : limit;
		Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*) " + fromWhere, Integer.class, args);
		// The limit and offset are added after the caller's arguments so that they fill the two
		// trailing placeholders of the data query.
		Object[] pageArgs = Arrays.copyOf(args, args.length + 2);
		pageArgs[args.length] = l;
		// The offset skips earlier pages; for example, page 3 with limit 10 gives OFFSET 20.
		pageArgs[args.length + 1] = (p - 1) * l;
		List<T> data = jdbcTemplate.query(select + " " + fromWhere + " " + orderBy + " LIMIT ? OFFSET ?", rowMapper, pageArgs);
		return new Page<>(p, l, total, data);
	}

	public int getPage() {
		return this.page;
	}

	public int getLimit() {
		return this.limit;
	}

	public int getTotal() {
		return this.total;
	}

	public List<T> getData() {
		return this.data;
	}

}
