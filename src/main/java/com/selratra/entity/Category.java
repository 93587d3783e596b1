/*
 * Serializable category node. parentId names a parent by id, while children holds node objects, so
 * a tree can be walked either way. The class does not check that the two agree.
 */
package com.selratra.entity;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer categoryId;
	private String categoryName;
	/**
	 * categoryText is stored beside categoryName as separate text; Video carries the same pair.
	 */
	private String categoryText;
	private Integer parentId;
	private List<Category> children;
	private Integer updateTime;

	public Integer getCategoryId() {
		return this.categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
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

	public Integer getParentId() {
		return this.parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public List<Category> getChildren() {
		return this.children;
	}

	public void setChildren(List<Category> children) {
		// Stores the given list itself, so later changes to that list show through this node.
		this.children = children;
	}

	public Integer getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(Integer updateTime) {
		this.updateTime = updateTime;
	}

}
