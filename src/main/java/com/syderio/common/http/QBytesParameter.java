package com.syderio.common.http;

/**
 * One file part of a multipart request.
 */
public class QBytesParameter {
	private String name;
	private byte[] data;

	public QBytesParameter(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public byte[] getData() {
		return data;
	}
}
