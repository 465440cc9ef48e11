/*
 * Robolectric tests of sharing. They check the chooser intent built from the grid and from the
 * viewer, that the provider serves the asset's exact bytes with its name and size, and that a
 * missing asset gives not-found and no size.
 */
package com.mivorio.dev881393.app1019145;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Prefix of every shared URI. The asset path follows it.
     */
    private static final String PROVIDER = "content://com.mivorio.dev881393.app1019145.provider.FileAssetProvider/";

    @Test
    public void shareFromTheGridServesThePhotosBytesThroughTheProvider() throws Exception {
        Gallery212709 gallery = Robolectric.buildActivity(Gallery212709.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // The long press on the second child opens its menu, where item 1 is Share.
        assertTrue(grid.getChildAt(1).performLongClick());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(1);

        Uri stream = sharedStream(gallery, "green_square.jpg");
        ContentResolver resolver = gallery.getContentResolver();
        byte[] asset = read(gallery.getAssets().open(GalleryTest.PHOTO_DIR + "green_square.jpg"));
        // The provider must return the asset byte for byte.
        assertArrayEquals(asset, read(resolver.openInputStream(stream)));
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            // The query must give exactly one row, with the file name and the byte length of the
            // asset.
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("green_square.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void theViewerSharesItsCurrentPhotoFromTheActionBarAndTheContextMenu() {
        Gallery212709_Content viewer = Robolectric.buildActivity(Gallery212709_Content.class,
                new Intent().putExtra("index_position", 3)).setup().get();
        // The action-bar share and the context-menu share must both name the current page's photo.
        shadowOf(viewer).clickMenuItem(R.id.share);
        sharedStream(viewer, "orange_diamond.jpg");

        PhotoViewerTest.page(viewer, 3).findViewById(R.id.photo).performLongClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        sharedStream(viewer, "orange_diamond.jpg");
    }

    @Test
    public void aUriThatNamesNoAssetIsNotFoundAndHasNoSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri missing = Uri.parse(PROVIDER + "Gallery212709/missing.jpg");
        try {
            // Opening a missing asset must throw FileNotFoundException, and fail() runs only if it
            // doesn't.
            activity.getContentResolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException expected) {
            assertEquals("Unable to open " + missing, expected.getMessage());
        }
        try (Cursor row = activity.getContentResolver().query(missing, null, null, null, null)) {
            assertEquals(1, row.getCount());
            // The row still exists for a missing asset, but without a SIZE column.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    /** The stream of the share chooser that the activity started last, which must name the photo. */
    private static Uri sharedStream(Activity activity, String photo) {
        // Takes the next started intent, so each call consumes one share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider prefix followed by the photo's asset path.
        assertEquals(Uri.parse(PROVIDER + GalleryTest.PHOTO_DIR + photo), stream);
        return stream;
    }

    static byte[] read(InputStream in) throws Exception {
        // The stream is closed even when reading fails. readAllBytes needs Java 9 or later.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
