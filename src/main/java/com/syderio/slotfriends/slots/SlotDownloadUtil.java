/*
 * Caches one SlotDownloader per slot id for the whole process. A cached downloader is reused only
 * for the same Activity; a different Activity gets a fresh one that replaces it. pauseAll pauses
 * every cached downloader.
 */
package com.syderio.slotfriends.slots;

import android.app.Activity;

import com.syderio.casino.client.holdem.SlotConfig;

import java.util.concurrent.ConcurrentHashMap;

public class SlotDownloadUtil {
	private static final ConcurrentHashMap<String, SlotDownloader> downloadMap = new ConcurrentHashMap<String, SlotDownloader>();

	/**
	 * The method is synchronized, so check-then-create is atomic among its callers; remove and
	 * pauseAll are not synchronized.
	 */
	public static synchronized SlotDownloader getDownloader(Activity activity, SlotConfig config) {
		SlotDownloader downloader = downloadMap.get(config.id);
		if (downloader == null) {
			downloadMap.putIfAbsent(config.id, new SlotDownloader(activity, config));
			downloader = downloadMap.get(config.id);
		} else if (downloader.getActivity() != activity) {
			downloadMap.put(config.id, new SlotDownloader(activity, config));
			downloader = downloadMap.get(config.id);
		}
		return downloader;
	}

	public static void remove(String id) {
		downloadMap.remove(id);
	}

	public static void pauseAll() {
		for (SlotDownloader downloader : downloadMap.values()) {
			downloader.pause();
		}
	}
}
