/*
 * Holds one news item's five strings, set once by the constructor and only read after that;
 * DataAccess_news fills them with optString, so a missing JSON key gives an empty string.
 */
package com.xx.service.newspush;

/**
 * One news item as the news server lists it.
 */
public class News {
	private String id;
	private String title;
	private String desc;
	private String content;
	private String type;

	public News(String id, String title, String desc, String content, String type) {
		this.id = id;
		this.title = title;
		this.desc = desc;
		this.content = content;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}
}
