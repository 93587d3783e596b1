/*
 * Exercises the video endpoints for creators, viewers and anonymous callers: creating and editing
 * works, browsing lists, paid playback, praise, complaints, watch history and favorites. Tests
 * seed rows with jdbc, call the API through ApiTestBase's helpers, and compare one joined string
 * per check. Each expected string therefore encodes both the order and the content of several
 * responses.
 */
package com.selratra;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;

import org.junit.Test;

public class WorksTest extends ApiTestBase {

	/**
	 * Builds the create or update body, where a null videoId creates. Every body carries two
	 * episodes titled 1 and 2, a title with HTML-special characters, and one level-1 share bonus
	 * of the given percent.
	 */
	private static ObjectNode work(Object videoId, String type, Object price, int percent) {
		return body("video", body("videoId", videoId, "videoTitle", "<片>", "categoryName", "f", "tags", "t", "summary", "s", "videoType", type, "series",
				body("subset", Arrays.asList(body("videoTitle", "1"), body("videoTitle", "2")))), "videoPrice", price, "spreadBonuses",
				Arrays.asList(body("level", 1, "days", 7, "times", 1, "percent", percent)));
	}

	@Test
	public void creatorsWorks() throws Exception {
		jdbc.update("INSERT INTO org_account_cut (cut_name, percent) VALUES ('平台', 10)");
		String token = signUp("138");
		JsonNode added = ok("POST", "/v1/videos", token, work(null, "FILM", 12.5, 20));
		int id = added.get("videoId").asInt();
		// The platform cut is 10%, so 91 sums to 101 and is refused, while 90 sums to exactly 100
		// and is accepted.
		refused("分享奖励比例加上系统管理抽成比例(10%)后，大于100%", call("PUT", "/v1/videos", token, work(id, "FILM", 3, 91)));
		ok("PUT", "/v1/videos", token, work(id, "FILM", 3, 90));
		ok("PUT", "/v1/videos/" + id + "/updatePoster", token, body("videoPoster", "p"));
		JsonNode film = get("/v1/videos/" + id, token);
		int series = ok("POST", "/v1/videos", token, work(null, "SERIES", 9, 1)).get("videoId").asInt();
		ObjectNode update = work(series, "SERIES", 9, 1);
		((ObjectNode) update.get("video").get("series").get("subset").get(1)).put("videoId", series + 2);
		// Only the second episode carries an id, series + 2. The assertion's last field expects
		// exactly one deleted row, video 3, since queryForObject fails on more than one row.
		ok("PUT", "/v1/videos", token, update);
		JsonNode copyright = get("/v1/videos/" + series, token);
		// The title comes back HTML-escaped. The series shows price 0.0 and no bonuses even though
		// 9 and 1 were sent. The upload key in Redis maps to the film id plus _1.
		assertEquals(id + "_1 3.0 90 p &lt;片&gt;\"f\" 0.0 [] [1, 2] 3", redis.get(added.get("uploadKey").asText()) + " " + film.get("videoPrice") + " "
				+ film.get("spreadBonuses").get(0).get("percent") + " " + film.get("video").get("videoPoster").asText() + " " + film.get("video").get("videoTitle")
				.asText() + film.get("video").get("categoryName") + " " + copyright.get("videoPrice") + " " + copyright.get("spreadBonuses") + " "
				+ names(copyright.get("video").get("series")
				.get("subset"), "videoTitle") + " " + jdbc.queryForObject("SELECT video_id FROM video WHERE deleted = 1", String.class));
		refused("没有该作品", call("GET", "/v1/videos/" + id, signUp("139"), null));
		ok("DELETE", "/v1/videos/" + id, token, null);
		refused("没有该作品", call("GET", "/v1/videos/" + id, token, null));
	}

	@Test
	public void praisesAndComplaints() throws Exception {
		String token = signUp("138");
		jdbc.update("INSERT INTO video (video_id, account_id, video_type, video_title) VALUES (5, 9, 'FILM', 'v')");
		ok("POST", "/v1/videos/5/praise", token, body());
		ok("POST", "/v1/videos/5/praise", token, body());
		String praised = jdbc.queryForObject("SELECT praise_count FROM video", String.class);
		ok("DELETE", "/v1/videos/5/praise", token, null);
		String id = ok("POST", "/v1/videos/5/complaint", token, body("content", "x")).asText();
		refused("已经投诉过该作品", call("POST", "/v1/videos/5/complaint", token, body("content", "x")));
		ok("PUT", "/v1/videos/5/complaint", token, body("content", "<x>"));
		assertEquals("1 0 1 &lt;x&gt;", praised + " " + jdbc.queryForObject("SELECT praise_count FROM video", String.class) + " " + id + " "
				+ jdbc.queryForObject("SELECT content FROM complaint", String.class));
	}

	/**
	 * Takes titles from a page's records; otherwise from the first element's videos when the
	 * response is a list of groups; otherwise from the list itself. It joins the results of all
	 * paths.
	 */
	private static String titles(String token, String... paths) throws Exception {
		String titles = "";
		for (String path : paths) {
			JsonNode data = get(path, token);
			titles += names(data.has("records") ? data.get("records") : data.has(0) && data.get(0).has("videos") ? data.get(0).get("videos") : data, "videoTitle");
		}
		return titles;
	}

