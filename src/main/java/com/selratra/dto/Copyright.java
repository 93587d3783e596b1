/*
 * Serializable holder that pairs a Video with a BigDecimal price and a SpreadBonus list. The price
 * is separate from the Video's own Integer videoPrice, and nothing here keeps the two equal.
 * Getters return the stored references, so changes made to the list show through.
 */
package com.selratra.dto;

import com.selratra.entity.SpreadBonus;
import com.selratra.entity.Video;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Copyright implements Serializable {

	private static final long serialVersionUID = 1L;

	private Video video;
	private BigDecimal videoPrice;
	private List<SpreadBonus> spreadBonuses;

	public Video getVideo() {
		return this.video;
	}

	public void setVideo(Video video) {
		this.video = video;
	}

	public BigDecimal getVideoPrice() {
		return this.videoPrice;
	}

	public void setVideoPrice(BigDecimal videoPrice) {
		this.videoPrice = videoPrice;
	}

	public List<SpreadBonus> getSpreadBonuses() {
		return this.spreadBonuses;
	}

	public void setSpreadBonuses(List<SpreadBonus> spreadBonuses) {
		this.spreadBonuses = spreadBonuses;
	}

}
