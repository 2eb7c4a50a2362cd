package com.allavia.Car.BlackNissanGTRwallpaper;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread into the ImageCache, and sets it on the view only
 * while the view's tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable>
{
	private final ImageView view;
	private final String assetPath;

	public ImageLoadTask(ImageView view, String assetPath)
	{
		this.view = view;
		this.assetPath = assetPath;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params)
	{
		// Runs on a background thread. The stream is closed even when reading fails.
		try (InputStream input = view.getContext().getAssets().open(assetPath))
		{
			BitmapDrawable drawable = new BitmapDrawable(view.getResources(), BitmapFactory.decodeStream(input));
			// Cached before returning, so the image stays cached even if the view has moved on.
			ImageCache.getInstance(view.getContext()).put(assetPath, drawable);
			return drawable;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// An unreadable asset leaves the view unchanged and caches nothing.
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable)
	{
		// Runs on the main thread. A view whose tag now names another path is skipped. Clearing
		// the tag stops a second load of the same path from setting it again.
		if (drawable != null && assetPath.equals(view.getTag()))
		{
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
