/*
 * Serves the REST endpoints under /v1/videos for creating, editing, listing, searching, playing,
 * complaining about and paying for video works. Each endpoint reads the caller's account id from
 * the request attribute "accountId" and hands the work to the injected services. Create and update
 * apply the same checks: required text, markup filtering of free text, a price range in fen, and
 * ordered spread-bonus tiers. Create then stores a one-day upload key in Redis. Listing endpoints
 * clear the series data on each returned video. The two balance-payment endpoints create an order
 * first and only then publish a pay-complete message that carries the order number.
 */
package com.selratra.resource;

import com.selratra.codis.JodisService;
import com.selratra.config.Config;
import com.selratra.consts.VideoType;
import com.selratra.core.BlockchainPayInfo;
import com.selratra.core.OrderType;
import com.selratra.core.PayType;
import com.selratra.dao.Page;
import com.selratra.dto.CategoryVideo;
import com.selratra.dto.Copyright;
import com.selratra.dto.VideoSearchResult;
import com.selratra.entity.Complaint;
import com.selratra.entity.Series;
import com.selratra.entity.SpreadBonus;
import com.selratra.entity.Video;
import com.selratra.http.NeedLogin;
import com.selratra.service.ComplaintService;
import com.selratra.service.MqMessageService;
import com.selratra.service.OrgAccountService;
import com.selratra.service.RewardOrderService;
import com.selratra.service.VideoService;
import com.selratra.service.WatchOrderService;
import com.selratra.util.IntegerUtil;
import com.selratra.util.MD5Util;
import com.selratra.util.StringUtil;
import com.selratra.util.XSSUtil;
import com.weibo.api.motan.util.CollectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.Assert;

import redis.clients.jedis.Jedis;

@Singleton
@Path("/v1/videos")
public class VideoResource {

	@Autowired
	private VideoService videoService;

	@Autowired
	private ComplaintService complaintService;

	/**
	 * Chosen by bean name "watchOrderService"; watchByAccountPay puts the same string into the pay
	 * message's beanId.
	 */
	@Autowired
	@Qualifier("watchOrderService")
	private WatchOrderService watchOrderService;

	/**
	 * Chosen by bean name "rewardOrderService"; rewardByAccountPay puts the same string into the
	 * pay message's beanId.
	 */
	@Autowired
	@Qualifier("rewardOrderService")
	private RewardOrderService rewardOrderService;

	/**
	 * Supplies the Jedis connection that add uses to store the upload key.
	 */
	@Autowired
	private JodisService jodisService;

	/**
	 * Supplies the optional minimum and maximum video price in fen; add and update fall back to
	 * 100 and 20000 when these are absent.
	 */
	@Autowired
	private Config config;

	@Autowired
	private MqMessageService mqMessageService;

	/**
	 * Supplies the system cut percentage that caps each spread-bonus percentage.
	 */
	@Autowired
	private OrgAccountService orgAccountService;

	/**
	 * 获取作品详情，用于修改作品
	 *
	 * @param videoId
	 *            作品ID
	 * @param request
	 * @return
	 */
	@NeedLogin
	@GET
	@Path("/{videoId}")
	public Copyright loadForUpdateCopyright(@PathParam("videoId") Integer videoId, @Context HttpServletRequest request) {
		// The video id and the caller's account id are both passed, so the service gets the id
		// together with the logged-in account.
		return videoService.loadForUpdateCopyright(videoId, (Integer) request.getAttribute("accountId"));
	}

