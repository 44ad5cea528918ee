/*
 * Loads bitmaps for ImageViews in one of two ways. MODE_SYNC loads on the calling thread through
 * listener.loadImage. MODE_ASYNC loads on one LoadTask thread per url. Results are cached in an
 * LRU map, a soft-reference map, or both. Each view's pending task sits in its tag under
 * Id.tagBmpLoadTask, so loading another url into that view cancels the old task, and a finished
 * task can tell whether its view still wants the result. Repeated urls share the task listed in
 * loadingTasks. Results return through ResultHandler.
 */
package com.sysazo.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.sysazo.ui.ResourceIds.Id;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class ImageLoader {

	/**
	 * onImageLoaded is called from load() on a cache hit, or later through ResultHandler.
	 * onLoadFailed is used only for interrupted tasks.
	 */
	public static interface Listener {

		public Bitmap loadImage(String url, ImageView imageView);

		public void onImageLoaded(String url, Bitmap bmp, ImageView imageView);

		public void onLoadFailed(String url);
	}

    public static final int MODE_SYNC = 0;
    public static final int MODE_ASYNC = 1;

    public static final int CACHE_NONE = 0;
    public static final int CACHE_MEMORY = 1;
    public static final int CACHE_SOFT = 2;
    public static final int CACHE_MEMORY_AND_SOFT = 3;

	Listener listener;
	/**
	 * Both handlers bind to the constructing thread's looper, so the loader must be built on a
	 * thread that has one.
	 */
	private final Handler handler = new Handler();
	private final Runnable clearCacheTask = new ClearCacheRunnable(this);
	int capacity;
	private int delay;
	int cacheMode;

	/**
	 * Guarded by synchronizing on the list itself, since LoadTask threads remove themselves from
	 * it.
	 */
	private LinkedList<LoadTask> loadingTasks;
	static final int MSG_LOADED = 1;
	static final int MSG_FAILED = 2;
	private Handler resultHandler = new ResultHandler(this);

	private static int defaultDelay = 30000;
	private static int defaultCapacity = 10;

	private int mode = MODE_ASYNC;

	private HashMap<String, Bitmap> memoryCache;
	ConcurrentHashMap<String, SoftReference<Bitmap>> softCache;

	public ImageLoader(Listener listener) {
        this(listener, defaultCapacity, defaultDelay, CACHE_MEMORY_AND_SOFT);
	}

	public ImageLoader(Listener listener, int capacity, int delay, int cacheMode) {

		this.listener = listener;
		this.capacity = capacity;
		this.delay = delay;
        this.cacheMode = cacheMode;

		loadingTasks = new LinkedList<>();

		// capacity/2 is only the initial table size. With the default 10 both maps start at 5,
		// while LruBitmapCache evicts only above 10 entries.
		if (this.capacity > 0 && this.cacheMode != CACHE_NONE) {
            if (this.cacheMode != CACHE_SOFT) {
                memoryCache = new LruBitmapCache(this, this.capacity / 2, 0.75f, true);
            }
            if (this.cacheMode != CACHE_MEMORY) {
                softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
                    this.capacity / 2);
            }
		}
	}

	/**
	 * Returns the bitmap at once on a cache hit or in sync mode. An async miss returns null and
	 * the bitmap arrives through onImageLoaded, as does the case where the view already has a task
	 * for this url.
	 */
	public Bitmap load(String url, ImageView imageView) {
		Bitmap result = null;

		// Each call pushes the pending cache clear back by delay, so the caches empty only after a
		// quiet spell.
		if (cacheMode != CACHE_NONE && delay > 0) {
            scheduleClear();
		}

		if (imageView != null) {
			if (!cancelStaleTask(url, imageView)) {
				return result;
			}
		}

		if (cacheMode != CACHE_NONE && url != null) {
			result = getCache(url);
		}
		if (result == null) {
			result = startLoad(url, imageView);
		}

		// In async mode a cache hit is also reported to onImageLoaded, synchronously on this
		// thread.
		if (mode == MODE_ASYNC && result != null) {
			listener.onImageLoaded(url, result, imageView);
		}
		return result;
	}

	private Bitmap startLoad(String url, ImageView imageView) {
		Bitmap result = null;

		// With no url or listener nothing loads, and any task left in the view's tag is dropped.
		if (url == null || listener == null) {
			if (imageView != null) {
				imageView.setTag(Id.tagBmpLoadTask, null);
			}
			return result;
		}

		switch (mode) {
		case MODE_SYNC:
			result = listener.loadImage(url, imageView);
			if (cacheMode != CACHE_NONE) {
				putCache(url, result);
			}
			break;
		case MODE_ASYNC:
			// A running task for the same url is reused: no second thread starts and this view is
			// not tagged, so the bitmap is delivered with the first view only.
			LoadTask task = findTask(url);
			if (task == null) {
				task = new LoadTask(url, imageView);
				synchronized (loadingTasks) {
					loadingTasks.add(task);
				}
				// Only the view the task is created for is tagged, and before the task can finish: a
				// finished task left on another view's tag would block its later loads of the url.
				if (imageView != null) {
					imageView.setTag(Id.tagBmpLoadTask, task);
				}
				task.start();
			}

			break;
		}
		return result;
	}

	/**
	 * Returns the first listed task whose url equals url, skipping empty urls. The unlocked
	 * isEmpty check only avoids taking the lock.
	 */
	private LoadTask findTask(String url) {
		LoadTask result = null;
		if (!loadingTasks.isEmpty()) {
			synchronized (loadingTasks) {
				for (LoadTask t : loadingTasks) {
					if (TextUtils.isEmpty(t.url)) {
						continue;
					}
					if (t.url.equals(url)) {
						result = t;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns false when the tagged task already loads newUrl, and load() then stops. A task for
	 * another url, such as a.png when newUrl is b.png, is interrupted, unlisted and untagged
	 * before returning true.
	 */
	private boolean cancelStaleTask(String newUrl, ImageView imageView) {
		boolean result = true;
		if (imageView == null) {
			return result;
		}

		LoadTask oldTask = (LoadTask) imageView.getTag(Id.tagBmpLoadTask);
		if (oldTask != null) {
			String oldUrl = oldTask.url;
			if (!TextUtils.isEmpty(oldUrl)) {
				if (oldUrl.equals(newUrl)) {
					result = false;
				} else {
					oldTask.interrupt();
					synchronized (loadingTasks) {
						loadingTasks.remove(oldTask);
					}
					imageView.setTag(Id.tagBmpLoadTask, null);
				}
			}
		}

		return result;
	}

	/**
	 * run() checks the interrupt flag only after loading ends, then reports onLoadFailed instead
	 * of a bitmap. Returns true only if the view had a task.
	 */
	public boolean cancel(ImageView imageView) {
		boolean result = false;
		LoadTask task = (LoadTask) imageView.getTag(Id.tagBmpLoadTask);
		if (task != null) {
			synchronized (loadingTasks) {
				loadingTasks.remove(task);
			}
			task.interrupt();
			imageView.setTag(Id.tagBmpLoadTask, null);
			result = true;
		}
		return result;
	}

	public void cancelAll() {
		if (!loadingTasks.isEmpty()) {
			synchronized (loadingTasks) {
				Iterator<LoadTask> it = loadingTasks.iterator();
				while (it.hasNext()) {
					LoadTask task = it.next();
					if (task.viewRef != null) {
						task.viewRef.clear();
					}
					task.interrupt();
				}
				loadingTasks.clear();
			}
		}
	}

	public void setMode(int newMode) {
		mode = newMode;
		clearCache();
	}

	/**
	 * Also run by clearCacheTask once delay ms pass without a load() call.
	 */
	public void clearCache() {
		if (cacheMode == CACHE_NONE) {
			return;
		}
        if (cacheMode != CACHE_SOFT) {
            synchronized (memoryCache) {
                memoryCache.clear();
            }
        }
		if (cacheMode != CACHE_MEMORY) {
			synchronized (softCache) {
				softCache.clear();
			}
		}
	}

	/**
	 * Null bitmaps are skipped. With CACHE_SOFT, bitmaps go straight to the soft map. Otherwise
	 * they go to the LRU map, and in CACHE_MEMORY_AND_SOFT mode they reach the soft map only when
	 * evicted.
	 */
	private void putCache(String key, Bitmap value) {
		if (value == null) {
			return;
		}
        if (cacheMode != CACHE_SOFT) {
            synchronized (memoryCache) {
                memoryCache.put(key, value);
            }
        } else {
            synchronized (softCache) {
                softCache.put(key, new SoftReference<Bitmap>(value));
            }
        }
	}

	/**
	 * Tries the LRU map, then the soft map. A soft entry whose bitmap was collected is removed and
	 * counts as a miss.
	 */
	private Bitmap getCache(String key) {
		Bitmap result = null;
		if (cacheMode != CACHE_SOFT) {
			synchronized (memoryCache) {
				result = memoryCache.get(key);
				if (result != null) {
					// Re-order as MRU
					memoryCache.remove(key);
					memoryCache.put(key, result);
				}
			}
		}
		if (result == null && cacheMode != CACHE_MEMORY) {
			synchronized (softCache) {
				SoftReference<Bitmap> ref = softCache.get(key);
				if (ref != null) {
					result = ref.get();
					if (result == null) {
						softCache.remove(key);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Removing first keeps one pending clear. Example: with delay 30000 and loads at 0 s and 20 s,
	 * the caches clear at 50 s.
	 */
	private void scheduleClear() {
		handler.removeCallbacks(clearCacheTask);
		handler.postDelayed(clearCacheTask, delay);
	}

    /**
     * Returns null on a non-200 status, a missing entity, an undecodable body or any exception.
     * The stream, entity and client are released in finally blocks.
     */
    private Bitmap download(String url) {
        Bitmap result = null;
        AndroidHttpClient client = null;
        try {
            client = AndroidHttpClient.newInstance("Android");
            HttpGet getRequest = new HttpGet(url);

            try {
                HttpResponse response = client.execute(getRequest);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream inputStream = null;
                        try {
                            inputStream = entity.getContent();
                            result = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            entity.consumeContent();
                        }
                    }
                } else {
                    Log.e("ImageLoader >>", "Error " + statusCode
                        + " while retrieving bitmap from " + url);
                }
            } catch (Exception e) {
                getRequest.abort();
                Log.e("ImageLoader >>", "Error while retrieving bitmap from "
                    + url + " : " + e.toString());
            }
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return result;
    }

	/**
	 * The view is held weakly, so a pending load does not keep a discarded view reachable.
	 */
	class LoadTask extends Thread {
		String url;
		private final WeakReference<ImageView> viewRef;
		Bitmap bitmap;
		ImageView displayView;

		LoadTask(String url, ImageView imageView) {
			if (imageView != null) {
				viewRef = new WeakReference<ImageView>(imageView);
			} else {
				viewRef = null;
			}

			this.url = url;
		}

		@Override
		public void run() {
			// Only http and https urls are fetched here; any other url goes to listener.loadImage
			// with the view, if it is still reachable.
			if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
				bitmap = download(url);

			} else {
				bitmap = listener.loadImage(url, viewRef != null ? viewRef.get() : null);
			}
			// Unlisted before posting, so a later load of this url starts a new task.
			synchronized (loadingTasks) {
				loadingTasks.remove(this);
			}

			// An interrupted task sends only its url; its bitmap is neither cached nor delivered.
			if (isInterrupted()) {
				Message msg = resultHandler.obtainMessage(MSG_FAILED, url);
				resultHandler.sendMessage(msg);
			} else {
				if (bitmap != null && cacheMode != CACHE_NONE) {
					putCache(url, bitmap);
				}

				// displayView stays null when the task had no view, the view was collected, or the
				// view's tag held another task.
				if (viewRef != null) {
					displayView = viewRef.get();
					if (displayView != null) {
						LoadTask latest = (LoadTask) displayView.getTag(Id.tagBmpLoadTask);
						// Clear the tag; keep the view only if this task is still its latest
						displayView.setTag(Id.tagBmpLoadTask, null);
						if (latest == null || this != latest) {
							// Loaded image is stale
							displayView = null;
						}
					}
				}
				// The whole task is sent so the handler can read url, bitmap and displayView; a
				// null bitmap still goes as MSG_LOADED.
				Message msg = resultHandler.obtainMessage(MSG_LOADED, this);
				resultHandler.sendMessage(msg);
			}
		}
	}
}
