/*
 * Holds one bonus tier as four integers: a level, a number of days, a number of times and a
 * percentage, each exposed through getters and setters.
 */
package com.selratra.entity;

import java.io.Serializable;

public class SpreadBonus implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer level;
	private Integer days;
	private Integer times;
	private Integer percent;

	public Integer getLevel() {
		return this.level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getDays() {
		return this.days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	public Integer getTimes() {
		return this.times;
	}

	public void setTimes(Integer times) {
		this.times = times;
	}

	public Integer getPercent() {
		return this.percent;
	}

	public void setPercent(Integer percent) {
		this.percent = percent;
	}

}
