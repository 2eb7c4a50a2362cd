package com.allavia.Car.BlackNissanGTRwallpaper;

import java.util.Arrays;

public final class IndexProvider
{
	/** The position of the activity's class name in its activity classes, or -1 when absent. */
	public static int getIndex(AndromoActivity activity)
	{
		// Compares the runtime class's fully qualified name with each entry.
		return Arrays.asList(activity.getActivityClasses()).indexOf(activity.getClass().getName());
	}
}
