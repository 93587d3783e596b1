// Local stand-in for WeChat open platform OAuth, Weibo OAuth token check, WeChat Pay unified order and
// Aliyun STS AssumeRole, used only for local runs and tests. NOT the real services; nothing is ever paid.
// Run: java stubs/StandInServer.java [httpPort [httpsPort]] (defaults 8090 8453; binds 127.0.0.1 only).
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;
import javax.xml.parsers.*;
import org.w3c.dom.*;
import org.xml.sax.helpers.DefaultHandler;

public class StandInServer {
	static final SecureRandom RND = new SecureRandom();
	static final long TTL = 157679999L; // Weibo token lifetime, seconds
	static final Map<String, Object[]> WEIBO = new ConcurrentHashMap<>(); // token -> {uid, appkey, issued}

	public static void main(String[] a) throws Exception {
		int hp = a.length > 0 ? Integer.parseInt(a[0]) : 8090, sp = a.length > 1 ? Integer.parseInt(a[1]) : 8453;
		HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", sp), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl()));
		for (HttpServer srv : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", hp), 0), s}) {
			srv.createContext("/", StandInServer::handle);
			srv.setExecutor(Executors.newCachedThreadPool());
			srv.start();
		}
		System.out.println("StandInServer: http://127.0.0.1:" + hp + " https://localhost:" + sp);
	}

	static void handle(HttpExchange x) throws IOException {
		String r = (x instanceof HttpsExchange ? "https " : "") + x.getRequestMethod() + " " + x.getRequestURI().getPath();
		try {
			if (r.equals("https POST /")) sts(x, params(x));
			else if (r.equals("GET /sns/oauth2/access_token")) wechat(x, params(x));
			else if (r.equals("POST /oauth2/access_token")) weiboToken(x, params(x));
			else if (r.equals("POST /oauth2/get_token_info")) weiboInfo(x, params(x));
			else if (r.equals("POST /pay/unifiedorder")) pay(x);
			else json(x, 404, "error", "not found: " + r);
		} catch (Exception e) {
			json(x, 500, "error", e.toString());
		}
	}

	static void wechat(HttpExchange x, Map<String, String> p) throws Exception {
		String m = missing(p, "appid secret code");
		if (m != null)
			json(x, 200, "errcode", m.equals("appid") ? 41002 : m.equals("secret") ? 41004 : 41008, "errmsg", "missing " + m);
		else
			json(x, 200, "access_token", hex(16), "expires_in", 7200, "refresh_token", hex(16),
					"openid", "o" + sha(p.get("appid") + ":" + p.get("code")).substring(0, 27),
					"scope", "snsapi_userinfo", "unionid", "u" + sha(p.get("code")).substring(0, 27));
	}

	static void weiboToken(HttpExchange x, Map<String, String> p) throws Exception {
		if (missing(p, "code") != null) {
			json(x, 400, "error", "invalid_request", "error_code", 21323, "error_description", "miss code");
			return;
		}
		// uid is derived from the code (10 digits), so the same code always maps to the same Weibo user
		long uid = 1000000000L + Long.parseLong(sha(p.get("code")).substring(0, 15), 16) % 9000000000L;
		String token = "2.00" + hex(16);
		WEIBO.put(token, new Object[] {uid, p.get("client_id"), System.currentTimeMillis() / 1000});
		json(x, 200, "access_token", token, "remind_in", "" + TTL, "expires_in", TTL, "uid", "" + uid);
	}

	static void weiboInfo(HttpExchange x, Map<String, String> p) throws IOException {
		Object[] t = WEIBO.get("" + p.get("access_token"));
		if (t == null)
			json(x, 400, "error", "invalid_access_token", "error_code", 21332, "request", "/oauth2/get_token_info");
		else
			json(x, 200, "uid", t[0], "appkey", t[1], "scope", null, "create_at", t[2],
					"expire_in", (Long) t[2] + TTL - System.currentTimeMillis() / 1000);
	}

