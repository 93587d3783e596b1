/*
 * Drives the payment endpoints through ApiTestBase's HTTP helpers and checks the results against
 * the database, the Redis lists the service pushes to, and the signatures it returns. Each test
 * signs up an account and seeds rows with jdbc. It then joins many observations into one
 * space-separated string for a single assertEquals, so a mismatch shows every value at once.
 */
package com.selratra;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selratra.util.MD5Util;

import java.net.URLDecoder;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

public class PayTest extends ApiTestBase {

	@Test
	public void ordersOfEveryWayToPay() throws Exception {
		String token = signUp("138");
		jdbc.update("INSERT INTO video (video_id, account_id, video_type, video_title, video_price, released) VALUES (2, 9, 'FILM', 'B', 150, 1)");
		String watch = ok("POST", "/v1/videos/2/watch", token, body()).asText();
		refused("打赏金额不正确: 0", call("POST", "/v1/videos/2/reward", token, body("totalFee", "0")));
		ok("POST", "/v1/videos/2/reward", token, body("totalFee", "6.6")).asText();
		// The assertion expects this pop to hold the watch order and the next pop to hold the 6.6
		// reward, so rpop yields completion messages in the order the orders were made.
		JsonNode completed = JSON.readTree(redis.rpop("app.pay.complete"));
		JsonNode alipay = ok("POST", "/v1/alipay", token, body("beanId", "watchOrderService", "dataId", 2));
		String info = alipay.get("orderInfo").asText();
		// Only the text before "&sign=" is signed. The assertion strips everything up to &sign="
		// and from "&sign_type on, then URL-decodes and Base64-decodes the rest, and expects the
		// SHA1withRSA check against alipayKey's public key to pass.
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(alipayKey.getPublic());
		signature.update(info.substring(0, info.indexOf("&sign=")).getBytes("UTF-8"));
		ok("POST", "/v1/alipay", token, body("beanId", "chargeOrderService", "totalFee", "20"));
		// The assertion rebuilds this sign as the upper-case MD5 of the six pay parameters in
		// alphabetical key order plus &key=k, with appid wxapp and partnerid m.
		JsonNode wx = ok("POST", "/v1/wxpay", token, body("beanId", "rewardOrderService", "totalFee", "1")).get("payParams");
		// The last field lists each blockchain_order row, ordered by order_no, as its first two
		// characters followed by total_fee plus status. Its five entries match the five accepted
		// orders, so the refused reward of 0 left no row.
		assertEquals(watch + " WATCH 1 6.6 true true " + wx.get("sign").asText() + " C1-2000,R0-0,R2-100,W0-150,W1-150", completed.get("orderNo").asText() + " "
				+ completed.get("orderType").asText() + " " + completed.get("accountId") + " "
				+ JSON.readTree(redis.rpop("app.pay.complete")).get("totalFee").asText() + " " + info.contains("out_trade_no=\"" + alipay.get("orderNo").asText()
				+ "\"&subject") + " " + signature.verify(Base64.getDecoder().decode(URLDecoder.decode(info.replaceAll(".*&sign=\"|\"&sign_type.*", ""), "UTF-8")))
				+ " " + MD5Util.getMD5Str("appid=wxapp&noncestr=" + wx.get("noncestr").asText() + "&package=Sign=WXPay&partnerid=m&prepayid=" + wx.get("prepayid")
				.asText() + "&timestamp=" + wx.get("timestamp").asText() + "&key=k").toUpperCase() + " " + jdbc.queryForObject("SELECT GROUP_CONCAT(LEFT(order_no, 2),"
				+ " '-', total_fee + status ORDER BY order_no) FROM blockchain_order", String.class));
		refused("beanId不正确: config", call("POST", "/v1/alipay", token, body("beanId", "config")));
	}

	@Test
	public void inAppPurchasesAndTransactionMessages() throws Exception {
		String token = signUp("138");
		String orderNo = ok("POST", "/v1/iOS/iap/verify", token, body("receipt", "r", "tradeNo", "t")).asText();
		// The later rpop inside the assertion gives null, so the repeated verify, which returns
		// the same order number, queues no second message.
		JsonNode iap = JSON.readTree(redis.rpop("app.pay.iOSIAP"));
		String key = Base64.getEncoder().encodeToString(("tx_" + orderNo).getBytes());
		redis.set(key, "{\"type\":1,\"txHash\":\"h\"}");
		String first = get("/v1/accounts/transactions?orderNo=" + orderNo, null).toString();
		redis.set(key, "{\"type\":2}");
		// A type 1 status is returned with its fields, and a type 2 status is returned once. The
		// read after that gives only code 0, with no data.
		assertEquals(orderNo + " " + orderNo + " 1 C3 null {\"txHash\":\"h\",\"type\":1} {\"type\":2} {\"code\":0}", ok("POST", "/v1/iOS/iap/verify", token,
				body("receipt", "r", "tradeNo", "t")).asText() + " " + iap.get("orderNo").asText() + " " + iap.get("accountId") + " " + orderNo.substring(0, 2) + " "
				+ redis.rpop("app.pay.iOSIAP") + " " + first + " " + get("/v1/accounts/transactions?orderNo=" + orderNo, null) + " "
				+ call("GET", "/v1/accounts/transactions?orderNo=" + orderNo, null, null));
	}

