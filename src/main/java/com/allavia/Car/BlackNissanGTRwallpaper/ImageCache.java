package com.allavia.Car.BlackNissanGTRwallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's memory cache of decoded asset images, keyed by asset path and bounded in bytes. */
public final class ImageCache
{
	private static ImageCache instance;
	/**
	 * Holds an eighth of the heap limit, counted in bytes because sizeOf returns bitmap bytes. A
	 * 256 MB limit gives 32 MB, about four 1080x1920 ARGB_8888 images.
	 */
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8))
	{
		@Override
		protected int sizeOf(String path, BitmapDrawable drawable)
		{
			return drawable.getBitmap().getByteCount();
		}
	};

	/**
	 * The context is not used. Synchronized so that concurrent first calls make one instance.
	 */
	public static synchronized ImageCache getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ImageCache();
		}
		return instance;
	}

	/** Returns the cached drawable, or starts the task that loads it and returns null. */
	public BitmapDrawable getDrawable(String path, ImageLoadTask task)
	{
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null)
		{
			// An AsyncTask runs only once, so callers pass a new task on every call.
			task.execute();
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable)
	{
		cache.put(path, drawable);
	}
}
