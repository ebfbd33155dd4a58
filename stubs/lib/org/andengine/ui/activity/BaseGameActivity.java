// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * Creates the engine in onCreate; on the first onResume creates the game in the engine's order
 * (onCreateResources, onCreateScene, onPopulateScene, each going on when its callback is called),
 * then runs the update clock: a Handler on the main looper calls Engine.onUpdate with the time
 * passed, about every 1/60 s, while the game is resumed. The content view is an empty FrameLayout.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
	private static final long FRAME_MILLISECONDS = 1000 / 60;

	protected Engine mEngine;
	private boolean mCreateGameCalled;
	private boolean mGameCreated;
	private boolean mGamePaused = true;
	/**
	 * Updates run on the main thread here; AndEngine runs them on its own update thread, apart
	 * from the UI thread.
	 */
	private final Handler mClockHandler = new Handler(Looper.getMainLooper());
	private long mLastTickTime;
	private final Runnable mClockTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - BaseGameActivity.this.mLastTickTime) / 1000f;
			BaseGameActivity.this.mLastTickTime = now;
			BaseGameActivity.this.mEngine.onUpdate(secondsElapsed);
			if (!BaseGameActivity.this.mGamePaused) {
				BaseGameActivity.this.mClockHandler.postDelayed(this, FRAME_MILLISECONDS);
			}
		}
	};

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final EngineOptions engineOptions = this.onCreateEngineOptions();
		this.mEngine = new Engine(engineOptions);
		if (engineOptions.isFullscreen()) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (engineOptions.getScreenOrientation() == ScreenOrientation.LANDSCAPE_SENSOR) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		this.setContentView(new FrameLayout(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!this.mCreateGameCalled) {
			this.mCreateGameCalled = true;
			this.onCreateGame();
		} else if (this.mGameCreated && this.mGamePaused) {
			this.onResumeGame();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!this.mGamePaused) {
			this.onPauseGame();
		}
	}

	@Override
	protected void onDestroy() {
		// This stub only stops the clock here; AndEngine's activity also destroys the engine and
		// calls the game's teardown callbacks.
		this.mGamePaused = true;
		this.mClockHandler.removeCallbacks(this.mClockTick);
		super.onDestroy();
	}

	protected void onCreateGame() {
		final OnPopulateSceneCallback onPopulateSceneCallback = new OnPopulateSceneCallback() {
			@Override
			public void onPopulateSceneFinished() {
				BaseGameActivity.this.mGameCreated = true;
				BaseGameActivity.this.onResumeGame();
			}
		};
		final OnCreateSceneCallback onCreateSceneCallback = new OnCreateSceneCallback() {
			@Override
			public void onCreateSceneFinished(final Scene pScene) {
				BaseGameActivity.this.mEngine.setScene(pScene);
				try {
					BaseGameActivity.this.onPopulateScene(pScene, onPopulateSceneCallback);
				} catch (final Exception e) {
					throw new RuntimeException("onPopulateScene failed", e);
				}
			}
		};
		final OnCreateResourcesCallback onCreateResourcesCallback = new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
				try {
					BaseGameActivity.this.onCreateScene(onCreateSceneCallback);
				} catch (final Exception e) {
					throw new RuntimeException("onCreateScene failed", e);
				}
			}
		};
		try {
			this.onCreateResources(onCreateResourcesCallback);
		} catch (final Exception e) {
			throw new RuntimeException("onCreateResources failed", e);
		}
	}

	/** Starts the update clock. */
	private void onResumeGame() {
		if (this.mGamePaused) {
			this.mGamePaused = false;
			this.mLastTickTime = SystemClock.uptimeMillis();
			this.mClockHandler.postDelayed(this.mClockTick, FRAME_MILLISECONDS);
		}
	}

	/** Stops the update clock. */
	private void onPauseGame() {
		this.mGamePaused = true;
		this.mClockHandler.removeCallbacks(this.mClockTick);
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}
}
