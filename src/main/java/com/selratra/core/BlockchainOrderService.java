/*
 * Base for order services that insert a blockchain_order row and then prepare client payment data.
 * A subclass supplies only the OrderType. generate converts the amount and calls createOrder to
 * build the order number and write the row. It then branches on the pay type to build either a
 * signed Alipay order string or wxpay app parameters obtained from the unified-order API.
 */
package com.selratra.core;

import com.selratra.util.DateUtil;
import com.selratra.util.MD5Util;
import com.selratra.util.StringUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.Assert;
import org.springframework.web.client.RestTemplate;

public abstract class BlockchainOrderService {

	@Autowired
	protected JdbcTemplate jdbcTemplate;
	@Value("${alipay.partner}")
	private String alipayPartner;
	@Value("${alipay.privateKey}")
	private String alipayPrivateKey;
	@Value("${alipay.notifyUrl}")
	private String alipayNotifyUrl;
	@Value("${wx.app.appId}")
	private String wxAppId;
	@Value("${wxpay.mchId}")
	private String wxpayMchId;
	@Value("${wxpay.key}")
	private String wxpayKey;
	@Value("${wxpay.notifyUrl}")
	private String wxpayNotifyUrl;
	@Value("${wxpay.api.url}")
	private String wxpayApiUrl;

	protected abstract OrderType getOrderType();

	/**
	 * Requires a non-blank amount string and converts it with StringUtil.getFenFromYuan;
	 * subclasses may override this to compute the fee another way.
	 */
	protected long getTotalFee(BlockchainPayInfo payInfo) {
		Assert.hasText(payInfo.getTotalFee(), "没有金额");
		return StringUtil.getFenFromYuan(payInfo.getTotalFee());
	}

	/**
	 * Any pay type other than ALIPAY goes to wxpayParams. The row is inserted before any gateway
	 * work, so a gateway error surfaces after the row exists. The returned map holds orderNo and
	 * tradeTime, plus either orderInfo or payParams.
	 */
	public Map<String, Object> generate(BlockchainPayInfo payInfo) {
		long totalFee = getTotalFee(payInfo);
		// A zero or negative fee stops here with IllegalArgumentException, before any row is
		// written.
		Assert.isTrue(totalFee > 0, "金额不正确: " + totalFee);
		Map<String, Object> result = createOrder(payInfo.getAccountId(), payInfo.getPayType(), payInfo.getDataId(), totalFee);
		String orderNo = (String) result.get("orderNo");
		if (PayType.ALIPAY == payInfo.getPayType()) {
			result.put("orderInfo", alipayOrderInfo(orderNo, totalFee, payInfo.getAlipayTradeType()));
		} else {
			result.put("payParams", wxpayParams(orderNo, totalFee, payInfo.getWxpayTradeType()));
		}
		return result;
	}

	protected Map<String, Object> createOrder(Integer accountId, PayType payType, Integer dataId, long totalFee) {
		// Combines the first letter of the order type name with the pay type code; for example,
		// CHARGE paid by ALIPAY passes "C" and "1" to StringUtil.getOrderNo.
		String orderNo = StringUtil.getOrderNo(OrderConsts.getOrderNoPrefix(getOrderType()), payType.getCode());
		// One timestamp fills trade_time and create_time and is returned as tradeTime, so all
		// three agree.
		int now = DateUtil.now();
		jdbcTemplate.update("INSERT INTO blockchain_order (order_no, order_type, pay_type, account_id, data_id, total_fee, trade_time, create_time) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", orderNo, getOrderType().name(), payType.name(), accountId, dataId, totalFee, now, now);
		Map<String, Object> result = new HashMap<>();
		result.put("orderNo", orderNo);
		result.put("tradeTime", now);
		return result;
	}

	/**
	 * Builds Alipay's quoted key="value" list, reusing the order number as subject and body and
	 * converting the fee back to yuan text. It signs the UTF-8 bytes with SHA1withRSA, using the
	 * PKCS#8 key decoded from the Base64 property. It then appends the URL-encoded Base64
	 * signature and sign_type. The service value is the caller's alipayTradeType.
	 */
	private String alipayOrderInfo(String orderNo, long totalFee, String service) {
		String content = "partner=\"" + alipayPartner + "\"&seller_id=\"" + alipayPartner + "\"&out_trade_no=\"" + orderNo + "\"&subject=\""
				+ orderNo + "\"&body=\"" + orderNo + "\"&total_fee=\"" + StringUtil.getYuanFromFen(totalFee) + "\"&notify_url=\"" + alipayNotifyUrl
				+ "\"&service=\"" + service + "\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(alipayPrivateKey))));
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return content + "&sign=\"" + URLEncoder.encode(com.selratra.util.Base64.encode(signature.sign()), "UTF-8") + "\"&sign_type=\"RSA\"";
		} catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Two signing rounds share one nonce. The first signs the unified-order request, which is sent
	 * as XML with every value in CDATA. The prepay_id from the reply is then signed again under
	 * the app-side field names with a fresh timestamp, and only that second map reaches the
	 * client.
	 */
	private Map<String, String> wxpayParams(String orderNo, long totalFee, String tradeType) {
		// A random UUID with its hyphens removed gives a 32-character hex nonce.
		String nonce = UUID.randomUUID().toString().replace("-", "");
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> entry : wxpaySign("appid", wxAppId, "mch_id", wxpayMchId, "nonce_str", nonce, "body", orderNo, "out_trade_no", orderNo,
				"total_fee", String.valueOf(totalFee), "spbill_create_ip", "127.0.0.1", "notify_url", wxpayNotifyUrl, "trade_type", tradeType).entrySet()) {
			xml.append('<').append(entry.getKey()).append("><![CDATA[").append(entry.getValue()).append("]]></").append(entry.getKey()).append('>');
		}
		String answer = new RestTemplate().postForObject(wxpayApiUrl + "/pay/unifiedorder", xml.append("</xml>").toString(), String.class);
		// Accepts the id with or without a CDATA wrapper and stops at the first '<' or ']'. A
		// reply with no prepay_id raises IllegalStateException carrying the whole reply.
		Matcher prepayId = Pattern.compile("<prepay_id>(?:<!\\[CDATA\\[)?([^<\\]]+)").matcher(answer);
		Assert.state(prepayId.find(), "微信下单失败: " + answer);
		return wxpaySign("appid", wxAppId, "partnerid", wxpayMchId, "prepayid", prepayId.group(1), "package", "Sign=WXPay", "noncestr", nonce,
				"timestamp", String.valueOf(DateUtil.now()));
	}

	/**
	 * Takes alternating names and values; an odd count throws ArrayIndexOutOfBoundsException. The
	 * TreeMap sorts the keys, so pairs b=2, a=1 are signed as "a=1&b=2&key=" followed by the wxpay
	 * key, and the MD5 is upper-cased. The sign is added after hashing, so it never covers itself.
	 */
	private Map<String, String> wxpaySign(String... namesAndValues) {
		Map<String, String> params = new TreeMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			content.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		params.put("sign", MD5Util.getMD5Str(content + "key=" + wxpayKey).toUpperCase());
		return params;
	}
}
