/*
 * Robolectric tests that launch the gallery and check that every grid thumbnail shows the pixels
 * of its asset photo. The tests decode with native graphics so that bitmaps can be compared.
 */
package com.mivorio.dev881393.app1019145;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Asset folder of the photos, which the other tests reuse to build paths and provider URIs.
     */
    static final String PHOTO_DIR = "Gallery212709/gallery_1019145_881393_212709/";

    @Test
    public void launcherShowsTitleAndEveryPhotoDecodedFromItsAsset() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package's launch intent must resolve to the gallery screen.
        assertEquals(Gallery212709.class.getName(), launch.getComponent().getClassName());
        Gallery212709 gallery = Robolectric.buildActivity(Gallery212709.class, launch).setup().get();
        assertEquals("Gallery", gallery.getSupportActionBar().getTitle());

        String[] photos = gallery.getResources().getStringArray(R.array.Gallery212709_photo_index_files);
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Waiting on the last child means every thumbnail has loaded, since the decodes finish in
        // no set order.
        Idle.until(() -> thumbnail(grid, grid.getChildCount() - 1).getDrawable() != null);
        // The whole index must fit on screen as children, so that each one can be checked below.
        assertEquals(photos.length, grid.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            Bitmap shown = ((BitmapDrawable) thumbnail(grid, i).getDrawable()).getBitmap();
            Bitmap asset = BitmapFactory.decodeStream(gallery.getAssets().open(PHOTO_DIR + photos[i]));
            // sameAs compares pixels, so a thumbnail decoded with other options or from another
            // file fails. The failure message names the photo.
            assertTrue(photos[i], asset.sameAs(shown));
        }
    }

    static ImageView thumbnail(RecyclerView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }
}
