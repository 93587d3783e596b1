/*
 * Serializable area row. listAllWithCity fills cities with a province's changed child areas; the
 * other queries leave it null.
 */
package com.selratra.entity;

import java.io.Serializable;
import java.util.List;

public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer areaId;
	private String areaName;
	/**
	 * The row mapper has no column for this list, so it stays null until it is set explicitly.
	 */
	private List<Area> cities;

	public Integer getAreaId() {
		return this.areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return this.areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public List<Area> getCities() {
		return this.cities;
	}

	public void setCities(List<Area> cities) {
		this.cities = cities;
	}

}