	/**
	 * 上传作品
	 *
	 * @param copyright
	 *            上传作品参数
	 * @param request
	 * @return
	 */
	@NeedLogin
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	public Map<String, Object> add(Copyright copyright, @Context HttpServletRequest request) {
		// Spring's Assert throws IllegalArgumentException with the given message, so any failed
		// check ends the request before anything is saved.
		Assert.notNull(copyright, "没有请求实体");
		Video video = copyright.getVideo();
		Assert.notNull(video, "没有作品信息");
		Assert.hasText(video.getVideoTitle(), "没有作品标题");
		Assert.hasText(video.getCategoryName(), "没有作品大类");
		Assert.hasText(video.getTags(), "没有作品标签");
		Assert.hasText(video.getSummary(), "没有作品简介");

		// Free text is filtered only after the required-field checks pass; director, screenwriter
		// and actor are optional yet still go through the filter.
		video.setVideoTitle(XSSUtil.defense(video.getVideoTitle()));
		video.setSummary(XSSUtil.defense(video.getSummary()));
		video.setTags(XSSUtil.defense(video.getTags()));
		video.setDirector(XSSUtil.defense(video.getDirector()));
		video.setScreenwriter(XSSUtil.defense(video.getScreenwriter()));
		video.setActor(XSSUtil.defense(video.getActor()));

		// The owner always comes from the request attribute, so an accountId sent in the body is
		// overwritten.
		video.setAccountId((Integer) request.getAttribute("accountId"));

		VideoType videoType = video.getVideoType();

		// A series skips price and bonus checks: its price is forced to 0, the video's bonus list
		// is cleared, and the reply holds only videoId with no uploadKey.
		if (VideoType.SERIES.equals(videoType)) {
			Series series = video.getSeries();
			Assert.notNull(series, "没有电视剧信息");
			Assert.notEmpty(series.getSubset(), "没有子集信息");
			video.setVideoPrice(0);
			video.setSpreadBonuses(null);
			Map<String, Object> result = new HashMap<>();
			result.put("videoId", videoService.add(copyright));
			return result;
		}

		// The price arrives in yuan and is stored in fen, e.g. 9.99 × 100 = 998.999… rounds to
		// 999. A missing price becomes 0, which fails the range check whenever the minimum is at
		// least 1.
		int videoPrice = null == copyright.getVideoPrice() ? 0 : (int) Math.round(copyright.getVideoPrice().doubleValue() * 100);
		int minPrice = IntegerUtil.getWithDefault(config.getVideoMinPrice(), 100);
		int maxPrice = IntegerUtil.getWithDefault(config.getVideoMaxPrice(), 20000);

		// With the default bounds 100 to 20000 fen, the allowed range is 1 to 200 yuan. The
		// message always quotes those default figures, whatever the config holds.
		Assert.isTrue(videoPrice >= minPrice && videoPrice <= maxPrice, "作品价格大于等于1元并且小于等于200元");
		video.setVideoPrice(videoPrice);

		List<SpreadBonus> spreadBonuses = copyright.getSpreadBonuses();

		if (!CollectionUtil.isEmpty(spreadBonuses)) {
			// The cut percent is fetched once, with a null argument, before the loop and reused
			// for every tier.
			int systemCutPercent = orgAccountService.getOrgAccountCutPercent(null);
			// Tiers are checked in list order, so the client must send them sorted by level.
			for (int i = 0; i < spreadBonuses.size(); i ++) {
				SpreadBonus spreadBonus = spreadBonuses.get(i);
				Integer level = spreadBonus.getLevel();
				Integer days = spreadBonus.getDays();
				Integer times = spreadBonus.getTimes();
				Integer percent = spreadBonus.getPercent();
				// Every field must be present; days must be 1–365, times at least 1, and percent
				// 1–100.
				Assert.isTrue(null != level && null != days && null != times && null != percent && days >= 1 && days <= 365 && times >= 1 && percent >= 1 && percent <= 100, "分享天数限制必须大于或等于1，小于或等于365；次数限制必须大于或等于1；奖励百分比必须大于或等于1，小于或等于100");
				if (i == 0) {
					// The first tier must be level 1. Integer == int unboxes here, so the
					// comparison is numeric.
					Assert.isTrue(level == 1, "没有设置一档奖励");
				} else {
					SpreadBonus prevSpreadBonus = spreadBonuses.get(i - 1);
					Integer prevLevel = prevSpreadBonus.getLevel();
					Integer prevTimes = prevSpreadBonus.getTimes();
					// Each later tier must be exactly one level higher and need strictly more
					// shares. E.g. (level 1, 5 times) then (level 2, 10 times) passes, while (1,
					// 5) then (2, 5) fails. The previous tier was already checked, so its fields
					// are non-null.
					Assert.isTrue(level == (prevLevel + 1) && times > prevTimes, "高档奖励分享次数必须大于低档");
				}
				// The cut and the bonus together may not exceed 100: with a 20% cut, each tier's
				// percent may be at most 80.
				Assert.isTrue(percent <= (100 - systemCutPercent), "分享奖励比例加上系统管理抽成比例(" + systemCutPercent + "%)后，大于100%");
			}
		}

		// The video is saved before the upload key exists, so if the Redis write fails, the video
		// row is kept but no key is returned.
		Integer videoId = videoService.add(copyright);

		// The stored value ties the key to the video and its owner, e.g. video 42 of account 7
		// gives "42_7". The key is the MD5 of that value plus "_" and a 10-character random
		// string, so repeated uploads of the same video get different keys.
		String uploadValue = videoId + "_" + video.getAccountId();
		String uploadKey = MD5Util.getMD5Str(uploadValue + "_" + StringUtil.getRandom(10));

		// try-with-resources closes the Jedis connection. setex stores the value for 86400
		// seconds, so the key expires after one day.
		try (Jedis jedis = jodisService.getResource()) {
			jedis.setex(uploadKey, 86400, uploadValue);
		}

		Map<String, Object> result = new HashMap<>();
		result.put("videoId", videoId);
		result.put("uploadKey", uploadKey);
		return result;
	}

