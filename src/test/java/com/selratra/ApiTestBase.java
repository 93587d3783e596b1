/*
 * Runs the webapp in an embedded Jetty once per JVM and gives tests HTTP and fixture helpers. The
 * static jdbc field doubles as the started flag, so every test class shares the server, the
 * database handle, the Redis connection and the client. Responses are JSON envelopes: call parses
 * any reply, ok insists on code 0 and returns data, and refused expects code 1 with an exact
 * message.
 */
package com.selratra;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Assert;
import org.junit.Before;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.support.WebApplicationContextUtils;

import redis.clients.jedis.Jedis;

/** The webapp in an embedded Jetty, pointed at the stand-in; each test starts with empty tables and Redis. */
public abstract class ApiTestBase {

	protected static final ObjectMapper JSON = new ObjectMapper();
	protected static KeyPair alipayKey;
	protected static JdbcTemplate jdbc;
	protected static Jedis redis;
	private static String url;
	private static Client client;

	@Before
	public void startAndClear() throws Exception {
		if (null == jdbc) {
			// Name and value pairs, set as system properties before the server starts so they are
			// in place when the webapp's context loads.
			String[] settings = {"jdbc.url", "jdbc:mariadb://localhost:3306/selratra_test", "ios.auditingVersion", "3.1.0,3.1.1", "wx.app.appId", "wxapp",
				"wx.app.secret", "s", "wxpay.mchId", "m", "wxpay.key", "k", "wxpay.notifyUrl", "http://localhost/n", "wx.api.url", "http://localhost:8090",
				"wb.api.url", "http://localhost:8090", "wxpay.api.url", "http://localhost:8090", "aliyun.sts.endpoint", "localhost:8453", "aliyun.ram.roleArn", "r",
				"aliyun.ram.accessKeyId", "id", "aliyun.ram.accessKeySecret", "secret", "javax.net.ssl.trustStore", ".standin/truststore.p12",
				"javax.net.ssl.trustStorePassword", "changeit"};
			for (int i = 0; i < settings.length; i += 2) {
				System.setProperty(settings[i], settings[i + 1]);
			}
			// A fresh RSA pair is made per run; the app gets the PKCS#8 private key in Base64, and
			// tests keep the pair in alipayKey.
			alipayKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
			System.setProperty("alipay.privateKey", Base64.getEncoder().encodeToString(alipayKey.getPrivate().getEncoded()));
			// Port 0 lets the system pick a free port, which is read back below to build url.
			Server server = new Server(0);
			WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
			// Parent-first loading gives the webapp the test classpath's classes, so
			// getBean(JdbcTemplate.class) finds the type this class knows.
			webapp.setParentLoaderPriority(true);
			server.setHandler(webapp);
			server.start();
			url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			jdbc = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext()).getBean(JdbcTemplate.class);
			// new Jedis() connects to localhost on the default port.
			redis = new Jedis();
			client = ClientBuilder.newClient();
		}
		// Truncation empties every table and resets auto-increment counters, so ids start at 1 in
		// each test.
		for (String table : jdbc.queryForList("SHOW TABLES", String.class)) {
			jdbc.execute("TRUNCATE TABLE " + table);
		}
		redis.flushDB();
	}

	protected static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	protected static JsonNode call(String method, String path, String token, Object body) throws Exception {
		Invocation.Builder request = client.target(url + path).request().header("token", token);
		// The reply body is parsed as JSON whatever the HTTP status.
		return JSON.readTree((null == body ? request.method(method) : request.method(method, Entity.json(JSON.writeValueAsString(body)))).readEntity(String.class));
	}

	protected static JsonNode ok(String method, String path, String token, Object body) throws Exception {
		JsonNode envelope = call(method, path, token, body);
		// The whole envelope is the failure message.
		Assert.assertEquals(envelope.toString(), 0, envelope.get("code").asInt());
		return envelope.get("data");
	}

	protected static JsonNode get(String path, String token) throws Exception {
		return ok("GET", path, token, null);
	}

	protected static void refused(String msg, JsonNode envelope) {
		Assert.assertEquals("{\"code\":1,\"msg\":\"" + msg + "\"}", envelope.toString());
	}

	protected static ObjectNode body(Object... namesAndValues) {
		ObjectNode body = JSON.createObjectNode();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			body.set((String) namesAndValues[i], JSON.valueToTree(namesAndValues[i + 1]));
		}
		return body;
	}

	/** Has a code texted and reads it from the SMS queue, as the SMS program would. */
	protected static String smsCode(String mobile, String verificationType) throws Exception {
		ok("POST", "/v1/accounts/" + mobile + "/verificationCode", null, body("verificationType", verificationType));
		// rpop takes one message from the tail of app.sms.send and reads its code field.
		return JSON.readTree(redis.rpop("app.sms.send")).get("code").asText();
	}

	protected static String signUp(String mobile) throws Exception {
		// Every account made here has password secret1 and nickname n plus the mobile, which tests
		// rely on when logging in or binding.
		return ok("POST", "/v1/accounts/regist", null, body("mobile", mobile, "password", "secret1", "nickname", "n" + mobile, "verificationCode",
				smsCode(mobile, "regist"))).get("token").asText();
	}

	protected static String names(String path, String field) throws Exception {
		return names(get(path, null), field);
	}

	protected static String names(JsonNode list, String field) {
		List<String> names = new ArrayList<>();
		// Accepts a page object with data or a bare array; List.toString gives the [a, b] form.
		for (JsonNode item : list.has("data") ? list.get("data") : list) {
			names.add(item.get(field).asText());
		}
		return names.toString();
	}
}
