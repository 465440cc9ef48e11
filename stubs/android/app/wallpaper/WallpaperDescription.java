/*
 * Stand-in for Android 16's WallpaperDescription, for the tests alone. Robolectric 4.18.1's
 * ShadowWallpaperManager names this class in its fields and methods, and SDK 35's android-all
 * lacks it, so WallpaperManager can't load in Robolectric without it. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * The body is empty, unlike Android's own WallpaperDescription, which has a builder and accessors.
 */
public final class WallpaperDescription {
}
