/*
 * Robolectric tests of the photo viewer. They check that a tap in the grid opens the matching page
 * and that the caption toggle reaches every page and survives recreation. They also check Up from
 * the viewer back to the gallery and the long-press menu.
 */
package com.mivorio.dev881393.app1019145;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    @Test
    public void tapOpensThatPhotoWithTitleAndCaptionThatHideAndShow() throws Exception {
        Gallery212709 gallery = Robolectric.buildActivity(Gallery212709.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // The third child is position 2, and the viewer must open at that index.
        grid.getChildAt(2).performClick();
        // The viewer is built from the intent the gallery started, so the index travels through
        // the real extras.
        Gallery212709_Content viewer = Robolectric.buildActivity(Gallery212709_Content.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();

        assertEquals(2, viewer.pager.getCurrentItem());
        View page = page(viewer, 2);
        assertEquals("Blue triangle", text(page, R.id.title));
        assertEquals("A blue triangle on grey.", text(page, R.id.caption));
        ImageView photo = page.findViewById(R.id.photo);
        Idle.until(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());
        // Page 1 already exists beside page 2 and must hide its caption as well.
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption).getVisibility());
        viewer.pager.setCurrentItem(0, false);
        // Page 0 is reached after the toggle, so it must pick up the hidden state too.
        assertEquals(View.GONE, page(viewer, 0).findViewById(R.id.caption).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.caption).getVisibility());

        // Page 3 is checked after captions were turned back on, so it must show its caption.
        viewer.pager.setCurrentItem(3, false);
        assertEquals("Orange diamond", text(page(viewer, 3), R.id.title));
        assertEquals(View.VISIBLE, page(viewer, 3).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void withoutIndexTheFirstPhotoShows() {
        // With no index_position extra, the viewer starts at 0.
        Gallery212709_Content viewer = Robolectric.buildActivity(Gallery212709_Content.class).setup().get();
        assertEquals(0, viewer.pager.getCurrentItem());
        assertEquals("Red circle", text(page(viewer, 0), R.id.title));
    }

    @Test
    public void hiddenCaptionsStayHiddenWhenTheViewerIsRecreated() {
        ActivityController<Gallery212709_Content> controller = Robolectric.buildActivity(Gallery212709_Content.class,
                new Intent().putExtra("index_position", 1)).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Only the fragment arguments carry the caption state across recreation.
        Gallery212709_Content viewer = controller.recreate().get();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption).getVisibility());
        viewer.pager.setCurrentItem(3, false);
        // A page reached after recreation must still see the hidden state.
        assertEquals(View.GONE, page(viewer, 3).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void upLeadsFromThePinnedViewerToTheGalleryWhichHasNoUp() {
        Gallery212709 gallery = Robolectric.buildActivity(Gallery212709.class).setup().get();
        // The gallery names no parent other than itself, so Up is off.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Gallery212709_Content viewer = Robolectric.buildActivity(Gallery212709_Content.class).setup().get();
        TypedValue overlay = new TypedValue();
        viewer.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, overlay, true);
        // The viewer's theme does not lay the action bar over the content.
        assertEquals(0, overlay.data);
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up must start the gallery and finish the viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery212709.class.getName(), up.getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void longPressOnThePhotoOpensTheViewersMenu() {
        Gallery212709_Content viewer = Robolectric.buildActivity(Gallery212709_Content.class).setup().get();
        // The long press opens the context menu that the page registered, which shows as a dialog.
        assertTrue(page(viewer, 0).findViewById(R.id.photo).performLongClick());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Set as wallpaper", items.getAdapter().getItem(0).toString());
        assertEquals("Share", items.getAdapter().getItem(1).toString());
    }

    static View page(Gallery212709_Content viewer, int position) {
        // Reaches the fragment's view through the adapter's list, so the page must still be held
        // there.
        return viewer.adapter.fragments.get(position).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
