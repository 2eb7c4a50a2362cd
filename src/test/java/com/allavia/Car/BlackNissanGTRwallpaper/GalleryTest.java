/*
 * Robolectric tests that drive the gallery screen as a user would: the grid of index thumbnails, a
 * tap that opens the full photo, a long press offering Set as wallpaper and Share, the storage
 * permission path, export to the Pictures folder, setting the wallpaper directly when no app takes
 * the set-as intent, and sharing through the app's content provider. Each test starts from a
 * freshly set-up activity whose thumbnail loads have finished, so views hold decoded bitmaps that
 * are compared with bytes read straight from the assets.
 */
package com.allavia.Car.BlackNissanGTRwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/**
	 * Built anew for each test in start.
	 */
	private Gallery181485 activity;
	/**
	 * File names of the full-size photos; the tests expect photos[i] to be the asset behind grid
	 * position i.
	 */
	private String[] photos;

	@Before
	public void start() throws Exception
	{
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// grid is laid out and its cells exist.
		activity = Robolectric.buildActivity(Gallery181485.class).setup().get();
		// Thumbnails decode on AsyncTask threads; without this wait the image views would still be
		// empty.
		finishImageLoads();
		photos = activity.getResources().getStringArray(R.array.Gallery181485_photo_files);
	}

	/** Waits for the image loads started so far, then runs what they hand back to the main thread. */
	static void finishImageLoads() throws Exception
	{
		// Runs main-thread work already queued, so any load it starts is submitted before the
		// marker below.
		shadowOf(Looper.getMainLooper()).idle();
		// AsyncTask.execute() uses SERIAL_EXECUTOR, which runs tasks one at a time in submission
		// order, so once this empty marker has run every load queued before it has finished; the
		// 10-second bound turns a stuck load into a TimeoutException rather than a hung test.
		FutureTask<Void> marker = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get(10, TimeUnit.SECONDS);
		// onPostExecute is posted to the main looper, so drawables reach their views only when it
		// is idled again.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<ImageView> thumbnails(Activity activity)
	{
		// getChildAt gives only the cells currently laid out, so this lists the visible thumbnails
		// in position order.
		ViewGroup grid = activity.findViewById(R.id.recycler);
		List<ImageView> thumbnails = new ArrayList<ImageView>();
		for (int i = 0; i < grid.getChildCount(); i++)
		{
			thumbnails.add(grid.getChildAt(i).findViewById(R.id.thumbnail));
		}
		return thumbnails;
	}

	private byte[] asset(String name) throws IOException
	{
		// Same folder prefix as the app's own paths, so these bytes are what the app loads, shares
		// and exports.
		try (InputStream input = activity.getAssets().open("Gallery181485/gallery_0/" + name))
		{
			return input.readAllBytes();
		}
	}

	/**
	 * Decodes an asset so its pixels can be compared, through sameAs, with what a view shows.
	 */
	private Bitmap decoded(String name) throws IOException
	{
		byte[] bytes = asset(name);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * A view with no drawable yet throws NullPointerException here, failing the test at once.
	 */
	private static Bitmap shown(ImageView view)
	{
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/**
	 * The long press opens the photo menu as an AlertDialog; getLatestDialog returns the most
	 * recently shown dialog.
	 */
	private AlertDialog longPress(int position)
	{
		((ViewGroup) activity.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Chooses an entry of the photo menu of the thumbnail at that position. */
	private void choose(int position, int entry)
	{
		AlertDialog menu = longPress(position);
		ListAdapter entries = menu.getListView().getAdapter();
		// Entries are matched by their shown text rather than by position.
		for (int i = 0; i < entries.getCount(); i++)
		{
			if (entries.getItem(i).toString().equals(activity.getString(entry)))
			{
				shadowOf(menu).clickOnItem(i);
			}
		}
		// Runs what the click posted, such as a started activity or a dialog, before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent that the started chooser offers. */
	private Intent chosen()
	{
		// getNextStartedActivity removes the oldest unread started intent, so each call consumes
		// one.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The real intent travels wrapped as EXTRA_INTENT inside the ACTION_CHOOSER intent.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static byte[] exported(String name) throws IOException
	{
		// Exports are read from the app's own folder under the public Pictures directory.
		try (InputStream input = new FileInputStream(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Black Nissan GTR Wallpaper/" + name)))
		{
			return input.readAllBytes();
		}
	}

	@Test
	public void startShowsEveryIndexThumbnailUnderTheTitle() throws Exception
	{
		assertEquals("Photo Index", activity.getActionBar().getTitle());
		String[] index = activity.getResources().getStringArray(R.array.Gallery181485_photo_index_files);
		List<ImageView> thumbnails = thumbnails(activity);
		// Every index entry must be on screen at once, one cell each.
		assertEquals(index.length, thumbnails.size());
		for (int i = 0; i < index.length; i++)
		{
			assertTrue(shown(thumbnails.get(i)).sameAs(decoded(index[i])));
		}
	}

	@Test
	public void aLoadForAViewThatMovedOnIsNotShown() throws Exception
	{
		// This view's tag names another photo, as a cell rebound to a new position would.
		ImageView view = new ImageView(activity);
		view.setTag("another photo");
		String path = "Gallery181485/gallery_0/" + photos[2];
		ImageCache.getInstance(activity).getDrawable(path, new ImageLoadTask(view, path));
		// Whether the cache already held the photo or the task ran to the end, the view must stay
		// empty, because the tag never matched the path.
		finishImageLoads();
		assertNull(view.getDrawable());
	}

	@Test
	public void tapOpensThatPhoto() throws Exception
	{
		((ViewGroup) activity.findViewById(R.id.recycler)).getChildAt(1).performClick();
		// Tapping cell 1 must start the content activity with index_position 1.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery181485_Content.class.getName(), intent.getComponent().getClassName());
		// The default -1 makes a missing extra fail instead of passing as 0.
		assertEquals(1, intent.getIntExtra("index_position", -1));
		// Builds the content activity from the very intent the tap started, as the system would.
		Activity content = Robolectric.buildActivity(Gallery181485_Content.class, intent).setup().get();
		finishImageLoads();
		// The content screen's only view is its ImageView, child 0 of android.R.id.content.
		Bitmap photo = shown((ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(photo.sameAs(decoded(photos[1])));
		// Differing from photos[0] too proves the extra was read rather than the default index 0
		// used.
		assertFalse(photo.sameAs(decoded(photos[0])));
	}

	@Test
	public void longPressGivesThePhotoMenu()
	{
		AlertDialog menu = longPress(0);
		assertEquals("Photo", shadowOf(menu).getTitle());
		ListAdapter entries = menu.getListView().getAdapter();
		// Exactly two entries, in this order.
		assertEquals(2, entries.getCount());
		assertEquals("Set as wallpaper", entries.getItem(0).toString());
		assertEquals("Share", entries.getItem(1).toString());
	}

	@Test
	public void wallpaperWithPermissionExportsThePhotoAndOffersSetAs() throws Exception
	{
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Choosing Set as wallpaper on cell 1 exports photos[1] and starts a chooser around an
		// ATTACH_DATA intent.
		choose(1, R.string.photo_context_menu_wallpaper);
		Intent setAs = chosen();
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// A MediaStore Uri shows the exported file was registered as media; the insert's DATA
		// column ends in the file name.
		assertEquals(MediaStore.AUTHORITY, setAs.getData().getAuthority());
		assertArrayEquals(asset(photos[1]), exported("wallpaper.jpg"));
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA).endsWith("/wallpaper.jpg"));
		// A second export, with wallpaper.jpg already present, is written as wallpaper1.jpg.
		choose(0, R.string.photo_context_menu_wallpaper);
		assertArrayEquals(asset(photos[0]), exported("wallpaper1.jpg"));
	}

	@Test
	public void wallpaperWithoutPermissionAsksAndResumesOnlyWhenGranted() throws Exception
	{
		// With a rationale due, the app shows its explanation dialog before requesting anything.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		choose(2, R.string.photo_context_menu_wallpaper);
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage());
		// The negative button must not lead to a permission request.
		rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getLastRequestedPermission());
		// The positive button requests WRITE_EXTERNAL_STORAGE under the wallpaper request code.
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Gallery181485.PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_WALLPAPER, request.requestCode);
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
		// Empties the started-activity queue so the denied result below is checked against nothing
		// left over.
		shadowOf(activity).clearNextStartedActivities();

		// A denied result must start nothing.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Granting in the shadow as well keeps any later permission check in line with the granted
		// result passed next.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// On the grant the app finishes the pending export of photo 2, chosen before the request,
		// and offers set-as.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_ATTACH_DATA, chosen().getAction());
		assertArrayEquals(asset(photos[2]), exported("wallpaper.jpg"));
	}

	@Test
	public void wallpaperWithNoSetAsAppIsSetStraightAndToastedOnce() throws Exception
	{
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities(true) makes startActivity throw for intents no activity resolves, so the
		// app finds no set-as handler and must set the wallpaper itself.
		shadowOf(activity.getApplication()).checkActivities(true);
		choose(0, R.string.photo_context_menu_wallpaper);
		// FLAG_SYSTEM reads the home-screen wallpaper, which must hold photo 0's pixels.
		assertTrue(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(decoded(photos[0])));
		// Two WALLPAPER_CHANGED broadcasts must still give exactly one success toast.
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheProvidersUriForThePhoto() throws Exception
	{
		// Share needs no storage permission, and none is granted in this test.
		choose(0, R.string.photo_context_menu_share);
		Intent send = chosen();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// image/jpeg must come both from the intent and from the provider's own getType.
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
		// Reading the Uri through the resolver goes to the app's provider; its bytes must equal
		// the asset's exactly.
		try (InputStream input = activity.getContentResolver().openInputStream(stream))
		{
			assertArrayEquals(asset(photos[0]), input.readAllBytes());
		}
	}
}
