/*
 * Robolectric tests for single pieces of the app. They cover the aspect-ratio view's measuring,
 * the column grid's span count on large and normal screens, the grid losing its adapter on detach,
 * and the pixel format of decoded photos.
 */
package com.mivorio.dev881393.app1019145;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void aspectRatioImageViewFollowsItsDrawableAlongItsFitDimensions() {
        // A 100x50 drawable in 300x600: both dimensions give 300x150, width alone a height of 150,
        // height alone a width of 1200.
        assertEquals("300x150", measure(photoView("width|height", null), 300, 600));
        assertEquals("300x150", measure(photoView("width", null), 300, 600));
        assertEquals("1200x600", measure(photoView("height", null), 300, 600));
    }

    @Test
    public void aspectRatioImageViewIsCappedByItsAncestor() {
        // The ratio 0.5 of the ancestor's 200 px width gives 100 px, and the drawable's 2:1 shape
        // gives a height of 50, which is smaller than the 300x600 offered.
        AspectRatioImageView view = photoView("width|height", "0.5");
        FrameLayout ancestor = new FrameLayout(Robolectric.buildActivity(Activity.class).get());
        // This id must match the @id/pager that photoView passes as ancestorId.
        ancestor.setId(R.id.pager);
        ancestor.addView(view);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(200, 400));
        assertEquals("100x50", measure(view, 300, 600));
    }

    @Test
    @Config(qualifiers = "large")
    public void columnGridFitsColumnsToTheReferenceWidthOnceLaidOut() {
        // Reference 360 (mdpi) with a minimum of 2 columns aims at 180: 6 columns at width 1080.
        assertEquals(6, laidOutSpanCount(false));
    }

    @Test
    @Config(qualifiers = "large")
    public void columnGridWorksOutTheSameCountWhenReattached() {
        assertEquals(6, laidOutSpanCount(true));
    }

    @Test
    @Config(qualifiers = "normal")
    public void columnGridKeepsItsMinimumWithoutAdaptiveColumns() {
        // A normal screen has no adaptive columns, so the count stays at the minimum of 2 whatever
        // the width.
        assertEquals(2, laidOutSpanCount(false));
    }

    @Test
    public void theGridDropsItsAdapterWhenDetached() {
        ActivityController<Gallery212709> controller = Robolectric.buildActivity(Gallery212709.class).setup();
        RecyclerView grid = controller.get().findViewById(R.id.recycler);
        assertNotNull(grid.getAdapter());
        ((FrameLayout) grid.getParent().getParent()).removeAllViews();
        assertNull(grid.getAdapter());
    }

    @Test
    public void photosAreDecodedWithFourBytesAPixel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        String path = GalleryTest.PHOTO_DIR + "orange_diamond.jpg";
        // The tag must equal the path, or the callback drops the photo.
        view.setTag(path);
        BitmapDrawable drawable = CaptionStore.getInstance(activity).loadDrawable(path, new ImageLoadCallback(view, path));
        // A store that already holds the photo returns it at once. Otherwise the test waits for
        // the callback to set it on the view.
        if (drawable == null) {
            Idle.until(() -> view.getDrawable() != null);
            drawable = (BitmapDrawable) view.getDrawable();
        }
        // Four bytes a pixel means ARGB_8888, which is what the assertion checks.
        assertEquals(Bitmap.Config.ARGB_8888, drawable.getBitmap().getConfig());
    }

    /**
     * Builds the view from attributes as inflation would. An ancestor is named only when a width
     * ratio is given.
     */
    private static AspectRatioImageView photoView(String fitDimensions, String widthRatio) {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AttributeSetBuilder attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fitDimensions, fitDimensions);
        if (widthRatio != null) {
            attributes.addAttribute(R.attr.widthRatio, widthRatio).addAttribute(R.attr.ancestorId, "@id/pager");
        }
        AspectRatioImageView view = new AspectRatioImageView(activity, attributes.build());
        ShapeDrawable drawable = new ShapeDrawable();
        // A 100x50 intrinsic size gives the 2:1 ratio that the expected sizes rest on.
        drawable.setIntrinsicWidth(100);
        drawable.setIntrinsicHeight(50);
        view.setImageDrawable(drawable);
        return view;
    }

    private static String measure(View view, int width, int height) {
        // Both specs are EXACTLY, yet the view may report another size, as the 1200x600 case
        // shows.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    private static int laidOutSpanCount(boolean reattached) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        // 2 is the minimum column count.
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(layoutManager);
        // Gives the grid 1080 px to lay out in. At mdpi, 1080 / (360 / 2) = 6 columns.
        activity.setContentView(recycler, new FrameLayout.LayoutParams(1080, 400));
        // Lets the pending layout pass run, so the span count can be read.
        ShadowLooper.idleMainLooper();
        if (reattached) {
            ViewGroup parent = (ViewGroup) recycler.getParent();
            parent.removeView(recycler);
            parent.addView(recycler);
            ShadowLooper.idleMainLooper();
        }
        // The cast is there because getSpanCount is declared on GridLayoutManager.
        return ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
    }
}
