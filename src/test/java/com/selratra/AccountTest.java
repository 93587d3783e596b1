package com.selratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class AccountTest extends ApiTestBase {

    @Test
    public void signUpWithTheTextedCode() throws Exception {
        assertRefused("验证码不正确", call("POST", "/v1/accounts/regist", null,
                body("mobile", "13800000001", "password", "p", "nickname", "<b>", "verificationCode", "000000x")));
        String token = signUp("13800000001");
        assertTrue(data(get("/v1/accounts/13800000001/exsit", null)).asBoolean());
        assertFalse(data(get("/v1/accounts/13800000002/exsit", null)).asBoolean());
        assertEquals("n13800000001", data(get("/v1/accounts", token)).get("nickname").asText());
        assertRefused("手机号码已注册", call("POST", "/v1/accounts/regist", null, body("mobile", "13800000001", "password", "p",
                "nickname", "x", "verificationCode", smsCode("13800000001", "regist"))));
        assertEquals(32, jdbc.queryForObject("SELECT password FROM account", String.class).length());
    }

    @Test
    public void signInAndOut() throws Exception {
        signUp("13800000001");
        assertRefused("手机号码或密码不正确", call("POST", "/v1/accounts/login", null, body("mobile", "13800000001", "password", "wrong")));
        String token = data(call("POST", "/v1/accounts/login", null, body("mobile", "13800000001", "password", "secret1"))).get("token").asText();
        assertTrue(data(get("/v1/accounts/hasPassword", token)).asBoolean());
        data(call("POST", "/v1/accounts/logout", token, null));
        assertEquals(2, get("/v1/accounts/hasPassword", token).get("code").asInt());
    }

    @Test
    public void profileAndPublicCreatorInfo() throws Exception {
        String token = signUp("13800000001");
        data(call("PUT", "/v1/accounts", token, body("nickname", "<i>新</i>", "avatar", "a.png")));
        JsonNode base = data(get("/v1/accounts", token));
        assertEquals("&lt;i&gt;新&lt;/i&gt;", base.get("nickname").asText());
        assertEquals("a.png", base.get("avatar").asText());
        JsonNode center = data(get("/v1/accounts/" + base.get("accountId").asInt() + "/centerInfo", null));
        assertEquals("a.png", center.get("avatar").asText());
        assertFalse(center.has("mobile") || center.has("password") || center.has("certificateNo"));
    }

    @Test
    public void certificationAwaitsReview() throws Exception {
        String token = signUp("13800000001");
        assertEquals("NEVER", data(get("/v1/accounts/certificationStatus", token)).asText());
        JsonNode certification = body("copyrightPersonType", "CORPORATE", "copyrightPerson", "公司", "certificateNo", "91110000",
                "certificatePicture", "c.png", "province", 11, "city", 1101);
        assertRefused("没有开户银行", call("PUT", "/v1/accounts/certification", token, certification));
        data(call("PUT", "/v1/accounts/certification", token, body("copyrightPersonType", "PERSONAL", "copyrightPerson", "张三",
                "certificateNo", "110101", "certificatePicture", "c.png", "province", 11, "city", 1101)));
        assertEquals("AUDITING", data(get("/v1/accounts/certificationStatus", token)).asText());
        assertEquals("110101", data(get("/v1/accounts/certification", token)).get("certificateNo").asText());
    }

    @Test
    public void passwordsAndMobiles() throws Exception {
        String token = signUp("13800000001");
        signUp("13800000002");
        data(call("PUT", "/v1/accounts/resetPasswordByMobile", null, body("mobile", "13800000001", "password", "byMobile",
                "verificationCode", smsCode("13800000001", "resetPassword"))));
        assertEquals(0, call("POST", "/v1/accounts/login", null, body("mobile", "13800000001", "password", "byMobile")).get("code").asInt());
        data(call("PUT", "/v1/accounts/resetPasswordByPassword", token, body("password", "byPassword")));
        assertEquals(0, call("POST", "/v1/accounts/login", null, body("mobile", "13800000001", "password", "byPassword")).get("code").asInt());
        assertRefused("手机号码已被使用", call("PUT", "/v1/accounts/changeMobile", token, body("mobile", "13800000002", "verificationCode", "1")));
        data(call("PUT", "/v1/accounts/changeMobile", token, body("mobile", "13900000001", "verificationCode", smsCode("13900000001", "changeMobile"))));
        assertTrue(data(get("/v1/accounts/13900000001/exsit", null)).asBoolean());
        jdbc.update("UPDATE account SET mobile_active = 0");
        assertRefused("验证码不正确", call("PUT", "/v1/accounts/activeMobile", token, body("mobile", "13900000001", "verificationCode",
                smsCode("13900000001", "changeMobile"))));
        data(call("PUT", "/v1/accounts/activeMobile", token, body("mobile", "13900000001", "verificationCode", smsCode("13900000001", "activeMobile"))));
        assertEquals(1, jdbc.queryForObject("SELECT mobile_active FROM account WHERE mobile = '13900000001'", Integer.class).intValue());
    }

    @Test
    public void signInGuardRefusesWithoutAKnownToken() throws Exception {
        JsonNode refused = call("PUT", "/v1/accounts", "unknown", body("nickname", "x"));
        assertEquals(2, refused.get("code").asInt());
        assertEquals("请先登录", refused.get("msg").asText());
        assertEquals(2, get("/v1/messages/unReadCount", null).get("code").asInt());
    }
}
