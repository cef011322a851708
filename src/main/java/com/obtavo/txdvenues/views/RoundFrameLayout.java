/*
 * Turns the BannerStyle given to setBannerStyle into the view's padding and background when
 * build() runs, so the style must be set before build is called. build reads the style's content
 * padding, corners, shadow colour, opacity and offsets, and gets the shadow space from
 * ShadowGenerator. A later build with another style replaces both the padding and the background.
 */
package com.obtavo.txdvenues.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obtavo.util.Util;
import com.obtavo.util.round.BannerStyle;
import com.obtavo.util.round.ShadowGenerator;

/**
 * The frame of a home banner: its content sits inside the banner style's side padding, with the
 * style's rounded shadow drawn behind it, shifted by the shadow offset.
 */
public class RoundFrameLayout extends FrameLayout {

    private BannerStyle mBannerStyle;

    public RoundFrameLayout(final Context pContext) {
        super(pContext);
    }

    public RoundFrameLayout(final Context pContext, final AttributeSet pAttributes) {
        super(pContext, pAttributes);
    }

    public void setBannerStyle(final BannerStyle pBannerStyle) {
        mBannerStyle = pBannerStyle;
    }

    /** Applies the banner style set last; without one nothing changes. */
    public void build() {
        if (mBannerStyle == null) {
            return;
        }
        final int lPadding = mBannerStyle.getContentPadding();
        final int lShadowSpace = ShadowGenerator.getShadowYTransformation(getContext(), mBannerStyle);
        // The bottom padding reserves the shadow space, so the content never covers the shadow
        // strip; the top is left at 0.
        setPadding(lPadding, 0, lPadding, lShadowSpace);
        if (lShadowSpace == 0) {
            setBackground(null);
            return;
        }
        final GradientDrawable lShadow = new GradientDrawable();
        lShadow.setCornerRadii(mBannerStyle.getCorners().toRadii());
        // An opacity above 1 is capped at 1 before it is passed on with the shadow colour.
        lShadow.setColor(Util.findColor(mBannerStyle.getShadowColor(), Math.min(1f, mBannerStyle.getShadowOpacity())));
        final LayerDrawable lBackground = new LayerDrawable(new Drawable[]{lShadow});
        final int lDx = mBannerStyle.getShadowOffsetX();
        final int lDy = mBannerStyle.getShadowOffsetY();
        // The insets shift the single shadow layer by the offset inside the padded area, each
        // clamped at 0: padding 16, dx 4, dy 2 and shadow space 8 give insets left 20, top 2,
        // right 12 and bottom 6.
        lBackground.setLayerInset(0, Math.max(0, lPadding + lDx), Math.max(0, lDy),
                Math.max(0, lPadding - lDx), Math.max(0, lShadowSpace - lDy));
        setBackground(lBackground);
    }
}
