package com.alnomex.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvonor.data.Basket;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.util.Util;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

/**
 * The menu's wait-time indicator, a bar at the bottom of the menu screen.
 */
public final class WaitingTimeHelper {

    private WaitingTimeHelper() {
    }

    /**
     * The bar to use, or null (bar hidden) when the style shows no wait time; while it is used the
     * pager keeps the bar's height free at its bottom.
     */
    public static RelativeLayout reconcileWaitTimeLayout(final LinearLayout pParent, final int pIndicatorHeight, final ViewPager pPager) {
        final RelativeLayout lIndicator = pParent.findViewById(R.id.waitTimeIndicator_bottom);
        final boolean lShown = !StyleHelperStyleKeys.NONE.equalsIgnoreCase(StyleHelperStyleKeys.Companion.getWaitTimeDisplayType());
        if (pPager != null) {
            pPager.setPadding(pPager.getPaddingLeft(), pPager.getPaddingTop(), pPager.getPaddingRight(), lShown ? pIndicatorHeight : 0);
        }
        if (!lShown) {
            if (lIndicator != null) {
                lIndicator.setVisibility(View.GONE);
            }
            return null;
        }
        return lIndicator;
    }

    /**
     * Shows the bar, in the style's colours with the current wait time, while the venue reports
     * wait times for an ordering mode that has them; hides it otherwise.
     */
    public static void setWaitingTimeVisibility(final RelativeLayout pLayout) {
        if (pLayout == null) {
            return;
        }
        final Accessor lAccessor = Accessor.getCurrent();
        final Basket.EOrderingMode lMode = lAccessor.getOrderingMode();
        if (!lAccessor.isShowWaitingTime() || lMode == null || !lMode.isWaitTimeSupported()) {
            pLayout.setVisibility(View.GONE);
            return;
        }
        pLayout.setBackgroundColor(Util.findColor(StyleHelperStyleKeys.Companion.getWaitTimeBackgroundColor()));
        final TextView lText = findText(pLayout);
        if (lText != null) {
            lText.setText(StyleHelperStyleKeys.Companion.getWaitTimeDescription(String.valueOf(lAccessor.currentWaitTime())));
            lText.setTextColor(Util.findColor(StyleHelperStyleKeys.Companion.getWaitTimeTextColor()));
        }
        pLayout.setVisibility(View.VISIBLE);
    }

    private static TextView findText(final ViewGroup pGroup) {
        for (int i = 0; i < pGroup.getChildCount(); i++) {
            final View lChild = pGroup.getChildAt(i);
            if (lChild instanceof TextView) {
                return (TextView) lChild;
            }
            if (lChild instanceof ViewGroup) {
                final TextView lText = findText((ViewGroup) lChild);
                if (lText != null) {
                    return lText;
                }
            }
        }
        return null;
    }
}