	/**
	 * 修改作品信息
	 *
	 * @param copyright
	 *            修改作品参数
	 * @param request
	 */
	@NeedLogin
	@PUT
	@Consumes(MediaType.APPLICATION_JSON)
	public void update(Copyright copyright, @Context HttpServletRequest request) {
		Assert.notNull(copyright, "没有请求实体");
		Video video = copyright.getVideo();
		Assert.notNull(video, "没有作品信息");
		// Unlike add, update needs the id of the existing video to change.
		Assert.notNull(video.getVideoId(), "没有作品ID");
		Assert.hasText(video.getVideoTitle(), "没有作品标题");
		Assert.hasText(video.getCategoryName(), "没有作品大类");
		Assert.hasText(video.getTags(), "没有作品标签");
		Assert.hasText(video.getSummary(), "没有作品简介");

		video.setVideoTitle(XSSUtil.defense(video.getVideoTitle()));
		video.setSummary(XSSUtil.defense(video.getSummary()));
		video.setTags(XSSUtil.defense(video.getTags()));
		video.setDirector(XSSUtil.defense(video.getDirector()));
		video.setScreenwriter(XSSUtil.defense(video.getScreenwriter()));
		video.setActor(XSSUtil.defense(video.getActor()));

		video.setAccountId((Integer) request.getAttribute("accountId"));

		VideoType videoType = video.getVideoType();

		// The rules match add, but both branches fall through to one service update, and nothing
		// is written to Redis.
		if (VideoType.SERIES.equals(videoType)) {
			Series series = video.getSeries();
			Assert.notNull(series, "没有电视剧信息");
			Assert.notEmpty(series.getSubset(), "没有子集信息");
			video.setVideoPrice(0);
			video.setSpreadBonuses(null);
		} else {
			// Same yuan-to-fen conversion as add, e.g. 150.5 becomes 15050 fen.
			int videoPrice = null == copyright.getVideoPrice() ? 0 : (int) Math.round(copyright.getVideoPrice().doubleValue() * 100);
			int minPrice = IntegerUtil.getWithDefault(config.getVideoMinPrice(), 100);
			int maxPrice = IntegerUtil.getWithDefault(config.getVideoMaxPrice(), 20000);

			Assert.isTrue(videoPrice >= minPrice && videoPrice <= maxPrice, "作品价格大于等于1元并且小于等于200元");
			video.setVideoPrice(videoPrice);
			List<SpreadBonus> spreadBonuses = copyright.getSpreadBonuses();
			if (!CollectionUtil.isEmpty(spreadBonuses)) {
				// As in add, one cut percent, fetched with a null argument, bounds every tier.
				int systemCutPercent = orgAccountService.getOrgAccountCutPercent(null);
				for (int i = 0; i < spreadBonuses.size(); i ++) {
					SpreadBonus spreadBonus = spreadBonuses.get(i);
					Integer level = spreadBonus.getLevel();
					Integer days = spreadBonus.getDays();
					Integer times = spreadBonus.getTimes();
					Integer percent = spreadBonus.getPercent();
					// Same per-tier bounds as add: days 1–365, times ≥ 1, percent 1–100.
					Assert.isTrue(null != level && null != days && null != times && null != percent && days >= 1 && days <= 365 && times >= 1 && percent >= 1 && percent <= 100, "分享天数限制必须大于或等于1，小于或等于365；次数限制必须大于或等于1；奖励百分比必须大于或等于1，小于或等于100");
					if (i == 0) {
						Assert.isTrue(level == 1, "没有设置一档奖励");
					} else {
						SpreadBonus prevSpreadBonus = spreadBonuses.get(i - 1);
						Integer prevLevel = prevSpreadBonus.getLevel();
						Integer prevTimes = prevSpreadBonus.getTimes();
						// Levels must rise by one and share counts must strictly increase, just as
						// in add.
						Assert.isTrue(level == (prevLevel + 1) && times > prevTimes, "高档奖励分享次数必须大于低档");
					}
					Assert.isTrue(percent <= (100 - systemCutPercent), "分享奖励比例加上系统管理抽成比例(" + systemCutPercent + "%)后，大于100%");
				}
			}
		}

		// Runs only after every check has passed, so a rejected request changes nothing.
		videoService.update(copyright);
	}

