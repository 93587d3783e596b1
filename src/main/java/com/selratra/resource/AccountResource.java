/*
 * Exposes account and creator-page operations as JAX-RS endpoints under /v1/accounts. Each
 * endpoint checks its request body or parameters with Spring Assert and then delegates to
 * AccountService or VideoService. A failed assert throws IllegalArgumentException with the Chinese
 * message before any service call runs. Endpoints marked @NeedLogin take the caller's id from the
 * request attribute accountId and write it into the payload, so the body cannot choose which
 * account is changed. getTxMessage is the only method that reads Redis directly, through a Jedis
 * connection from JodisService.
 */
package com.selratra.resource;

import com.selratra.codis.JodisService;
import com.selratra.consts.CertificationStatus;
import com.selratra.consts.CopyrightPersonType;
import com.selratra.consts.VideoType;
import com.selratra.dao.Page;
import com.selratra.dto.AccountInfo;
import com.selratra.dto.CategoryVideo;
import com.selratra.dto.TxMessage;
import com.selratra.dto.VideoSearchResult;
import com.selratra.entity.Account;
import com.selratra.entity.Video;
import com.selratra.http.NeedLogin;
import com.selratra.resource.entity.Verification;
import com.selratra.resource.entity.WbLogin;
import com.selratra.resource.entity.WxLogin;
import com.selratra.service.AccountService;
import com.selratra.service.VideoService;
import com.selratra.util.Base64;
import com.selratra.util.XSSUtil;

import java.util.List;

import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

import redis.clients.jedis.Jedis;

@Singleton
@Path(value = "/v1/accounts")
public class AccountResource {

	@Autowired
	private AccountService accountService;
	@Autowired
	private VideoService videoService;
	/**
	 * Supplies Redis connections; getTxMessage borrows one per call and closes it through
	 * try-with-resources.
	 */
	@Autowired
	private JodisService jodisService;

	@GET
	@Path("/{mobile}/exsit")
	public boolean exsit(@PathParam("mobile") String mobile) {
		// The mobile from the path goes to the service without any check here, and the service's
		// answer is returned unchanged.
		return accountService.exsit(mobile);
	}

	@POST
	@Path("/{mobile}/verificationCode")
	@Consumes("application/json")
	public void sendVerificationCode(@PathParam("mobile") String mobile, Verification verification) {
		Assert.notNull(verification, "没有请求体");
		// A body and a non-blank verificationType are both required, but the mobile from the path
		// is forwarded without a check.
		Assert.hasText(verification.getVerificationType(), "没有验证码类型");
		accountService.sendVerificationCode(mobile, verification.getVerificationType());
	}

	@POST
	@Path("/regist")
	@Consumes("application/json")
	public AccountInfo regist(Account payload) {
		Assert.notNull(payload, "没有请求体");
		Assert.hasText(payload.getMobile(), "没有手机号码");
		Assert.hasText(payload.getPassword(), "没有密码");
		// The nickname only has to be non-null, unlike the other fields checked with hasText, so
		// an empty nickname passes; it is then replaced by its XSSUtil.defense result before
		// registration.
		Assert.notNull(payload.getNickname(), "没有昵称");
		Assert.hasText(payload.getVerificationCode(), "没有短信验证码");
		payload.setNickname(XSSUtil.defense(payload.getNickname()));
		return accountService.registOnApp(payload);
	}

	@POST
	@Path("/login")
	@Consumes("application/json")
	public AccountInfo login(Account payload) {
		Assert.notNull(payload, "没有请求体");
		Assert.hasText(payload.getMobile(), "没有手机号码");
		Assert.hasText(payload.getPassword(), "没有密码");
		return accountService.loginOnApp(payload);
	}

	@POST
	@Path("/logout")
	public void logout(@HeaderParam("token") String token, @Context HttpServletRequest request) {
		// The session is invalidated before the token check, so a request with no token still ends
		// its session; a blank token skips only the service call.
		request.getSession().invalidate();
		if (StringUtils.isBlank(token)) {
			return;
		}
		accountService.logoutOnApp(token);
	}

	@NeedLogin
	@GET
	public Account getBaseInfo(@Context HttpServletRequest request) {
		// The attribute is cast, not parsed, so it must have been stored as an Integer; any other
		// type throws ClassCastException.
		return accountService.getBaseInfo((Integer) request.getAttribute("accountId"));
	}

