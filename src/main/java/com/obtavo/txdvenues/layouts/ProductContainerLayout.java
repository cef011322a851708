package com.obtavo.txdvenues.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obtavo.txdvenues.R;

/**
 * The row of a product or portion. Out of stock, it takes the state_product_out_of_stock
 * drawable state, which the style's row background draws greyed out.
 */
public class ProductContainerLayout extends RelativeLayout {

    private static final int[] STATE_OUT_OF_STOCK = {R.attr.state_product_out_of_stock};
    private boolean mOutOfStock;

    public ProductContainerLayout(final Context pContext) {
        super(pContext);
    }

    public ProductContainerLayout(final Context pContext, final AttributeSet pAttributes) {
        super(pContext, pAttributes);
    }

    public void setOutOfStock(final boolean pOutOfStock) {
        if (mOutOfStock != pOutOfStock) {
            mOutOfStock = pOutOfStock;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(final int pExtraSpace) {
        final int[] lState = super.onCreateDrawableState(pExtraSpace + 1);
        return mOutOfStock ? mergeDrawableStates(lState, STATE_OUT_OF_STOCK) : lState;
    }
}
