/*
 * Callback for a photo choice, given the photo's position in the list.
 */
package com.allavia.Car.BlackNissanGTRwallpaper;

public interface PhotoClickListener
{
	void onPhotoSelected(int photoIndex);
}
