/*
 * Resolves the launcher activity through the package manager instead of naming a class, so it
 * follows whatever the manifest marks as launcher, then waits for thumbnails with
 * GalleryTest.finishImageLoads. It logs the action bar title and each thumbnail's size and
 * top-left colour, then draws the whole window into a PNG. NATIVE graphics mode makes drawing and
 * getPixel give real pixels.
 */
package com.allavia.Car.BlackNissanGTRwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: runs the manifest's launcher activity as Android would, prints the screen and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
	@Test
	public void start() throws Exception
	{
		// getLaunchIntentForPackage gives null when no activity has the MAIN/LAUNCHER filter, and
		// the next line would then throw NullPointerException.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		GalleryTest.finishImageLoads();
		System.out.println("Action bar: " + activity.getActionBar().getTitle());
		View screen = activity.getWindow().getDecorView();
		for (ImageView thumbnail : GalleryTest.thumbnails(activity))
		{
			// A thumbnail without a bitmap drawable throws here.
			Bitmap image = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
			// & 0xFFFFFF drops the alpha byte, so an opaque pixel 0xFFFF0000 prints #FF0000.
			System.out.printf("Thumbnail %dx%d, colour #%06X%n", image.getWidth(), image.getHeight(), image.getPixel(0, 0) & 0xFFFFFF);
		}
		// setup() has measured and laid out the decor view; a zero width or height would make
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		File file = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