	/**
	 * 保存作品海报
	 *
	 * @param videoId
	 *            作品ID
	 * @param video
	 * @param request
	 */
	@NeedLogin
	@PUT
	@Path("/{videoId}/updatePoster")
	@Consumes(MediaType.APPLICATION_JSON)
	public void updatePoster(@PathParam("videoId") Integer videoId, Video video, @Context HttpServletRequest request) {
		// Only videoPoster is read from the body. The target video comes from the path and the
		// account from the request attribute.
		Assert.notNull(video, "没有请求实体");
		Assert.hasText(video.getVideoPoster(), "没有海报");
		videoService.updatePoster(video.getVideoPoster(), videoId, (Integer) request.getAttribute("accountId"));
	}

	/**
	 * 删除作品
	 *
	 * @param videoId
	 *            作品ID
	 * @param request
	 */
	@NeedLogin
	@DELETE
	@Path("/{videoId}")
	public void delete(@PathParam("videoId") Integer videoId, @Context HttpServletRequest request) {
		// Passes the caller's account id with the video id; the service decides what to do with
		// it.
		videoService.delete(videoId, (Integer) request.getAttribute("accountId"));
	}

	/**
	 * 点赞作品
	 *
	 * @param videoId
	 *            作品ID
	 * @param request
	 */
	@NeedLogin
	@POST
	@Path("/{videoId}/praise")
	@Consumes(MediaType.APPLICATION_JSON)
	public void praise(@PathParam("videoId") Integer videoId, @Context HttpServletRequest request) {
		// Praise and unPraise both pass the video id together with the caller's account id.
		videoService.praise(videoId, (Integer) request.getAttribute("accountId"));
	}

