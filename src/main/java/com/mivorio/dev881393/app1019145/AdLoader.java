/*
 * Stand-in for the ad network's loader. No ad network is part of this app: no ad is requested,
 * and the slot that would show one is hidden.
 */
package com.mivorio.dev881393.app1019145;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivorio.dev881393.app1019145.ads.AdPlacement;

public final class AdLoader {
    private AdLoader() {
    }

    /**
     * Sets the layout to GONE so it takes no room in its parent. A null layout is left alone, so
     * callers need not check it first.
     */
    public static void loadAd(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every placement is treated the same way, by the two-argument form.
     */
    public static void loadAd(Activity activity, LinearLayout adLayout, AdPlacement placement) {
        loadAd(activity, adLayout);
    }
}
