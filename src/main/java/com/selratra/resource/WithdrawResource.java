/*
 * Exposes withdrawal endpoints under /v1/withdraws, all marked @NeedLogin: the withdrawable
 * amount, the pay accounts that can receive money, submitting a withdrawal, listing withdrawals
 * and paging the purchase records behind one withdrawal. Each method reads the "accountId" request
 * attribute and hands it to WithdrawService or PurchaseHistoryService. The class holds no state
 * beyond its three injected beans, so calls need no particular order.
 */
package com.selratra.resource;

import com.selratra.config.Config;
import com.selratra.dao.Page;
import com.selratra.entity.PurchaseHistory;
import com.selratra.entity.Withdraw;
import com.selratra.http.NeedLogin;
import com.selratra.service.PurchaseHistoryService;
import com.selratra.service.WithdrawService;

import java.util.List;
import java.util.Map;

import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

@Singleton
@Path("/v1/withdraws")
public class WithdrawResource {

	@Autowired
	private WithdrawService withdrawService;
	@Autowired
	private PurchaseHistoryService purchaseHistoryService;
	@Autowired
	private Config config;

	/**
	 * 可提现的金额
	 */
	@NeedLogin
	@GET
	@Path("/withdrawable")
	public Map<String,Object> getWithdrawable(@Context HttpServletRequest request){
		// The cast assumes the "accountId" attribute is an Integer or absent; any other type
		// throws ClassCastException.
		return this.purchaseHistoryService.getWithdrawable((Integer)request.getAttribute("accountId"));
	}

	/**
	 * 可提交的微信列表
	 */
	@NeedLogin
	@GET
	@Path("/accounts")
	public List<Map<String,Object>> listPayAccountByAccountId(@Context HttpServletRequest request){
		// The configured WeChat app ID is passed to the service together with the caller's
		// account.
		return this.withdrawService.listPayAccountByAccountId((Integer)request.getAttribute("accountId"), this.config.getWxAppAppID());
	}

	/**
	 * 申请提现
	 */
	@NeedLogin
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	public void apply(Withdraw withdraw, @Context HttpServletRequest request) {
		// Each Assert throws IllegalArgumentException with its message; hasText also rejects empty
		// and whitespace-only strings.
		Assert.notNull(withdraw, "没有请求体");
		Assert.hasText(withdraw.getVerificationCode(), "没有验证码");
		Assert.hasText(withdraw.getTimestampKey(), "没有提现时间key");
		// The account always comes from the request, so an accountId sent in the JSON body is
		// replaced.
		withdraw.setAccountId((Integer) request.getAttribute("accountId"));
		this.withdrawService.apply(withdraw,null);
	}

	/**
	 * 显示提现的总列表
	 */
	@NeedLogin
	@GET
	public List<Withdraw> list(@Context HttpServletRequest request) {
		return this.withdrawService.listByAccountId((Integer) request.getAttribute("accountId"));
	}

	/**
	 * 明细列表
	 */
	@NeedLogin
	@GET
	@Path("/{withdrawId}/details")
	public Page<PurchaseHistory> page(@PathParam("withdrawId") Integer withdrawId,
									  @QueryParam("page") Integer page,
									  @QueryParam("limit") Integer limit, @Context HttpServletRequest request){
		// Only page and limit are required here; withdrawId goes to the service unchecked.
		Assert.notNull(page, "没有页码");
		Assert.notNull(limit, "没有页面大小");
		return this.purchaseHistoryService.pageByWithdrawId(withdrawId, (Integer) request.getAttribute("accountId"), page, limit, Boolean.FALSE);
	}


}