	/**
	 * 取消点赞
	 *
	 * @param videoId
	 *            作品ID
	 * @param request
	 */
	@NeedLogin
	@DELETE
	@Path("/{videoId}/praise")
	public void unPraise(@PathParam("videoId") Integer videoId, @Context HttpServletRequest request) {
		videoService.unPraise(videoId, (Integer) request.getAttribute("accountId"));
	}

	/**
	 * 载入作品播放信息
	 *
	 * @param videoId
	 *            作品ID
	 * @param uid
	 *            UID
	 * @param orderNo
	 *            订单号
	 * @param request
	 * @return
	 */
	@GET
	@Path("/{videoId}/play")
	public Video play(@PathParam("videoId") Integer videoId, @QueryParam("uid") String uid,
			@QueryParam("orderNo") String orderNo, @Context HttpServletRequest request) {
		// An empty or whitespace-only order number is turned into null, so the service sees a
		// single "no order" value.
		if (StringUtils.isBlank(orderNo)) {
			orderNo = null;
		}
		// This route has no @NeedLogin, so for an anonymous caller the account id is null, as
		// getAttribute returns null for an unset attribute. The version tag "v1" and both false
		// flags are fixed for this endpoint.
		return videoService.loadForPlay(videoId, (Integer) request.getAttribute("accountId"), uid, orderNo, "v1", false, false);
	}

	/**
	 * 分页获取本人的作品列表
	 *
	 * @param page
	 *            页码
	 * @param limit
	 *            每页显示数量
	 * @param request
	 * @return
	 */
	@NeedLogin
	@GET
	public Page<Video> pageByAccountId(@QueryParam("page") Integer page, @QueryParam("limit") Integer limit,
			@Context HttpServletRequest request) {
		// page and limit go to the service as given, possibly null, with a null final filter.
		return videoService.pageByAccountId((Integer) request.getAttribute("accountId"), page, limit, null);
	}

	/**
	 * 分页获取最新上传的作品列表
	 *
	 * @param page
	 *            页码
	 * @param limit
	 *            每页显示数量
	 * @return
	 */
	@GET
	@Path("/page/latest")
	public Page<Video> pageLast(@QueryParam("page") Integer page, @QueryParam("limit") Integer limit) {
		// Series data is cleared on each video in the page before it is returned, which keeps list
		// replies small.
		Page<Video> pageLast = videoService.pageLast(page, limit, null);
		List<Video> data = pageLast.getData();
		for (Video video : data) {
			video.setSeries(null);
		}
		return pageLast;
	}

	/**
	 * 获取各大类及其下的作品列表
	 *
	 * @return
	 */
	@GET
	@Path("/categories")
	public List<CategoryVideo> listVideoCategory() {
		// The fixed count 4 and a null filter go to the service. Every video in every category
		// then loses its series data.
		List<CategoryVideo> categoryVideos = videoService.listRootCategoryVideos(4, null);
		for (CategoryVideo categoryVideo : categoryVideos) {
			List<Video> videos = categoryVideo.getVideos();
			for (Video video : videos) {
				video.setSeries(null);
			}
		}
		return categoryVideos;
	}

	/**
	 * 作品某大类下最后上传的前面多少条作品
	 *
	 * @param categoryName
	 *            大类名
	 * @param count
	 *            显示条数
	 * @return
	 */
	@GET
	@Path("/categories/{categoryName}")
	public List<Video> listLastByCategoryName(@PathParam("categoryName") String categoryName, @QueryParam("count") Integer count) {
		// A missing or non-positive count becomes 6, and anything above 20 is capped, e.g. 0 → 6
		// and 50 → 20.
		if (null == count || count < 1) count = 6;
		if (count > 20) count = 20;
		return videoService.listLastByCategory(categoryName, count);
	}

