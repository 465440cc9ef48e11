/*
 * Shared setup for every screen. A detail screen's style is applied to the theme before the window
 * is built. The subclass then lays out its content, and the action bar is shown with Up or hidden.
 * Up starts the first declared parent that is not the screen itself.
 */
package com.mivorio.dev881393.app1019145;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. It lays out the screen's content and shows the action bar, with Up
 * to the screen's parent where it has one. A detail screen applies its overrides style to its
 * theme first.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style must go on the theme before super.onCreate builds the window, or its window
        // attributes would not take effect.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the subclass inflates into a window that already
        // exists.
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        // Themes without an action bar give null here, and the toolbar flags are then skipped.
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item leads Up. Any other item, or a screen whose parent list names only
        // itself, falls through to super.
        String parent = item.getItemId() == android.R.id.home ? getParentClassName(this) : null;
        if (parent != null) {
            // Returns to the parent already on the stack rather than starting another one.
            startActivity(new Intent().setClassName(this, parent)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            // The current screen ends even when the parent was not on the stack and a fresh one
            // was started.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first of the activity's parent class names that is not the activity itself, or null
     * for a screen with no parent.
     */
    private static String getParentClassName(MivorioActivity activity) {
        // The array must not be null. An empty array or one naming only this class yields null.
        for (String name : activity.getParentClassNamesArray()) {
            if (!name.equals(activity.getClass().getName())) {
                return name;
            }
        }
        return null;
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * The default detail style, which subclasses may replace.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    public static class NavigationHelper {
        /**
         * Whether Up leads anywhere from the activity. The app's one navigation style, "material",
         * is the action bar's Up.
         */
        public boolean isReachable(Activity activity, String navigationStyle) {
            // The activity must be a MivorioActivity, or the cast throws. The navigationStyle
            // argument does not change the result.
            return getParentClassName((MivorioActivity) activity) != null;
        }
    }
}
