/*
 * Reads, writes and soft-deletes video rows, where a series keeps its episodes as child rows
 * linked by parent_id. Most reads go through page, which adds one condition per non-null value
 * and, for public views, keeps to released top-level videos. Rows are mapped by VIDEO_MAPPER,
 * which clears video_url, and only loadForPlay sets it again. Writes bind the fifteen COLUMNS in
 * the order values builds them, then saveDetails stores spread bonuses or, for a series, the
 * episode list. update and loadForUpdateCopyright call load, and updatePoster and delete check the
 * changed-row count, so a missing or foreign video fails an assertion.
 */
package com.selratra.service;

import com.selratra.consts.VideoType;
import com.selratra.dao.Page;
import com.selratra.dto.CategoryVideo;
import com.selratra.dto.Copyright;
import com.selratra.dto.VideoSearchResult;
import com.selratra.entity.Series;
import com.selratra.entity.SpreadBonus;
import com.selratra.entity.Video;
import com.selratra.util.DateUtil;
import com.selratra.util.IntegerUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class VideoService {

	private static final RowMapper<Video> BEAN_MAPPER = new BeanPropertyRowMapper<>(Video.class);
	/**
	 * Builds display fields on each mapped row and clears videoUrl, which the query selects
	 * through v.*.
	 */
	private static final RowMapper<Video> VIDEO_MAPPER = (rs, rowNum) -> {
		Video video = BEAN_MAPPER.mapRow(rs, rowNum);
		video.setVideoUrl(null);
		// Duration is in seconds, so 125 gives 02:05; past 99 minutes the minute part widens, and
		// 6000 gives 100:00.
		video.setDurationText(String.format("%02d:%02d", video.getDuration() / 60, video.getDuration() % 60));
		// createTime is in seconds and becomes milliseconds for Date. A new SimpleDateFormat is
		// made per row because the class is not thread-safe and this mapper is shared. The JVM
		// default time zone decides the day.
		video.setCreateTimeText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(video.getCreateTime() * 1000L)));
		return video;
	};
	private static final String SELECT = "SELECT v.*, c.category_text ";
	/**
	 * Ends in a WHERE clause so every extra condition starts with AND. The LEFT JOIN keeps videos
	 * whose category has no row, with a null category_text.
	 */
	private static final String FROM = "FROM video v LEFT JOIN category c ON c.category_name = v.category_name WHERE v.deleted = 0";
	/**
	 * Fifteen columns whose order must match the array built by values; update turns the list into
	 * "video_type = ?, ..., episode = ?" by replacing each comma.
	 */
	private static final String COLUMNS = "video_type, video_title, category_name, sub_category_names, tags, summary, director, screenwriter, "
			+ "actor, video_price, release_time, release_country, province, city, episode";
	private static final String LATEST = "ORDER BY v.create_time DESC, v.video_id DESC";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public Page<Video> pageByAccountIdAndCondition(Integer accountId, String categoryName, String subCategoryName, Integer province, Integer city,
			Integer page, Integer limit, boolean withSeries, VideoType[] videoTypes) {
		// Each null filter drops its condition. videoTypes are joined as, say, FILM,SERIES for
		// FIND_IN_SET; a null array drops that filter, and an empty one matches nothing.
		return setSubsets(page(true, LATEST, page, limit, "v.account_id = ?", accountId, "v.category_name = ?", categoryName,
				"FIND_IN_SET(?, v.sub_category_names)", subCategoryName, "v.province = ?", province, "v.city = ?", city,
				"FIND_IN_SET(v.video_type, ?)", StringUtils.join(videoTypes, ",")), withSeries);
	}

	public Page<Video> pageLast(Integer page, Integer limit, Integer accountId) {
		return page(true, LATEST, page, limit, "v.account_id = ?", accountId);
	}

	public Page<Video> pageBySubCategory(String categoryName, String subCategoryName, Integer accountId, Integer page, Integer limit) {
		return page(true, LATEST, page, limit, "v.category_name = ?", categoryName, "FIND_IN_SET(?, v.sub_category_names)", subCategoryName,
				"v.account_id = ?", accountId);
	}

	public Page<Video> pageByAccountId(Integer accountId, Integer page, Integer limit, VideoType videoType) {
		// publicOnly is false, so the owner also sees unreleased videos; parent_id = 0 keeps
		// episodes out.
		return page(false, LATEST, page, limit, "v.parent_id = 0 AND v.account_id = ?", accountId, "v.video_type = ?", videoType);
	}

	public Page<Video> pageSubsetByVideoId(Integer videoId, Integer page, Integer limit) {
		return page(false, "ORDER BY v.episode", page, limit, "v.released = 1 AND v.parent_id = ?", videoId);
	}

	public Page<Video> pageTheatre(Integer page, Integer limit, boolean withSeries) {
		return setSubsets(page(true, LATEST, page, limit, "v.video_type = ?", VideoType.SERIES), withSeries);
	}

	public List<CategoryVideo> listRootCategoryVideos(int count, Integer accountId) {
		return categoryVideos(jdbcTemplate.queryForList("SELECT category_name FROM category WHERE parent_id = 0 AND status = 'ENABLE' "
				+ "ORDER BY sort, category_id", String.class), null, count, accountId);
	}

	public List<CategoryVideo> listSubCategoryVideos(String categoryName, Integer count, Integer accountId) {
		// Child categories of the named one; their videos must carry the parent as category_name
		// and the child in sub_category_names.
		return categoryVideos(jdbcTemplate.queryForList("SELECT c.category_name FROM category c JOIN category p ON p.category_id = c.parent_id "
				+ "WHERE p.category_name = ? AND c.status = 'ENABLE' ORDER BY c.sort, c.category_id", String.class, categoryName), categoryName, count, accountId);
	}

	public List<Video> listTop10Income(Integer accountId) {
		return page(true, "ORDER BY v.income DESC, v.video_id", 1, 10, "v.account_id = ?", accountId).getData();
	}

	public List<Video> listTop10Play(Integer accountId) {
		return page(true, "ORDER BY v.play_count DESC, v.video_id", 1, 10, "v.account_id = ?", accountId).getData();
	}

	public List<Video> listLastByCategory(String categoryName, Integer count) {
		return page(true, LATEST, 1, count, "v.category_name = ?", categoryName).getData();
	}

	public List<Video> getRecommend(Integer videoId, Integer limit, Integer accountId) {
		// Most-played public videos from the same category as videoId, excluding that video. An
		// unknown id makes the subquery NULL, so nothing matches; a null id drops both video
		// conditions and draws from all public videos.
		return page(true, "ORDER BY v.play_count DESC, v.video_id", 1, limit, "v.video_id <> ?", videoId,
				"v.category_name = (SELECT category_name FROM video WHERE video_id = ?)", videoId, "v.account_id = ?", accountId).getData();
	}

	public VideoSearchResult search(String categoryName, String subCategoryName, Integer province, Integer city, Integer beginTime, Integer endTime,
			String words, Integer accountId, Integer page, Integer limit, boolean withSeries) {
		if (StringUtils.isNotBlank(words)) {
			jdbcTemplate.update("INSERT INTO search_word (word, create_time) VALUES (LEFT(?, 64), ?)", words.trim(), DateUtil.now());
		}
		// release_time bounds are inclusive. The words match anywhere in title, tags or summary
		// joined by spaces, and CONCAT_WS skips NULL parts.
		return new VideoSearchResult(setSubsets(page(true, LATEST, page, limit, "v.category_name = ?", categoryName, "FIND_IN_SET(?, v.sub_category_names)",
				subCategoryName, "v.province = ?", province, "v.city = ?", city, "v.release_time >= ?", beginTime, "v.release_time <= ?", endTime,
				"CONCAT_WS(' ', v.video_title, v.tags, v.summary) LIKE ?", StringUtils.isBlank(words) ? null : "%" + words.trim() + "%",
				"v.account_id = ?", accountId), withSeries));
	}

	public Copyright loadForUpdateCopyright(Integer videoId, Integer accountId) {
		Video video = load(videoId, accountId);
		Copyright copyright = new Copyright();
		copyright.setVideo(video);
		// The stored integer is read with scale 2, so 1250 becomes 12.50.
		copyright.setVideoPrice(BigDecimal.valueOf(video.getVideoPrice(), 2));
		copyright.setSpreadBonuses(jdbcTemplate.query("SELECT * FROM video_spread_bonus WHERE video_id = ? ORDER BY level",
				new BeanPropertyRowMapper<>(SpreadBonus.class), videoId));
		if (VideoType.SERIES == video.getVideoType()) {
			setSubset(video, "");
		}
		return copyright;
	}

	public Integer add(Copyright copyright) {
		Video video = copyright.getVideo();
		Integer videoId = insert(video, 0, 0);
		saveDetails(videoId, video, copyright.getSpreadBonuses());
		return videoId;
	}

	public void update(Copyright copyright) {
		Video video = copyright.getVideo();
		// Only asserts that the owner's undeleted video exists; the UPDATE below then matches by
		// id alone.
		load(video.getVideoId(), video.getAccountId());
		jdbcTemplate.update("UPDATE video SET " + COLUMNS.replace(",", " = ?,") + " = ? WHERE video_id = ?", ArrayUtils.add(values(video, 0), video.getVideoId()));
		// Spread bonuses are replaced wholesale: all are deleted here, and saveDetails inserts the
		// submitted ones.
		jdbcTemplate.update("DELETE FROM video_spread_bonus WHERE video_id = ?", video.getVideoId());
		saveDetails(video.getVideoId(), video, copyright.getSpreadBonuses());
	}

	public void updatePoster(String videoPoster, Integer videoId, Integer accountId) {
		// Zero changed rows, from a wrong id or owner or an already deleted video, fails the
		// assertion.
		Assert.isTrue(0 < jdbcTemplate.update("UPDATE video SET video_poster = ? WHERE video_id = ? AND account_id = ? AND deleted = 0",
				videoPoster, videoId, accountId), "没有该作品");
	}

	public void delete(Integer videoId, Integer accountId) {
		Assert.isTrue(0 < jdbcTemplate.update("UPDATE video SET deleted = 1 WHERE (video_id = ? OR parent_id = ?) AND account_id = ? AND deleted = 0",
				videoId, videoId, accountId), "没有该作品");
	}

	public void praise(Integer videoId, Integer accountId) {
		// INSERT IGNORE reports 1 only for a new video and account pair, so repeated praise raises
		// praise_count once.
		if (1 == jdbcTemplate.update("INSERT IGNORE INTO video_praise VALUES (?, ?)", videoId, accountId)) {
			jdbcTemplate.update("UPDATE video SET praise_count = praise_count + 1 WHERE video_id = ?", videoId);
		}
	}

	public void unPraise(Integer videoId, Integer accountId) {
		if (1 == jdbcTemplate.update("DELETE FROM video_praise WHERE video_id = ? AND account_id = ?", videoId, accountId)) {
			jdbcTemplate.update("UPDATE video SET praise_count = praise_count - 1 WHERE video_id = ?", videoId);
		}
	}

	public Video loadForPlay(Integer videoId, Integer accountId, String uid, String orderNo, String version, boolean noPlayCount, boolean noWatchRecord) {
		List<Video> videos = jdbcTemplate.query(SELECT + FROM + " AND v.released = 1 AND v.video_id = ?", VIDEO_MAPPER, videoId);
		Assert.notEmpty(videos, "没有该作品");
		Video video = videos.get(0);
		// The url is given when the video is free, when the caller owns it, or when a paid WATCH
		// order for it exists under the caller's account or uid. A null orderNo accepts any such
		// order, and a null accountId leaves only the uid to match.
		if (0 == video.getVideoPrice() || video.getAccountId().equals(accountId) || 0 < jdbcTemplate.queryForObject("SELECT COUNT(*) "
				+ "FROM blockchain_order WHERE order_type = 'WATCH' AND status = 1 AND data_id = ? AND (account_id = ? OR uid = ?) "
				+ "AND order_no = COALESCE(?, order_no)", Integer.class, videoId, accountId, uid, orderNo)) {
			video.setVideoUrl(jdbcTemplate.queryForObject("SELECT video_url FROM video WHERE video_id = ?", String.class, videoId));
		}
		if (!noPlayCount) {
			jdbcTemplate.update("UPDATE video SET play_count = play_count + 1 WHERE video_id = ?", videoId);
		}
		if (!noWatchRecord && null != accountId) {
			// REPLACE INTO rewrites an existing row with the same unique key instead of failing,
			// which refreshes its time.
			jdbcTemplate.update("REPLACE INTO watch_record VALUES (?, ?, ?)", accountId, videoId, DateUtil.now());
		}
		return video;
	}

	private Video load(Integer videoId, Integer accountId) {
		List<Video> videos = jdbcTemplate.query(SELECT + FROM + " AND v.video_id = ? AND v.account_id = ?", VIDEO_MAPPER, videoId, accountId);
		Assert.notEmpty(videos, "没有该作品");
		return videos.get(0);
	}

	private Page<Video> setSubsets(Page<Video> videos, boolean withSeries) {
		for (Video video : videos.getData()) {
			if (withSeries && VideoType.SERIES == video.getVideoType()) {
				setSubset(video, " AND v.released = 1");
			}
		}
		return videos;
	}

	private void setSubset(Video video, String condition) {
		video.setSeries(new Series());
		video.getSeries().setSubset(jdbcTemplate.query(SELECT + FROM + condition + " AND v.parent_id = ? ORDER BY v.episode", VIDEO_MAPPER, video.getVideoId()));
	}

	private void saveDetails(Integer videoId, Video video, List<SpreadBonus> spreadBonuses) {
		if (VideoType.SERIES != video.getVideoType()) {
			for (SpreadBonus bonus : null == spreadBonuses ? new ArrayList<SpreadBonus>() : spreadBonuses) {
				jdbcTemplate.update("INSERT INTO video_spread_bonus VALUES (?, ?, ?, ?, ?)", videoId, bonus.getLevel(), bonus.getDays(),
						bonus.getTimes(), bonus.getPercent());
			}
			return;
		}
		// For a series the bonuses are ignored, and the submitted list decides the episode numbers
		// and which episodes survive.
		List<Integer> kept = new ArrayList<>();
		List<Video> subset = video.getSeries().getSubset();
		for (int i = 0; i < subset.size(); i++) {
			Video episode = subset.get(i);
			episode.setAccountId(video.getAccountId());
			// An episode is updated only when its id belongs to this series. A null id, or one
			// whose update changed nothing, is inserted as a new row with this parent and position
			// plus one as episode.
			if (null == episode.getVideoId() || 0 == jdbcTemplate.update("UPDATE video SET " + COLUMNS.replace(",", " = ?,")
					+ " = ? WHERE video_id = ? AND parent_id = ?", ArrayUtils.addAll(values(episode, i + 1), episode.getVideoId(), videoId))) {
				episode.setVideoId(insert(episode, videoId, i + 1));
			}
			kept.add(episode.getVideoId());
		}
		// Soft-deletes the episodes not kept. Say 11, 12 and 13 exist and [12, new] is submitted:
		// 12 becomes episode 1 and the new row, say 14, episode 2; kept is 12,14, so 11 and 13 are
		// marked deleted. An empty list joins to an empty string and marks every episode deleted.
		jdbcTemplate.update("UPDATE video SET deleted = 1 WHERE parent_id = ? AND NOT FIND_IN_SET(video_id, ?)", videoId, StringUtils.join(kept, ","));
	}

	private Integer insert(Video video, int parentId, int episode) {
		return jdbcTemplate.queryForObject("INSERT INTO video (account_id, parent_id, create_time, " + COLUMNS + ") VALUES (?, ?, ?, "
				+ StringUtils.repeat("?", ", ", 15) + ") RETURNING video_id", Integer.class,
				ArrayUtils.addAll(new Object[] {video.getAccountId(), parentId, DateUtil.now()}, values(video, episode)));
	}

	private static Object[] values(Video video, int episode) {
		// A missing type is stored as FILM, and a missing price passes through
		// IntegerUtil.getWithDefault with 0. Episode is the last value, matching COLUMNS.
		return new Object[] {null == video.getVideoType() ? "FILM" : video.getVideoType().name(), video.getVideoTitle(), video.getCategoryName(),
				video.getSubCategoryNames(), video.getTags(), video.getSummary(), video.getDirector(), video.getScreenwriter(), video.getActor(),
				IntegerUtil.getWithDefault(video.getVideoPrice(), 0), video.getReleaseTime(), video.getReleaseCountry(), video.getProvince(),
				video.getCity(), episode};
	}

	private List<CategoryVideo> categoryVideos(List<String> names, String rootName, Integer count, Integer accountId) {
		List<CategoryVideo> categoryVideos = new ArrayList<>();
		for (String name : names) {
			CategoryVideo categoryVideo = new CategoryVideo();
			categoryVideo.setCategoryName(name);
			categoryVideo.setVideos(null == rootName ? listLast(count, "v.category_name = ?", name, "v.account_id = ?", accountId)
					: listLast(count, "v.category_name = ?", rootName, "FIND_IN_SET(?, v.sub_category_names)", name, "v.account_id = ?", accountId));
			categoryVideos.add(categoryVideo);
		}
		return categoryVideos;
	}

	private List<Video> listLast(Integer count, Object... conditions) {
		return page(true, LATEST, 1, count, conditions).getData();
	}

	private Page<Video> page(boolean publicOnly, String orderBy, Integer page, Integer limit, Object... conditions) {
		StringBuilder where = new StringBuilder(FROM).append(publicOnly ? " AND v.released = 1 AND v.parent_id = 0" : "");
		List<Object> args = new ArrayList<>();
		// conditions holds fragment and value pairs, each fragment with one placeholder. A pair
		// whose value is null is skipped, and an enum is bound by name. For example, ("v.city =
		// ?", null, "v.account_id = ?", 5) adds only AND v.account_id = ? with args [5].
		for (int i = 0; i < conditions.length; i += 2) {
			if (null != conditions[i + 1]) {
				where.append(" AND ").append(conditions[i]);
				args.add(conditions[i + 1] instanceof Enum ? ((Enum<?>) conditions[i + 1]).name() : conditions[i + 1]);
			}
		}
		return Page.query(jdbcTemplate, VIDEO_MAPPER, SELECT, where.toString(), orderBy, page, limit, args.toArray());
	}
}
