/*
 * Base activity whose subclasses supply the layout, titles and ad switches; initViews sets the
 * layout, then both titles, and calls initAds only when shouldShowAds is true.
 */
package com.allavia.Car.BlackNissanGTRwallpaper;

import android.app.Activity;

public abstract class AndromoActivity extends Activity
{
	protected abstract boolean shouldShowAds();

	public abstract String[] getActivityClasses();

	protected abstract String getActionBarTitle();

	protected abstract String getAppTitle();

	protected abstract boolean shouldShowInterstitial();

	protected abstract void setContentLayout();

	public void initAds()
	{
		if (shouldShowInterstitial())
		{
			AdLoader.loadAd(this, null);
		}
	}

	protected void initViews()
	{
		setContentLayout();
		setTitle(getAppTitle());
		// getActionBar() gives null when the theme has no action bar, which would throw here.
		getActionBar().setTitle(getActionBarTitle());
		if (shouldShowAds())
		{
			initAds();
		}
	}
}