	/**
	 * 作品某大类下按照小类分别显示，每个小类显示最后上传的前面多少条作品
	 *
	 * @param categoryName
	 *            大类名
	 * @param count
	 *            每个小类显示条数
	 * @return
	 */
	@GET
	@Path("/categories/{categoryName}/sub")
	public List<CategoryVideo> listSubCategoryVideos(@PathParam("categoryName") String categoryName, @QueryParam("count") Integer count) {
		// Same clamp as listLastByCategoryName, here applied per subcategory: the count falls back
		// to 6 and is capped at 20.
		if (null == count || count < 1) count = 6;
		if (count > 20) count = 20;
		List<CategoryVideo> categoryVideos = videoService.listSubCategoryVideos(categoryName, count, null);
		for (CategoryVideo categoryVideo : categoryVideos) {
			List<Video> videos = categoryVideo.getVideos();
			for (Video video : videos) {
				video.setSeries(null);
			}
		}
		return categoryVideos;
	}

	/**
	 * 分页获取作品子类下的最后上传的作品列表
	 *
	 * @param categoryName
	 *            大类名
	 * @param subCategoryName
	 *            小类名
	 * @param page
	 *            页码
	 * @param limit
	 *            每页显示条数
	 * @return
	 */
	@GET
	@Path("/categories/{categoryName}/{subCategoryName}")
	public Page<Video> pageBySubCategory(@PathParam("categoryName") String categoryName, @PathParam("subCategoryName") String subCategoryName, @QueryParam("page") Integer page, @QueryParam("limit") Integer limit) {
		// The page defaults to 1; the limit defaults to 10 and is capped at 30, e.g. limit=100 →
		// 30, limit=-5 → 10.
		if (null == page || page < 1) page = 1;
		if (null == limit || limit < 1) limit = 10;
		if (limit > 30) limit = 30;
		Page<Video> pageVideos = videoService.pageBySubCategory(categoryName, subCategoryName, null, page, limit);
		List<Video> list = pageVideos.getData();
		for (Video video : list) {
			video.setSeries(null);
		}
		return pageVideos;
	}

	/**
	 * 按照条件分页查找作品
	 *
	 * @param categoryName
	 *            大类名
	 * @param subCategoryName
	 *            小类名
	 * @param province
	 *            省代码
	 * @param city
	 *            市代码
	 * @param beginTime
	 *            开始上架时间
	 * @param endTime
	 *            结束上架时间
	 * @param words
	 *            搜索关键词
	 * @param page
	 *            页码
	 * @param limit
	 *            每页显示条数
	 * @return
	 */
	@GET
	@Path("/search")
	public VideoSearchResult search(@QueryParam("categoryName") String categoryName,
			@QueryParam("subCategoryName") String subCategoryName, @QueryParam("province") Integer province,
			@QueryParam("city") Integer city, @QueryParam("beginTime") Integer beginTime,
			@QueryParam("endTime") Integer endTime, @QueryParam("words") String words, @QueryParam("page") Integer page,
			@QueryParam("limit") Integer limit) {

		// Only a non-blank keyword is filtered; the other filters and the paging values reach the
		// service unchanged and may be null.
		if (StringUtils.isNotBlank(words)) {
			words = XSSUtil.defense(words);
		}

		// The last argument is always false, and the null before page is the same as the null
		// filter used in the listing endpoints.
		return videoService.search(categoryName, subCategoryName, province, city, beginTime, endTime, words, null, page, limit, false);
	}

	/**
	 * 投诉作品
	 *
	 * @param complaint
	 *            投诉内容
	 * @param videoId
	 *            作品ID
	 * @param request
	 * @return 投诉编号
	 */
	@NeedLogin
	@POST
	@Path("/{videoId}/complaint")
	@Consumes(MediaType.APPLICATION_JSON)
	public Integer addComplaint(Complaint complaint, @PathParam("videoId") Integer videoId,
			@Context HttpServletRequest request) {
		// Content only has to be non-null, so an empty string passes. The video id from the path
		// and the caller's account override any values in the body.
		Assert.notNull(complaint, "没有请求体");
		Assert.notNull(complaint.getContent(), "没有投诉内容");
		complaint.setContent(XSSUtil.defense(complaint.getContent()));
		complaint.setAccountId((Integer) request.getAttribute("accountId"));
		complaint.setVideoId(videoId);
		return complaintService.add(complaint);
	}

