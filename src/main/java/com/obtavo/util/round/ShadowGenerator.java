package com.obtavo.util.round;

import android.content.Context;

/**
 * Works out the room a banner's shadow takes below the banner.
 */
public final class ShadowGenerator {

    /** The blur the shadow spreads beyond its offset, in dp. */
    public static final int SHADOW_BLUR_DP = 2;

    private ShadowGenerator() {
    }

    /** The vertical extent of the shadow in pixels: its offset plus the blur; 0 without opacity. */
    public static int getShadowYTransformation(final Context pContext, final BannerStyle pStyle) {
        if (pStyle.getShadowOpacity() <= 0f) {
            return 0;
        }
        return Math.abs(pStyle.getShadowOffsetY()) + Math.round(SHADOW_BLUR_DP * pContext.getResources().getDisplayMetrics().density);
    }
}
