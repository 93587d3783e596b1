/*
 * Manages accounts stored in the account and account_bind tables, with short-lived state kept in a
 * Jedis cache obtained from JodisService. Sessions are random tokens stored as "token_<token>"
 * pointing to an account id for 30 days; signIn creates them and getAccountIdByToken resolves
 * them. Verification codes live under "vcode_<type>_<mobile>" for 600 seconds, are published to a
 * message queue for SMS, and are deleted by the first successful check. Third-party logins ("wx"
 * and "wb") resolve an external id, then sign in the bound account, bind the id to an account, or
 * return just that id. Failed checks throw IllegalArgumentException through Spring's Assert.
 */
package com.selratra.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.selratra.codis.JodisService;
import com.selratra.consts.CertificationStatus;
import com.selratra.dto.AccountInfo;
import com.selratra.entity.Account;
import com.selratra.http.JsonProvider;
import com.selratra.util.DateUtil;
import com.selratra.util.MD5Util;
import com.selratra.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import redis.clients.jedis.Jedis;

@Service
public class AccountService {

	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private JodisService jodisService;
	@Autowired
	private MqMessageService mqMessageService;
	@Value("${wx.app.appId}")
	private String wxAppId;
	@Value("${wx.app.secret}")
	private String wxAppSecret;
	@Value("${wx.api.url}")
	private String wxApiUrl;
	@Value("${wb.api.url}")
	private String wbApiUrl;
	private final RestTemplate restTemplate = new RestTemplate();

	/**
	 * Returns null when the token is unknown or its 30-day entry has expired.
	 */
	public Integer getAccountIdByToken(String token) {
		try (Jedis jedis = jodisService.getResource()) {
			String accountId = jedis.get("token_" + token);
			return null == accountId ? null : Integer.valueOf(accountId);
		}
	}

	/**
	 * True when at least one account row has this mobile.
	 */
	public boolean exsit(String mobile) {
		return null != findByMobile(mobile);
	}

	public void sendVerificationCode(String mobile, String verificationType) {
		String code = StringUtil.getRandom(6);
		try (Jedis jedis = jodisService.getResource()) {
			// Storing the code before publishing it means it can be checked as soon as the SMS
			// arrives. A new request for the same mobile and type overwrites the old code and
			// restarts the 600 seconds.
			jedis.setex(codeKey(mobile, verificationType), 600, code);
		}
		Map<String, Object> sms = new HashMap<>();
		sms.put("mobile", mobile);
		sms.put("verificationType", verificationType);
		sms.put("code", code);
		// Publishes the mobile, type and code under "app.sms.send".
		mqMessageService.send("app.sms.send", sms);
	}

	public void checkVerificationCode(String mobile, String verificationType, String code) {
		try (Jedis jedis = jodisService.getResource()) {
			String key = codeKey(mobile, verificationType);
			// Fails on a null mobile or code, an expired key or a mismatch. The key is deleted
			// only after a match, so a wrong code leaves the stored one valid until it expires.
			Assert.isTrue(null != mobile && null != code && code.equals(jedis.get(key)), "验证码不正确");
			jedis.del(key);
		}
	}

	/**
	 * Checks the "regist" code, rejects a mobile already in use, and inserts the account with
	 * mobile marked active and the MD5 of the password. It then signs the new account in.
	 */
	public AccountInfo registOnApp(Account account) {
		checkVerificationCode(account.getMobile(), "regist", account.getVerificationCode());
		Assert.isTrue(!exsit(account.getMobile()), "手机号码已注册");
		return signIn(insert(account.getMobile(), true, MD5Util.getMD5Str(account.getPassword()), account.getNickname()));
	}

	/**
	 * An unknown mobile and a wrong password fail with the same message.
	 */
	public AccountInfo loginOnApp(Account account) {
		return signIn(checkPassword(account.getMobile(), account.getPassword()));
	}

	/**
	 * Once the entry is deleted, getAccountIdByToken returns null for this token.
	 */
	public void logoutOnApp(String token) {
		try (Jedis jedis = jodisService.getResource()) {
			jedis.del("token_" + token);
		}
	}

