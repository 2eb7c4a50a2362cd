/* Stand-in for the ad network, which is not rebuilt here: it shows no ad and leaves the ad layout hidden. */
package com.allavia.Car.BlackNissanGTRwallpaper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader
{
	/**
	 * A null layout is allowed and changes nothing. The activity is never used.
	 */
	public static void loadAd(Activity activity, LinearLayout adLayout)
	{
		if (adLayout != null)
		{
			adLayout.setVisibility(View.GONE);
		}
	}
}
