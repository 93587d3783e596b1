/*
 * Serializable video record with plain accessors and no logic. Several facts come in pairs that
 * are set independently: categoryName with categoryText, subCategoryNames as one String with
 * subCategories as a List, duration with durationText, and createTime with createTimeText. It also
 * links by reference to a Series and a SpreadBonus list. Every field is a wrapper or reference
 * type, so an unset value is null rather than 0 or false.
 */
package com.selratra.entity;

import com.selratra.consts.VideoType;
import java.io.Serializable;
import java.util.List;

public class Video implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer videoId;
	private Integer accountId;
	/**
	 * The VideoType enum restricts this field to its constants or null.
	 */
	private VideoType videoType;
	private String videoTitle;
	private String categoryName;
	private String categoryText;
	/**
	 * The joined String and the List form of the sub-categories are separate fields. Setting one
	 * leaves the other as it was, so code that fills one must fill the other if both are read.
	 */
	private String subCategoryNames;
	private List<String> subCategories;
	private String tags;
	private String summary;
	private String director;
	private String screenwriter;
	private String actor;
	private String videoPoster;
	private String videoUrl;
	private Integer duration;
	/**
	 * Not derived from duration; both are stored exactly as given.
	 */
	private String durationText;
	private Integer videoPrice;
	private Integer releaseTime;
	private String releaseCountry;
	/**
	 * province and city are Integer values, while releaseCountry is text.
	 */
	private Integer province;
	private Integer city;
	private Integer createTime;
	/**
	 * Stored as given, not computed from createTime.
	 */
	private String createTimeText;
	/**
	 * A Series holds Videos that may hold a Series in turn, so serializing a graph follows
	 * whatever references were set.
	 */
	private Series series;
	private List<SpreadBonus> spreadBonuses;

	public Integer getVideoId() {
		return this.videoId;
	}

	public void setVideoId(Integer videoId) {
		this.videoId = videoId;
	}

	public Integer getAccountId() {
		return this.accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public VideoType getVideoType() {
		return this.videoType;
	}

	public void setVideoType(VideoType videoType) {
		this.videoType = videoType;
	}

	public String getVideoTitle() {
		return this.videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getCategoryName() {
		return this.categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryText() {
		return this.categoryText;
	}

	public void setCategoryText(String categoryText) {
		this.categoryText = categoryText;
	}

	public String getSubCategoryNames() {
		return this.subCategoryNames;
	}

	public void setSubCategoryNames(String subCategoryNames) {
		this.subCategoryNames = subCategoryNames;
	}

	public List<String> getSubCategories() {
		return this.subCategories;
	}

	public void setSubCategories(List<String> subCategories) {
		this.subCategories = subCategories;
	}

	public String getTags() {
		return this.tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDirector() {
		return this.director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getScreenwriter() {
		return this.screenwriter;
	}

	public void setScreenwriter(String screenwriter) {
		this.screenwriter = screenwriter;
	}

	public String getActor() {
		return this.actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getVideoPoster() {
		return this.videoPoster;
	}

	public void setVideoPoster(String videoPoster) {
		this.videoPoster = videoPoster;
	}

	public String getVideoUrl() {
		return this.videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public Integer getDuration() {
		return this.duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public String getDurationText() {
		return this.durationText;
	}

	public void setDurationText(String durationText) {
		this.durationText = durationText;
	}

	public Integer getVideoPrice() {
		return this.videoPrice;
	}

	public void setVideoPrice(Integer videoPrice) {
		this.videoPrice = videoPrice;
	}

	public Integer getReleaseTime() {
		return this.releaseTime;
	}

	public void setReleaseTime(Integer releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getReleaseCountry() {
		return this.releaseCountry;
	}

	public void setReleaseCountry(String releaseCountry) {
		this.releaseCountry = releaseCountry;
	}

	public Integer getProvince() {
		return this.province;
	}

	public void setProvince(Integer province) {
		this.province = province;
	}

	public Integer getCity() {
		return this.city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}

	public Integer getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Integer createTime) {
		this.createTime = createTime;
	}

	public String getCreateTimeText() {
		return this.createTimeText;
	}

	public void setCreateTimeText(String createTimeText) {
		this.createTimeText = createTimeText;
	}

	public Series getSeries() {
		return this.series;
	}

	public void setSeries(Series series) {
		this.series = series;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this Video.
	 */
	public List<SpreadBonus> getSpreadBonuses() {
		return this.spreadBonuses;
	}

	public void setSpreadBonuses(List<SpreadBonus> spreadBonuses) {
		this.spreadBonuses = spreadBonuses;
	}

}
