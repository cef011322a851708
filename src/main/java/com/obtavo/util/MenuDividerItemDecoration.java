/*
 * In getItemOffsets, reserves mHeight pixels under every row. In onDraw, which runs before the
 * rows are drawn, fills that strip with translucent black for each attached child except the one
 * at the adapter's last position, so the last row keeps empty space below it.
 */
package com.obtavo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin line (its height in dp) under every menu row but the last.
 */
public class MenuDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    public MenuDividerItemDecoration(final Context pContext, final int pHeightDp) {
        // Converts dp to pixels with rounding and a floor of 1 px: 1 dp at density 1.5 becomes 2
        // px, and 0 dp still gives 1 px.
        mHeight = Math.max(1, Math.round(pHeightDp * pContext.getResources().getDisplayMetrics().density));
        mPaint.setColor(0x1F000000);
    }

    @Override
    public void getItemOffsets(final Rect pOutRect, final View pView, final RecyclerView pParent, final RecyclerView.State pState) {
        pOutRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(final Canvas pCanvas, final RecyclerView pParent, final RecyclerView.State pState) {
        for (int i = 0; i < pParent.getChildCount(); i++) {
            final View lChild = pParent.getChildAt(i);
            // The check uses the adapter position rather than the child index, so the last item is
            // skipped only while it is on screen.
            if (pParent.getChildAdapterPosition(lChild) == pState.getItemCount() - 1) {
                continue;
            }
            pCanvas.drawRect(pParent.getPaddingLeft(), lChild.getBottom(), pParent.getWidth() - pParent.getPaddingRight(),
                    lChild.getBottom() + mHeight, mPaint);
        }
    }
}
