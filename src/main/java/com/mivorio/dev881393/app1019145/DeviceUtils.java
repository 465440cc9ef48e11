/*
 * Screen helpers for sizing grids: whether the column count should adapt, and the reference width
 * in pixels.
 */
package com.mivorio.dev881393.app1019145;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

public final class DeviceUtils {
    /** The width of a common phone screen, in dp, which a grid's minimum column count fills. */
    private static final float REFERENCE_WIDTH_DP = 360;

    private DeviceUtils() {
    }

    /** Large and extra large screens fit their column count to their width. */
    public static boolean hasAdaptiveColumns(Context context) {
        // Normal and small screens return false and keep a grid's minimum column count.
        return context.getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /** The reference width in this screen's pixels. */
    public static int getReferenceWidth(Context context) {
        // 360 dp gives 360 px at density 1, 720 px at 2 and 1080 px at 3. At density 1.5 it gives
        // 540 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REFERENCE_WIDTH_DP,
                context.getResources().getDisplayMetrics()));
    }
}