	/**
	 * The three load variants select different columns, so every field outside the chosen list
	 * stays null in the returned Account.
	 */
	public Account getBaseInfo(Integer accountId) {
		return load("account_id, mobile, nickname, avatar", accountId);
	}

	public Account getPersonInfo(Integer accountId) {
		return load("account_id, nickname, avatar, province, city", accountId);
	}

	public Account getCertification(Integer accountId) {
		return load("copyright_person_type, copyright_person, certificate_no, certificate_picture, province, city, bank_name, bank_account", accountId);
	}

	/**
	 * valueOf throws IllegalArgumentException for stored text outside the four constants, and
	 * queryForObject throws when no account row matches.
	 */
	public CertificationStatus getCertificationStatus(Integer accountId) {
		return CertificationStatus.valueOf(jdbcTemplate.queryForObject("SELECT certification_status FROM account WHERE account_id = ?",
				String.class, accountId));
	}

	/**
	 * COALESCE keeps the stored nickname or avatar when the incoming field is null, so only
	 * supplied fields change.
	 */
	public void updateBaseInfo4App(Account account) {
		jdbcTemplate.update("UPDATE account SET nickname = COALESCE(?, nickname), avatar = COALESCE(?, avatar) WHERE account_id = ?",
				account.getNickname(), account.getAvatar(), account.getAccountId());
	}

	public void updateCertification(Account account, CertificationStatus status) {
		jdbcTemplate.update("UPDATE account SET copyright_person_type = ?, copyright_person = ?, certificate_no = ?, certificate_picture = ?, "
				+ "province = ?, city = ?, bank_name = ?, bank_account = ?, certification_status = ? WHERE account_id = ?",
				account.getCopyrightPersonType().name(), account.getCopyrightPerson(), account.getCertificateNo(), account.getCertificatePicture(),
				account.getProvince(), account.getCity(), account.getBankName(), account.getBankAccount(),
				CertificationStatus.AUDITING.name(), account.getAccountId());
	}

	public void resetPasswordByMobileOnApp(Account account) {
		checkVerificationCode(account.getMobile(), "resetPassword", account.getVerificationCode());
		// Exactly one updated row is required; zero rows means no account has this mobile, and the
		// code has already been consumed by then.
		Assert.isTrue(1 == jdbcTemplate.update("UPDATE account SET password = ? WHERE mobile = ?",
				MD5Util.getMD5Str(account.getPassword()), account.getMobile()), "手机号码未注册");
	}

	public void resetPasswordByPassword(Account account, String oldPassword) {
		// Matches when the stored password is null or equals the MD5 of oldPassword. An account
		// without a password can therefore set one with a null oldPassword, while a wrong
		// oldPassword updates no row and fails.
		Assert.isTrue(1 == jdbcTemplate.update("UPDATE account SET password = ? WHERE account_id = ? AND (password IS NULL OR password = ?)", MD5Util
				.getMD5Str(account.getPassword()), account.getAccountId(), null == oldPassword ? null : MD5Util.getMD5Str(oldPassword)), "原密码不正确");
	}

	public void changeMobile(Account account, String verificationType, String oldPassword) {
		// The new mobile must be unused before the "changeMobile" code is checked; the update also
		// marks it active.
		Assert.isTrue(!exsit(account.getMobile()), "手机号码已被使用");
		checkVerificationCode(account.getMobile(), "changeMobile", account.getVerificationCode());
		jdbcTemplate.update("UPDATE account SET mobile = ?, mobile_active = 1 WHERE account_id = ?", account.getMobile(), account.getAccountId());
	}

	public void activeMobile(Account account, String verificationType) {
		checkVerificationCode(account.getMobile(), "activeMobile", account.getVerificationCode());
		// The update matches only when this mobile already belongs to this account, so one updated
		// row proves ownership before it is marked active.
		Assert.isTrue(1 == jdbcTemplate.update("UPDATE account SET mobile_active = 1 WHERE account_id = ? AND mobile = ?",
				account.getAccountId(), account.getMobile()), "不是本账号的手机号码");
	}

	public boolean hasPassword(Integer accountId) {
		// Fails through load when the account does not exist.
		return null != load("password", accountId).getPassword();
	}

