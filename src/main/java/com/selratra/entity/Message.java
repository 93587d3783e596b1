/*
 * Serializable message with a title, content, a read flag and an Integer createTime.
 */
package com.selratra.entity;

import java.io.Serializable;

public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer messageId;
	private String title;
	private String content;
	private Boolean isRead;
	private Integer createTime;

	public Integer getMessageId() {
		return this.messageId;
	}

	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Named getIsRead/setIsRead, so bean tools see the property as isRead, which matches an
	 * is_read column under BeanPropertyRowMapper and an isRead key in JSON. Being a Boolean, it
	 * can be null.
	 */
	public Boolean getIsRead() {
		return this.isRead;
	}

	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public Integer getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Integer createTime) {
		this.createTime = createTime;
	}

}
