/*
 * Draws a download bar for an uninstalled slot, backed by the shared downloader that
 * SlotDownloadUtil holds for that slot. The view registers itself as the downloader's listener.
 * Progress, stop and completion reports then redraw the bar or go on to the owner's completion
 * callback. A download already under way when the view is made is drawn at once from the
 * downloader's saved progress.
 */
package com.syderio.slotfriends.entity;

import com.syderio.slotfriends.constant.FontEnum;
import com.syderio.slotfriends.slots.EntitySlotItem;
import com.syderio.slotfriends.slots.SlotDownloadUtil;
import com.syderio.slotfriends.slots.SlotDownloader;
import com.syderio.slotfriends.util.ResourceManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.color.Color;
import org.andengine.util.call.Callback;

/**
 * The download bar over a lobby tile whose slot is not installed: "Download", then the share
 * loaded ("45%") on a growing green bar, "Paused 45%" or "Retry 45%" when it stops.
 */
public class DownloadSlotView extends Entity implements SlotDownloader.Listener {
	private final SlotDownloader downloader;
	private final Rectangle bar;
	private final Text text;
	private Callback<Boolean> onDownloadComplete;

	public DownloadSlotView(EntitySlotItem item, float pX, float pY) {
		// 80% of the tile's width and 40 high.
		super(pX, pY, item.getWidth() * 0.8f, 40);
		Rectangle bg = new Rectangle(getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), item.getScene().getVbom());
		bg.setColor(0.1f, 0.1f, 0.1f);
		attachChild(bg);
		// Anchored at its left edge at x 0 with zero width, so setting the width grows it
		// rightward from the left of the background.
		bar = new Rectangle(0, getHeight() / 2, 0, getHeight(), item.getScene().getVbom());
		bar.setAnchorCenter(0, 0.5f);
		bar.setColor(0.2f, 0.7f, 0.2f);
		attachChild(bar);
		text = new Text(getWidth() / 2, getHeight() / 2, ResourceManager.getInstance().getFont(FontEnum.Bold, 24), "Download", 16,
				item.getScene().getVbom());
		text.setColor(Color.WHITE);
		attachChild(text);
		downloader = SlotDownloadUtil.getDownloader(item.getScene().getActivity(), item.getSlot());
		downloader.setListener(this);
		long[] p = downloader.getProgress();
		// Bytes already loaded mean a download began earlier; it is shown as running or "Paused "
		// with its share.
		if (p[0] > 0) {
			show(downloader.isRunning() ? "" : "Paused ", p[0], p[1]);
		}
	}

	public void setOnDownloadComplete(Callback<Boolean> callback) {
		onDownloadComplete = callback;
	}

	public void start() {
		downloader.start();
	}

	public void resume() {
		downloader.resume();
	}

	/**
	 * Toggles between pausing and resuming.
	 */
	public void autoPauseOrResume() {
		if (downloader.isRunning()) {
			downloader.pause();
		} else {
			downloader.resume();
		}
	}

	private void show(String state, long loaded, long size) {
		// Example: 450 of 1000 bytes gives 0.45, a bar at 45% of the width and "45%". An unknown
		// size of 0 shows 0%, and loaded past size is capped at 100%.
		float share = size > 0 ? Math.min(1, (float) loaded / size) : 0;
		bar.setWidth(getWidth() * share);
		text.setText(state + (int) (share * 100) + "%");
	}

	@Override
	public void onProgress(long loaded, long size) {
		show("", loaded, size);
	}

	@Override
	public void onStopped(boolean failed) {
		// The stop report carries no numbers, so the last progress is read back from the
		// downloader.
		long[] p = downloader.getProgress();
		show(failed ? "Retry " : "Paused ", p[0], p[1]);
	}

	@Override
	public void onComplete(boolean installed) {
		if (onDownloadComplete != null) {
			onDownloadComplete.onCallback(installed);
		}
	}
}
