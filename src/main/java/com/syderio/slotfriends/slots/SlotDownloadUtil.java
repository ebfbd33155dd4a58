package com.syderio.slotfriends.slots;

import android.app.Activity;

import com.syderio.casino.client.holdem.SlotConfig;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class SlotDownloadUtil {
	private static final ConcurrentHashMap<String, SlotDownloader> downloadMap = new ConcurrentHashMap<String, SlotDownloader>();

	/**
	 * Keeps one downloader per slot id. It is replaced when requested from a different Activity.
	 */
	public static synchronized SlotDownloader getDownloader(Activity activity, SlotConfig config) {
		SlotDownloader dd = downloadMap.get(config.id);
		if (dd == null) {
			downloadMap.putIfAbsent(config.id, new SlotDownloader(activity, config));
			dd = downloadMap.get(config.id);
		} else if (dd.getActivity() != activity) {
			downloadMap.put(config.id, new SlotDownloader(activity, config));
			dd = downloadMap.get(config.id);
		}
		return dd;
	}

	public static void remove(String id) {
		downloadMap.remove(id);
	}

	/**
	 * Pauses every stored downloader and keeps them stored for resuming.
	 */
	public static void pauseAll() {
		Collection<SlotDownloader> c = downloadMap.values();
		for (SlotDownloader dd : c) {
			dd.pause();
		}
	}
}
