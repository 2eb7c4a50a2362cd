/* Stand-in for the ad frequency rules: ads are not rebuilt here, so no ad is ever due. */
package com.allavia.Car.BlackNissanGTRwallpaper;

import android.content.Context;

public class AdHelper
{
	/**
	 * Both arguments are ignored, and the answer is always false.
	 */
	public boolean shouldShow(Context context, String frequency)
	{
		return false;
	}
}
