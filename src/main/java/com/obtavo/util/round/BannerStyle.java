/*
 * Holds the values a banner is drawn with. All of them are fixed by the constructor except the
 * measured view height, which starts at 0 and changes only through its setter, so every holder of
 * the same instance sees the latest height written. ShadowGenerator reads the opacity and vertical
 * offset from it to size the shadow's room below the banner, and the corners object turns into the
 * eight radii a GradientDrawable takes.
 */
package com.obtavo.util.round;

/**
 * How the home banners are drawn: shadow colour, opacity and offset (pixels), corner radii, the
 * padding around the content, and the height the last loaded banner image measured.
 */
public class BannerStyle {

    private final String mShadowColor;
    private final float mShadowOpacity;
    private final int mShadowOffsetX;
    private final int mShadowOffsetY;
    private final RadiusCornerPosition mCorners;
    private final int mContentPadding;
    /**
     * Not final and not set by the constructor, so it reads 0 until setViewHeightDimension is
     * called.
     */
    private int mViewHeightDimension;

    public BannerStyle(final String pShadowColor, final float pShadowOpacity, final int pShadowOffsetX, final int pShadowOffsetY,
                       final RadiusCornerPosition pCorners, final int pContentPadding) {
        mShadowColor = pShadowColor;
        mShadowOpacity = pShadowOpacity;
        mShadowOffsetX = pShadowOffsetX;
        mShadowOffsetY = pShadowOffsetY;
        mCorners = pCorners;
        mContentPadding = pContentPadding;
    }

    public String getShadowColor() { return mShadowColor; }

    public float getShadowOpacity() { return mShadowOpacity; }

    public int getShadowOffsetX() { return mShadowOffsetX; }

    public int getShadowOffsetY() { return mShadowOffsetY; }

    public RadiusCornerPosition getCorners() { return mCorners; }

    public int getContentPadding() { return mContentPadding; }

    public int getViewHeightDimension() { return mViewHeightDimension; }

    public void setViewHeightDimension(final int pViewHeightDimension) { mViewHeightDimension = pViewHeightDimension; }
}
