package com.obtavo.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a horizontal swipe (left or right) from a tap: a finger that ends more than the swipe
 * distance away sideways, and further sideways than up or down, is a swipe; anything else is a tap.
 */
public abstract class OnSwipeTouchListener implements View.OnTouchListener {

    private static final float SWIPE_DISTANCE_DP = 40;

    private float mDownX;
    private float mDownY;

    @Override
    public boolean onTouch(final View pView, final MotionEvent pEvent) {
        switch (pEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = pEvent.getX();
                mDownY = pEvent.getY();
                pView.setPressed(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                pView.setPressed(false);
                return true;
            case MotionEvent.ACTION_UP:
                pView.setPressed(false);
                final float lDx = pEvent.getX() - mDownX;
                final float lDy = pEvent.getY() - mDownY;
                if (Math.abs(lDx) > SWIPE_DISTANCE_DP * pView.getResources().getDisplayMetrics().density && Math.abs(lDx) > Math.abs(lDy)) {
                    if (lDx < 0) {
                        onSwipeLeft();
                    } else {
                        onSwipeRight();
                    }
                } else {
                    onTouchUp(pEvent);
                }
                return true;
            default:
                return true;
        }
    }

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();

    public abstract void onTouchUp(MotionEvent pEvent);
}
