/*
 * Checks for wallpaper routes and opens the system wallpaper picker. The checks only look at
 * storage state and intent resolution.
 */
package com.mivorio.dev881393.app1019145;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * The ATTACH_DATA chooser gets a copy of the photo in the shared Pictures folder, so it can
     * be used wherever that storage is mounted.
     */
    public static boolean canUseChooser() {
        // Any state other than MEDIA_MOUNTED, including read-only mounts, returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the system has a wallpaper picker to fall back on. */
    public static boolean hasWallpaperPicker() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void openWallpaperPicker(Activity activity) {
        // This throws if no activity handles the intent, so call hasWallpaperPicker first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
