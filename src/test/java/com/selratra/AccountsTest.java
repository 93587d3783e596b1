/*
 * Exercises account, reference-data, payment-flag, social sign-in and upload-credential endpoints
 * over HTTP. Each test seeds tables through jdbc where needed, makes its calls with ApiTestBase
 * helpers, joins the results into one string and checks it with a single assertEquals, so each
 * expected string follows the call order. Account ids in the expectations start at 1 because every
 * table is truncated before each test.
 */
package com.selratra;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;

public class AccountsTest extends ApiTestBase {

	@Test
	public void referenceData() throws Exception {
		// Seed rows are inserted by column position, so they follow each table's column order.
		jdbc.update("INSERT INTO area VALUES (11, '京', 0, 1, 2, 100), (31, '沪', 0, 1, 1, 300), (44, '粤', 0, 0, 3, 100), (4401, '穗', 44, 0, 0, 200)");
		jdbc.update("INSERT INTO category VALUES (1, 'film', '', 0, 'ENABLE', 0, 100), (2, 'act', '', 1, 'ENABLE', 0, 500), (3, 'x', '', 0, 'DISABLE', 0, 1)");
		jdbc.update("INSERT INTO country VALUES (1, '中', 100), (2, '美', 200)");
		jdbc.update("INSERT INTO banner VALUES (1, 'b', 'b', '', 'APP_HOME', 'ENABLE', 2), (2, 'a', 'a', '', 'APP_HOME', 'ENABLE', 1), (3, 'c', 'c', '', 'WEB', 'ENABLE', 0)");
		jdbc.update("INSERT INTO search_word (word, create_time) VALUES ('新', 2), ('旧', 1)");
		jdbc.update("INSERT INTO spread_bonus_limit VALUES (30), (7)");
		jdbc.update("INSERT INTO sub_channel VALUES (1, '纪录', '', 'SUB_CHANNEL', NULL, 2), (2, '动画', '', 'SUB_CHANNEL', NULL, 1), (3, '京台', '', 'MAINSTREAM', 11, 1)");
		jdbc.update("INSERT INTO org_account_cut VALUES (1, NULL, '平台', 10, 0), (2, 7, '其它', 50, 0)");
		jdbc.update("INSERT INTO app (system, version, create_time) VALUES ('android', '1.0', 1), ('android', '1.1', 2), ('iOS', '2.0', 3)");
		JsonNode all = get("/v1/areas/all?lastUpdateTime=150", null).get("provinces");
		// Bracketed parts come from names(); bare JSON and booleans come from get(). [film] leaves
		// out the disabled category, banners come back a before b though b was inserted first, the
		// WEB banner is left out, and [7,30] shows the limits in ascending order. iOS 3.1.0,
		// listed in ios.auditingVersion, gives true, and 3.0.0 gives false.
		assertEquals("[沪, 粤][穗][沪][穗][沪][沪, 京][act][film][act][][美][a, b][\"新\",\"旧\"][7,30][动画][京台][平台]\"1.1\"truefalsetrue",
				names(all, "areaName") + names(all.get(1).get("cities"), "areaName") + names(get("/v1/areas/province?lastUpdateTime=150", null).get("provinces"), "areaName")
				+ names(get("/v1/areas/province/44/cities", null).get("cities"), "areaName") + names("/v1/areas/topMainstreamProvince?limit=1", "areaName")
				+ names("/v1/areas/allMainstreamProvince", "areaName") + names(get("/v1/categories?lastUpdateTime=100", null).get(0).get("children"),
				"categoryName") + names("/v1/categories/root", "categoryName") + names("/v1/categories/film", "categoryName")
				+ get("/v1/categories?lastUpdateTime=500", null) + names(get("/v1/countries?lastUpdateTime=100", null).get("countries"), "countryName")
				+ names("/v1/banners", "title") + get("/v1/searchWord", null) + get("/v1/shareBonusDayLimits", null)
				+ names("/v1/subChannels?limit=1", "subChannelName") + names("/v1/subChannels/11/mainstream", "subChannelName")
				+ names("/v1/orgAccounts/cctv/cuts", "cutName") + get("/v1/apps", null).get("version") + get("/v1/apps/iOS/3.1.0", null)
				+ get("/v1/apps/iOS/3.0.0", null) + get("/v1/apps/android/payment", null).get("wxpay"));
		// Without lastUpdateTime, the categories and provinces calls report the newest seeded
		// times, 500 and 300, while the countries call is refused.
		assertEquals("500 300", call("GET", "/v1/categories", null, null).get("lastUpdateTime") + " " + get("/v1/areas/province", null).get("lastUpdateTime"));
		refused("没有最后更新时间", call("GET", "/v1/countries", null, null));
	}

