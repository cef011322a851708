/*
 * Draws its spanned characters followed by a fixed suffix, so the suffix takes up width and is
 * painted without being part of the text itself. getSize and draw both use the text plus the same
 * suffix, which keeps the measured width and the drawn run in step; subclasses choose the suffix
 * through the protected constructor.
 */
package com.ixvonor.views.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Shows its text followed by a space that is not part of the text (card number groups).
 */
public class SpaceSpan extends ReplacementSpan {

    private final String mSuffix;

    public SpaceSpan() {
        this(" ");
    }

    protected SpaceSpan(final String pSuffix) {
        mSuffix = pSuffix;
    }

    @Override
    public int getSize(final Paint pPaint, final CharSequence pText, final int pStart, final int pEnd, final Paint.FontMetricsInt pMetrics) {
        // Filling the caller's metrics with the paint's own keeps the line height the same as it
        // is for unspanned text.
        if (pMetrics != null) {
            pPaint.getFontMetricsInt(pMetrics);
        }
        // The two widths are added and rounded up, e.g. 40.2 px of digits plus 3.5 px of suffix
        // gives 43.7, returned as 44.
        return (int) Math.ceil(pPaint.measureText(pText, pStart, pEnd) + pPaint.measureText(mSuffix));
    }

    @Override
    public void draw(final Canvas pCanvas, final CharSequence pText, final int pStart, final int pEnd, final float pX,
                     final int pTop, final int pY, final int pBottom, final Paint pPaint) {
        final String lText = pText.subSequence(pStart, pEnd) + mSuffix;
        pCanvas.drawText(lText, pX, pY, pPaint);
    }
}
