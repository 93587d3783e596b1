/*
 * Pairs a named cut with an integer percentage in one serializable bean.
 */
package com.selratra.entity;

import java.io.Serializable;

public class OrgAccountCut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cutName;
	private Integer percent;

	public String getCutName() {
		return this.cutName;
	}

	public void setCutName(String cutName) {
		this.cutName = cutName;
	}

	public Integer getPercent() {
		return this.percent;
	}

	public void setPercent(Integer percent) {
		this.percent = percent;
	}

}
