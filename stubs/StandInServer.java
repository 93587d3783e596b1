// Local stand-in (JDK only, not the real services) for WeChat OAuth, Weibo token check, WeChat Pay unified order and
// Aliyun STS AssumeRole over HTTPS. Run: java stubs/StandInServer.java [httpPort [httpsPort]]
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.util.*;

public class StandInServer {
	public static void main(String[] a) throws Exception {
		int hp = a.length > 0 ? Integer.parseInt(a[0]) : 8090, sp = a.length > 1 ? Integer.parseInt(a[1]) : 8453;
		File dir = new File(".standin");
		if (!new File(dir, "keystore.p12").exists()) {
			dir.mkdirs(); // the trust store: the JDK's CAs and this certificate
			java.nio.file.Files.copy(new File(System.getProperty("java.home"), "lib/security/cacerts").toPath(), new File(dir, "truststore.p12").toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			for (String c : new String[] {"-genkey -keyalg RSA -validity 3650 -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1 "
					+ "-keystore keystore.p12", "-export -keystore keystore.p12 -file standin.crt",
					"-import -noprompt -file standin.crt -keystore truststore.p12"})
				new ProcessBuilder((System.getProperty("java.home") + "/bin/keytool -storepass changeit " + c).split(" "))
						.directory(dir).inheritIO().start().waitFor();
		}
		System.setProperty("javax.net.ssl.keyStore", ".standin/keystore.p12");
		System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
		HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", sp), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(javax.net.ssl.SSLContext.getDefault()));
		for (HttpServer srv : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", hp), 0), s}) {
			srv.createContext("/", StandInServer::handle);
			srv.start();
		}
	}

	static void handle(HttpExchange x) throws IOException {
		String r = x.getRequestURI().getPath(), err;
		Map<String, String> p = new HashMap<>();
		if (!r.endsWith("order")) // query string and form body
			for (String kv : (x.getRequestURI().getRawQuery() + "&" + new String(x.getRequestBody().readAllBytes())).split("&")) {
				String[] v = kv.split("=", 2);
				if (v.length == 2) p.put(v[0], URLDecoder.decode(v[1], "UTF-8"));
			}
		long now = System.currentTimeMillis() / 1000;
		switch (r) {
		case "/sns/oauth2/access_token": // WeChat, plain: each app and code has its openid
			// Returns only openid and checks neither secret nor code, whereas the real WeChat
			// service also returns access_token, expires_in, refresh_token and scope.
			send(x, 200, obj("openid", "o" + Integer.toHexString((p.get("appid") + ":" + p.get("code")).hashCode())));
			break;
		case "/oauth2/get_token_info": // Weibo, plain: a token is "2.00" and its user's uid
			String uid = p.getOrDefault("access_token", "").replaceFirst("^2\\.00(\\d+)$|.*", "$1");
			send(x, uid.isEmpty() ? 400 : 200, uid.isEmpty() ? obj("error", "invalid_access_token", "error_code", 21332) : obj("uid", Long.valueOf(uid)));
			break;
		// The body is never read, because the path ends in order, so no sign is checked; real
		// WeChat Pay rejects a bad sign.
		case "/pay/unifiedorder": // WeChat Pay, plain: each order gets a new prepay id; nothing is paid
			send(x, 200, xml("return_code", "SUCCESS", "result_code", "SUCCESS", "prepay_id", "wx" + rnd()));
			break;
		case "/": // Aliyun STS
			long d = Long.parseLong(p.getOrDefault("DurationSeconds", "3600"));
			// Signature is only checked for being non-blank, whereas real STS verifies it.
			err = missing(p, "RoleArn RoleSessionName AccessKeyId Signature");
			err = !"AssumeRole".equals(p.get("Action")) ? "InvalidAction.NotFound" : err != null ? "Missing" + err : null;
			send(x, err != null ? 400 : 200, err != null ? obj("RequestId", rnd(), "Code", err, "Message", err) : obj("RequestId", rnd(),
					"Credentials", obj("AccessKeyId", "STS." + rnd(), "AccessKeySecret", rnd(), "SecurityToken", rnd(),
							"Expiration", java.time.Instant.ofEpochSecond(now + d).toString())));
			break;
		default:
			send(x, 404, obj("error", "not found"));
		}
	}

	static String missing(Map<String, String> m, String names) { // the first blank one
		for (String k : names.split(" "))
			if (m.getOrDefault(k, "").isBlank()) return k;
		return null;
	}

	static void send(HttpExchange x, int status, Object body) throws IOException {
		byte[] b = body.toString().getBytes("UTF-8");
		x.getResponseHeaders().set("Content-Type", b[0] == '<' ? "text/xml" : "application/json");
		x.sendResponseHeaders(status, b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	static StringBuilder obj(Object... kv) { // JSON; only String values are quoted
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			b.append(i > 0 ? ",\"" : "{\"").append(kv[i]).append("\":").append(kv[i + 1] instanceof String ? "\"" + kv[i + 1] + "\"" : kv[i + 1]);
		return b.append('}');
	}

	static String xml(String... kv) {
		String s = "<xml>";
		for (int i = 0; i < kv.length; i += 2)
			s += "<" + kv[i] + "><![CDATA[" + kv[i + 1] + "]]></" + kv[i] + ">";
		return s + "</xml>";
	}

	static String rnd() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
