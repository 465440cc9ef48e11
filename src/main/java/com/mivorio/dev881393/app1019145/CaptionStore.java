/*
 * Serves decoded asset photos to views. A cache hit comes back at once. A miss starts a Glide
 * decode, whose result is cached and then handed to the ImageLoadCallback. The first caller's
 * context fixes the store for the rest of the process.
 */
package com.mivorio.dev881393.app1019145;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the photos in the app's assets, one store a process. Glide decodes them off the main
 * thread, with the options that GlideConfiguration sets; the decoded drawables are kept here, the
 * least recently used going first once they fill an eighth of the heap.
 */
public final class CaptionStore {
    private static CaptionStore instance;

    private final Context context;
    /**
     * The budget and the entry sizes are both in bytes. With a 256 MiB heap limit the cache holds
     * 32 MiB, which is about eight 1000x1000 photos at four bytes a pixel.
     */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String assetPath, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    private CaptionStore(Context context) {
        // Only the application context is kept, so the process-wide store never holds on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Later contexts are ignored once the store exists.
     */
    public static synchronized CaptionStore getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionStore(context);
        }
        return instance;
    }

    /**
     * Returns the photo at once when it is kept here. Otherwise returns null, and the callback gets
     * the photo once it is decoded.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        // Glide requires into() to be called on the main thread. A second miss for a path whose
        // decode is still running starts another decode, and the later result replaces the earlier
        // one in the cache.
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable decoded = new BitmapDrawable(context.getResources(), bitmap);
                        // The photo is cached before the callback runs, so anything the callback
                        // binds for the same path hits the cache.
                        drawables.put(assetPath, decoded);
                        callback.imageLoaded(decoded);
                    }
                });
        // Null tells the caller to wait for the callback, which Glide runs on the main thread.
        return null;
    }
}
