package com.syderio.ui.utils;

import android.media.SoundPool;

import com.syderio.common.PKApplication;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerkingprovip.R;

/**
 * The table's sounds, from res/raw, played only while the player has sound on (Options). A sound
 * is loaded on its first call and played when the load is done.
 */
public class PokerSoundMng {
	private static SoundPool pool;
	private static int newCard;
	private static boolean loaded;

	public static synchronized void playNewCard() {
		if (!HoldemServerApi.getInstance().getUserData().getPlayingSound()) {
			return;
		}
		if (pool == null) {
			pool = new SoundPool.Builder().setMaxStreams(2).build();
			pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					loaded = status == 0;
					playNewCard();
				}
			});
			newCard = pool.load(PKApplication.app, R.raw.new_card, 1);
		} else if (loaded) {
			pool.play(newCard, 1, 1, 1, 0, 1);
		}
	}
}
