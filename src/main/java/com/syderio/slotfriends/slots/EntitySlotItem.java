/*
 * A slot-machine tile that checks, shortly after it is created, whether its slot's package is
 * fully on disk, and shows a download overlay when it is not. Tapping the tile does one of two
 * things: it pauses or resumes an active download (marked by tag 99), or it tries to enter the
 * slot. Entering needs three things: the game scene class must exist, the package must be
 * downloaded, and the user's coins must cover the minimum bet. Every path that creates the overlay
 * hands it the same onDownloaded callback, which resets the tint and tag and detaches the overlay.
 */
package com.syderio.slotfriends.slots;

import com.syderio.casino.client.holdem.SlotConfig;
import com.syderio.slotfriends.SlotApi;
import com.syderio.slotfriends.entity.DownloadSlotView;
import com.syderio.slotfriends.entity.EmitterEntity;
import com.syderio.slotfriends.entity.LoadingWindow;
import com.syderio.slotfriends.res.SlotResManager;
import com.syderio.slotfriends.scene.BaseScene;
import com.syderio.slotfriends.util.BeanDownload;
import com.syderio.slotfriends.util.LogUtils;
import com.syderio.slotfriends.util.NetworkTool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.adt.color.Color;
import org.andengine.util.call.Callback;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

/**
 * 老虎机项
 * 
 */
public abstract class EntitySlotItem extends EmitterEntity implements ISlotItem<SlotConfig> {

	private DownloadSlotView downloadSlotView;

	public EntitySlotItem() {
		this(0, 0);
	}

	public EntitySlotItem(float pX, float pY) {
		this(pX, pY, 0, 0);
	}

	public EntitySlotItem(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
		// The 0.01 s delay runs the check after the constructor has returned rather than inside
		// it. A complete temp file (loadedSize equal to size) is unzipped at once. A partial one
		// (0 < loadedSize < size) gets an overlay that is wired up but not started.
		registerEntityModifier(new DelayModifier(0.01f, new IEntityModifier.IEntityModifierListener() {

			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				BeanDownload beanDownload = NetworkTool.createFromTmp(getSlot());
				if (beanDownload.loadedSize > 0) {
					if (beanDownload.size == beanDownload.loadedSize) {
						onDownloaded.onCallback(NetworkTool.unzipSlotZip(beanDownload.name, beanDownload.md5));
					} else {
						downloadSlotView = new DownloadSlotView(EntitySlotItem.this, getWidth() / 2, getHeight() / 2);

						attachChild(downloadSlotView);
						downloadSlotView.setOnDownloadComplete(onDownloaded);
					}
				} else {
					// With no temp data, an overlay appears only if the slot is not yet unpacked;
					// unlike downloadZip, it is not started or tagged here.
					boolean isUnzipped = NetworkTool.isDownloaded(getSlot());
					if (!isUnzipped) {
						downloadSlotView = new DownloadSlotView(EntitySlotItem.this, getWidth() / 2, getHeight() / 2);
						attachChild(downloadSlotView);
						downloadSlotView.setOnDownloadComplete(onDownloaded);
					}
				}
			}
		}));
	}

	/**
	 * The Boolean result is ignored: success or failure alike resets the tint to white and the tag
	 * to 0, which ends the downloading state that onClick tests.
	 */
	private Callback<Boolean> onDownloaded = new Callback<Boolean>() {

		@Override
		public void onCallback(Boolean result) {
			setColor(Color.WHITE);
			setTag(0);
			if (downloadSlotView != null) {
				downloadSlotView.detachSelf();
				downloadSlotView = null;
			}
		}
	};

	/**
	 * The first call creates and starts the overlay; later calls resume the existing one. Tag 99
	 * marks the tile as downloading for onClick.
	 */
	public void downloadZip() {
		if (downloadSlotView == null) {
			downloadSlotView = new DownloadSlotView(this, getWidth() / 2, getHeight() / 2);
			attachChild(downloadSlotView);
			downloadSlotView.start();
			downloadSlotView.setOnDownloadComplete(onDownloaded);
		} else {
			downloadSlotView.resume();
		}
		setTag(99);
	}

	public abstract BaseScene getScene();

	@Override
	public void onClick() {
		if (isDownloading(this)) {
			downloadSlotView.autoPauseOrResume();
		} else {
			slotOnClick(getSlot());
		}
	}

	/**
	 * Only downloadZip sets tag 99, and only onDownloaded clears it back to 0.
	 */
	private boolean isDownloading(ISlotItem item) {
		return item.getTag() == 99;
	}

	/**
	 * Only logs; a closed network does not stop the click from proceeding.
	 */
	private void checkNetwork() {
		if (!SlotApi.getApi().isConnected()) {
			Debug.d("network is closed");
		}
	}

	private boolean checkDownload(SlotConfig slot) {
		// 先检查是否下载有
		if (NetworkTool.isDownloaded(slot)) return true;
		downloadZip();
		return false;
	}

	private void slotOnClick(SlotConfig slot) {
		checkNetwork();
		LoadingWindow window = null;
		// The class name is built from the slot id, e.g. id 1008 gives GameScene1008. If no such
		// class exists, Class.forName throws, the catch logs it, and nothing opens.
		String gameSceneClassName = "com.syderio.slotfriends.slots.GameScene" + slot.id;
		try {
			Class.forName(gameSceneClassName);
			if (checkDownload(slot)) {
				if (slot.minBet > SlotApi.getApi().getUserData().getCoin()) {
					getScene().getActivity().onChipsLow(getScene());
				} else {
					// The shared static resource path is set to this slot's files before the
					// loading window joins the slot.
					SlotResManager.RES_PATH = NetworkTool.getSlotPath(slot);

					window = new LoadingWindow(getScene().getActivity());
					window.join(slot.id);

				}
			}
		} catch (Throwable e) {
			LogUtils.e(e);
			if (window != null) {
				window.backToMain();
			}
		}
	}

	/**
	 * Dims the tile to 35% brightness while it is pressed; tapEnd restores white.
	 */
	public void tapBegan() {
		this.setColor(0.35f, 0.35f, 0.35f);
	}

	public void tapEnd() {
		this.setColor(Color.WHITE);
	}
}
