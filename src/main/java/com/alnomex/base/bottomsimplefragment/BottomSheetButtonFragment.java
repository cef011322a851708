/*
 * Builds the sheet's view from the SimpleScreenData given to the constructor, in onCreateView.
 * Both button clicks go to the data's listener, along with the dialog and the progress bar.
 * mPositiveButtonEnabled starts from the data's flag and holds the positive button's state, so
 * setPositiveButtonEnabled works both before and after the view exists. mContentView stays null
 * until onCreateView has run, and setTitle and setPositiveButtonEnabled check for that before
 * touching views.
 */
package com.alnomex.base.bottomsimplefragment;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obtavo.txdvenues.R;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.util.FrescoHelper;

/**
 * A bottom sheet with a title, text, an optional image and a positive and an optional negative
 * button, as its SimpleScreenData describes.
 */
public class BottomSheetButtonFragment extends BottomSheetDialogFragment {

    /**
     * Null only in an instance re-created through the no-argument constructor; onCreateView checks
     * for that before anything reads it.
     */
    private final SimpleScreenData mData;
    private View mContentView;
    /**
     * Keeps the positive button's state while no view exists, so a value set through
     * setPositiveButtonEnabled before onCreateView is applied when the button is built.
     */
    private boolean mPositiveButtonEnabled;

    /**
     * Used when the system re-creates the sheet, for example after a rotation. Its data and
     * listener are not kept, so the re-created sheet closes at once.
     */
    public BottomSheetButtonFragment() {
        mData = null;
    }

    public BottomSheetButtonFragment(SimpleScreenData pData) {
        mData = pData;
        mPositiveButtonEnabled = pData.isShowEnabledActionButton();
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        if (mData == null) {
            dismissAllowingStateLoss();
            // With no view returned, the re-created sheet has nothing to draw while it is being
            // dismissed.
            return null;
        }
        mContentView = pInflater.inflate(R.layout.fragment_bottom_sheet_button, pContainer, false);
        setCancelable(mData.isCancelable());
        setTitle(mContentView, mData.getTitle());
        TextView lSubtitle = mContentView.findViewById(R.id.txt_subtitle);
        lSubtitle.setText(mData.getSubtitle());
        lSubtitle.setGravity(mData.getSubtitleGravity());
        lSubtitle.setLineSpacing(0, mData.isSubTitleTextWithLineSpacing() ? 1.3f : 1f);
        StyleHelper.getInstance().setStyledListViewRowSecondaryText(lSubtitle);
        TextView lSupport = mContentView.findViewById(R.id.txt_supportText);
        lSupport.setText(mData.getSupportText());
        // The support text shows only when the flag is set and the text has at least one
        // character; otherwise it is GONE and takes no space.
        lSupport.setVisibility(mData.isShowStickySupportText() && mData.getSupportText().length() > 0 ? View.VISIBLE : View.GONE);
        mContentView.findViewById(R.id.v_hairline).setVisibility(mData.isShowHairLine() ? View.VISIBLE : View.GONE);
        SimpleDraweeView lImage = mContentView.findViewById(R.id.sdv_image);
        // With no URL the image view is taken out of the layout rather than left as an empty box.
        if (mData.getImageUrl() != null) {
            FrescoHelper.Companion.loadImage(lImage, mData.getImageUrl());
        } else {
            lImage.setVisibility(View.GONE);
        }

        final ProgressBar lProgress = mContentView.findViewById(R.id.progressBar);
        final Button lPositive = mContentView.findViewById(R.id.btn_positive);
        lPositive.setText(mData.getPositiveButtonText());
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(lPositive, true);
        // Reads the field, not the data's flag, so a change made through setPositiveButtonEnabled
        // before the view existed is kept.
        lPositive.setEnabled(mPositiveButtonEnabled);
        lPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet does not close on a click; the listener gets the dialog, progress bar
                // and button and decides whether to show progress, disable the button or dismiss.
                mData.getListener().onPositiveButtonClicked(getDialog(), lProgress, lPositive);
            }
        });
        Button lNegative = mContentView.findViewById(R.id.btn_negative);
        lNegative.setText(mData.getNegativeButtonText());
        // A null or empty label hides the negative button, so either one gives a single-button
        // sheet.
        lNegative.setVisibility(mData.getNegativeButtonText() == null || mData.getNegativeButtonText().isEmpty() ? View.GONE : View.VISIBLE);
        lNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mData.getListener().onNegativeButtonClicked(getDialog(), lProgress);
            }
        });
        return mContentView;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Can be called again after creation with getContentView() to change the title; a null view
     * does nothing. The gravity always comes from the data.
     */
    public void setTitle(View pContentView, Spanned pTitle) {
        if (pContentView != null) {
            TextView lTitle = pContentView.findViewById(R.id.txt_title);
            lTitle.setText(pTitle);
            lTitle.setGravity(mData.getTitleGravity());
            StyleHelper.getInstance().setTypographyLargeTitleTextViewStyled(lTitle);
        }
    }

    public boolean isPositiveButtonEnabled() {
        return mPositiveButtonEnabled;
    }

    /**
     * Before onCreateView only the field changes, and it is applied when the button is built;
     * after it, the button is updated at once.
     */
    public void setPositiveButtonEnabled(boolean pEnabled) {
        mPositiveButtonEnabled = pEnabled;
        if (mContentView != null) {
            mContentView.findViewById(R.id.btn_positive).setEnabled(pEnabled);
        }
    }
}
