/*
 * Makes one ImageView the whole screen and fills it from ImageCache, or later from the
 * ImageLoadTask the cache starts on a miss.
 */
package com.allavia.Car.BlackNissanGTRwallpaper;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows, full size, the photo at the intent's index_position. */
public class Gallery181485_Content extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ImageView photo = new ImageView(this);
		setContentView(photo);
		// A missing index_position extra picks the first photo; an index past the array throws.
		final String photoPath = "Gallery181485/gallery_0/" + getResources().getStringArray(R.array.Gallery181485_photo_files)[getIntent().getIntExtra("index_position", 0)];
		// The load task sets the drawable only while this tag still equals photoPath.
		photo.setTag(photoPath);
		BitmapDrawable cachedDrawable = ImageCache.getInstance(this).getDrawable(photoPath, new ImageLoadTask(photo, photoPath));
		if (cachedDrawable != null)
		{
			photo.setImageDrawable(cachedDrawable);
		}
	}
}
