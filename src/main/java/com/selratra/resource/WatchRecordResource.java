/*
 * Serves the logged-in account's watch history under /v1/watchRecords, both as a recent list and
 * as pages. Both handlers are marked NeedLogin, read the account id from the request attribute
 * "accountId" and delegate to WatchRecordService.
 */
package com.selratra.resource;

import com.selratra.dao.Page;
import com.selratra.dto.WatchHistory;
import com.selratra.entity.WatchRecord;
import com.selratra.http.NeedLogin;
import com.selratra.service.WatchRecordService;

import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

@Singleton
@Path("/v1/watchRecords")
public class WatchRecordResource {

	@Autowired
	private WatchRecordService watchRecordService;


	/**
	 * 列出最近的历史
	 */
	@NeedLogin
	@GET
	public WatchHistory listRecentByAccountId(@Context HttpServletRequest request) {
		return this.watchRecordService.listRecentByAccountId((Integer) request.getAttribute("accountId"));
	}

	/**
	 * 分页查出所有历史
	 */
	@NeedLogin
	@GET
	@Path("/page")
	public Page<WatchRecord> pageByAccountId(@QueryParam("timeline") Integer timeline,
											 @QueryParam("page") Integer page,
											 @QueryParam("limit") Integer limit,
											 @Context HttpServletRequest request) {
		// Spring's Assert throws IllegalArgumentException with the given message when any paging
		// parameter is missing, so the service is never called with a null timeline, page or
		// limit.
		Assert.notNull(timeline, "时间分割线为空");
		Assert.notNull(page, "页码为空") ;
		Assert.notNull(limit, "页面大小为空");
		// timeline, page and limit are passed on unchanged, and the service alone decides how they
		// slice the history.
		return this.watchRecordService.pageByAccountId((Integer) request.getAttribute("accountId"), timeline, page, limit);
	}


}