	@NeedLogin
	@PUT
	@Consumes("application/json")
	public void updateBaseInfo(Account account, @Context HttpServletRequest request) {
		// Any accountId in the body is overwritten with the caller's own, so a client cannot
		// update another account through this endpoint.
		account.setAccountId((Integer) request.getAttribute("accountId"));
		account.setNickname(XSSUtil.defense(account.getNickname()));
		accountService.updateBaseInfo4App(account);
	}

	@NeedLogin
	@GET
	@Path("/certification")
	public Account getCertification(@Context HttpServletRequest request) {
		return accountService.getCertification((Integer) request.getAttribute("accountId"));
	}

	@NeedLogin
	@GET
	@Path("/certificationStatus")
	public CertificationStatus getCertificationStatus(@Context HttpServletRequest request) {
		return accountService.getCertificationStatus((Integer) request.getAttribute("accountId"));
	}

	@NeedLogin
	@PUT
	@Path("/certification")
	@Consumes("application/json")
	public void updateCertification(Account account, @Context HttpServletRequest request) {
		Assert.notNull(account, "没有请求体");
		CopyrightPersonType copyrightPersonType = account.getCopyrightPersonType();
		Assert.hasText(account.getCopyrightPerson(), "没有个人姓名或单位名称");
		Assert.notNull(copyrightPersonType, "没有证件类型");
		Assert.hasText(account.getCertificateNo(), "没有证件号码");
		Assert.hasText(account.getCertificatePicture(), "没有证件照");
		Assert.notNull(account.getProvince(), "没有省份");
		Assert.notNull(account.getCity(), "没有城市");
		// Corporate holders must also give a bank name and a bank account, while for other holder
		// types these two fields stay optional; calling equals on the constant means a null type
		// could not throw here.
		if (CopyrightPersonType.CORPORATE.equals(account.getCopyrightPersonType())) {
			Assert.hasText(account.getBankName(), "没有开户银行");
			Assert.hasText(account.getBankAccount(), "没有银行账户");
		}
		// The id is set only after every assert has passed; the four text fields are then replaced
		// by their XSSUtil.defense results, while province, city and picture are forwarded as
		// received.
		account.setAccountId((Integer) request.getAttribute("accountId"));
		account.setCopyrightPerson(XSSUtil.defense(account.getCopyrightPerson()));
		account.setCertificateNo(XSSUtil.defense(account.getCertificateNo()));
		account.setBankName(XSSUtil.defense(account.getBankName()));
		account.setBankAccount(XSSUtil.defense(account.getBankAccount()));
		accountService.updateCertification(account, null);
	}

	/**
	 * No login is required, and the SMS code is checked here only for presence together with the
	 * mobile and new password.
	 */
	@PUT
	@Path("/resetPasswordByMobile")
	@Consumes("application/json")
	public void resetPasswordByMobile(Account payload) {
		Assert.notNull(payload, "没有请求体");
		Assert.hasText(payload.getMobile(), "没有手机号码");
		Assert.hasText(payload.getPassword(), "没有新密码");
		Assert.hasText(payload.getVerificationCode(), "没有短信验证码");
		accountService.resetPasswordByMobileOnApp(payload);
	}

	@NeedLogin
	@PUT
	@Path("/resetPasswordByPassword")
	@Consumes("application/json")
	public void resetPasswordByPassword(Account payload, @Context HttpServletRequest request) {
		Assert.notNull(payload, "没有请求体");
		Assert.hasText(payload.getPassword(), "没有新密码");
		payload.setAccountId((Integer) request.getAttribute("accountId"));
		// oldPassword is not asserted, so it can reach the service as null.
		accountService.resetPasswordByPassword(payload, payload.getOldPassword());
	}

	@NeedLogin
	@PUT
	@Path("/changeMobile")
	@Consumes("application/json")
	public void changeMobile(Account payload, @Context HttpServletRequest request) {
		Assert.notNull(payload, "没有请求体");
		Assert.hasText(payload.getMobile(), "没有新手机号");
		Assert.hasText(payload.getVerificationCode(), "没有验证码");
		payload.setAccountId((Integer) request.getAttribute("accountId"));
		accountService.changeMobile(payload, null, null);
	}

	@POST
	@Path("/wxlogin")
	@Consumes("application/json")
	public AccountInfo wxlogin(WxLogin wxLogin, @Context HttpServletRequest request) {
		Assert.notNull(wxLogin, "没有请求体");
		Assert.hasText(wxLogin.getCode(), "没有微信授权临时票据");
		return accountService.getAccountInfoIfBindOnApp4Wx(wxLogin.getCode(),
				(Integer) request.getAttribute("accountId"), wxLogin.getAppVersion());
	}

