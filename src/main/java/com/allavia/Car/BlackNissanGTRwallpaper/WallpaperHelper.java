/*
 * Fixed answers for the wallpaper flow: the set-as chooser is preferred and no fallback is
 * reported, plus a call that opens the system wallpaper picker.
 */
package com.allavia.Car.BlackNissanGTRwallpaper;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper
{
	public static boolean prefersSetAsChooser()
	{
		return true;
	}

	public static boolean hasFallback()
	{
		return false;
	}

	/** Opens the system's wallpaper picker. */
	public static void showFallback(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
