package com.syderio.slotfriends.util;

/**
 * The state of one slot's zip download: the slot id (name), the zip's URL, MD5 and version, its
 * size and the bytes loaded so far; clearing enable stops the download.
 */
public class BeanDownload {
	public String name;
	public String url;
	public String md5;
	public boolean enable;
	public int ver;
	public int size;
	public long loadedSize;
}
