/*
 * Sizes an ImageView so its drawable keeps its aspect ratio, filling the available width, the
 * available height, or the largest box that fits both. The constructor reads the fit mode, an
 * optional ancestor id and two ratios into final fields once. onMeasure takes the space offered by
 * the parent minus padding. It can shrink that space to a fraction of a named ancestor's size. It
 * then rewrites the fitted dimensions as EXACTLY specs before handing off to ImageView.onMeasure.
 */
package com.mivorio.dev881393.app1019145;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean fitWidth;
    private final boolean fitHeight;
    /**
     * Id of an ancestor whose size, scaled by widthRatio and heightRatio, caps the available
     * space.
     */
    private final int parentId;
    /**
     * Fraction of the ancestor's width, and below it of its height, to use as a cap. Both default
     * to 1, and when both are 1 the ancestor search is skipped entirely.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attributes are read from this TypedArray only up to the recycle call, which must
        // come after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // fitDimensions is a bit set: 1 fits width, 2 fits height, 3 fits both. The default 0 fits
        // neither, so onMeasure leaves sizing to ImageView.
        fitWidth = (a.getInt(R.styleable.AspectRatioImageView_fitDimensions, 0) & 1) == 1;
        fitHeight = (a.getInt(R.styleable.AspectRatioImageView_fitDimensions, 0) & 2) == 2;
        // NO_ID means no ancestor cap.
        parentId = a.getResourceId(R.styleable.AspectRatioImageView_ancestorId, View.NO_ID);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        final int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        final int paddingVertical = getPaddingTop() + getPaddingBottom();

        // This is the spec size minus padding. The mode is not consulted, so AT_MOST and EXACTLY
        // limits are treated the same.
        double maxWidthAvailable = MeasureSpec.getSize(widthMeasureSpec) - paddingHorizontal;
        double maxHeightAvailable = MeasureSpec.getSize(heightMeasureSpec) - paddingVertical;

        // Walks up from the direct parent and stops at the first view with the matching id, even
        // when that view has no layout params. If no ancestor matches, the loop ends at a null
        // parent and no cap applies.
        if (parentId != View.NO_ID && (widthRatio != 1 || heightRatio != 1)) {
            View parent = (View) getParent();
            while (parent != null) {
                if (parent.getId() == parentId) {

                    ViewGroup.LayoutParams lp = parent.getLayoutParams();
                    if (lp != null) {
                        // A fixed layout size is used before the measured size, which may still be
                        // stale during this pass. For example, with a fixed ancestor width of
                        // 1000, widthRatio 0.5 and padding of 20, the cap is 480. It applies only
                        // if it is positive and below the space already available.
                        int width = lp.width > 0 ? lp.width : parent.getMeasuredWidth();
                        final double maxWidth = width * widthRatio - paddingHorizontal;
                        int height = lp.height > 0 ? lp.height : parent.getMeasuredHeight();
                        final double maxHeight = height * heightRatio - paddingVertical;

                        if (maxWidth > 0 && maxWidthAvailable > maxWidth)
                            maxWidthAvailable = maxWidth;
                        if (maxHeight > 0 && maxHeightAvailable > maxHeight)
                            maxHeightAvailable = maxHeight;
                    }
                    break;
                } else
                    parent = (View) parent.getParent();
            }
        }

        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (fitWidth && fitHeight) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                double intrinsicHeight = drawable.getIntrinsicHeight();
                // A drawable that reports no positive intrinsic size cannot give a ratio, so the
                // plain ImageView measuring is used.
                if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                // The smaller scale factor keeps the image inside both bounds. For example,
                // 400x300 of space and a 200x100 drawable give factors 2 and 3. The code picks 2,
                // for a 400x200 content size plus padding.
                double ratioWidth = Math.abs(maxWidthAvailable / intrinsicWidth);
                double ratioHeight = Math.abs(maxHeightAvailable / intrinsicHeight);
                double ratio = Math.min(ratioWidth, ratioHeight);

                // Adding 0.5 before the int cast rounds to the nearest pixel.
                int desiredWidth = (int) (intrinsicWidth * ratio + 0.5) + paddingHorizontal;
                int desiredHeight = (int) (intrinsicHeight * ratio + 0.5) + paddingVertical;

                widthMeasureSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (fitWidth) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                if (intrinsicWidth <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                // The width spec is passed on unchanged and only the height is derived. For
                // example, 300 of width and a 100x50 drawable give 150.5, which truncates to 150
                // before vertical padding is added.
                double desiredHeight = 0.5 + maxWidthAvailable * drawable.getIntrinsicHeight() / intrinsicWidth;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) desiredHeight + paddingVertical, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (fitHeight) {
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicHeight <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                // This mirrors the fit-width case: the height spec stays as passed and the width
                // follows the drawable's proportions.
                double desiredWidth = 0.5 + maxHeightAvailable * drawable.getIntrinsicWidth() / intrinsicHeight;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) desiredWidth + paddingHorizontal, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
