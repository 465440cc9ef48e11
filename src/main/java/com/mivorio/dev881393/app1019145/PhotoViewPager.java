/*
 * A ViewPager with one public field, activeItem, which the viewer reads and writes. The pager
 * itself never touches it.
 */
package com.mivorio.dev881393.app1019145;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The viewer's pager; the viewer clears activeItem whenever another page is selected. */
public class PhotoViewPager extends ViewPager {
    public Object activeItem;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
