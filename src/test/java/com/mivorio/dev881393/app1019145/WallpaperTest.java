/*
 * Checks setting a photo as wallpaper from the grid's long-click dialog and from the viewer's
 * menu. Each path makes a storage request with code 2 and a byte-exact copy into Pictures/GUITAR
 * WALLPAPERS. It then opens an ACTION_ATTACH_DATA chooser or, when nothing resolves that, sets the
 * photo directly through WallpaperManager. The change toast must appear once, and only after the
 * app's own set. Permission results are delivered by calling onRequestPermissionsResult directly.
 */
package com.mivorio.dev881393.app1019145;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    @Test
    public void wallpaperFromTheGridAsksThenCopiesThePhotoAndOffersIt() throws Exception {
        Gallery212709 gallery = Robolectric.buildActivity(Gallery212709.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Long-clicking the first thumbnail opens a dialog, and clicking its first list entry is
        // what must trigger the storage request checked next.
        grid.getChildAt(0).performLongClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);

        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Granting on the application first makes later permission checks pass; the result
        // callback is then called by hand, since the shadow only records the request.
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(2, STORAGE, GRANTED);

        // The first grid item must be copied from red_circle.jpg unchanged.
        assertArrayEquals(asset("red_circle.jpg"), read(wallpaperFile("wallpaper.jpg")));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // Masking with both flags lets other flags on the intent pass while still requiring both
        // grants.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Test
    public void eachCopyFromTheViewerGetsAFileNameOfItsOwn() throws Exception {
        // Granted before launch, so the menu click copies at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery212709_Content viewer = Robolectric.buildActivity(Gallery212709_Content.class,
                new Intent().putExtra("index_position", 1)).setup().get();
        // Clicked twice, so the second copy must land in wallpaper1.jpg rather than overwrite
        // wallpaper.jpg; index 1 is green_square.jpg.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(asset("green_square.jpg"), read(wallpaperFile("wallpaper.jpg")));
        assertArrayEquals(asset("green_square.jpg"), read(wallpaperFile("wallpaper1.jpg")));
    }

    @Test
    public void aDenialSetsNothing() {
        Gallery212709_Content viewer = Robolectric.buildActivity(Gallery212709_Content.class).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Cleared so the null check below sees only what the denial itself might start.
        shadowOf(viewer).clearNextStartedActivities();
        viewer.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(wallpaperFile("wallpaper.jpg").exists());
    }

    @Test
    public void withNoAppForTheChooserThePhotoIsSetDirectlyAndItsChangeToasted() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the chooser fails and the direct set is used.
        shadowOf(application).checkActivities(true);
        Gallery212709_Content viewer = Robolectric.buildActivity(Gallery212709_Content.class,
                new Intent().putExtra("index_position", 2)).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // 320 is the width of the photo at index 2 once it is set as the system wallpaper.
        assertEquals(320, shadowOf(WallpaperManager.getInstance(application))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
        // A second broadcast must not toast again, so the count stays at one.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aWallpaperChangedElsewhereShowsNoToast() {
        // The app sets nothing here, so the broadcast alone must not toast.
        Robolectric.buildActivity(Gallery212709.class).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static File wallpaperFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "GUITAR WALLPAPERS/" + name);
    }

    private static byte[] asset(String photo) throws Exception {
        return ShareTest.read(RuntimeEnvironment.getApplication().getAssets().open(GalleryTest.PHOTO_DIR + photo));
    }

    private static byte[] read(File file) throws Exception {
        return ShareTest.read(new FileInputStream(file));
    }
}