	@POST
	@Path("/wxbindAccount")
	@Consumes("application/json")
	public AccountInfo wxbindAccount(WxLogin payload) {
		Assert.notNull(payload, "没有请求体");
		Assert.hasText(payload.getMobile(), "没有手机号码");
		Assert.hasText(payload.getPassword(), "没有密码");
		Assert.hasText(payload.getOpenid(), "没有微信openid");
		return accountService.wxbindAccountOnApp(payload.getMobile(), payload.getPassword(), payload.getOpenid(),
				payload.getAppVersion());
	}

	/**
	 * Unlike wxbindAccount no password is needed, and the verification code is forwarded without a
	 * presence check.
	 */
	@POST
	@Path("/wxbindMobile")
	@Consumes("application/json")
	public AccountInfo wxbindMobile(WxLogin payload) {
		Assert.notNull(payload, "没有请求体");
		Assert.hasText(payload.getMobile(), "没有手机号码");
		Assert.hasText(payload.getOpenid(), "没有微信openid");
		return accountService.wxbindMobileOnApp(payload.getMobile(), payload.getVerificationCode(), payload.getOpenid(), payload.getAppVersion());
	}

	@POST
	@Path("/wblogin")
	@Consumes("application/json")
	public AccountInfo wblogin(WbLogin wbLogin) {
		Assert.notNull(wbLogin, "没有请求体");
		// The uid is checked with notNull rather than hasText, so only a missing uid is rejected;
		// the access token must contain text.
		Assert.notNull(wbLogin.getUid(), "没有微博uid");
		Assert.hasText(wbLogin.getAccessToken(), "没有微博access_token");
		return accountService.getAccountInfoIfBindOnApp4Wb(wbLogin.getUid(), wbLogin.getAccessToken(),
				wbLogin.getAppVersion());
	}

	@POST
	@Path("/wbbindAccount")
	@Consumes("application/json")
	public AccountInfo wbbindAccount(WbLogin wbLogin) {
		Assert.notNull(wbLogin, "没有请求体");
		Assert.hasText(wbLogin.getMobile(), "没有手机号码");
		Assert.hasText(wbLogin.getPassword(), "没有密码");
		Assert.notNull(wbLogin.getUid(), "没有微博uid");
		return accountService.wbbindAccountOnApp(wbLogin.getMobile(), wbLogin.getPassword(), wbLogin.getUid(),
				wbLogin.getAppVersion());
	}

	@POST
	@Path("/wbbindMobile")
	@Consumes("application/json")
	public AccountInfo wbbindMobile(WbLogin wbLogin) {
		// Mirrors wxbindMobile, keyed by the Weibo uid instead of an openid, and likewise does not
		// assert the verification code.
		Assert.notNull(wbLogin, "没有请求体");
		Assert.hasText(wbLogin.getMobile(), "没有手机号码");
		Assert.notNull(wbLogin.getUid(), "没有微博uid");
		return accountService.wbbindMobileOnApp(wbLogin.getMobile(), wbLogin.getVerificationCode(), wbLogin.getUid(), wbLogin.getAppVersion());
	}

	/**
	 * 激活手机号码
	 * 
	 * @param payload
	 * @param request
	 */
	@NeedLogin
	@PUT
	@Path("/activeMobile")
	@Consumes("application/json")
	public void activeMobile(Account payload, @Context HttpServletRequest request) {
		Assert.notNull(payload, "没有请求体");
		Assert.hasText(payload.getMobile(), "没有激活手机号码");
		Assert.hasText(payload.getVerificationCode(), "没有验证码");
		payload.setAccountId((Integer) request.getAttribute("accountId"));
		accountService.activeMobile(payload, null);
	}

	/**
	 * 是否设置过密码
	 */
	@NeedLogin
	@GET
	@Path("/hasPassword")
	public boolean hasPassword(@Context HttpServletRequest request) {
		return accountService.hasPassword((Integer) request.getAttribute("accountId"));
	}

