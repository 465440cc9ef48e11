/*
 * RecyclerView that swaps its adapter for null when detached from the window, removing and
 * recycling the existing item views. After re-attaching it shows nothing until an adapter is set
 * again.
 */
package com.mivorio.dev881393.app1019145;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public DetachingRecyclerView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        swapAdapter(null, true);
    }
}
