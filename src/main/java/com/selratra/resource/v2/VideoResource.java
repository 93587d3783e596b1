/*
 * Handles the v2 play request for a video by passing the path id, uid, order number and the
 * request's "accountId" attribute to VideoService.loadForPlay.
 */
package com.selratra.resource.v2;

import com.selratra.entity.Video;
import com.selratra.service.VideoService;

import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Singleton
@Path("/v2/videos")
public class VideoResource {

	@Autowired
	private VideoService videoService;


	/**
	 * 播放、收费、校验
	 * @param orderNo 订单号，为空白时按没有订单号处理
	 */
	@GET
	@Path("/{videoId}/play")
	public Video play(@PathParam("videoId") Integer videoId,
					  @QueryParam("uid") String uid,
					  @QueryParam("orderNo") String orderNo,
					  @Context HttpServletRequest request) {
		// An empty or whitespace-only order number such as "  " becomes null, so the service sees
		// a single form for no order.
		if (StringUtils.isBlank(orderNo)) {
			orderNo = null;
		}
		// The version tag "v2" and both false flags are fixed for this endpoint.
		return this.videoService.loadForPlay(videoId, (Integer) request.getAttribute("accountId"), uid, orderNo, "v2", false, false);
	}




}
