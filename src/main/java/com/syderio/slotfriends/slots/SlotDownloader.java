package com.syderio.slotfriends.slots;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syderio.casino.client.holdem.SlotConfig;
import com.syderio.slotfriends.util.BeanDownload;
import com.syderio.slotfriends.util.NetworkTool;

/**
 * Downloads one slot's zip through NetworkTool and installs it. Its listener hears, on the main
 * thread, the progress, a stop (paused, or broken off: the loaded part and the resume file stay, so
 * resume goes on from there) and the end (whether the zip passed its MD5 check and was unpacked).
 */
public class SlotDownloader extends Handler {
	public interface Listener {
		void onProgress(long loaded, long size);

		void onStopped(boolean failed);

		void onComplete(boolean installed);
	}

	private final Activity activity;
	private final SlotConfig config;
	private BeanDownload bean;
	private Listener listener;
	private boolean running;

	public SlotDownloader(Activity activity, SlotConfig config) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.config = config;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setListener(Listener l) {
		listener = l;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * The loaded part and the whole size of the zip; from the temp file while nothing runs.
	 */
	public long[] getProgress() {
		BeanDownload b = bean != null ? bean : NetworkTool.createFromTmp(config);
		return new long[] { b.loadedSize, b.size };
	}

	public void start() {
		if (!running) {
			running = true;
			bean = NetworkTool.downloadSlot(activity, config, this);
			installedIfNull();
		}
	}

	public void resume() {
		if (!running) {
			running = true;
			bean = NetworkTool.resumeDownloadSlot(activity, config, this, NetworkTool.createFromTmp(config));
			installedIfNull();
		}
	}

	public void pause() {
		if (running) {
			running = false;
			bean.enable = false;
			if (listener != null) {
				listener.onStopped(false);
			}
		}
	}

	private void installedIfNull() {
		if (bean == null) {
			running = false;
			SlotDownloadUtil.remove(config.id);
			if (listener != null) {
				listener.onComplete(true);
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		BeanDownload b = bean;
		if (msg.what == NetworkTool.GET_SIZE && b != null) {
			NetworkTool.recordSlotSize(config, b.size);
		}
		if (!running || b == null) {
			return;
		}
		switch (msg.what) {
		case NetworkTool.REFRESH:
			if (listener != null) {
				listener.onProgress(b.loadedSize, b.size);
			}
			break;
		case NetworkTool.SUCCESS:
			running = false;
			if (b.loadedSize < b.size) {
				// the stream ended before the whole zip came: keep the part for resume
				if (listener != null) {
					listener.onStopped(true);
				}
				break;
			}
			boolean installed = NetworkTool.unzipSlotZip(b.name, b.md5);
			SlotDownloadUtil.remove(config.id);
			if (listener != null) {
				listener.onComplete(installed);
			}
			break;
		case NetworkTool.FAILED:
			running = false;
			if (listener != null) {
				listener.onStopped(true);
			}
			break;
		}
	}
}
