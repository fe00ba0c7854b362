/*
 * Immutable pair of an id and any bean. Callers cast getContent back to the type they stored.
 */
package com.valratra.bean;

import java.io.Serializable;

/**
 * One row of a paged list: the id rows are merged and paged by, and the row's bean.
 */
public class ContentItem implements Serializable {
	private final String id;
	private final Object content;

	public ContentItem(String id, Object content) {
		this.id = id;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public Object getContent() {
		return content;
	}
}
