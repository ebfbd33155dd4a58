package com.syderio.gengine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syderio.net.ImageTaskObserver;
import com.syderio.net.NetImageLib;

/**
 * An image view that shows the picture at a URL, loaded through NetImageLib (with its local cache).
 */
public class NetworkThumbView extends ImageView implements ImageTaskObserver {
	private volatile String url;

	public NetworkThumbView(Context context) {
		super(context);
	}

	public NetworkThumbView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the picture at url; null clears the view.
	 */
	public void setImage(String url) {
		this.url = url;
		if (url == null) {
			setImageDrawable(null);
			return;
		}
		NetImageLib lib = NetImageLib.getInstance();
		lib.initLocalCache(getContext());
		lib.addObserver(this);
		lib.addTask(url, url);
	}

	@Override
	public void onFinish(final NetImageLib.Task task) {
		if (task.bitmap == null || !task.id.equals(url)) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (task.id.equals(url)) {
					setImageBitmap(task.bitmap);
				}
			}
		});
	}

	@Override
	public void onFailed(NetImageLib.Task task) {
	}
}