	@Test
	public void walletWithdrawalsAndMessages() throws Exception {
		String token = signUp("138");
		jdbc.update("UPDATE account SET balance = 500");
		// Income rows total 1000 + 200 + 300 = 1500, shown as 15.00. The 300 row becomes
		// withdrawable a day from now, which gives 3.00 unwithdrawable and 12.00 withdrawable. The
		// CHARGE row is not income.
		jdbc.update("INSERT INTO purchase_history (account_id, purchase_type, is_income, money, withdrawable_time) VALUES (1, 'WATCH', 1, 1000, 0),"
				+ " (1, 'REWARD', 1, 200, 0), (1, 'WATCH', 1, 300, ?), (1, 'CHARGE', 0, 500, NULL)", now() + 86400);
		jdbc.update("INSERT INTO account_bind VALUES ('wx', 'wxapp', 'o1', 1, 0), ('wx', 'other', 'o2', 1, 0)");
		// Message 4 belongs to account 2, so the PUT and DELETE on it below return success yet
		// leave it unread and present, as the final is_read query shows.
		jdbc.update("INSERT INTO message (account_id, title) VALUES (1, 'a'), (1, 'b'), (1, 'c'), (2, 'x')");
		JsonNode withdrawable = get("/v1/withdraws/withdrawable", token);
		String key = withdrawable.get("timestampKey").asText();
		String before = ((ObjectNode) call("GET", "/v1/purchaseHistories?page=1&limit=9", token, null)).without(Arrays.asList("code", "data")) + " "
				+ names(get("/v1/purchaseHistories?isIncome=true&page=1&limit=9", token), "money") + withdrawable.get("withdrawable") + names(get(
				"/v1/purchaseHistories/withdrawable?timestampKey=" + key + "&purchaseType=REWARD&page=1&limit=5", token), "money");
		refused("验证码不正确", call("POST", "/v1/withdraws", token, body("verificationCode", "x", "timestampKey", key)));
		refused("提现时间key不正确", call("POST", "/v1/withdraws", token, body("verificationCode", smsCode("138", "withdraw"), "timestampKey", "1")));
		ok("POST", "/v1/withdraws", token, body("verificationCode", smsCode("138", "withdraw"), "timestampKey", key, "openid", "o1"));
		String messages = names(get("/v1/messages?page=1&limit=2", token), "title");
		ok("PUT", "/v1/messages/1", token, body());
		messages += get("/v1/messages/unReadCount", token);
		ok("DELETE", "/v1/messages/2", token, null);
		ok("PUT", "/v1/messages/4", token, body());
		ok("DELETE", "/v1/messages/4", token, null);
		ok("PUT", "/v1/messages/markAllAsRead", token, body());
		assertEquals("{\"balance\":\"5.00\",\"income\":\"15.00\",\"unwithdrawable\":\"3.00\",\"withdrawable\":\"12.00\",\"withdrawed\":\"0.00\"} [300, 200, 1000]"
				+ "\"12.00\"[200] \"withdrawed\":\"12.00\"} [1200][o1][200, 1000][][o1] [c, b]20[c, a]0", before + " " + call("GET", "/v1/purchaseHistories?page=1&limit=9",
				token, null).toString().replaceAll(".*,\"withdrawable\":\"0.00\",", "") + " " + names(get("/v1/withdraws", token), "money")
				+ names(get("/v1/withdraws", token), "openid") + names(get("/v1/withdraws/1/details?page=1&limit=5", token), "money")
				+ names(get("/v1/withdraws/1/details?page=1&limit=5", signUp("139")), "money")
				+ names(get("/v1/withdraws/accounts", token), "openid") + " " + messages
				+ get("/v1/messages/unReadCount", token) + names(get("/v1/messages?page=1&limit=5", token), "title")
				+ jdbc.queryForObject("SELECT is_read FROM message WHERE message_id = 4", String.class));
	}
}
