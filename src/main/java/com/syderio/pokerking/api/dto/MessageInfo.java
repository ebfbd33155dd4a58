package com.syderio.pokerking.api.dto;

/**
 * A mail message: type 1 bonus, 3 friend request, 5 friend accepted, other types HTML content.
 */
public class MessageInfo {
	private Long id;
	private int type;
	private String content;
	private long fromUser;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getFromUser() {
		return fromUser;
	}

	public void setFromUser(long fromUser) {
		this.fromUser = fromUser;
	}
}
