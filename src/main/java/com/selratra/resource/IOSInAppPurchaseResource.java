/*
 * Accepts an iOS in-app purchase receipt from a logged-in user and queues it for asynchronous
 * processing. verify creates a charge order number and reserves it in Redis with SETNX under a key
 * built from the transaction ID. Only the first request for that ID has its pay info stamped with
 * the order number and account and sent to the app.pay.iOSIAP queue. Later requests get back the
 * order number already stored.
 */
package com.selratra.resource;

import com.selratra.codis.JodisService;
import com.selratra.core.BlockchainPayInfo;
import com.selratra.core.OrderConsts;
import com.selratra.core.OrderType;
import com.selratra.core.PayInfo;
import com.selratra.http.NeedLogin;
import com.selratra.service.MqMessageService;
import com.selratra.util.StringUtil;

import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

import redis.clients.jedis.Jedis;

@Singleton
@Path("/v1/iOS/iap")
public class IOSInAppPurchaseResource {

    @Autowired
    private MqMessageService mqMessageService;
    @Autowired
    private JodisService jodisService;

    @NeedLogin //todo append防重放
    @POST
    @Path("/verify")
    public String verify(final BlockchainPayInfo payInfo, @Context HttpServletRequest request) //内购交易ID跟订单号一一对应，同一交易ID只会生成一笔订单
    {
        Assert.notNull(payInfo, "没有请求体");
        Assert.hasText(payInfo.getReceipt(), "没有收据");
        Assert.hasText(payInfo.getTradeNo(), "没有内购交易ID");

        // The order number is generated before the duplicate check. When the transaction was
        // already seen, this number is discarded.
        String orderNo = StringUtil.getOrderNo(OrderConsts.getOrderNoPrefix(OrderType.CHARGE), PayInfo.getCodeByPayType("ios_iap"));
        try (Jedis jedis = jodisService.getResource())
        {
            String key = "iOS_iap_"+payInfo.getTradeNo();
            // SETNX returns 1 only when the key was absent, so among concurrent requests for one
            // transaction ID only one passes.
            if(1 != jedis.setnx(key, orderNo))
            {
                // Returns the first request's order number, so the client gets the same order for
                // the same transaction.
                return jedis.get(key); //说明已经处理实行中了
            }
            // The key expires after 86400 seconds (24 hours). After that, the same transaction ID
            // would be given a new order.
            jedis.expire(key, 86400);
        } 
        
        payInfo.setOrderNo(orderNo);
        // The account ID comes from the request attribute accountId, which the other NeedLogin
        // endpoints also read.
        payInfo.setAccountId((Integer)request.getAttribute("accountId"));
        
        mqMessageService.send("app.pay.iOSIAP", payInfo);
        return orderNo;
    }
}