	/**
	 * 获取区块链交易消息
	 * 
	 * @param orderNo
	 *            订单号
	 * @return TxMessage 可能是Null
	 */
	@GET
	@Path("/transactions")
	public TxMessage getTxMessage(@QueryParam("orderNo") String orderNo) {
		Assert.hasText(orderNo, "没有orderNo");
		TxMessage txMessage = null;
		// try-with-resources closes the Jedis connection on both normal and exceptional exit.
		try (Jedis jedis = jodisService.getResource()) {
			// The key is the Base64 encoding of "tx_" plus the order number, so order 123 is
			// stored under the Base64 of "tx_123"; getBytes uses the platform default charset.
			String key = Base64.encode(("tx_" + orderNo).getBytes());
			String message = jedis.get(key);
			// A missing or blank value leaves txMessage null, and null is returned.
			if (StringUtils.isNotBlank(message)) {
				txMessage = new TxMessage(message);
				// A message of type 2 is deleted right after it is read, so the next call for that
				// order returns null; messages of other types stay and can be read again.
				if (Integer.valueOf(2).equals(txMessage.getType())) {
					jedis.del(key);
				}
			}
		}
		return txMessage;
	}

	/**
	 * 该创作者的视频
	 * 
	 * @param page
	 *            第几页
	 * @param limit
	 *            每页条数
	 */
	@GET
	@Path("/{accountId}/videos")
	public Page<Video> pageVideoByAccountId(@PathParam("accountId") Integer accountId, @QueryParam("page") Integer page,
			@QueryParam("limit") Integer limit) {
		// page and limit must be present but are not range-checked here.
		Assert.notNull(page, "没有页码");
		Assert.notNull(limit, "没有页面大小");

		// Covers both FILM and SERIES and passes false as the flag, whereas pageFilmByAccountId
		// and listSeriesByAccountId each pass true with a single type.
		return videoService.pageByAccountIdAndCondition(accountId, null, null, null, null, page, limit, false,
				new VideoType[] { VideoType.FILM, VideoType.SERIES });
	}

	/**
	 * 查询创作中心-一级分类下各二级分类的视频
	 * 
	 * @param accountId
	 *            创作者账号
	 * @param categoryName
	 *            一级分类名称
	 * @param count
	 *            查询的条数
	 */
	@GET
	@Path("/{accountId}/videos/categories/{categoryName}/sub")
	public List<CategoryVideo> listSubCategoryVideos(@PathParam("accountId") Integer accountId,
			@PathParam("categoryName") String categoryName, @QueryParam("count") Integer count) {
		// A missing count, or one below 1, becomes 6 and anything above 20 becomes 20, so 0 gives
		// 6, 50 gives 20 and 7 stays 7.
		if (null == count || count < 1) {
			count = 6;
		}
		if (count > 20) {
			count = 20;
		}

		List<CategoryVideo> subCategoryVideos = videoService.listSubCategoryVideos(categoryName, count, accountId);
		// Every video in every returned category has its series set to null before the list goes
		// out.
		for (CategoryVideo categoryVideo : subCategoryVideos) {
			List<Video> videos = categoryVideo.getVideos();
			for (Video video : videos) {
				video.setSeries(null);
			}
		}
		return subCategoryVideos;
	}

	/**
	 * 查询创作中心-最新发布视频
	 * 
	 * @param page
	 *            第几页
	 * @param limit
	 *            每页条数
	 */
	@GET
	@Path("/{accountId}/videos/page/latest")
	public Page<Video> pageLast(@PathParam("accountId") Integer accountId, @QueryParam("page") Integer page,
			@QueryParam("limit") Integer limit) {
		// Unlike pageBySubCategory, page and limit are passed as received, with no defaults or
		// caps.
		Page<Video> pageLast = videoService.pageLast(page, limit, accountId);
		List<Video> data = pageLast.getData();
		for (Video video : data) {
			video.setSeries(null);
		}
		return pageLast;
	}

	/**
	 * 查询创作中心-收入最高的前10个电影信息
	 * 
	 * @param accountId
	 *            创作者账号
	 * @return 收入最高的10部影片或剧集
	 */
	@GET
	@Path("/{accountId}/videos/top10Incomes")
	public List<Video> listTop10Income(@PathParam("accountId") Integer accountId) {
		// The service's list is returned unchanged; series is not cleared here, unlike in the
		// category and latest endpoints.
		return videoService.listTop10Income(accountId);
	}

	/**
	 * 查询创作中心-播放最高的前10个电影信息
	 * 
	 * @param accountId
	 *            创作者账号
	 * @return 播放最高的10部影片或剧集
	 */
	@GET
	@Path("/{accountId}/videos/top10Plays")
	public List<Video> listTop10Play(@PathParam("accountId") Integer accountId) {
		return videoService.listTop10Play(accountId);
	}

