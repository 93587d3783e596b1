/*
 * Exposes read-only endpoints under /v1/apps for app metadata: the latest app record from
 * AppService, whether an iOS version is in the configured audit list, and which payment methods
 * each platform offers. All switches come from Config. The iOS in-app purchase flag is also
 * checked against the caller's charges for the current day through ChargeOrderService, using the
 * accountId request attribute.
 */
package com.selratra.resource;

import com.selratra.config.Config;
import com.selratra.core.PayType;
import com.selratra.entity.App;
import com.selratra.service.AppService;
import com.selratra.service.ChargeOrderService;
import com.selratra.util.DateUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

@Singleton
@Path("/v1/apps")
public class AppResource {

    @Autowired
    private AppService appService;
    @Autowired
    private Config config;
    @Autowired
    @Qualifier("chargeOrderService")
    private ChargeOrderService chargeOrderService;

    /**
     * Handles GET on the bare path and returns whatever AppService.getLast gives, with no platform
     * filtering here.
     */
    @GET
    public App getAndroidLast() {
        return appService.getLast();
    }

    @GET
    @Path("/iOS/{version}")
    public Boolean isAuditing(@PathParam("version") String version) {
        String iosAuditingVersion = config.getIOSAuditingVersion();
        // A null or blank setting means no version is under audit, so the split is skipped.
        if (StringUtils.isBlank(iosAuditingVersion)) {
            return Boolean.FALSE;
        }
        String[] versions = iosAuditingVersion.split(",");
        for (int i = 0; i < versions.length; i++) {
            // Entries are compared exactly and not trimmed. With the setting "1.2.0,1.3.0",
            // version 1.3.0 gives true, but "1.2.0, 1.3.0" holds " 1.3.0" and would not match.
            if (Objects.equals(versions[i], version)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @GET
    @Path("/{system}/payment")
    public Map<String, Object> getPaymentStatus(@PathParam("system") String system, @Context HttpServletRequest request) {
        Map<String, Object> result = new HashMap<>();
        // System names are case-sensitive, and any value other than exactly iOS or android returns
        // an empty map. Config flags that are null count as false.
        if ("iOS".equals(system)) {
            result.put("alipay", Boolean.TRUE.equals(config.getiOSAlipayEnable()));
            result.put("wxpay", Boolean.TRUE.equals(config.getiOSWxpayEnable()));
            
            boolean isIOSIAPEnable =  Boolean.TRUE.equals(config.getiOSIAPEnable());
            if(isIOSIAPEnable) {
                // This endpoint has no login annotation, so the attribute may be absent; a missing
                // or non-positive id turns IAP off.
                Integer accountId = (Integer) request.getAttribute("accountId");
                if(null != accountId && accountId > 0) {
                    // The day bounds are converted from milliseconds to epoch seconds and cast to
                    // int, then this account's IOS_IAP charges in that span are summed.
                    long chargeSum = chargeOrderService.getChargeSum(accountId, PayType.IOS_IAP, (int)(DateUtil.getDayBegin().getTime()/1000),(int)(DateUtil.getDayEnd().getTime()/1000));
                    // A sum above 10000 turns IAP off for the rest of the day; a sum of exactly
                    // 10000 still allows it.
                    if(chargeSum > 10000) {
                        isIOSIAPEnable = false;
                    }
                } else {
                    isIOSIAPEnable = false;
                }
            }
            result.put("iap", isIOSIAPEnable);
        } else if ("android".equals(system)) {
            result.put("alipay", Boolean.TRUE.equals(config.getAndroidAlipayEnable()));
            result.put("wxpay", Boolean.TRUE.equals(config.getAndroidWxpayEnable()));
        }
        return result;
    }

}