	/**
	 * 修改投诉
	 *
	 * @param complaint
	 *            投诉内容
	 * @param videoId
	 *            作品ID
	 * @param request
	 */
	@NeedLogin
	@PUT
	@Path("/{videoId}/complaint")
	@Consumes(MediaType.APPLICATION_JSON)
	public void updateComplaint(Complaint complaint, @PathParam("videoId") Integer videoId,
			@Context HttpServletRequest request) {
		// Same checks and overrides as addComplaint, then the service updates the complaint.
		Assert.notNull(complaint, "没有请求体");
		Assert.notNull(complaint.getContent(), "没有投诉内容");
		complaint.setContent(XSSUtil.defense(complaint.getContent()));
		complaint.setAccountId((Integer) request.getAttribute("accountId"));
		complaint.setVideoId(videoId);
		complaintService.update(complaint);
	}

	/**
	 * 余额支付观看作品，产生一笔观看订单
	 *
	 * @param videoId
	 *            作品ID
	 * @param request
	 * @return 订单号
	 */
	@NeedLogin
	@POST
	@Path("/{videoId}/watch")
	@Consumes(MediaType.APPLICATION_JSON)
	public String watchByAccountPay(@PathParam("videoId") Integer videoId, @Context HttpServletRequest request) {
		Integer accountId = (Integer) request.getAttribute("accountId");
		// The order is created first. The returned map must hold "orderNo" as a String and
		// "tradeTime" as an Integer, or the casts below fail.
		Map<String, Object> map = watchOrderService.generateAccountPay(accountId, videoId);
		String orderNo = (String) map.get("orderNo");

		BlockchainPayInfo payInfo = new BlockchainPayInfo();
		payInfo.setDataId(videoId);
		payInfo.setAccountId(accountId);
		payInfo.setBeanId("watchOrderService");
		payInfo.setOrderNo(orderNo);
		// The order number also serves as the trade number, since a balance payment has no outside
		// trade id.
		payInfo.setTradeNo(orderNo);
		payInfo.setTradeTime((Integer) map.get("tradeTime"));
		payInfo.setOrderType(OrderType.WATCH);
		payInfo.setPayType(PayType.ACCOUNT);

		// The pay-complete message is published only after the order exists. Consumers can use
		// beanId, order type and pay type to route it.
		mqMessageService.send("app.pay.complete", payInfo);

		return orderNo;
	}

	/**
	 * 余额支付打赏作品，产生一笔打赏订单
	 *
	 * @param payInfo
	 *            参数
	 * @param videoId
	 *            作品ID
	 * @param request
	 * @return 订单号
	 */
	@NeedLogin
	@POST
	@Path("/{videoId}/reward")
	@Consumes(MediaType.APPLICATION_JSON)
	public String rewardByAccountPay(BlockchainPayInfo payInfo, @PathParam("videoId") Integer videoId,
			@Context HttpServletRequest request) {
		Assert.notNull(payInfo, "没有请求体");
		Assert.notNull(payInfo.getTotalFee(), "没有打赏金额");
		// The amount arrives in yuan and is converted to fen only to check that it is positive,
		// e.g. "0.5" → 50 passes and "0" fails.
		long rewardMoney = StringUtil.getFenFromYuan(payInfo.getTotalFee());
		Assert.isTrue(rewardMoney > 0, "打赏金额不正确: " + payInfo.getTotalFee());

		Integer accountId = (Integer) request.getAttribute("accountId");
		// The order service gets only the account and the video. The reward amount travels to
		// consumers in payInfo's totalFee, exactly as the client sent it.
		Map<String, Object> map = rewardOrderService.generateAccountPay(accountId, videoId);
		String orderNo = (String) map.get("orderNo");
		// The client's payInfo object is reused, and every routing and order field is overwritten
		// with server-side values, so the client cannot choose them.
		payInfo.setDataId(videoId);
		payInfo.setAccountId(accountId);
		payInfo.setBeanId("rewardOrderService");
		payInfo.setOrderNo(orderNo);
		payInfo.setTradeNo(orderNo);
		payInfo.setTradeTime((Integer) map.get("tradeTime"));
		payInfo.setOrderType(OrderType.REWARD);
		payInfo.setPayType(PayType.ACCOUNT);

		// Publishing happens after the order is created, in the same way as watchByAccountPay.
		mqMessageService.send("app.pay.complete", payInfo);
		return orderNo;
	}

