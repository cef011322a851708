package com.obtavo.util;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Text matching for searches: case and accents are ignored.
 */
public final class StringComparator {

    private StringComparator() {
    }

    private static String fold(final String pText) {
        return Normalizer.normalize(pText, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ENGLISH);
    }

    /** Whether the field contains the query. */
    public static boolean contains(final String pQuery, final String pField) {
        return fold(pField).contains(fold(pQuery));
    }
}