	@Test
	public void inAppPurchaseOnlyForCallersUnderTheDailyCap() throws Exception {
		String token = signUp("138");
		String order = "INSERT INTO blockchain_order (order_no, order_type, pay_type, account_id, total_fee, status, trade_time) VALUES ";
		jdbc.update(order + "('C1', 'CHARGE', 'IOS_IAP', 1, 10001, 0, ?), ('C2', 'CHARGE', 'IOS_IAP', 1, 10000, 1, ?)", now(), now());
		String iap = get("/v1/apps/iOS/payment", null).get("iap") + " " + get("/v1/apps/iOS/payment", token).get("iap");
		jdbc.update(order + "('C4', 'CHARGE', 'IOS_IAP', 1, 1, 1, ?)", now());
		assertEquals("false true false", iap + " " + get("/v1/apps/iOS/payment", token).get("iap"));
	}

	@Test
	public void accountsByMobile() throws Exception {
		ObjectNode account = body("mobile", "138", "password", "p", "nickname", "n", "verificationCode", "x");
		// A made-up code is refused before any sign-up; once signUp has taken 138, a genuine code
		// still cannot register it again.
		refused("验证码不正确", call("POST", "/v1/accounts/regist", null, account));
		String token = signUp("138");
		refused("手机号码已注册", call("POST", "/v1/accounts/regist", null, account.put("verificationCode", smsCode("138", "regist"))));
		// Login fails because the body still carries password p, while signUp set secret1.
		refused("手机号码或密码不正确", call("POST", "/v1/accounts/login", null, account));
		ok("PUT", "/v1/accounts", token, body("nickname", "<i>", "avatar", "a"));
		ObjectNode certification = body("copyrightPersonType", "CORPORATE", "copyrightPerson", "c", "certificateNo", "9", "certificatePicture", "c",
				"province", 11, "city", 1);
		String status = get("/v1/accounts/certificationStatus", token).asText();
		ok("PUT", "/v1/accounts/certification", token, certification.put("bankName", "b").put("bankAccount", "6222"));
		ok("PUT", "/v1/accounts/resetPasswordByMobile", null, body("mobile", "138", "password", "m", "verificationCode", smsCode("138", "resetPassword")));
		// The mobile reset above set the password to m, so p is no longer the old password.
		refused("原密码不正确", call("PUT", "/v1/accounts/resetPasswordByPassword", token, body("password", "p", "oldPassword", "p")));
		ok("PUT", "/v1/accounts/resetPasswordByPassword", token, body("password", "p", "oldPassword", "m"));
		refused("手机号码已被使用", call("PUT", "/v1/accounts/changeMobile", token, body("mobile", "138", "verificationCode", "1")));
		ok("PUT", "/v1/accounts/changeMobile", token, body("mobile", "139", "verificationCode", smsCode("139", "changeMobile")));
		// A code requested for changeMobile is refused by activeMobile, so codes are tied to their
		// verificationType.
		refused("验证码不正确", call("PUT", "/v1/accounts/activeMobile", token, body("mobile", "139", "verificationCode", smsCode("139", "changeMobile"))));
		ok("PUT", "/v1/accounts/activeMobile", token, body("mobile", "139", "verificationCode", smsCode("139", "activeMobile")));
		token = ok("POST", "/v1/accounts/login", null, account.put("mobile", "139")).get("token").asText();
		// Status goes from NEVER to AUDITING after the certification is sent, the nickname comes
		// back HTML-escaped, and 138 is free again after the mobile change.
		assertEquals("NEVER AUDITING 6222 &lt;i&gt; {\"accountId\":1,\"avatar\":\"a\",\"city\":1,\"nickname\":\"&lt;i&gt;\",\"province\":11} true false true",
				status + " " + get("/v1/accounts/certificationStatus", token).asText() + " " + get("/v1/accounts/certification", token).get("bankAccount")
				.asText() + " " + get("/v1/accounts", token).get("nickname").asText() + " " + get("/v1/accounts/1/centerInfo", null) + " "
				+ get("/v1/accounts/139/exsit", null) + " " + get("/v1/accounts/138/exsit", null) + " " + get("/v1/accounts/hasPassword", token));
		ok("POST", "/v1/accounts/logout", token, null);
		// After logout the old token gets code 2, and the stored password is 32 characters long.
		assertEquals("{\"code\":2,\"msg\":\"请先登录\"} 32", call("PUT", "/v1/accounts", token, body()) + " "
				+ jdbc.queryForObject("SELECT LENGTH(password) FROM account", String.class));
	}