	@Test
	public void browsingPlayingAndHistory() throws Exception {
		String creator = signUp("138");
		String viewer = signUp("139");
		jdbc.update("INSERT INTO category (category_id, category_name, parent_id) VALUES (1, 'f', 0), (2, 'act', 1), (3, 'love', 1), (4, 'm', 0)");
		get("/v1/categories", null);
		jdbc.update("INSERT INTO video (video_id, account_id, parent_id, video_type, video_title, category_name, sub_category_names, tags, video_url, video_price,"
				+ " release_time, province, released, deleted, play_count, income, create_time) VALUES (1, 1, 0, 'FILM', 'A', 'f', 'act', '枪战', 'a', 0, 100, 11, 1, 0, 5, 10, 1),"
				+ " (2, 1, 0, 'FILM', 'B', 'f', 'love', '', 'b', 100, 200, 31, 1, 0, 9, 1, 2), (3, 2, 0, 'SERIES', 'S', 'm', '', '', '', 0, NULL, NULL, 1, 0, 0, 0, 3),"
				+ " (4, 2, 3, 'FILM', 'E', NULL, NULL, '', 'e', 0, NULL, NULL, 1, 0, 0, 0, 4), (5, 1, 0, 'FILM', 'C', 'f', '', '', '', 0, NULL, NULL, 0, 0, 0, 0, 5),"
				+ " (6, 1, 0, 'FILM', 'D', 'f', '', '', '', 0, NULL, NULL, 1, 1, 0, 0, 6)");
		// Public lists skip episode E, unreleased C and deleted D, while the creator's own list
		// adds C but not D. top10Plays sorts play_count 9, 5, 0 to B, A, S, and top10Incomes sorts
		// income 10, 1, 0 to A, B, S.
		assertEquals("[S, B, A][B, A][B][A][A][B, A, S][A, B, S][B][E][S][A][B, A][B, A][S][][B][A][A, B][B, A][][C, B, A]", titles(null,
				"/v1/videos/page/latest", "/v1/videos/categories", "/v1/videos/categories/f?count=1", "/v1/videos/categories/f/sub", "/v1/videos/categories/f/act",
				"/v1/videos/top10Plays", "/v1/videos/top10Incomes", "/v1/videos/1/recommend?limit=5", "/v1/videos/3/subset?page=1&limit=9",
				"/v1/videos/series/theatre?page=1&limit=9", "/v1/videos/search?words=枪战", "/v1/accounts/1/videos?page=1&limit=9", "/v1/accounts/1/film?page=1&limit=9",
				"/v1/accounts/2/videos/page/latest", "/v1/accounts/2/videos/categories", "/v1/accounts/1/videos/categories/f/love", "/v1/accounts/1/videos/categories/f/sub",
				"/v1/accounts/1/videos/top10Incomes", "/v1/accounts/1/videos/top10Plays", "/v1/accounts/2/search/videos?words=A") + titles(creator, "/v1/videos"));
		// Free video 1 plays for anyone. Priced video 2 gives a null URL to the viewer who has not
		// paid and its URL to its owner.
		String unpaid = get("/v1/videos/1/play", null).get("videoUrl") + " " + get("/v1/videos/2/play", viewer).get("videoUrl") + " "
				+ get("/v1/videos/2/play", creator).get("videoUrl");
		// W1 is a paid order by account 2, and W2 is one by uid u with no account. After these are
		// inserted, the viewer can play video 2 except when naming W2, while the v2 route with uid
		// u can play it.
		jdbc.update("INSERT INTO blockchain_order (order_no, order_type, pay_type, account_id, uid, data_id, total_fee, status)"
				+ " VALUES ('W1', 'WATCH', 'ALIPAY', 2, NULL, 2, 100, 1), ('W2', 'WATCH', 'ALIPAY', NULL, 'u', 2, 100, 1)");
		assertEquals("\"a\" null \"b\" \"b\" null \"b\" 100 [S][E] [B][\"A\",\"枪战\"]", unpaid + " " + get("/v1/videos/2/play", viewer).get("videoUrl") + " "
				+ get("/v1/videos/2/play?orderNo=W2", viewer).get("videoUrl") + " " + get("/v2/videos/2/play?uid=u&orderNo=", null).get("videoUrl") + " "
				+ get("/v1/videos/2/play", null).get("videoPrice") + " " + titles(null, "/v1/accounts/2/series?page=1&limit=9") + names(get(
				"/v1/accounts/2/series?page=1&limit=9", null).get("data").get(0).get("series").get("subset"), "videoTitle") + " " + titles(viewer,
				"/v1/watchRecords") + get("/v1/searchWord", null));
		// Moving watch records a day back empties the plain watchRecords list, while the page with
		// timeline=now still finds B.
		jdbc.update("UPDATE watch_record SET watch_time = watch_time - 86400");
		ok("POST", "/v1/favorites", viewer, body("videoId", 1));
		String favorites = ok("POST", "/v1/favorites", viewer, body("videoId", 1)) + titles(viewer, "/v1/favorites?page=1&limit=9");
		ok("DELETE", "/v1/favorites/1", viewer, null);
		// play_count of video 2 rises from 9 to 15, one for each of the six play requests above,
		// including those that returned no URL.
		assertEquals("15[][B]1[A][]", jdbc.queryForObject("SELECT play_count FROM video WHERE video_id = 2", String.class) + titles(viewer, "/v1/watchRecords",
				"/v1/watchRecords/page?timeline=" + now() + "&page=1&limit=5") + favorites + titles(viewer, "/v1/favorites"));
	}
}
