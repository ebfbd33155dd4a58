/*
 * Loads images by URL on background AsyncTasks and reports each result to registered observers, or
 * queues it in a finished-task list when no observer is registered. addTask picks one of two
 * paths. If initLocalPath has set a directory, LocalThumbTask saves the downloaded bytes as
 * <dir><id>.png and reports the file path. Otherwise ThumbTask tries the shared bitmap memcache,
 * then the SQLite byte cache that initLocalCache sets up, then HTTP, and fills both caches on
 * success. Each task holds urlLocks for its URL during the lookup and download and releases it in
 * finally.
 */
package com.syderio.net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.syderio.localcache.ByteArrayCacheManager;
import com.syderio.localcache.CacheManager;
import com.syderio.memcache.DefaultMemCache;
import com.syderio.util.DefaultLockManager;
import com.syderio.util.LockManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 成功时调用onFinish,失败时调用onFailed
 */
public class NetImageLib {

	private static NetImageLib instance;

	/**
	 * Starts as CacheManager.EMPTY and is replaced once by initLocalCache; tasks read it only when
	 * isNeedLocalCache is true.
	 */
	private static CacheManager<byte[]>		cache	= CacheManager.EMPTY;
	static final LockManager<String>		urlLocks	= new DefaultLockManager<String>(10);

	private static final int MEM_CACHE_LIFETIME = -1;
	/**
	 * Budget of 204800 units as counted by sizeOf below, which for bitmaps is bytes of pixel data.
	 */
	private static final int MEM_CACHE_SIZE = 200 * 1024;
	public static final DefaultMemCache<String, Bitmap> memcache = new DefaultMemCache<String, Bitmap>(MEM_CACHE_SIZE, MEM_CACHE_LIFETIME) {
		// A 100x100 ARGB_8888 bitmap counts 100*100*4 = 40000, so about five fit in the budget;
		// ALPHA_8 or an unknown config counts 1 byte per pixel.
		protected int sizeOf(Object value) {
			if (value instanceof Bitmap) {
				int bytesPerPixel = 1;
				Bitmap bitmap = ((Bitmap) value);
				if (Bitmap.Config.RGB_565.equals(bitmap.getConfig()) || Bitmap.Config.ARGB_4444.equals(bitmap.getConfig())) {
					bytesPerPixel = 2;
				} else if (Bitmap.Config.ARGB_8888.equals(bitmap.getConfig())) {
					bytesPerPixel = 4;
				}
				return bitmap.getWidth() * bitmap.getHeight() * bytesPerPixel;
			} else {
				return super.sizeOf(value);
			}
		};
	};

	private boolean 						isNeedLocalCache	= false;
	/**
	 * When non-null, addTask routes to LocalThumbTask, and file names are built as local_path + id
	 * + ".png", so the path should end with a separator for files to land inside the created
	 * directory.
	 */
	private String 							local_path			= null;
	/**
	 * Copy-on-write lets finish iterate over observers while other threads add or remove them.
	 */
	private CopyOnWriteArrayList<ImageTaskObserver> 	obList	= new CopyOnWriteArrayList<ImageTaskObserver>();

	/**
	 * Results land here only when no observer is registered at finish time; callers poll them with
	 * getFinishTask and removeFinishTask.
	 */
	private ArrayList<Task>			finishTaskList		= new ArrayList<Task>();
	private ArrayList<ThumbTask> 	thumbTaskList		= new ArrayList<ThumbTask>();
	private ArrayList<LocalThumbTask> 	localThumbTaskList	= new ArrayList<LocalThumbTask>();

	protected NetImageLib() {
	}

	public static NetImageLib getInstance() {
		if (instance == null) {
			instance = new NetImageLib();
		}
		return instance;
	}

	public void addObserver(ImageTaskObserver ob) {
		if (!obList.contains(ob)) {
			obList.add(ob);
		}
	}

	public void removeObserver(ImageTaskObserver ob) {
		obList.remove(ob);
	}

