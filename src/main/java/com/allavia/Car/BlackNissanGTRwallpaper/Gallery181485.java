/*
 * Shows photos bundled as app assets in a thumbnail grid and lets the user open one, share it, or
 * set it as wallpaper from a long-press context menu. The adapter reads thumbnail names from one
 * string array and loads them through ImageCache, while the activity finds full photos by index in
 * another array under the same asset folder. Setting a wallpaper first checks the write-storage
 * permission and keeps the chosen position in pendingPosition so the permission callback can
 * resume. It then either streams the asset to WallpaperManager or exports it to public picture
 * storage and offers an attach-data chooser. wallpaperPending is raised before a direct set and
 * cleared by the WALLPAPER_CHANGED receiver, which shows a success toast.
 */
package com.allavia.Car.BlackNissanGTRwallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery181485 extends AndromoActivity implements PhotoClickListener
{
	/**
	 * Context menu group ids pick the action, and each menu item's id carries the adapter position
	 * of the long-pressed photo.
	 */
	static final int MENU_GROUP_WALLPAPER = 1;
	static final int MENU_GROUP_SAVE_REMOVE = 2;
	static final int MENU_GROUP_SHARE = 3;
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_WALLPAPER = 2;

	private static final int LAYOUT_MODE_LIST = 0;
	private static final int LAYOUT_MODE_GRID = 1;

	/**
	 * Evaluated once, when the class loads, and gates both the wallpaper menu entry and the
	 * wallpaper actions.
	 */
	private static boolean featureEnabled = !FeatureGate.isDisabled();

	private static boolean shareEnabled = true;
	private static AdHelper adHelper = new AdHelper();

	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Filled from IndexProvider in onCreate only while it still holds the invalid position.
	 */
	int startIndex = ListView.INVALID_POSITION;
	private int lastSelectedPosition = ListView.INVALID_POSITION;
	/**
	 * The request code and photo position are stored in fields because the permission result
	 * arrives later, in a separate callback.
	 */
	int permissionRequestCode;
	private int pendingPosition;
	/**
	 * True from just before a direct WallpaperManager call until the change broadcast arrives or
	 * the call fails.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Both are computed from the display size in onCreate.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
	private int layoutMode = LAYOUT_MODE_GRID;

	private Uri exportPhotoFile(int photoIndex, boolean wallpaper)
	{
		final String photoPath = getPhotoPath(photoIndex);
		File dest = null;
		Uri destUri = null;
		if (photoPath != "")
		{
			String fileExtension = null;
			Uri storedImageUri = Uri.parse(photoPath);
			if (storedImageUri != null)
			{
				String sourceFileName = storedImageUri.getLastPathSegment();
				String fileName = sourceFileName;
				// The extension keeps its dot, so "car.jpg" gives ".jpg".
				fileExtension = sourceFileName.substring(sourceFileName.lastIndexOf("."));
				if (wallpaper)
				{
					if (sourceFileName == null || "".equals(sourceFileName))
					{
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
					else
					{
						fileExtension = sourceFileName.substring(sourceFileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else
				{
					if (sourceFileName == null || "".equals(sourceFileName))
					{
						fileName = "image";
						fileExtension = ".jpg";
					}
				}
				File fileDir;
				// API 8 and later ask the platform for the public Pictures directory; older builds
				// assemble the same path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Nissan GTR Wallpaper");
				}
				else
				{
					fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Nissan GTR Wallpaper");
				}
				if (!fileDir.exists())
				{
					fileDir.mkdirs();
				}
				final String destFileDir = fileDir.getAbsolutePath();
				String destUriString = null;
				if (destFileDir != null)
				{
					// uniqueFileUri only checks for existing files; it creates nothing itself.
					destUriString = uniqueFileUri(destFileDir, fileName, fileExtension);
				}
				if (destUriString != null)
				{
					destUri = Uri.parse(destUriString);
					if (destUri != null)
					{
						dest = new File(destUri.getPath());
					}
				}
				if (dest != null)
				{
					try
					{
						// openFd only works for assets stored uncompressed in the package;
						// otherwise it throws IOException, which is caught below.
						AssetFileDescriptor source = getResources().getAssets().openFd(photoPath);
						copyAssetToFile(source, dest);
						// The scan broadcast adds the file to MediaStore so findMediaUri can later
						// find it by path.
						Intent scanResultIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
						sendBroadcast(scanResultIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return destUri;
	}

	/**
	 * Maps a file to a MediaStore content Uri by matching its absolute path against the DATA
	 * column. A match yields EXTERNAL_CONTENT_URI plus the row id; with no match, a file that
	 * exists gets a new row inserted, and a missing file yields null. The cursor is closed in
	 * finally on every return path.
	 */
	private static Uri findMediaUri(Context context, File imageFile)
	{
		final String filePath = imageFile.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
		{
			MediaStore.Images.Media._ID
		}, MediaStore.Images.Media.DATA + "=? ", new String[]
		{
			filePath
		}, null);

		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				final int imageColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				final int imageId = cursor.getInt(imageColumn);
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
			}
			else if (imageFile.exists())
			{
				ContentValues fileValues = new ContentValues();
				fileValues.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileValues);
			}
			else
			{
				return null;
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	private static String uniqueFileUri(String parent, String baseName, String fileExtension)
	{

		String fileName = baseName + fileExtension;
		int fileNumber = 0;
		File destFile = new File(parent, fileName);
		while (destFile.exists())
		{
			fileNumber++;
			fileName = baseName + fileNumber + fileExtension;
			destFile = new File(parent, fileName);
		}
		return "file://" + parent + File.separator + fileName;
	}

	/**
	 * Streams the asset into the destination through an 8 KB buffer. Errors are printed and
	 * rethrown, so the caller decides how to react.
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset, File destination) throws IOException
	{
		InputStream input = null;
		OutputStream output = null;

		try
		{
			byte[] buffer = new byte[8192];
			input = new BufferedInputStream(asset.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(destination));
			for (int length = 0; (length = input.read(buffer)) != -1;)
			{
				output.write(buffer, 0, length);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a position to an asset path under the gallery folder. An empty array entry yields "",
	 * which every caller treats as no photo.
	 */
	private String getPhotoPath(int photoIndex)
	{
		String[] photoFiles = getResources().getStringArray(R.array.Gallery181485_photo_files);
		if (!"".equals(photoFiles[photoIndex]))
		{
			return "Gallery181485/gallery_0/" + photoFiles[photoIndex];
		}
		else
		{
			return "";
		}
	}

	/**
	 * Does nothing while the feature gate is off.
	 */
	private void setAsWallpaper(int photoIndex)
	{
		if (featureEnabled)
		{
			// Older devices set the wallpaper directly unless the chooser is preferred
			if (!((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsChooser())))
			{
				openSetAsChooser(photoIndex);
			}
			else
			{
				final String photoPath = getPhotoPath(photoIndex);
				if (photoPath != "")
				{
					try
					{
						// Raised before setStream so the WALLPAPER_CHANGED broadcast triggered by
						// the call finds it set and shows the success toast; it is lowered again
						// on failure.
						wallpaperPending = true;
						final InputStream sourceStream = getResources().getAssets().open(photoPath);
						WallpaperManager.getInstance(this).setStream(sourceStream);
						sourceStream.close();
					}
					catch (IOException ex)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

			}
		}
	}

	/**
	 * Exports the photo, resolves it to a MediaStore content Uri, and sends ACTION_ATTACH_DATA
	 * through a chooser so another app can set it as wallpaper or contact photo. The read and
	 * write grants let the chosen app open the content Uri. When no app handles the intent,
	 * WallpaperHelper's fallback is shown if it has one; otherwise the asset is streamed to
	 * WallpaperManager directly.
	 */
	private void openSetAsChooser(int photoIndex)
	{
		if (featureEnabled)
		{
			final String photoPath = getPhotoPath(photoIndex);
			if (photoPath != "")
			{
				// featureEnabled is true inside this branch, so the export always uses the
				// "wallpaper" file name.
				final Uri uri = exportPhotoFile(photoIndex, featureEnabled);
				final File image = new File(uri.getPath());
				Uri imageUri = findMediaUri(this, image);
				if (imageUri != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						startActivity(chooser);
					}
					catch (final ActivityNotFoundException e)
					{
						if (WallpaperHelper.hasFallback())
						{
							WallpaperHelper.showFallback(this);
						}
						else
						{
							try
							{
								if (photoPath != "")
								{
									try
									{
										wallpaperPending = true;
										final InputStream sourceStream = getResources().getAssets().open(photoPath);
										WallpaperManager.getInstance(this).setStream(sourceStream);
										sourceStream.close();
									}
									catch (IOException ex)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (final NullPointerException ex)
							{
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the single-photo screen for the tapped index, loading its class by name and passing
	 * the index as "index_position". CLEAR_TOP reuses an existing instance of that screen in the
	 * task. A missing class is ignored, so the tap does nothing.
	 */
	@Override
	public final void onPhotoSelected(int photoIndex)
	{
		Class<?> cls;
		try
		{
			cls = Class.forName("com.allavia.Car.BlackNissanGTRwallpaper.Gallery181485_Content");
			Intent intent = new Intent(Gallery181485.this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", photoIndex);
			ActivityLauncher.start(this, intent);
		}
		catch (ClassNotFoundException e)
		{
		}
	}

	@Override
	protected final boolean shouldShowAds()
	{
		// Ads for this screen come from AdLoader in onCreate and initAds, not from the base class.
		return false;
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActionBarTitle()
	{
		return "Photo Index";
	}

	@Override
	protected final String getAppTitle()
	{
		return getString(R.string.Gallery181485_activity_title);
	}

	@Override
	protected final boolean shouldShowInterstitial()
	{
		return adHelper.shouldShow(this, "none");
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void initAds()
	{
		super.initAds();
		// Loads the ad into the content ad container of this layout.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Reads the photo position from the item id set in ThumbnailHolder.onCreateContextMenu and
	 * branches on the group id. Handled groups return true; unknown groups and items without a
	 * valid position go to the base class.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		final int position = item.getItemId();
		if (position != ListView.INVALID_POSITION)
		{
			switch (item.getGroupId())
			{
				case MENU_GROUP_WALLPAPER:
				{
					if (featureEnabled)
					{
						permissionRequestCode = PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_WALLPAPER;
						pendingPosition = position;
						// With permission already granted the wallpaper is set at once; otherwise
						// the request is made, with a rationale dialog first when the platform
						// asks for one.
						int hasPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if (hasPermission != PackageManager.PERMISSION_GRANTED)
						{
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								final String permissionRationale = getString(R.string.file_save_permission_request);
								// One listener serves both buttons; only the positive button
								// triggers the permission request.
								DialogInterface.OnClickListener permissionConfirmation = new DialogInterface.OnClickListener()
								{
									@Override
									public final void onClick(DialogInterface dialog, int which)
									{
										switch (which)
										{
											case DialogInterface.BUTTON_POSITIVE:
											{
												ActivityCompat.requestPermissions(Gallery181485.this, new String[]
												{
													android.Manifest.permission.WRITE_EXTERNAL_STORAGE
												}, permissionRequestCode);
											}
											default:
											{
												break;
											}
										}
									}
								};
								new android.app.AlertDialog.Builder(this).setMessage(permissionRationale)
																	.setPositiveButton(android.R.string.ok, permissionConfirmation)
																	.setNegativeButton(android.R.string.cancel, permissionConfirmation)
																	.create()
																	.show();
							}
							else
							{
								ActivityCompat.requestPermissions(this, new String[]
								{
									android.Manifest.permission.WRITE_EXTERNAL_STORAGE
								}, permissionRequestCode);
							}
						}
						else
						{
							setAsWallpaper(pendingPosition);
						}
					}
					break;
				}
				case MENU_GROUP_SAVE_REMOVE:
				{
					// Consumes the selection without doing anything.
					break;
				}
				case MENU_GROUP_SHARE:
				{
					if (shareEnabled)
					{
						Intent intent = null;
						if (shareEnabled)
						{
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							final String photoPath = getPhotoPath(position);
							if (photoPath != "")
							{
								// Shares through the app's asset provider by appending the asset
								// path to its authority, so no file is written to storage first.
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.allavia.Car.BlackNissanGTRwallpaper.provider.FileAssetProvider/" + photoPath));
								intent = Intent.createChooser(intent, getString(R.string.share_using));
							}
							else
							{
								intent = null;
							}
						}
						if (intent != null)
						{
							startActivity(intent);
						}
					}
					break;
				}
				default:
				{
					return super.onContextItemSelected(item);
				}
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		registerReceiver(wallpaperReceiver, filter);
		if (startIndex == ListView.INVALID_POSITION)
		{
			startIndex = IndexProvider.getIndex(this);
		}
		initViews();
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The column width starts as a third of the shorter screen side, then the count is
			// rounded up and the width spread evenly. At 1920x1080: min(640, 360) = 360, 1920 /
			// 360 = 5, 5.33 > 5 so 6 columns, width 1920 / 6 = 320. At 1080x1920: 360, 3 columns,
			// no remainder, width 360.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;
			// Add a column when the width is not an exact multiple of the column width
			if (columnCount < (double) display.getWidth() / (double) columnWidth)
			{
				columnCount += 1;
			}
			columnWidth = display.getWidth() / columnCount;
			// Item size does not depend on the adapter contents, which lets RecyclerView skip some
			// layout passes.
			recyclerView.setHasFixedSize(true);
			switch (layoutMode)
			{
				case LAYOUT_MODE_GRID:
				{
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				}
				case LAYOUT_MODE_LIST:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				default:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutMode == LAYOUT_MODE_GRID)
			{
				// Spacing is only added between grid cells, not in list mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_WALLPAPER:
			{
				// An empty result array, as on a cancelled request, is treated as a denial.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
				{
					setAsWallpaper(pendingPosition);
				}
				break;
			}
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * Supplies one square thumbnail per entry of the photo index array; the item count is that
	 * array's length.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		String[] photoFiles;
		Resources resources;
		private ImageCache imageCache = null;
		private PhotoClickListener clickListener;
		int photoIndexArrayId = R.array.Gallery181485_photo_index_files;
		private int thumbWidth;

		/**
		 * Forwards taps to the click listener and builds the long-press menu for its position. The
		 * context menu listener is attached only when wallpaper or sharing is enabled.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			public ThumbnailHolder(View entryView, int thumbWidth, PhotoClickListener listener)
			{
				super(entryView);
				clickListener = listener;
				entryView.setOnClickListener(this);
				if (featureEnabled || shareEnabled)
				{
					entryView.setOnCreateContextMenuListener(this);
				}
				thumbnail = entryView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Square layout params make every thumbnail one column width on each side.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbWidth, thumbWidth));
				}
			}

			@Override
			public final void onClick(View v)
			{
				if (this.clickListener != null)
				{
					this.clickListener.onPhotoSelected(this.getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The adapter position becomes the item id of each menu entry, which
				// onContextItemSelected reads back.
				final int menuPosition = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (featureEnabled)
				{
					menu.add(Gallery181485.MENU_GROUP_WALLPAPER, menuPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(Gallery181485.MENU_GROUP_SHARE, menuPosition, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}

		public PhotoAdapter(Context context, int thumbWidth, PhotoClickListener clickListener)
		{
			super();
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = resources.getStringArray(this.photoIndexArrayId);
			this.thumbWidth = thumbWidth;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		/**
		 * Tags the view with the thumbnail path and asks ImageCache for a drawable, handing it a
		 * load task. On a cache hit the drawable is shown at once and the tag cleared; on a miss
		 * the view keeps the tag.
		 */
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int viewIndex)
		{
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null)
			{
				final String thumbnailPath = "Gallery181485/gallery_0/" + photoFiles[viewIndex];
				ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, thumbnailPath);
				thumbnailHolder.thumbnail.setTag(thumbnailPath);
				BitmapDrawable cachedDrawable = imageCache.getDrawable(thumbnailPath, task);
				if (cachedDrawable != null)
				{
					thumbnailHolder.thumbnail.setImageDrawable(cachedDrawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Passing false attaches the view later through RecyclerView, while the parent still
			// supplies layout params.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbWidth, clickListener);
		}
	}

	/**
	 * Reads and clears the outer activity's wallpaperPending, so the success toast appears only
	 * for changes this screen started directly.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
	{
		private WallpaperReceiver()
		{
			super();
		}

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
