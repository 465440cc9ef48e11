/*
 * GridLayoutManager that chooses its column count from the attached RecyclerView's width when
 * DeviceUtils.hasAdaptiveColumns allows it. Attaching stores a weak reference to the view and sets
 * the count at once. If the view has no width yet, a one-shot global layout listener repeats the
 * calculation after layout. Detaching clears the reference, so later calculations return the
 * minimum.
 */
package com.mivorio.dev881393.app1019145;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * This manager automatically adjusts the number of columns to the size available.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Holds the view without keeping it reachable. It is empty before attach and after detach, and
     * getOptimumSpanCount then returns the minimum.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    /**
     * Mirrors the last value passed to setSpanCount.
     */
    protected int spanCount;
    /**
     * The count given to the constructor, the minimum for every recalculation.
     */
    protected final int minSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        minSpanCount = spanCount;
    }

    /**
     * Returns its argument unchanged when there is no view or adaptive columns are off. Otherwise
     * it returns the count whose column width is nearest the reference width split into the
     * minimum count.
     */
    protected final int getOptimumSpanCount(int minSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if(recyclerView == null)
            return minSpanCount;

        // A zero width means the view is not laid out yet. Each call made in this state registers
        // one more listener.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return minSpanCount;
        }

        Context context = recyclerView.getContext();
        if(DeviceUtils.hasAdaptiveColumns(context)) {
            final int screenWidth = recyclerView.getWidth();
            // For example, with a reference width of 1200, minimum 3 and a view width of 1000, the
            // target is 400. Three columns give 333 (diff 67) and four give 250 (diff 150), so the
            // search returns 3 at the first worsening. On equal diffs it keeps the smaller count
            // and continues.
            int desiredWidth = DeviceUtils.getReferenceWidth(context) / minSpanCount;
            int widthDiff = Integer.MAX_VALUE;
            int closestWidthDiff = Integer.MAX_VALUE;
            int idealSpanCount = minSpanCount;
            final int maxSpanCount = minSpanCount + 8;
            // Try up to nine column counts and keep the one whose column width is closest to the desired width
            for (int spanCount = minSpanCount; spanCount <= maxSpanCount; spanCount++) {
                int width = screenWidth / spanCount;
                widthDiff = Math.abs(width - desiredWidth);
                if (widthDiff < closestWidthDiff) {
                    closestWidthDiff = widthDiff;
                    idealSpanCount = spanCount;
                } else if (widthDiff > closestWidthDiff)
                    return idealSpanCount;

            }

            return idealSpanCount;
        }

        return minSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);

        // The constructor's count stays the minimum, so a count chosen before a detach is
        // worked out again rather than raised.
        setSpanCount(getOptimumSpanCount(minSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Below API 16 only the older method name exists. Removing the listener first makes
            // the update run once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // Reads the manager currently set on the view, which may no longer be this one, and
            // applies the recalculated count to it.
            GridLayoutManager mgr = (GridLayoutManager)recyclerView.getLayoutManager();
            mgr.setSpanCount(getOptimumSpanCount(minSpanCount));
        }
    }
}
