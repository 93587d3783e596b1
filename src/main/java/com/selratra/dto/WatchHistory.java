/*
 * Bundles a list of watch records with one integer timeline value in a single serializable bean.
 */
package com.selratra.dto;

import com.selratra.entity.WatchRecord;
import java.io.Serializable;
import java.util.List;

public class WatchHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<WatchRecord> records;
	private Integer timeline;

	public List<WatchRecord> getRecords() {
		return this.records;
	}

	public void setRecords(List<WatchRecord> records) {
		this.records = records;
	}

	public Integer getTimeline() {
		return this.timeline;
	}

	public void setTimeline(Integer timeline) {
		this.timeline = timeline;
	}

}
