package com.allavia.Car.BlackNissanGTRwallpaper;

public final class FeatureGate
{
	/** The set-as-wallpaper feature is on. */
	public static boolean isDisabled()
	{
		// Always false, so callers never take the disabled path.
		return false;
	}
}