	/**
	 * 查询视频一级分类
	 */
	@GET
	@Path("/{accountId}/videos/categories")
	public List<CategoryVideo> listVideoCategory(@PathParam("accountId") Integer accountId) {
		// Passes a fixed 4 as the first argument, then clears series on each video as the
		// sub-category endpoint does.
		List<CategoryVideo> categoryVideos = videoService.listRootCategoryVideos(4, accountId);
		for (CategoryVideo categoryVideo : categoryVideos) {
			List<Video> videos = categoryVideo.getVideos();
			for (Video video : videos) {
				video.setSeries(null);
			}
		}
		return categoryVideos;
	}

	/**
	 * 查询创作中心-已发布的影片(默认10部),通过分类名称
	 * 
	 * @param accountId
	 *            创作者id
	 * @param categoryName
	 *            一级分类名称
	 * @param subCategoryName
	 *            二级分类名称
	 * @param page
	 *            第几页
	 * @param limit
	 *            每页条数
	 */
	@GET
	@Path("/{accountId}/videos/categories/{categoryName}/{subCategoryName}")
	public Page<Video> pageBySubCategory(@PathParam("accountId") Integer accountId,
			@PathParam("categoryName") String categoryName, @PathParam("subCategoryName") String subCategoryName, @QueryParam("page") Integer page,
			@QueryParam("limit") Integer limit) {
		// A missing page or one below 1 becomes 1, and a missing limit or one below 1 becomes 10;
		// a limit above 30 is capped, so page 0 with limit 45 is queried as page 1 with limit 30.
		if (null == page || page < 1) {
			page = 1;
		}
		if (null == limit || limit < 1) {
			limit = 10;
		}
		if (limit > 30) {
			limit = 30;
		}

		Page<Video> pageVideos = videoService.pageBySubCategory(categoryName, subCategoryName, accountId, page, limit);
		List<Video> list = pageVideos.getData();
		for (Video video : list) {
			video.setSeries(null);
		}
		return pageVideos;
	}

	@GET
	@Path("/{accountId}/search/videos")
	public VideoSearchResult search(@PathParam("accountId") Integer accountId, @QueryParam("words") String words, @QueryParam("page") Integer page,
			@QueryParam("limit") Integer limit) {
		// Blank or null words skip XSSUtil.defense and reach the service unchanged.
		if (StringUtils.isNotBlank(words)) {
			words = XSSUtil.defense(words);
		}
		// Of the search filters only words and accountId are set; the six leading arguments are
		// null, page and limit are unchecked, and the flag is false.
		return videoService.search(null, null, null, null, null, null, words, accountId, page, limit, false);
	}

	/**
	 * 该创作者的影片
	 * 
	 * @param page
	 *            第几页
	 * @param limit
	 *            每页条数
	 */
	@GET
	@Path("/{accountId}/film")
	public Page<Video> pageFilmByAccountId(@PathParam("accountId") Integer accountId, @QueryParam("page") Integer page,
			@QueryParam("limit") Integer limit) {
		// Both paging values are required, and only FILM is queried, with the flag set to true.
		Assert.notNull(page, "没有页码");
		Assert.notNull(limit, "没有页面大小");

		return videoService.pageByAccountIdAndCondition(accountId, null, null, null, null, page, limit, true,
				new VideoType[] { VideoType.FILM });
	}

	/**
	 * 该创作者的系列剧
	 * 
	 * @param page
	 *            第几页
	 * @param limit
	 *            每页条数
	 */
	@GET
	@Path("/{accountId}/series")
	public Page<Video> listSeriesByAccountId(@PathParam("accountId") Integer accountId, @QueryParam("page") Integer page,
			@QueryParam("limit") Integer limit) {
		// Same checks as pageFilmByAccountId, but only SERIES is queried.
		Assert.notNull(page, "没有页码");
		Assert.notNull(limit, "没有页面大小");

		return videoService.pageByAccountIdAndCondition(accountId, null, null, null, null, page, limit, true,
				new VideoType[] { VideoType.SERIES });
	}

	@GET
	@Path("/{accountId}/centerInfo")
	public Account getPersonInfo(@PathParam("accountId") Integer accountId) {
		// Needs no login and takes the account id from the path, unlike getBaseInfo, which always
		// reads the caller's own id.
		return accountService.getPersonInfo(accountId);
	}
}
