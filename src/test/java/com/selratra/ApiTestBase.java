package com.selratra;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Response;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Before;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import redis.clients.jedis.Jedis;

/**
 * Starts the real webapp (web.xml, Spring, Jersey) once in an embedded Jetty on a free port, against the test
 * database and Redis; every test starts with empty tables and an empty Redis database.
 */
public abstract class ApiTestBase {

    protected static final ObjectMapper JSON = new ObjectMapper();
    protected static WebApplicationContext spring;
    protected static JdbcTemplate jdbc;
    private static String baseUrl;
    private static Client client;

    @Before
    public void startAndClear() throws Exception {
        if (null == spring) {
            System.setProperty("jdbc.url", "jdbc:mariadb://localhost:3306/selratra_test");
            System.setProperty("ios.auditingVersion", "3.1.0,3.1.1");
            Server server = new Server(0);
            WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
            webapp.setParentLoaderPriority(true);
            server.setHandler(webapp);
            server.start();
            baseUrl = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            spring = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
            jdbc = spring.getBean(JdbcTemplate.class);
            client = ClientBuilder.newClient();
        }
        List<String> tables = jdbc.queryForList("SHOW TABLES", String.class);
        for (String table : tables) {
            jdbc.execute("TRUNCATE TABLE " + table);
        }
        try (Jedis jedis = redis()) {
            jedis.flushDB();
        }
    }

    protected static Jedis redis() {
        return spring.getBean(com.selratra.codis.JodisService.class).getResource();
    }

    protected static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** Calls the API; body null for none, token null for an anonymous caller. Answers the JSON envelope. */
    protected static JsonNode call(String method, String path, String token, Object body) throws Exception {
        Invocation.Builder request = client.target(baseUrl + path).request();
        if (null != token) {
            request.header("token", token);
        }
        Response response = null == body ? request.method(method)
                : request.method(method, Entity.json(JSON.writeValueAsString(body)));
        return JSON.readTree(response.readEntity(String.class));
    }

    protected static JsonNode get(String path, String token) throws Exception {
        return call("GET", path, token, null);
    }

    /** A JSON object of the given names and values. */
    protected static ObjectNode body(Object... namesAndValues) {
        ObjectNode body = JSON.createObjectNode();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.set((String) namesAndValues[i], JSON.valueToTree(namesAndValues[i + 1]));
        }
        return body;
    }

    /** Has a code of that type texted to the mobile and reads it from the SMS queue, as the SMS program would. */
    protected static String smsCode(String mobile, String verificationType) throws Exception {
        data(call("POST", "/v1/accounts/" + mobile + "/verificationCode", null, body("verificationType", verificationType)));
        try (Jedis jedis = redis()) {
            return JSON.readTree(jedis.rpop("app.sms.send")).get("code").asText();
        }
    }

    /** Signs up the mobile with password "secret1" and answers its sign-in token. */
    protected static String signUp(String mobile) throws Exception {
        return data(call("POST", "/v1/accounts/regist", null, body("mobile", mobile, "password", "secret1", "nickname", "n" + mobile,
                "verificationCode", smsCode(mobile, "regist")))).get("token").asText();
    }

    protected static void assertRefused(String msg, JsonNode envelope) {
        org.junit.Assert.assertEquals(envelope.toString(), 1, envelope.get("code").asInt());
        org.junit.Assert.assertEquals(msg, envelope.get("msg").asText());
    }

    /** The data of a successful envelope. */
    protected static JsonNode data(JsonNode envelope) {
        org.junit.Assert.assertEquals(envelope.toString(), 0, envelope.get("code").asInt());
        return envelope.get("data");
    }
}