	/**
	 * 获取播放量靠前的10个作品列表
	 *
	 * @return
	 */
	@GET
	@Path("/top10Plays")
	public List<Video> listTop10Play() {
		// A null filter is passed to the service.
		return videoService.listTop10Play(null);
	}

	/**
	 * 获取收益靠前的10个作品列表
	 *
	 * @return
	 */
	@GET
	@Path("/top10Incomes")
	public List<Video> listTop10Income() {
		// A null filter is passed to the service, as in listTop10Play.
		return videoService.listTop10Income(null);
	}

	/**
	 * 获取作品播放页面推荐的作品列表
	 *
	 * @param videoId
	 *            作品ID
	 * @param limit
	 *            推荐数量
	 * @return
	 */
	@GET
	@Path("/{videoId}/recommend")
	public List<Video> getRecommend(@PathParam("videoId") Integer videoId, @QueryParam("limit") Integer limit) {
		// limit is required but not bounded here; it goes to the service together with a null
		// filter.
		Assert.notNull(limit, "没有推荐限制条数");

		List<Video> recommend = videoService.getRecommend(videoId, limit, null);
		// Each recommended video is stripped down to the fields a recommendation card uses. The
		// owner, category, dates, text and location fields are all cleared.
		for (Video video : recommend) {
			video.setAccountId(null);
			video.setCategoryName(null);
			video.setReleaseTime(null);
			video.setReleaseCountry(null);
			video.setCreateTime(null);
			video.setCreateTimeText(null);
			video.setTags(null);
			video.setSummary(null);
			video.setActor(null);
			video.setProvince(null);
			video.setCity(null);
			video.setCategoryText(null);
			video.setSubCategoryNames(null);
			video.setSubCategories(null);
			// durationText becomes the duration's toString, e.g. 125 → "125", so every recommended
			// video must have a non-null duration.
			video.setDurationText(video.getDuration().toString());
		}

		return recommend;
	}

	/**
	 * 分页获取某电视剧下的子集
	 *
	 * @param videoId
	 *            作品ID
	 * @param page
	 *            页码
	 * @param limit
	 *            每页显示数量
	 * @return
	 */
	@GET
	@Path("/{videoId}/subset")
	public Page<Video> pageSubsetByVideoId(@PathParam("videoId") Integer videoId,
			@QueryParam("page") Integer page, @QueryParam("limit") Integer limit) {
		// Both paging values are required and passed through without the clamping that
		// pageBySubCategory applies.
		Assert.notNull(page, "没有页码");
		Assert.notNull(limit, "没有页面大小");
		return videoService.pageSubsetByVideoId(videoId, page, limit);
	}

	/**
	 * 分页获取剧场电视剧列表
	 * @param page 页码
	 * @param limit 每页显示数量
	 * @return
	 */
	@GET
	@Path("/series/theatre")
	public Page<Video> pageTheatre(@QueryParam("page") Integer page, @QueryParam("limit") Integer limit) {
		// Both paging values are required and passed through unclamped, along with a fixed false
		// flag.
		Assert.notNull(page, "没有页码");
		Assert.notNull(limit, "没有页面大小");
		return videoService.pageTheatre(page, limit, false);
	}
}