	public Account getBalanceAndIncome(Integer accountId) {
		// One timestamp feeds both comparisons, so the two undrawn totals are split at the same
		// instant.
		int now = DateUtil.now();
		// The LEFT JOIN keeps the account with zero totals when it has no income rows. For
		// example, undrawn rows of 30 (withdrawable later) and 20 (withdrawable now) plus a drawn
		// row of 50 give income 100, unwithdrawable 30, withdrawable 20 and withdrawed 50.
		return jdbcTemplate.queryForObject("SELECT a.balance, COALESCE(SUM(p.money), 0) AS income, "
				+ "COALESCE(SUM(CASE WHEN p.withdraw_id IS NULL AND p.withdrawable_time > ? THEN p.money END), 0) AS unwithdrawable, "
				+ "COALESCE(SUM(CASE WHEN p.withdraw_id IS NULL AND p.withdrawable_time <= ? THEN p.money END), 0) AS withdrawable, "
				+ "COALESCE(SUM(CASE WHEN p.withdraw_id IS NOT NULL THEN p.money END), 0) AS withdrawed FROM account a "
				+ "LEFT JOIN purchase_history p ON p.account_id = a.account_id AND p.is_income = 1 WHERE a.account_id = ? GROUP BY a.balance",
				new BeanPropertyRowMapper<>(Account.class), now, now, accountId);
	}

	public AccountInfo getAccountInfoIfBindOnApp4Wx(String code, Integer accountId, String appVersion) {
		JsonNode answer = readJson(restTemplate.getForObject(wxApiUrl + "/sns/oauth2/access_token?appid={appid}&secret={secret}&code={code}"
				+ "&grant_type=authorization_code", String.class, wxAppId, wxAppSecret, code));
		// A reply without openid fails with the provider's errmsg appended, which is empty text
		// when errmsg is absent.
		Assert.isTrue(answer.hasNonNull("openid"), "微信授权失败: " + answer.path("errmsg").asText());
		// A non-null accountId binds a not-yet-bound openid to that account instead of returning
		// the openid alone.
		return signInOrBind("wx", wxAppId, answer.get("openid").asText(), accountId);
	}

	public AccountInfo wxbindAccountOnApp(String mobile, String password, String openid, String appVersion) {
		// The account must match the mobile and password; the binding upsert then points the
		// openid at it and signs it in.
		return bind("wx", wxAppId, openid, checkPassword(mobile, password));
	}

	public AccountInfo wxbindMobileOnApp(String mobile, String code, String openid, String appVersion) {
		// The "bindMobile" code proves the mobile; an account is created for it when none exists,
		// then bound and signed in.
		return bind("wx", wxAppId, openid, findOrCreate(mobile, code));
	}

