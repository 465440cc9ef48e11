/*
 * Gives any screen the theme resource declared for the whole application; any context yields the
 * same value.
 */
package com.mivorio.dev881393.app1019145;

import android.content.Context;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    /** The app's screens all take the application's theme. */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
