/*
 * Handles an Alipay app-pay order request: it resolves a Spring bean named by the caller,
 * validates the request, stamps it with account and Alipay settings, and passes it to that bean's
 * generate method. Each rejected check calls ResponseBean.no and returns null.
 */
package com.selratra.resource;

import com.selratra.core.BlockchainOrderService;
import com.selratra.core.BlockchainPayInfo;
import com.selratra.core.PayType;
import com.selratra.http.ResponseBean;

import java.util.Map;

import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

@Singleton
@Path(value = "/v1/alipay")
public class AlipayApppayResource {

	@POST
	public Map<String, Object> getOrderInfo(BlockchainPayInfo payInfo, @Context HttpServletRequest request) {
		String beanId = payInfo.getBeanId();
		if (StringUtils.isBlank(beanId)) {
			ResponseBean.no("没有beanId");
			return null;
		}
		WebApplicationContext webApplicationContext = WebApplicationContextUtils
				.getWebApplicationContext(request.getServletContext());
		// Spring's getBean throws when no bean has this name, so the type check below only catches
		// a name that exists but points to the wrong kind of bean.
		Object bean = webApplicationContext.getBean(beanId);
		if (!BlockchainOrderService.class.isAssignableFrom(bean.getClass())) {
			ResponseBean.no("beanId不正确: " + beanId);
			return null;
		}

		String totalFee = payInfo.getTotalFee();
		// A blank amount passes this check; only a non-blank value that NumberUtils cannot parse,
		// such as "12a", is rejected.
		if (StringUtils.isNotBlank(totalFee) && !NumberUtils.isCreatable(totalFee)) {
			ResponseBean.no("金额不正确: " + totalFee);
			return null;
		}

		// The account id is read from a request attribute rather than the posted body; if the
		// attribute is absent, null is set.
		payInfo.setAccountId((Integer) request.getAttribute("accountId"));
		payInfo.setPayType(PayType.ALIPAY);
		payInfo.setAlipayTradeType("mobile.securitypay.pay");

		// The values set just above overwrite anything the client sent in those fields before
		// generate sees them.
		return BlockchainOrderService.class.cast(bean).generate(payInfo);
	}
}
