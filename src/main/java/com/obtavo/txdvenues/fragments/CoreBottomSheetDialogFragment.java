package com.obtavo.txdvenues.fragments;

import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet whose action button stays at the bottom of the screen while the sheet moves.
 */
public class CoreBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public interface IOnUpdateButton {
        void setPosition(android.view.View button, int x, int y);
    }

    public BottomSheetBehavior getBottomSheetBehavior() {
        return ((BottomSheetDialog) getDialog()).getBehavior();
    }

    /**
     * Places the button at the screen's bottom edge (above a hidden navigation bar's space),
     * measured from the top of the sheet's layout, but never above that top.
     */
    public void onUpdateButton(Button pButton, CoordinatorLayout pLayout, int pMaxHeight, int pButtonHeight, int pNavigationBarHeight, IOnUpdateButton pListener) {
        int[] lLocation = new int[2];
        pLayout.getLocationOnScreen(lLocation);
        int lY = Math.max(0, pMaxHeight - lLocation[1] - pButtonHeight - pNavigationBarHeight);
        pListener.setPosition(pButton, 0, Math.min(lY, Math.max(0, pLayout.getHeight() - pButtonHeight)));
    }
}
