/*
 * One instance, made on the first getInstance call, keeps a single SoundPool for every caller.
 * playSound and the pool's load callback share the sounds map and the pending set under the
 * instance lock.
 */
package com.syderio.slotfriends.util;

import android.media.SoundPool;

import com.syderio.slotfriends.res.SlotResManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plays the slot's sounds, the files "<name>.wav" in the slot's folder. A sound is loaded on its
 * first call and played when the load is done.
 */
public class F2MusicManager implements SoundPool.OnLoadCompleteListener {
	private static F2MusicManager instance;

	/**
	 * At most four sounds play at once.
	 */
	private final SoundPool pool = new SoundPool.Builder().setMaxStreams(4).build();
	private final Map<String, Integer> sounds = new HashMap<String, Integer>();
	private final Set<Integer> pending = new HashSet<Integer>();

	private F2MusicManager() {
		pool.setOnLoadCompleteListener(this);
	}

	public static synchronized F2MusicManager getInstance() {
		if (instance == null) {
			instance = new F2MusicManager();
		}
		return instance;
	}

	public synchronized void playSound(String name) {
		String path = SlotResManager.RES_PATH + File.separator + name + ".wav";
		Integer id = sounds.get(path);
		if (id == null) {
			id = pool.load(path, 1);
			sounds.put(path, id);
			// Marked pending so onLoadComplete plays it; calls made while it loads are dropped.
			pending.add(id);
		} else if (!pending.contains(id)) {
			pool.play(id, 1, 1, 1, 0, 1);
		}
	}

	@Override
	public synchronized void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// Status 0 means the load succeeded; removing the id from pending makes each first load
		// play exactly once.
		if (pending.remove(sampleId) && status == 0) {
			pool.play(sampleId, 1, 1, 1, 0, 1);
		}
	}
}
