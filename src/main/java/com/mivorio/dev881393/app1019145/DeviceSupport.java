/*
 * Tells whether setting a wallpaper should be offered, by asking the system WallpaperManager
 * through the application instance.
 */
package com.mivorio.dev881393.app1019145;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceSupport {
    private DeviceSupport() {
    }

    /**
     * True when this device can't set a wallpaper: it has none, or its user may not change it.
     * Android tells both from API 24.
     */
    public static boolean isWallpaperUnsupported() {
        // Older releases can't report either case, so they count as supported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // MivorioApplication.onCreate must have run first, or the context passed here is null.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
