/*
 * Carries a view, and the path it waits for, into CaptionStore's asynchronous load.
 */
package com.mivorio.dev881393.app1019145;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a photo that CaptionStore decoded on the view that asked for it, unless the view's tag
 * names another path by then: a recycled view is waiting for another photo.
 */
public class ImageLoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void imageLoaded(BitmapDrawable drawable) {
        // A null tag never matches, so clearing the tag drops the delivery. The caller must set
        // the tag to the path before the load starts.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
