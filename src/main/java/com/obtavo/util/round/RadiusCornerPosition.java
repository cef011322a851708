package com.obtavo.util.round;

/**
 * The four corner radii of a banner, in pixels.
 */
public class RadiusCornerPosition {

    private final int mTopLeft;
    private final int mTopRight;
    private final int mBottomRight;
    private final int mBottomLeft;

    public RadiusCornerPosition(final int pTopLeft, final int pTopRight, final int pBottomRight, final int pBottomLeft) {
        mTopLeft = pTopLeft;
        mTopRight = pTopRight;
        mBottomRight = pBottomRight;
        mBottomLeft = pBottomLeft;
    }

    public int getTopLeft() { return mTopLeft; }

    public int getTopRight() { return mTopRight; }

    public int getBottomRight() { return mBottomRight; }

    public int getBottomLeft() { return mBottomLeft; }

    /** The radii in the order a GradientDrawable takes them (x and y for each corner, clockwise). */
    public float[] toRadii() {
        return new float[]{mTopLeft, mTopLeft, mTopRight, mTopRight, mBottomRight, mBottomRight, mBottomLeft, mBottomLeft};
    }
}
