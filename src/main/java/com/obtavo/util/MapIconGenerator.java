/*
 * Reads the screen density and the venue colour once in the constructor; after that, each makeIcon
 * call draws a new square bitmap. The square's side is the larger of the text's width and height
 * plus 12 dp on each side, so longer text gives a bigger marker.
 */
package com.obtavo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import com.obtavo.txdvenues.R;

/**
 * Draws the map marker of a group of venues: a filled circle in the venue colour with the text
 * (the number of venues) in white at its centre.
 */
public class MapIconGenerator {

    private final float mDensity;
    private final int mColor;

    public MapIconGenerator(final Context pContext) {
        mDensity = pContext.getResources().getDisplayMetrics().density;
        mColor = ContextCompat.getColor(pContext, R.color.venue_primary_default);
    }

    public Bitmap makeIcon(final String pText) {
        final Paint lText = new Paint(Paint.ANTI_ALIAS_FLAG);
        lText.setColor(Color.WHITE);
        lText.setTextSize(14 * mDensity);
        lText.setFakeBoldText(true);
        final Rect lBounds = new Rect();
        lText.getTextBounds(pText, 0, pText.length(), lBounds);
        // At density 2, text 40 px wide and 20 px high gives a side of (int)(40 + 48) = 88 px.
        final int lSize = (int) (Math.max(lBounds.width(), lBounds.height()) + 24 * mDensity);
        final Bitmap lBitmap = Bitmap.createBitmap(lSize, lSize, Bitmap.Config.ARGB_8888);
        final Canvas lCanvas = new Canvas(lBitmap);
        final Paint lCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        lCircle.setColor(mColor);
        lCanvas.drawCircle(lSize / 2f, lSize / 2f, lSize / 2f, lCircle);
        // Subtracting the bounds' left and bottom offsets centres the measured glyph box itself,
        // not the baseline origin, in the circle.
        lCanvas.drawText(pText, (lSize - lBounds.width()) / 2f - lBounds.left, (lSize + lBounds.height()) / 2f - lBounds.bottom, lText);
        return lBitmap;
    }
}
