/*
 * A TypefaceSpan that puts a Typeface object on the paint, both for drawing and for measuring. The
 * family name goes to the superclass, but these overrides never call super, so the family is not
 * used.
 */
package com.alnomex.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws its text in the given typeface (any loaded font, not only a family name).
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface mTypeface;

    public CustomTypefaceSpan(final String pFamily, final Typeface pTypeface) {
        super(pFamily);
        mTypeface = pTypeface;
    }

    private void apply(final Paint pPaint) {
        // A null typeface leaves the paint unchanged.
        if (mTypeface != null) {
            pPaint.setTypeface(mTypeface);
        }
    }

    @Override
    public void updateDrawState(final TextPaint pPaint) {
        apply(pPaint);
    }

    /**
     * Measuring uses the same typeface, so line widths and breaks match the drawn text.
     */
    @Override
    public void updateMeasureState(final TextPaint pPaint) {
        apply(pPaint);
    }
}
