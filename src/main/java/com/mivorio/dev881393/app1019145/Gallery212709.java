/*
 * Shows the images listed in a resource string array as a grid of thumbnails, which are read from
 * the app's assets. A tap opens a detail activity for the tapped index. A long press offers a
 * context menu to set the image as wallpaper or to share it. Setting a wallpaper first needs the
 * storage write permission. It then copies the asset into a public Pictures folder, registers the
 * copy in the media store and offers a "set as" chooser. If that cannot start, it falls back to a
 * wallpaper picker or to writing the asset straight to WallpaperManager. The fields pendingItemId
 * and permissionRequestCode carry the chosen item across the asynchronous permission request. The
 * settingWallpaper flag lets a receiver, registered in onCreate and unregistered in onDestroy,
 * show a success toast when the system reports a wallpaper change.
 */
package com.mivorio.dev881393.app1019145;

import android.Manifest;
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
import android.support.v4.content.ContextCompat;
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
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// -- class options --

public class Gallery212709 extends MivorioActivity implements
		PhotoClickListener {
	/**
	 * Created in onCreate only when the layout has a recycler view, so it stays null otherwise.
	 */
	ThumbnailAdapter adapter;
	private static boolean wallpaperEnabled = true;
	private static boolean shareEnabled = true;
	static {
		// Evaluated once at class load. Instances and the static holder class read these flags to
		// decide which context menu entries and actions exist.
		wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();
		shareEnabled = true;
	}
	// -- end of class options

	private static MivorioActivity.NavigationHelper parentChecker = new MivorioActivity.NavigationHelper();
	protected RecyclerView recyclerView;
	/**
	 * Set to 2 before any permission request, matching the case 2 branch in
	 * onRequestPermissionsResult.
	 */
	int permissionRequestCode;
	/**
	 * -1 means not yet resolved; onCreate fills it from ThemeHelper only in that case.
	 */
	int themeId = -1;
	private int selectedPosition = -1;
	/**
	 * True while a direct WallpaperManager write is in flight. The receiver reads it to tell this
	 * activity's own change apart from others, then clears it.
	 */
	private boolean settingWallpaper;
	/**
	 * Adapter position picked in the context menu, kept in a field because the permission grant
	 * arrives later in a separate callback.
	 */
	private int pendingItemId;

	/**
	 * Listens for ACTION_WALLPAPER_CHANGED; its registration is tied to onCreate and onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	private Uri createWallpaperUri(int index, boolean isWallpaper) {
		Uri result = null;
		String wallpaper = getPhotoPath(index);
		if (wallpaper != "") {
			Uri mediaUri = Uri.parse(wallpaper);
			if (mediaUri != null) {
				// The last segment of the asset path is the file name, for example ".../x.png"
				// gives "x.png" and extension ".png".
				String fileName = mediaUri.getLastPathSegment();
				String extension = fileName
						.substring(fileName.lastIndexOf("."));
				String fileTitle = fileName;
				// For wallpapers the base name is always "wallpaper", keeping the asset's
				// extension, so repeated saves become wallpaper.png, wallpaper1.png and so on.
				if (isWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileTitle = "wallpaper";
						extension = ".jpg";
					} else {
						fileTitle = "wallpaper";
						extension = fileName.substring(fileName
								.lastIndexOf("."));
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileTitle = "image";
						extension = ".jpg";
					}
				}

				File dir = null;
				// From API 8 the standard public Pictures directory is used; older releases build
				// the same location by hand from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "GUITAR WALLPAPERS");
				} else {
					dir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator
							+ "GUITAR WALLPAPERS");
				}
				// Creates the folder chain on first use. If creation fails, the FileOutputStream
				// in copyAssetToFile throws and the catch below handles it.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String path = dir.getAbsolutePath();
				if (path != null) {
					path = buildUniqueFileName(path, fileTitle, extension);
				}
				if (path != null) {
					result = Uri.parse(path);
				}
				File file = null;
				if (result != null) {
					file = new File(result.getPath());
				}
				if (file != null) {
					AssetFileDescriptor source = null;
					try {
						// openFd needs the asset to be stored uncompressed in the package;
						// otherwise it throws an IOException, which lands in the catch below.
						source = getResources().getAssets().openFd(wallpaper);
						copyAssetToFile(source, file);
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
					} catch (IOException ex) {
						ex.printStackTrace();
						// A partial copy is removed so that it is never offered.
						file.delete();
					}
				}
			}
		}
		return result;
	}

	private static String buildUniqueFileName(String dir, String fileTitle,
			String extension) {
		String newName = fileTitle + extension;
		File newFile = new File(dir, newName);
		int i = 1;
		while (newFile.exists()) {
			newName = fileTitle + i++ + extension;
			newFile = new File(dir, newName);
		}
		return "file://" + dir + File.separator + newName;
	}

	/**
	 * Streams the asset in 8 KB chunks. Any IOException is rethrown so that createWallpaperUri can
	 * delete the partial target.
	 */
	private static void copyAssetToFile(AssetFileDescriptor source, File target)
			throws IOException {
		BufferedInputStream inStream = null;
		BufferedOutputStream outStream = null;
		try {
			byte[] buffer = new byte[8192];
			inStream = new BufferedInputStream(source.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(target));
			int bytesRead = 0;
			while ((bytesRead = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Maps a grid position to an asset path through the photo_files array. That array must line up
	 * index for index with the thumbnail array the adapter shows. An index out of range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int index) {
		String path = "";
		String[] photos = getResources().getStringArray(
				R.array.Gallery212709_photo_files);
		path = photos[index];
		if (path != "") {
			path = "Gallery212709/gallery_1019145_881393_212709/" + path;
		}
		return path;
	}

	/**
	 * Has three routes: a "set as" chooser, a system wallpaper picker, or a direct
	 * WallpaperManager write. The chooser route needs API 9+ or WallpaperHelper.canUseChooser().
	 */
	private void setAsWallpaper(int index) {
		if (wallpaperEnabled) {
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.canUseChooser()) {
				String wallpaper;
				WallpaperManager manager;
				if (wallpaperEnabled) {
					wallpaper = getPhotoPath(index);
					if (wallpaper != "") {
						// wallpaperEnabled is true at this point, so the copy is always named
						// "wallpaper" plus the asset's extension.
						Uri mediaUri = createWallpaperUri(index,
								wallpaperEnabled);
						File file = new File(mediaUri.getPath());
						String path = file.getAbsolutePath();

						// Look up the copied file in the media store, or register it there
						ContentResolver resolver = getContentResolver();
						// Reuses an existing MediaStore row for the copied path, or inserts one.
						// If the copy never reached disk, mediaUri becomes null and the failure
						// toast shows instead.
						Cursor cursor = resolver
								.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										new String[] { MediaStore.Images.Media._ID },
										MediaStore.Images.Media.DATA + "=? ",
										new String[] { path }, null);
						// An existing row gives a content Uri ending in the row's _ID, so repeated
						// saves of the same path are not inserted twice.
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor
									.getInt(cursor
											.getColumnIndex(MediaStore.MediaColumns._ID));
							mediaUri = Uri.withAppendedPath(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									String.valueOf(id));
						} else if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, path);
							mediaUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
						} else {
							mediaUri = null;
						}
						if (cursor != null) {
							cursor.close();
						}

						if (mediaUri != null) {
							// ACTION_ATTACH_DATA with an image MIME type lists apps that can use
							// the picture, such as wallpaper or contact photo setters. The grant
							// flags let the chosen app open the content Uri.
							Intent intent = new Intent(
									Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(mediaUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent,
									getString(R.string.set_as_chooser_title));
							// NEW_TASK lets the chooser start outside this activity's task stack.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException ex) {
								// Runs only when no activity can handle the chooser. The system
								// picker is preferred over writing the bytes directly.
								if (WallpaperHelper.hasWallpaperPicker()) {
									WallpaperHelper.openWallpaperPicker(this);
								} else {
									try {
										if (wallpaper != "") {
											try {
												// Set before setStream, so the WALLPAPER_CHANGED
												// broadcast that follows triggers the success toast.
												settingWallpaper = true;
												InputStream stream = getResources()
														.getAssets().open(
																wallpaper);
												try {
													manager = WallpaperManager
															.getInstance(this);
													manager.setStream(stream);
												} finally {
													// Closed in finally, so the asset stream is released
													// even when setStream throws.
													stream.close();
												}
												getActivityTitleForAnalytics();
											} catch (IOException ex2) {
												// Cleared on failure, so a later unrelated wallpaper
												// change does not show a success toast.
												settingWallpaper = false;
												Toast.makeText(
														this,
														R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG)
														.show();
											}
										}
									} catch (NullPointerException ex2) {
									}
								}
							}
						} else {
							Toast.makeText(this, R.string.failed_to_set_wallpaper,
									Toast.LENGTH_LONG).show();
						}
					}
				}
			} else {
				// Older devices without the chooser write the asset straight to WallpaperManager,
				// skipping the copy and media store steps.
				String wallpaper;
				WallpaperManager manager;
				wallpaper = getPhotoPath(index);
				if (wallpaper != "") {
					try {
						settingWallpaper = true;
						InputStream stream = getResources().getAssets().open(
								wallpaper);
						try {
							manager = WallpaperManager.getInstance(this);
							manager.setStream(stream);
						} finally {
							stream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						settingWallpaper = false;
						Toast.makeText(this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public void onPhotoClick(int position) {
		try {
			Class<?> target = Class
					.forName("com.mivorio.dev881393.app1019145.Gallery212709_Content");
			Intent newIntent = new Intent(Gallery212709.this, target);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newIntent.putExtra("index_position", position);
			ActivityLauncher.launch(this, newIntent);
		} catch (ClassNotFoundException ex) {
			// view not found - this should not happen
		}
	}

	/**
	 * Derived in onCreate from the display size. It is the square edge, in pixels, of each
	 * thumbnail.
	 */
	private int itemWidth = 0;
	private int spanCount = 0;
	/**
	 * 1 selects a grid with spacing; 0 or any other value selects a vertical list.
	 */
	private int layoutType = 1;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Binds one thumbnail per entry of the index array. Images come through the CaptionStore
	 * loader, which either returns a drawable at once or reports later through ImageLoadCallback.
	 */
	public static final class ThumbnailAdapter extends
			RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

		private final LayoutInflater inflater;
		private CaptionStore imageLoader = null;
		String[] photoFiles;
		Resources resources;
		private int itemSize;
		private PhotoClickListener clickListener;
		/**
		 * Thumbnail file names come from a different array than the full images read by
		 * getPhotoPath, so both arrays must have the same order and length.
		 */
		int photoFilesArrayId = R.array.Gallery212709_photo_index_files;

		public static final class ThumbnailHolder extends
				RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			private PhotoClickListener clickListener;

			ImageView thumbnailView = null;

			/**
			 * Forces each thumbnail to an itemSize square. A context menu is attached only when at
			 * least one of its two entries is enabled.
			 */
			public ThumbnailHolder(View item, int itemSize,
					PhotoClickListener clickListener) {
				super(item);
				this.clickListener = clickListener;
				item.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					item.setOnCreateContextMenuListener(this);
				}
				thumbnailView = item.findViewById(R.id.thumbnail);
				if (thumbnailView != null) {
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							itemSize, itemSize);
					thumbnailView.setLayoutParams(param);
				}
			}

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// Returns NO_POSITION (-1) if the holder is no longer bound; the listener
					// receives that value unchanged.
					int position = getAdapterPosition();
					clickListener.onPhotoClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Each entry's item id holds the adapter position and its group id holds the
				// action: 1 is wallpaper and 3 is share. onContextItemSelected decodes both.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0,
							R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		public ThumbnailAdapter(Context context, int itemWidth,
				PhotoClickListener clickListener) {
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = CaptionStore.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = this.resources
					.getStringArray(photoFilesArrayId);
			this.itemSize = itemWidth;
			this.clickListener = clickListener;
		}

		public ThumbnailAdapter.ThumbnailHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			return new ThumbnailAdapter.ThumbnailHolder(view, itemSize,
					clickListener);
		}

		@Override
		public void onBindViewHolder(ThumbnailAdapter.ThumbnailHolder holder,
				int position) {
			// The tag records the path the view is waiting for. It is cleared when the cache
			// returns a drawable at once.
			if (holder != null && holder.thumbnailView != null) {
				String path = "Gallery212709/gallery_1019145_881393_212709/"
						+ photoFiles[position];
				ImageLoadCallback imageCallback = new ImageLoadCallback(
						holder.thumbnailView, path);
				holder.thumbnailView.setTag(path);
				BitmapDrawable drawable = imageLoader.loadDrawable(path,
						imageCallback);
				if (drawable != null) {
					holder.thumbnailView.setImageDrawable(drawable);
					holder.thumbnailView.setTag(null);
				}
			}
		}
		/**
		 * Sized by the thumbnail array, not by the full-image array.
		 */
		public final int getItemCount() {
			return this.photoFiles.length;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu.
		int id = item.getItemId();
		// getAdapterPosition returns NO_POSITION when the holder is not bound. Such items are
		// passed on unhandled.
		if (id != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case 2:
				break;
			case 1:
				if (wallpaperEnabled) {
					// Request code 2 routes the answer to the wallpaper branch of
					// onRequestPermissionsResult.
					permissionRequestCode = 2;
					pendingItemId = id;
					if (ContextCompat.checkSelfPermission(Gallery212709.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(
								Gallery212709.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Show an explanation to the user; the permission
							// is requested again once the user confirms.
							String explain = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Only the OK button requests the permission; Cancel closes
									// the dialog and the wallpaper is not set.
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat
												.requestPermissions(
														Gallery212709.this,
														new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
														permissionRequestCode);
										break;
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(Gallery212709.this)
									.setMessage(explain).setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener).create().show();
						} else {
							// No explanation needed, we can request the
							// permission.
							ActivityCompat.requestPermissions(
									Gallery212709.this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									permissionRequestCode);
						}
					} else {
						// Permission already held, so the wallpaper is set at once with the stored
						// position.
						setAsWallpaper(pendingItemId);
					}
				}
				break;
			case 3:
				if (shareEnabled) {
					Intent sharingIntent = null;
					if (shareEnabled) {
						sharingIntent = new Intent(
								Intent.ACTION_SEND);
						String photoPath = "";
						sharingIntent.setType("image/jpeg");
						// The share Uri points at the FileAssetProvider with the asset path
						// appended. The MIME type is always image/jpeg, whatever the file's
						// extension.
						photoPath = getPhotoPath(id);
						if (photoPath != "") {
							sharingIntent.putExtra(
									Intent.EXTRA_STREAM,
									Uri.parse("content://com.mivorio.dev881393.app1019145.provider.FileAssetProvider/" + photoPath));
							sharingIntent = Intent.createChooser(sharingIntent,
									getString(R.string.share_using));
						} else {
							sharingIntent = null;
						}
					}
					if (sharingIntent != null) {
						startActivity(sharingIntent);
					}
				}
				break;
			default:
				// Groups other than 1, 2 and 3 are left to the superclass.
				return super.onContextItemSelected(item);
			}
			return true;
		} // invalid item
		return super.onContextItemSelected(item);
	} // onContextItemSelected

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the view setup, so the receiver exists for every wallpaper write that
		// this activity starts.
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);
		if (themeId == -1) {
			themeId = ThemeHelper.getThemeId(this);
		}
		setToolbarTitle(R.string.Gallery212709_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (null != recyclerView) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			// Thumbnails are about a third of the shorter side. The span count is rounded up and
			// the width is refitted. Example at 1920x1080: min(640, 360) is 360, and 1920/360 is
			// 5. Since 5 is less than 5.33, the span becomes 6, and itemWidth is 1920/6, which is
			// 320. At 1080x1920 the result is 3 columns of 360.
			itemWidth = Math.min(display.getWidth() / 3,
					display.getHeight() / 3);
			spanCount = display.getWidth() / itemWidth;
			if (spanCount < (((double) display.getWidth()) / itemWidth)) {
				spanCount++;
			}
			itemWidth = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
			case 0:
				this.layoutManager = new LinearLayoutManager(Gallery212709.this);
				break;
			case 1:
				this.layoutManager = new GridLayoutManager(Gallery212709.this,
						spanCount);
				break;
			default:
				this.layoutManager = new LinearLayoutManager(Gallery212709.this);
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new ThumbnailAdapter(this, itemWidth, this);
			if (layoutType == 1) {
				// The spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this,
						4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		{
			// Loads an ad into the content ad area. onDelayedAdLoad repeats the same call.
			AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery212709_activity_title);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		{
			AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		// Only request code 2, the wallpaper request, is handled here; other codes go to the
		// superclass.
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Uses the position stored before the permission dialog, since the callback
				// carries no item.
				setAsWallpaper(pendingItemId);
			}
			return;
		}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Names of parent activity classes come from a resource array for the navigation logic in
		// MivorioActivity.
		return this.getResources().getStringArray(
				R.array.activity_000_classes);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static helper, passing the fixed key "material".
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	private final class WallpaperChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only changes that this activity started via WallpaperManager produce the toast. The
			// flag is cleared so the toast appears once.
			if (settingWallpaper) {
				Toast.makeText(context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				settingWallpaper = false;
			}
		}
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
}
