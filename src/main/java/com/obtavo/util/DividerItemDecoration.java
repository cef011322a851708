/*
 * Reads the theme's android:listDivider drawable once in the constructor, then uses it in two
 * steps: getItemOffsets reserves room below or to the right of each item, and onDrawOver paints
 * the divider into that room after the rows are drawn. Orientation is compared with
 * LinearLayoutManager.VERTICAL, and any other value is treated as horizontal. When the theme gives
 * no divider, both methods return without doing anything.
 */
package com.obtavo.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider between rows, inset by a margin at both ends.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mOrientation;
    private final int mMargin;

    public DividerItemDecoration(final Context pContext, final int pOrientation, final int pMargin) {
        final TypedArray lAttributes = pContext.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = lAttributes.getDrawable(0);
        // The TypedArray has to be recycled after reading; the drawable taken from it is kept in
        // the field.
        lAttributes.recycle();
        mOrientation = pOrientation;
        mMargin = pMargin;
    }

    @Override
    public void onDrawOver(final Canvas pCanvas, final RecyclerView pParent, final RecyclerView.State pState) {
        if (mDivider == null) {
            return;
        }
        final boolean lVertical = mOrientation == LinearLayoutManager.VERTICAL;
        // Stops one short of the last attached child, so no line follows the last child on screen;
        // with zero or one child nothing is drawn.
        for (int i = 0; i < pParent.getChildCount() - 1; i++) {
            final View lChild = pParent.getChildAt(i);
            final RecyclerView.LayoutParams lParams = (RecyclerView.LayoutParams) lChild.getLayoutParams();
            if (lVertical) {
                // The line starts below the child's bottom margin and spans the padded width less
                // mMargin at each end: width 1080, padding 0 and margin 16 give x from 16 to 1064.
                final int lTop = lChild.getBottom() + lParams.bottomMargin;
                mDivider.setBounds(pParent.getPaddingLeft() + mMargin, lTop,
                        pParent.getWidth() - pParent.getPaddingRight() - mMargin, lTop + mDivider.getIntrinsicHeight());
            } else {
                // Horizontal lists use the same rule turned sideways: the line starts after the
                // child's right margin and is inset by mMargin at the top and bottom.
                final int lLeft = lChild.getRight() + lParams.rightMargin;
                mDivider.setBounds(lLeft, pParent.getPaddingTop() + mMargin,
                        lLeft + mDivider.getIntrinsicWidth(), pParent.getHeight() - pParent.getPaddingBottom() - mMargin);
            }
            mDivider.draw(pCanvas);
        }
    }

    @Override
    public void getItemOffsets(final Rect pOutRect, final View pView, final RecyclerView pParent, final RecyclerView.State pState) {
        if (mDivider == null) {
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Room for one divider height is reserved under every item, the last one included,
            // even though no line is drawn there.
            pOutRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            pOutRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