	static void pay(HttpExchange x) throws IOException {
		Map<String, String> f = new HashMap<>();
		String err = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); // no DTDs, no entities
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setErrorHandler(new DefaultHandler()); // throw on bad XML without printing to stderr
			Element root = db.parse(new ByteArrayInputStream(body(x))).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element) f.put(n.getNodeName(), n.getTextContent().trim());
		} catch (Exception e) {
			err = "invalid XML: " + e.getMessage();
		}
		String m = missing(f, "appid mch_id nonce_str sign body out_trade_no total_fee spbill_create_ip notify_url trade_type");
		if (err == null && m != null) err = "missing " + m;
		if (err == null && !f.get("total_fee").matches("[1-9][0-9]{0,9}")) err = "total_fee must be a positive integer";
		String xml = err != null ? el("return_code", "FAIL") + el("return_msg", err)
				: el("return_code", "SUCCESS") + el("return_msg", "OK") + el("appid", f.get("appid"))
				+ el("mch_id", f.get("mch_id")) + el("nonce_str", hex(16)) + el("result_code", "SUCCESS")
				+ el("prepay_id", "wx" + hex(15)) + el("trade_type", f.get("trade_type"));
		send(x, 200, "text/xml;charset=UTF-8", "<xml>" + xml + "</xml>");
	}

	static void sts(HttpExchange x, Map<String, String> p) throws IOException {
		String id = UUID.randomUUID().toString().toUpperCase(), name = p.get("RoleSessionName"), err = null;
		String dur = p.getOrDefault("DurationSeconds", "3600"), m = missing(p, "RoleArn RoleSessionName AccessKeyId Signature");
		int d = dur.matches("\\d{1,5}") ? Integer.parseInt(dur) : 0;
		if (!"AssumeRole".equals(p.get("Action"))) err = "InvalidAction.NotFound|Specified api is not found.";
		else if (m != null) err = "Missing" + m + "|" + m + " is mandatory for this action.";
		else if (d < 900 || d > 43200) err = "InvalidParameter|DurationSeconds must be between 900 and 43200.";
		if (err != null) { // err is "Code|Message"
			String[] e = err.split("\\|");
			json(x, 400, "RequestId", id, "HostId", "sts.aliyuncs.com", "Code", e[0], "Message", e[1]);
			return;
		}
		json(x, 200, "RequestId", id,
				"AssumedRoleUser", obj("Arn", p.get("RoleArn") + "/" + name, "AssumedRoleId", (RND.nextLong() >>> 4) + ":" + name),
				"Credentials", obj("AccessKeyId", "STS." + hex(12), "AccessKeySecret", hex(20),
						"SecurityToken", hex(150),
						"Expiration", String.format("%tFT%<tTZ", ZonedDateTime.now(ZoneOffset.UTC).plusSeconds(d))));
	}

	// Server key .standin/keystore.p12, made on first start; clients use -Djavax.net.ssl.trustStore=.standin/truststore.p12
	// -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12 (PEM copy: .standin/standin.crt).
	static SSLContext ssl() throws Exception {
		File ks = new File(".standin/keystore.p12");
		if (!ks.exists()) {
			ks.getParentFile().mkdirs();
			new File(".standin/truststore.p12").delete();
			keytool("-genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost"
					+ " -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore .standin/keystore.p12");
			keytool("-exportcert -rfc -alias standin -keystore .standin/keystore.p12 -file .standin/standin.crt");
			keytool("-importcert -noprompt -alias standin -file .standin/standin.crt -storetype PKCS12 -keystore .standin/truststore.p12");
		}
		char[] pw = "changeit".toCharArray();
		KeyStore k = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			k.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(k, pw);
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(kmf.getKeyManagers(), null, null);
		return c;
	}

	static void keytool(String args) throws Exception {
		String cmd = new File(System.getProperty("java.home"), "bin/keytool") + " " + args + " -storepass changeit -keypass changeit";
		if (new ProcessBuilder(cmd.split(" ")).inheritIO().start().waitFor() != 0) throw new IllegalStateException("failed: " + cmd);
	}

	// Query string merged with an x-www-form-urlencoded body.
	static Map<String, String> params(HttpExchange x) throws IOException {
		String ct = x.getRequestHeaders().getFirst("Content-Type"), q = Objects.toString(x.getRequestURI().getRawQuery(), "") + "&";
		if (ct == null || ct.startsWith("application/x-www-form-urlencoded")) q += new String(body(x), StandardCharsets.UTF_8);
		Map<String, String> m = new HashMap<>();
		for (String kv : q.split("&"))
			if (kv.indexOf('=') > 0) m.put(URLDecoder.decode(kv.split("=", 2)[0], "UTF-8"), URLDecoder.decode(kv.split("=", 2)[1], "UTF-8"));
		return m;
	}

	static byte[] body(HttpExchange x) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = x.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	static void json(HttpExchange x, int status, Object... kv) throws IOException {
		send(x, status, "application/json;charset=UTF-8", obj(kv).toString());
	}

	static void send(HttpExchange x, int status, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
	}

	// JSON object from key/value pairs: String values are quoted, anything else (number, null, nested obj) is raw.
	static StringBuilder obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			b.append(i > 0 ? "," : "").append(q(kv[i])).append(':').append(kv[i + 1] instanceof String ? q(kv[i + 1]) : kv[i + 1]);
		return b.append('}');
	}

	static String q(Object s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toString().toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
		return b.append('"').toString();
	}

	static String el(String name, String text) {
		return "<" + name + "><![CDATA[" + text.replace("]]>", "]]]]><![CDATA[>") + "]]></" + name + ">";
	}

	static String missing(Map<String, String> m, String names) { // first blank or absent name, else null
		for (String k : names.split(" "))
			if (m.get(k) == null || m.get(k).trim().isEmpty()) return k;
		return null;
	}

	static String hex(int bytes) {
		return String.format("%0" + bytes * 2 + "x", new BigInteger(bytes * 8, RND));
	}

	static String sha(String s) throws Exception {
		return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))));
	}
}
