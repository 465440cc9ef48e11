/*
 * Shows one gallery's bundled asset photos in a swipeable pager, with a caption toggle, sharing
 * and a set-as-wallpaper action. Photo paths, titles and captions come from parallel string-array
 * resources indexed by pager position. PhotoPagerAdapter builds a PhotoViewerFragment for each
 * position and keeps weak references, so a caption toggle can reach pages that already exist.
 * Setting a wallpaper first checks the storage-write permission, then copies the asset into a
 * public Pictures folder, registers it with MediaStore and offers an attach-data chooser. On old
 * platforms, or when no chooser target exists, it falls back to the system picker or
 * WallpaperManager.setStream. The settingWallpaper flag is shared with WallpaperReceiver, which
 * shows a success toast when the system reports a wallpaper change.
 */
package com.mivorio.dev881393.app1019145;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev881393.app1019145.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery212709_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
   /**
    * Static, so every instance shares one helper; isParentReachable is its only user here.
    */
   private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();
   int themeId = -1;
   /**
    * When true, onCreate jumps the pager to the "index_position" intent extra.
    */
   private boolean scrollToIndex = true;
   /**
    * Evaluated once per instance; where DeviceSupport reports that no wallpaper can be set, every
    * wallpaper menu entry and action stays off.
    */
   private boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();
   /**
    * Gates the share context-menu entry, the share options item and createShareIntent.
    */
   private boolean shareEnabled = true;
   /**
    * When false, the captions options item is removed; it also seeds captionState below.
    */
   private boolean captionsEnabled = true;
   PhotoPagerAdapter adapter;
   PhotoViewPager pager;
   /**
    * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
    */
   private final BroadcastReceiver wallpaperReceiver = new Gallery212709_Content.WallpaperReceiver();
   /**
    * Set to true just before WallpaperManager.setStream and cleared on IOException or by
    * WallpaperReceiver, so the success toast appears only for changes this activity started.
    */
   private boolean settingWallpaper = false;
   /**
    * Field initializers run in declaration order, so this starts as captionsEnabled (true);
    * onCreate and onRestoreInstanceState then overwrite it from the "CaptionState" bundle key.
    */
   private boolean captionState = captionsEnabled;
   /**
    * Filled in onCreate before the adapter exists and handed to every fragment that getItem
    * creates.
    */
   private CaptionStore captionStore = null;
    /**
     * Set to 2 in setAsWallpaper and echoed back to onRequestPermissionsResult.
     */
    private int permissionRequestCode;

   private Uri createWallpaperUri(int position, boolean isWallpaper) {
      String photoPath = this.getPhotoPath(position);
      if (photoPath != "") {
         Uri fileUri = Uri.parse(photoPath);
         if (fileUri != null) {
            String fileNameWithExt = fileUri.getLastPathSegment();
            String fileExt = fileNameWithExt.substring(fileNameWithExt.lastIndexOf("."));
            String base;
            String ext;
            String fileName;
            // With isWallpaper the file is named "wallpaper" plus the asset's extension. Otherwise
            // the whole asset name is the base, so "sunset.jpg" becomes "sunset.jpg.jpg".
            if (isWallpaper) {
               if (fileNameWithExt != null && !"".equals(fileNameWithExt)) {
                  ext = fileNameWithExt.substring(fileNameWithExt.lastIndexOf("."));
                  base = "wallpaper";
               } else {
                  ext = ".jpg";
                  base = "wallpaper";
               }
            } else if (fileNameWithExt != null && !"".equals(fileNameWithExt)) {
               ext = fileExt;
               base = fileNameWithExt;
            } else {
               ext = ".jpg";
               base = "image";
            }

            File dirRoot;
            // getExternalStoragePublicDirectory exists from API 8; older builds assemble the same
            // Pictures path by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
               dirRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "GUITAR WALLPAPERS");
            } else {
               dirRoot = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "GUITAR WALLPAPERS");
            }

            // If mkdirs fails, opening the output in copyAssetToFile throws, and the catch below
            // logs it and removes any partial copy.
            if (!dirRoot.exists()) {
               dirRoot.mkdirs();
            }

            String dir = dirRoot.getAbsolutePath();
            if (dir != null) {
               fileName = buildUniqueFileName(dir, base, ext);
            } else {
               fileName = null;
            }

            Uri wallUri;
            File file = null;
            if (fileName != null) {
               wallUri = Uri.parse(fileName);
               if (wallUri != null) {
                  file = new File(wallUri.getPath());
               }
            } else {
               wallUri = null;
            }

            if (file != null) {
               try {
                  // AssetManager.openFd fails with an IOException for assets stored compressed in
                  // the package. Such failures land in the catch, which deletes the partial file.
                  copyAssetToFile(this.getResources().getAssets().openFd(photoPath), file);
                  // The scan broadcast lets MediaStore index the new file, so applyWallpaper's
                  // later query by path can find it.
                  this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallUri));
               } catch (IOException e) {
                  e.printStackTrace();
                  file.delete();
               }
            }

            // The URI comes back whether or not the copy succeeded. applyWallpaper then inserts a
            // MediaStore row only if the file exists.
            return wallUri;
         }
      }

      return null;
   }

   private static String buildUniqueFileName(String dir, String base, String ext) {
      String name = base + ext;

      File file;
      int tries = 0;
      for(file = new File(dir, name); file.exists(); file = new File(dir, name)) {
         ++tries;
         name = base + tries + ext;
      }

      return "file://" + dir + File.separator + name;
   }

   /**
    * With WRITE_EXTERNAL_STORAGE granted, this applies the current page at once. Otherwise it
    * shows a rationale dialog or requests directly, and onRequestPermissionsResult continues the
    * work on a grant.
    */
   private void setAsWallpaper() {
       // The request code must stay 2 to match case 2 in onRequestPermissionsResult.
       this.permissionRequestCode = 2;
       if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
           if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
               String message = this.getString(R.string.file_save_permission_request);
               DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                   @Override
                   public final void onClick(DialogInterface dialog, int which) {
                       switch(which)
                       {
                           // Only OK requests the permission; Cancel reaches default and does
                           // nothing, so no wallpaper is set.
                           case DialogInterface.BUTTON_POSITIVE:
                           {
                               ActivityCompat.requestPermissions(Gallery212709_Content.this,
                                       new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                       permissionRequestCode);
                           }
                           default:
                           {
                               break;
                           }
                       }
                   }
               };
               (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
               return;
           }
           ActivityCompat.requestPermissions(this,
                   new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                   this.permissionRequestCode);
           return;
       }

       this.applyWallpaper(this.pager.getCurrentItem());
   }

   /**
    * The range check matters because onPageScrolled passes position + 1, which equals getCount()
    * on the last page. FragmentStatePagerAdapter.instantiateItem returns the existing fragment or
    * creates one through getItem, and the override below records it.
    */
   private void applyCaptionState(int position, boolean state, boolean isAnimated) {
      if (position >= 0 && position < this.adapter.getCount()) {
         PhotoViewerFragment fragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, position);
         if (fragment != null) {
            fragment.setCaptionVisible(state, isAnimated);
         }
      }

   }

   /**
    * Streams the asset into destFile in 8 KB chunks and closes both streams in finally. Read,
    * write and close errors are printed and rethrown so the caller can delete the file.
    */
   private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException {
      InputStream input = null;
      OutputStream output = null;

      try {
         byte[] buffer = new byte[8192];
         input = new BufferedInputStream(afd.createInputStream());
         output = new BufferedOutputStream(new FileOutputStream(destFile));

         while(true) {
            int length = input.read(buffer);
            if (length == -1) {
               break;
            }

            output.write(buffer, 0, length);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      } finally {
         try {
            if (input != null) {
               input.close();
            }

            if (output != null) {
               output.close();
            }
         } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
         }
      }
   }

   /**
    * Builds an ACTION_SEND image/jpeg intent whose stream is a content URI made of the provider
    * authority and the asset path, wrapped in a chooser. It returns null when sharing is off or
    * the position has no path.
    */
   private Intent createShareIntent(int position) {
      if (this.shareEnabled) {
         Intent sendIntent = null;
         if (this.shareEnabled) {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            String photoPath = this.getPhotoPath(position);
            if (photoPath != "") {
               sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev881393.app1019145.provider.FileAssetProvider/" + photoPath));
            } else {
               sendIntent = null;
            }
         }

         if (sendIntent != null) {
            return Intent.createChooser(sendIntent, this.getString(R.string.share_using));
         }
      }

      return null;
   }

   /**
    * Joins the gallery's asset folder with the file name at position. Callers read an empty return
    * as no photo.
    */
   private String getPhotoPath(int position) {
      String dir = "Gallery212709/gallery_1019145_881393_212709/";
      // The array is read from resources on each call, so it always matches getCount.
      String[] files = this.getResources().getStringArray(R.array.Gallery212709_photo_files);
      return position >= 0 && position < files.length && files[position] != "" ? dir + files[position] : "";
   }

   /**
    * Sets the photo at position as wallpaper by one of two routes. Old platforms without chooser
    * support stream the asset straight into WallpaperManager. Every other case copies the asset to
    * a file, finds or creates its MediaStore row, and offers ACTION_ATTACH_DATA so the user picks
    * the app that applies it.
    */
   private void applyWallpaper(int position) {
      if (this.wallpaperEnabled) {
         boolean noPhotoPath = false;
         InputStream stream;
         Uri mediaUri;
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.canUseChooser()) {
            String photoPath = this.getPhotoPath(position);
            if (photoPath == "") {
               noPhotoPath = true;
            }

            if (!noPhotoPath) {
               try {
                  // Raised before setStream so that WallpaperReceiver, on the resulting
                  // ACTION_WALLPAPER_CHANGED, shows the success toast.
                  this.settingWallpaper = true;
                  stream = this.getResources().getAssets().open(photoPath);
                  try {
                     WallpaperManager.getInstance(this).setStream(stream);
                  } finally {
                     stream.close();
                  }
                  this.getActivityTitleForAnalytics();
               } catch (IOException e) {
                  this.settingWallpaper = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         } else if (this.wallpaperEnabled) {
            String assetPath = this.getPhotoPath(position);
            if (assetPath == "") {
               noPhotoPath = true;
            }

            if (!noPhotoPath) {
            // wallpaperEnabled is true inside this branch, so the copy is always named
            // wallpaper.<ext> with a numeric suffix when taken.
            Uri fileUri = this.createWallpaperUri(position, this.wallpaperEnabled);
            File file = new File(fileUri.getPath());
            String filePath = file.getAbsolutePath();
            // Looks up the _ID of the row whose DATA column equals the copied file's absolute
            // path, for example /…/Pictures/<folder>/wallpaper1.jpg.
            Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
            int fileId;
            if (cursor == null || !cursor.moveToFirst()) {
               mediaUri = null;
               // No row yet, because the scanner may not have run. A row is inserted with just the
               // path, and only if the copy exists.
               if (file.exists()) {
                  ContentValues values = new ContentValues();
                  values.put(MediaStore.Images.Media.DATA, filePath);
                  mediaUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
               }
            } else {
               fileId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
               // An existing row id such as 42 becomes EXTERNAL_CONTENT_URI/42.
               mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(fileId));
            }
            if (cursor != null) {
               cursor.close();
            }

            if (mediaUri != null) {
               Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
               attachIntent.setDataAndType(mediaUri, "image/*");
               attachIntent.putExtra("mimeType", "image/*");
               // The read and write grants let whichever app the user picks open the media URI.
               attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
               Intent chooserIntent = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
               // NEW_TASK lets the chosen target start in its own task.
               chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               this.getActivityTitleForAnalytics();

               try {
                  this.startActivity(chooserIntent);
               } catch (ActivityNotFoundException ex) {
                  if (WallpaperHelper.hasWallpaperPicker()) {
                     WallpaperHelper.openWallpaperPicker(this);
                  } else {
                     try {
                        if (assetPath != "") {
                           try {
                              this.settingWallpaper = true;
                              stream = this.getResources().getAssets().open(assetPath);
                              try {
                                 WallpaperManager.getInstance(this).setStream(stream);
                              } finally {
                                 stream.close();
                              }
                              this.getActivityTitleForAnalytics();
                           } catch (IOException e) {
                              this.settingWallpaper = false;
                              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                           }
                        }
                     } catch (NullPointerException e) {
                     }
                  }
               }
            } else {
               // No MediaStore URI could be found or created, so the user is told the wallpaper
               // was not set.
               Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
            }
         }

      }
   }


   @Override
   public void onPageScrollStateChanged(int state) {
   }

   /**
    * During a swipe both the outgoing and incoming pages get the current caption state without
    * animation, so the page sliding in already matches.
    */
   @Override
   public void onPageScrolled(int position, float offset, int offsetPixels) {
      this.applyCaptionState(position, this.captionState, false);
      this.applyCaptionState(position + 1, this.captionState, false);
   }

   @Override
   public void onPageSelected(int position) {
      this.pager.activeItem = null;
      this.applyCaptionState(position, this.captionState, false);
   }

   @Override
   protected String getActivityTitleForAnalytics() {
      return this.getString(R.string.Gallery212709_activity_title);
   }

   @Override
   protected String getActivityTypeForAnalytics() {
      return "Photo";
   }

   /**
    * Maps each unpinned detail style to its pinned counterpart, with or without a background
    * image, and leaves any other style unchanged.
    */
   @Override
   protected int getDetailOverridesResId() {
      int retVal = super.getDetailOverridesResId();
      if (retVal == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
         retVal = R.style.DetailOverrides_PinnedWithBackgroundImage;
      } else if (retVal == R.style.DetailOverrides_UnpinnedNoImage) {
         retVal = R.style.DetailOverrides_PinnedNoImage;
      }

      return retVal;
   }

   @Override
   protected boolean getHandleCustomWindowColor() {
      return false;
   }

   @Override
   public String[] getParentClassNamesArray() {
      return this.getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   protected boolean isDetailActivity() {
      return true;
   }

   @Override
   protected boolean isParentReachable() {
      // Reachability is decided by the shared static helper for the "material" key.
      return navigationHelper.isReachable(this, "material");
   }

   @Override
   protected boolean isToolbarEnabled() {
      return true;
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   /**
    * Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share. Group 2
    * is consumed with no action, and other groups fall through to super.
    */
   @Override
   public boolean onContextItemSelected(MenuItem item) {
      int position = this.pager.getCurrentItem();
      if (position == -1) {
         return super.onContextItemSelected(item);
      } else {
         switch(item.getGroupId()) {
         case 1:
            if (this.wallpaperEnabled) {
               this.setAsWallpaper();
            }
            break;
         case 2:
            break;
         case 3:
            if (this.shareEnabled) {
               Intent shareIntent = this.createShareIntent(position);
               if (shareIntent != null) {
                  this.startActivity(shareIntent);
               }
            }
            break;
         default:
            return super.onContextItemSelected(item);
         }

         return true;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setToolbarTitle(R.string.Gallery212709_activity_title);
      boolean state;
      if (savedInstanceState != null) {
         // A bundle without the key defaults to captions shown.
         state = savedInstanceState.getBoolean("CaptionState", true);
      } else {
         state = this.captionsEnabled;
      }

      this.captionState = state;
      this.captionStore = CaptionStore.getInstance(this);
      IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      this.registerReceiver(this.wallpaperReceiver, filter);
      this.adapter = new Gallery212709_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
      this.pager = this.findViewById(R.id.pager);
      // 16 dp becomes pixels for the gap between pages; at density 2.0 that is 32 px.
      int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics());
      this.pager.setPageMargin(padding);
      this.pager.setAdapter(this.adapter);
      this.pager.setOnPageChangeListener(this);
      if (this.scrollToIndex) {
         Bundle extras = this.getIntent().getExtras();
         int startIndex = -1;
         if (extras != null) {
            startIndex = extras.getInt("index_position", -1);
         }

         if (startIndex != -1) {
            // Jumps without a scroll animation so the chosen photo appears directly.
            this.pager.setCurrentItem(startIndex, false);
         }
      }

      // Ad loading follows pager setup; onDelayedAdLoad repeats the same call.
      AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
   }

   @Override
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      menu.setHeaderTitle(R.string.photo_context_menu_title);
      if (this.wallpaperEnabled) {
         menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
      }

      if (this.shareEnabled) {
         menu.add(3, 0, 0, R.string.photo_context_menu_share);
      }

   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
      if (menu != null) {
         // Items for disabled features come out of the inflated menu so they never show.
         if (!this.captionsEnabled) {
            menu.removeItem(R.id.captions);
         }

         if (!this.wallpaperEnabled) {
            menu.removeItem(R.id.set_as_wallpaper);
         }
      }

      // Share is added in code rather than from the menu resource.
      if (this.shareEnabled) {
         // Added in code with item id R.id.share, which onOptionsItemSelected handles, and always
         // shown in the toolbar.
         MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
         if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
         }
      }

      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onDelayedAdLoad() {
      super.onDelayedAdLoad();
      // Reloads into the same layout and placement that onCreate used.
      AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Pairs with registerReceiver in onCreate.
      this.unregisterReceiver(this.wallpaperReceiver);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch(item.getItemId()) {
      case R.id.captions:
         // Toggling animates the current page. Other live pages switch at once through the
         // adapter's weak references. Pages whose fragments were destroyed or collected are
         // skipped and get captionState from getItem when rebuilt.
         this.captionState = !this.captionState;
         int currentIndex = this.pager.getCurrentItem();
         this.applyCaptionState(currentIndex, this.captionState, true);

         for(int i = 0; i < this.adapter.getCount(); ++i) {
            WeakReference<Fragment> reference = this.adapter.fragments.get(i);
            PhotoViewerFragment fragment = (PhotoViewerFragment)(reference != null ? reference.get() : null);
            if (i != currentIndex && fragment != null) {
               fragment.setCaptionVisible(this.captionState, false);
            }
         }

         return true;
      case R.id.set_as_wallpaper:
         // Goes through setAsWallpaper so the permission check runs first.
         this.setAsWallpaper();
         return true;
      case R.id.share:
         Intent shareIntent = this.createShareIntent(this.pager.getCurrentItem());
         this.startActivity(shareIntent);
         return true;
      default:
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the one setAsWallpaper uses. A grant applies the current page directly,
            // since the permission is now held.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(this.pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      // Read before super restores views, so fragments restored afterwards can see the saved
      // caption state.
      if (savedInstanceState != null) {
         this.captionState = savedInstanceState.getBoolean("CaptionState", true);
      }

      super.onRestoreInstanceState(savedInstanceState);
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if (outState != null) {
         // Saved under the same key that onCreate and onRestoreInstanceState read.
         outState.putBoolean("CaptionState", this.captionState);
      }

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
   protected void setContentView() {
      this.setContentView(R.layout.photo_main);
   }

   /**
    * Supplies one PhotoViewerFragment per photo file and tracks the latest fragment for each
    * position through weak references. These let onOptionsItemSelected update pages without
    * keeping destroyed fragments alive.
    */
   public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
      /**
       * Keys are pager positions. An entry may stay in the map after its fragment is gone, so
       * callers must treat a null get() as no page.
       */
      Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

      public PhotoPagerAdapter(FragmentManager fm) {
         super(fm);
      }

      @Override
      public final void destroyItem(ViewGroup container, int position, Object object) {
         super.destroyItem(container, position, object);
         // Only the reference is cleared and the map entry stays, so later lookups for this
         // position yield null until instantiateItem stores a new one.
         WeakReference<Fragment> reference = this.fragments.get(position);
         if (reference != null) {
            reference.clear();
         }

      }

      @Override
      public final int getCount() {
         // The page count equals the length of the photo file array, re-read on each call.
         return Gallery212709_Content.this.getResources().getStringArray(R.array.Gallery212709_photo_files).length;
      }

      @Override
      public final Fragment getItem(int index) {
         Resources resources = Gallery212709_Content.this.getResources();
         if (resources != null) {
            String[] photoFiles = resources.getStringArray(R.array.Gallery212709_photo_files);
            String[] photoTitles = resources.getStringArray(R.array.Gallery212709_photo_titles);
            String[] photoCaptions = resources.getStringArray(R.array.Gallery212709_photo_captions);
            if (photoFiles != null && photoTitles != null && photoCaptions != null) {
               String dir = "Gallery212709/gallery_1019145_881393_212709/";
               String path = dir + photoFiles[index];
               String title = photoTitles[index];
               return PhotoViewerFragment.newInstance(path, title, photoCaptions[index], Gallery212709_Content.this.captionState, Gallery212709_Content.this.captionStore);
            }
         }

         return null;
      }

      @Override
      public final Object instantiateItem(ViewGroup container, int position) {
         Object obj = super.instantiateItem(container, position);
         if (obj != null) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
            WeakReference<Fragment> reference = this.fragments.get(position);
            if (reference != null) {
               reference.clear();
            }

            this.fragments.put(position, new WeakReference<>(fragment));
         }

         return obj;
      }
   }

   /**
    * Listens for ACTION_WALLPAPER_CHANGED while the activity is registered.
    */
   private final class WallpaperReceiver extends BroadcastReceiver {
      private WallpaperReceiver() {
      }

      @Override
      public final void onReceive(Context context, Intent intent) {
         // The toast appears only when this activity raised the flag. Resetting it keeps later
         // wallpaper changes made elsewhere from showing a toast.
         if (Gallery212709_Content.this.settingWallpaper) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            Gallery212709_Content.this.settingWallpaper = false;
         }

      }
   }
}