	public AccountInfo getAccountInfoIfBindOnApp4Wb(Long uid, String accessToken, String appVersion) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("access_token", accessToken);
		JsonNode answer;
		try {
			// Transport and HTTP errors become IllegalArgumentException, which ApiFilter reports
			// as an ordinary failure rather than a 500.
			answer = readJson(restTemplate.postForObject(wbApiUrl + "/oauth2/get_token_info", form, String.class));
		} catch (RestClientException e) {
			throw new IllegalArgumentException("微博授权失败", e);
		}
		// path("uid").asLong() yields 0 when uid is missing, so such a reply does not match a
		// nonzero uid.
		Assert.isTrue(uid.equals(answer.path("uid").asLong()), "微博授权失败");
		// An empty appId is used for "wb" and no account id is passed, so an unbound uid comes
		// back with openid set and no token.
		return signInOrBind("wb", "", uid.toString(), null);
	}

	public AccountInfo wbbindAccountOnApp(String mobile, String password, Long uid, String appVersion) {
		return bind("wb", "", uid.toString(), checkPassword(mobile, password));
	}

	public AccountInfo wbbindMobileOnApp(String mobile, String code, Long uid, String appVersion) {
		return bind("wb", "", uid.toString(), findOrCreate(mobile, code));
	}

	/**
	 * An existing binding wins (the first row if several match). Otherwise the id is bound to the
	 * supplied account. Otherwise an AccountInfo with only openid is returned and no token is
	 * issued.
	 */
	private AccountInfo signInOrBind(String bindType, String appId, String openId, Integer accountId) {
		List<Integer> bound = jdbcTemplate.queryForList("SELECT account_id FROM account_bind WHERE bind_type = ? AND app_id = ? AND open_id = ?",
				Integer.class, bindType, appId, openId);
		if (!bound.isEmpty()) {
			return signIn(bound.get(0));
		}
		if (null != accountId) {
			return bind(bindType, appId, openId, accountId);
		}
		AccountInfo info = new AccountInfo();
		info.setOpenid(openId);
		return info;
	}

	private AccountInfo bind(String bindType, String appId, String openId, Integer accountId) {
		// When the table has a unique key covering these columns, a repeated binding moves to the
		// new account instead of failing the insert.
		jdbcTemplate.update("INSERT INTO account_bind (bind_type, app_id, open_id, account_id, create_time) VALUES (?, ?, ?, ?, ?) "
				+ "ON DUPLICATE KEY UPDATE account_id = VALUES(account_id)", bindType, appId, openId, accountId, DateUtil.now());
		return signIn(accountId);
	}

	private Integer findOrCreate(String mobile, String code) {
		// The code is checked first; a missing account is then created with mobile_active false
		// and no password or nickname.
		checkVerificationCode(mobile, "bindMobile", code);
		Account account = findByMobile(mobile);
		return null == account ? insert(mobile, false, null, null) : account.getAccountId();
	}

	/**
	 * Parse failures become IllegalStateException, which ApiFilter reports as an ordinary failure
	 * carrying the message.
	 */
	private static JsonNode readJson(String json) {
		try {
			return JsonProvider.MAPPER.readTree(json);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private Account findByMobile(String mobile) {
		// Selects only id and password, so every other field stays null; the first row wins if
		// several share the mobile.
		List<Account> accounts = jdbcTemplate.query("SELECT account_id, password FROM account WHERE mobile = ?",
				new BeanPropertyRowMapper<>(Account.class), mobile);
		return accounts.isEmpty() ? null : accounts.get(0);
	}

	private Account load(String columns, Integer accountId) {
		List<Account> accounts = jdbcTemplate.query("SELECT " + columns + " FROM account WHERE account_id = ?",
				new BeanPropertyRowMapper<>(Account.class), accountId);
		// Throws IllegalArgumentException when no row matches the id.
		Assert.notEmpty(accounts, "账号不存在");
		return accounts.get(0);
	}

	private Integer checkPassword(String mobile, String password) {
		Account account = findByMobile(mobile);
		// An account with a null stored password fails here, because the MD5 string is compared
		// with equals.
		Assert.isTrue(null != account && MD5Util.getMD5Str(password).equals(account.getPassword()), "手机号码或密码不正确");
		return account.getAccountId();
	}

	private Integer insert(String mobile, boolean mobileActive, String password, String nickname) {
		// RETURNING hands back the generated account_id from the insert statement itself.
		return jdbcTemplate.queryForObject("INSERT INTO account (mobile, mobile_active, password, nickname, create_time) VALUES (?, ?, ?, ?, ?) "
				+ "RETURNING account_id", Integer.class, mobile, mobileActive, password, nickname, DateUtil.now());
	}

	private AccountInfo signIn(Integer accountId) {
		// queryForObject throws when the row is missing, before any token is stored.
		AccountInfo info = jdbcTemplate.queryForObject("SELECT account_id, nickname FROM account WHERE account_id = ?", new BeanPropertyRowMapper<>(AccountInfo.class), accountId);
		info.setToken(UUID.randomUUID().toString().replace("-", ""));
		try (Jedis jedis = jodisService.getResource()) {
			// 30 * 86400 seconds is 30 days; each sign-in adds a new token and leaves older ones
			// in place.
			jedis.setex("token_" + info.getToken(), 30 * 86400, String.valueOf(accountId));
		}
		return info;
	}

	private static String codeKey(String mobile, String verificationType) {
		// For example, type "regist" and mobile "12345" give "vcode_regist_12345".
		return "vcode_" + verificationType + "_" + mobile;
	}
}