	public void initLocalCache(Context context) {
		// Only the first call opens the database; later calls change nothing.
		if (cache == CacheManager.EMPTY) {
			isNeedLocalCache = true;
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(context.getCacheDir(), "thumb"), null);
			// Passes ten days in milliseconds (10*24*60*60*1000 = 864000000) and 2 MiB (2097152).
			cache = new ByteArrayCacheManager(db, 10L * 24 * 60 * 60 * 1000, 2 * 1024 * 1024);
		}
	}

	public void initLocalPath(Context context, String path) {
		// Uses external storage when it is mounted, else the app cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			local_path = Environment.getExternalStorageDirectory() + path;
		} else {
			local_path = context.getCacheDir().getPath() + path;
		}
		File dir = new File(local_path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public void clearCache(String url) {
		if (cache != null) {
			cache.remove(url);
		}
		if (memcache != null) {
			memcache.remove(url);
		}
	}

	/**
	 * Returns the first queued task with this id, or null, and leaves it in the list.
	 */
	public Task getFinishTask(String id) {
		if (finishTaskList.size() > 0) {
			synchronized (finishTaskList) {
				for(Task task : finishTaskList){
					if (task.id.equals(id)) {
						return task;
					}
				}
			}
		}

		return null;
	}

	public void removeFinishTask(String id) {
		synchronized (finishTaskList) {
			// The break after the removal is needed, because continuing a for-each loop over a
			// list that was just changed would throw ConcurrentModificationException.
			for(Task task : finishTaskList){
				if (task.id.equals(id)) {
					finishTaskList.remove(task);
					break;
				}
			}
		}
	}

	/**
	 * The task is listed before execute so that clear can cancel it; in local mode the id becomes
	 * the file name.
	 */
	public void addTask(String id, String url) {
		if (local_path != null) {

			LocalThumbTask task = new LocalThumbTask();
			task.id = id;
			synchronized (localThumbTaskList) {
				localThumbTaskList.add(task);
			}
			task.execute(new String[] { url, id });

		} else {

			ThumbTask task = new ThumbTask();
			task.id = id;
			synchronized (thumbTaskList) {
				thumbTaskList.add(task);
			}
			task.execute(url);
		}
	}

	/**
	 * Cancels and forgets all pending tasks; a running task also removes itself in its finally
	 * block, which has no effect once the list is empty.
	 */
	public void clear() {

		synchronized (thumbTaskList) {
			for (int i = 0; i < thumbTaskList.size(); i++) {
				thumbTaskList.get(i).cancel(true);
			}
			thumbTaskList.clear();
		}

		synchronized (finishTaskList) {
			finishTaskList.clear();
		}

		synchronized (localThumbTaskList) {
			for (int i = 0; i < localThumbTaskList.size(); i++) {
				localThumbTaskList.get(i).cancel(true);
			}
			localThumbTaskList.clear();
		}

		synchronized (finishTaskList) {
			finishTaskList.clear();
		}
	}

	/**
	 * Unlike clearCache, this touches the SQLite cache only after initLocalCache.
	 */
	public void deleteCache(String url){
		if (isNeedLocalCache) {
			cache.remove(url);
		}
		memcache.remove(url);
	}

	protected class ThumbTask extends AsyncTask<String, Void, Bitmap> {
		String		url;
		public String		id;
		HttpGet		request;

		@Override
		public Bitmap doInBackground(String... params) {
			url = params[0];

			urlLocks.lock(url);

			HttpClientFactory.MyHttpClient client = null;
			Bitmap res = null;
			try {

				// Checked after the lock is taken, so a task cancelled while waiting does no work
				// and calls no observer.
				if(isCancelled()){
					return null;
				}

				res = memcache.get(url);
				if (res != null) {
					// Runs inside doInBackground, so ThumbTask notifies observers on the worker
					// thread.
					finish(res);
					return res;
				}
				byte[] data = null;
				if (isNeedLocalCache) {
					data = cache.get(url);
					if (data != null) {
						res = BitmapFactory.decodeByteArray(data, 0, data.length);
						memcache.put(url, res);
						finish(res);
						return res;
					}
				}

				client = HttpClientFactory.getHttpClient();

				HttpGet req = new HttpGet(url);
				request = req;
				HttpResponse resp = client.execute(req);
				HttpEntity ent = resp.getEntity();

				// The body is read only for a 2xx status; any other status leaves data null and is
				// reported as a failure below.
				if (request == req && resp.getStatusLine().getStatusCode() / 100 == 2) {
					int contentLen = (int) ent.getContentLength();
					// getContentLength returns -1 when the length is unknown, so the buffer falls
					// back to 4095 bytes; a 10000-byte body gets 10000.
					ByteArrayOutputStream baos = new ByteArrayOutputStream(Math.max(4095, contentLen));
					ent.writeTo(baos);
					data = baos.toByteArray();
				}
				// Consumes the entity even when the body was not read, so the connection is
				// released.
				ent.consumeContent();

				if (request != req || data == null) {
					// a non-2xx answer is a failure too
					finish(null);
					return null;
				}

				res = BitmapFactory.decodeByteArray(data, 0, data.length);
				// Bytes are cached only when they decode into a bitmap; an undecodable body
				// reaches finish as null, and observers see a failure.
				if (res != null) {
					if (isNeedLocalCache) {
						cache.put(url, data);
					}
					memcache.put(url, res);
				}
				finish(res);
				return res;

			} catch (Exception e) {
				finish(null);
				return null;
			} catch (java.lang.Error e){
				finish(null);
				return null;
			} finally {
				// Runs on every exit, including the early cache-hit returns, so the URL lock is
				// always released and the task always leaves thumbTaskList.
				request = null;
				if (client != null) {
					client.recycle();
				}
				urlLocks.unlock(url);
				synchronized (thumbTaskList) {
					thumbTaskList.remove(this);
				}
			}
		}
		@Override
		public void onCancelled() {
			super.onCancelled();

			// The field is copied once because the worker thread may set it to null at the same
			// moment.
			HttpGet req = request;
			if (req != null) {
				try {
					req.abort();
				} catch (Exception ex) {
				}
			}
		}

		/**
		 * Every registered observer gets the same Task: onFinish for a bitmap, onFailed for null.
		 */
		public void finish(Bitmap data){
			Task task = new Task();
			task.id = id;
			task.bitmap = data;
			if (obList.size() > 0) {
				for(ImageTaskObserver ob : obList){
					if (data != null) {
						ob.onFinish(task);
					}else{
						ob.onFailed(task);
					}
				}
			}else{
				synchronized (finishTaskList) {
					finishTaskList.add(task);
				}
			}

		}
	}

	protected class LocalThumbTask extends AsyncTask<String, Void, String> {
		String		url;
		public String		id;
		HttpGet		request;

		@Override
		public String doInBackground(String... params) {
			url = params[0];
			// Overwrites id with the same value addTask already set.
			id  = params[1];

			urlLocks.lock(url);

			HttpClientFactory.MyHttpClient client = null;

			try {
				if(isCancelled()){
					return null;
				}

				boolean isThumbExist = false;
				File file = new File(local_path + id + ".png");
				// An existing file skips the download, so an old thumbnail is kept until its file
				// is deleted.
				if (file.exists()) {
					isThumbExist = true;
				}

				if (isThumbExist) {
					return local_path + id + ".png";
				}else{

					byte[] data = null;
					client = HttpClientFactory.getHttpClient();

					HttpGet req = new HttpGet(url);
					request = req;
					HttpResponse resp = client.execute(req);
					HttpEntity ent = resp.getEntity();

					if (request == req && resp.getStatusLine().getStatusCode() / 100 == 2) {
						int contentLen = (int) ent.getContentLength();
						ByteArrayOutputStream baos = new ByteArrayOutputStream(Math.max(4095, contentLen));
						ent.writeTo(baos);
						data = baos.toByteArray();
					}
					ent.consumeContent();

					// A non-2xx status leaves data null, so control falls through to the final
					// return null and observers see a failure.
					if (request == req) {
						if (data != null) {
							FileOutputStream fos = null;
							try {
								fos = new FileOutputStream(new File(local_path+id+".png"));
								fos.write(data);
								fos.flush();
								fos.close();
								return local_path + id + ".png";
							} catch (IOException  e) {
								// a partial file would later be taken as the thumbnail
								try { if (fos != null) fos.close(); } catch (IOException ignored) { }
								new File(local_path + id + ".png").delete();
								return null;
							}
						}
					}
				}

			} catch (Exception e) {
			} catch (java.lang.Error e){
			} finally {
				// The empty catch blocks above end here too, so any exception or Error yields a
				// null path.
				request = null;
				if (client != null) {
					client.recycle();
				}
				urlLocks.unlock(url);
				synchronized (localThumbTaskList) {
					localThumbTaskList.remove(this);
				}
			}

			return null;
		}
		@Override
		public void onCancelled() {
			super.onCancelled();

			HttpGet req = request;
			if (req != null) {
				try {
					req.abort();
				} catch (Exception ex) {
				}
			}
		}

		@Override
		public void onPostExecute(String result) {
			// Runs on the main thread and is skipped for cancelled tasks, so LocalThumbTask
			// observers hear nothing after cancel.
			finish(result);
		}

		private void finish(String path){
			Task task = new Task();
			task.id = id;
			task.path = path;
			if (obList.size() > 0) {
				for(ImageTaskObserver ob : obList){
					if (path != null) {
						ob.onFinish(task);
					}else{
						ob.onFailed(task);
					}
				}
			}else{
				synchronized (finishTaskList) {
					finishTaskList.add(task);
				}
			}

		}

	}

	/**
	 * ThumbTask fills bitmap and LocalThumbTask fills path; the other field stays null.
	 */
	public class Task{
		public String id;
		public Bitmap bitmap;
		public String path;
	}
}
