/*
 * Keeps one Typeface per name in a static map shared by all callers and guarded by the
 * synchronized getFont. A null name returns null and is never cached.
 */
package com.obtavo.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each named font once: from assets/fonts/&lt;name&gt;.ttf, else the system family of that name.
 */
public final class FontCacheHelper {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontCacheHelper() {
    }

    public static synchronized Typeface getFont(final AssetManager pAssets, final String pName) {
        Typeface lTypeface = CACHE.get(pName);
        if (lTypeface == null && pName != null) {
            try {
                lTypeface = Typeface.createFromAsset(pAssets, "fonts/" + pName + ".ttf");
            } catch (RuntimeException e) {
                // createFromAsset throws when the asset can't be loaded, and the system family is
                // used instead; either result is cached, so each asset is tried only once per
                // name.
                lTypeface = Typeface.create(pName, Typeface.NORMAL);
            }
            CACHE.put(pName, lTypeface);
        }
        return lTypeface;
    }
}