	@Test
	public void weChatAndWeiboSignInAndBinding() throws Exception {
		String openid = ok("POST", "/v1/accounts/wxlogin", null, body("code", "c1")).get("openid").asText();
		String token = signUp("138");
		ok("POST", "/v1/accounts/wxbindAccount", null, body("mobile", "138", "password", "secret1", "openid", openid));
		refused("微博授权失败", call("POST", "/v1/accounts/wblogin", null, body("uid", 1, "accessToken", "2.005")));
		JsonNode wblogin = body("uid", 5, "accessToken", "2.005");
		String unbound = ok("POST", "/v1/accounts/wblogin", null, wblogin).get("openid").asText();
		refused("验证码不正确", call("POST", "/v1/accounts/wxbindMobile", null, body("mobile", "138", "openid", "o")));
		ok("PUT", "/v1/accounts/resetPasswordByPassword", ok("POST", "/v1/accounts/wbbindMobile", null, body("mobile", "139", "uid", 5,
				"verificationCode", smsCode("139", "bindMobile"))).get("token").asText(), body("password", "p"));
		// Expected: the unbound uid 5 login returns openid 5; code c1 then signs in account 1; c2
		// sent with a token gives that token's account, 1; uid 5 signs in account 2, created by
		// wbbindMobile for 139; wxbindMobile on 139 also gives 2; and wbbindAccount with 138's
		// password gives 1.
		assertEquals("5 1 1 2 2 1", unbound + " " + ok("POST", "/v1/accounts/wxlogin", null, body("code", "c1")).get("accountId")
				+ " " + ok("POST", "/v1/accounts/wxlogin", token, body("code", "c2")).get("accountId") + " " + ok("POST", "/v1/accounts/wblogin", null, wblogin)
				.get("accountId") + " " + ok("POST", "/v1/accounts/wxbindMobile", null, body("mobile", "139", "openid", "o", "verificationCode",
				smsCode("139", "bindMobile"))).get("accountId") + " "
				+ ok("POST", "/v1/accounts/wbbindAccount", null, body("mobile", "138", "password", "secret1", "uid", 7)).get("accountId"));
	}

	@Test
	public void uploadCredentialsFromSts() throws Exception {
		String token = signUp("138");
		JsonNode poster = get("/v1/aliyun/ram/credential?type=poster", token);
		JsonNode video = get("/v1/aliyun/ram/credential?type=video", token);
		// Poster and video credentials differ in path and securityToken, and an unknown type
		// returns code 500.
		assertEquals("selratra-poster poster/ https video/ true 500", poster.get("bucket").asText() + " " + poster.get("path").asText() + " "
				+ poster.get("protocol").asText() + " " + video.get("path").asText() + " " + !poster.get("securityToken").equals(video.get("securityToken"))
				+ " " + call("GET", "/v1/aliyun/ram/credential?type=x", token, null).get("code"));
	}
}
