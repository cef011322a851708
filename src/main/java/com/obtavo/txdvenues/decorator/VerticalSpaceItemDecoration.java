/*
 * Adds the given number of pixels below each row except the adapter's last, comparing each row's
 * adapter position with the item count whenever offsets are computed.
 */
package com.obtavo.txdvenues.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a fixed space (pixels) below every item but the last.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mVerticalSpace;

    public VerticalSpaceItemDecoration(final int pVerticalSpace) {
        mVerticalSpace = pVerticalSpace;
    }

    /**
     * Applies to offsets computed from now on; rows already laid out keep their space until laid
     * out again.
     */
    public void updateVerticalSpace(final int pVerticalSpace) {
        mVerticalSpace = pVerticalSpace;
    }

    @Override
    public void getItemOffsets(final Rect pOutRect, final View pView, final RecyclerView pParent, final RecyclerView.State pState) {
        // The last row is judged by the adapter's current item count, so the previous last row
        // gains its space only when its offsets are computed again.
        if (pParent.getChildAdapterPosition(pView) != pParent.getAdapter().getItemCount() - 1) {
            pOutRect.bottom = mVerticalSpace;
        }
    }
}
