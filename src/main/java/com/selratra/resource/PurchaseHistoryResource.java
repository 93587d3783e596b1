/*
 * Serves the logged-in user's wallet history under /v1/purchaseHistories. The main listing pages
 * purchase records by account and income flag. On the first page only, it also adds balance,
 * income and withdrawal totals to the response envelope through ResponseBean. The /withdrawable
 * listing pages records for a timestampKey and PurchaseType. Both check required query values with
 * Spring Assert, which throws IllegalArgumentException carrying the given message.
 */
package com.selratra.resource;

import com.selratra.consts.PurchaseType;
import com.selratra.dao.Page;
import com.selratra.entity.Account;
import com.selratra.entity.PurchaseHistory;
import com.selratra.http.NeedLogin;
import com.selratra.http.ResponseBean;
import com.selratra.service.AccountService;
import com.selratra.service.PurchaseHistoryService;
import com.selratra.util.StringUtil;

import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

@Singleton
@Path("/v1/purchaseHistories")
public class PurchaseHistoryResource {

    @Autowired
    private PurchaseHistoryService purchaseHistoryService;
    @Autowired
    private AccountService accountService;
    
    @NeedLogin
    @GET
    public Page<PurchaseHistory> pageByAccountId4Wallet(@QueryParam("isIncome") Boolean isIncome, @QueryParam("page") Integer page, @QueryParam("limit") Integer limit, @Context HttpServletRequest request) {
        Assert.notNull(page, "没有页码");
        Assert.notNull(limit, "没有页面大小");
        Integer accountId = (Integer)request.getAttribute("accountId");
        
        //设置头部对象
        if(page == 1) {
            final Account account = accountService.getBalanceAndIncome(accountId);
            // Each amount is converted from fen to yuan with StringUtil before it is placed in the
            // envelope.
            ResponseBean.set("balance", StringUtil.getYuanFromFen(account.getBalance()));
            ResponseBean.set("income", StringUtil.getYuanFromFen(account.getIncome()));
            
            ResponseBean.set("unwithdrawable", StringUtil.getYuanFromFen(account.getUnwithdrawable())); //未过可提现日期
            ResponseBean.set("withdrawable", StringUtil.getYuanFromFen(account.getWithdrawable()));
            ResponseBean.set("withdrawed", StringUtil.getYuanFromFen(account.getWithdrawed()));//已提现
        }
        
        // isIncome may be null and is passed as is; the last argument is always false.
        return purchaseHistoryService.pageByAccountId4Wallet(accountId, isIncome, page, limit, Boolean.FALSE);
    }
    
    @NeedLogin
    @GET
    @Path("/withdrawable")
    public Page<PurchaseHistory> page(@QueryParam("timestampKey") String timestampKey, @QueryParam("purchaseType") PurchaseType purchaseType, @QueryParam("page") Integer page, @QueryParam("limit") Integer limit, @Context HttpServletRequest request) {
        Assert.notNull(page, "没有页码");
        Assert.notNull(limit, "没有页面大小");
        // hasText rejects a key that is null, empty or only whitespace.
        Assert.hasText(timestampKey, "没有timestampKey");
        Assert.notNull(purchaseType, "没有purchaseType");
        return purchaseHistoryService.pageByAccountId4Withdraw((Integer)request.getAttribute("accountId"), timestampKey, purchaseType, page, limit, Boolean.FALSE);
    }
    
}
