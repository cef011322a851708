/*
 * Carries a bottom sheet's content. The texts, button labels, cancelability and listener are fixed
 * at construction; gravity, image and display flags have defaults and setters.
 * BottomSheetButtonFragment reads the display options only while building its view, so they must
 * be set before that. It reads the enabled flag for the positive button earlier, in its
 * constructor, so that flag must be set before the fragment is created. The same instance is read
 * again on each view creation, so later setter calls affect only views built afterwards.
 */
package com.alnomex.base.bottomsimplefragment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * What a BottomSheetButtonFragment shows: title, subtitle, support text, an optional image and
 * one or two buttons, and who hears of the buttons.
 */
public class SimpleScreenData {

    /**
     * The fragment passes its getDialog() as T; with the Object type used here the listener
     * receives the dialog typed as Object.
     */
    public interface BottomSheetFragmentListener<T> {
        /**
         * The progress bar and button are handed over so the receiver can show progress or disable
         * the button while its work runs.
         */
        void onPositiveButtonClicked(T view, ProgressBar progressBar, Button button);

        void onNegativeButtonClicked(T view, ProgressBar progressBar);
    }

    private final Spanned mTitle;
    private final SpannableStringBuilder mSubtitle;
    private final SpannableStringBuilder mSupportText;
    private final String mPositiveButtonText;
    /**
     * Null or empty hides the negative button.
     */
    private final String mNegativeButtonText;
    private final boolean mCancelable;
    private final BottomSheetFragmentListener<Object> mListener;
    /**
     * False by default, so the positive button starts disabled unless this is set to true before
     * the fragment is constructed.
     */
    private boolean mShowEnabledActionButton = false;
    /**
     * Title and subtitle are both centred unless set otherwise; values are Gravity constants.
     */
    private int mTitleGravity = Gravity.CENTER;
    private int mSubtitleGravity = Gravity.CENTER;
    /**
     * Null by default, which hides the image view.
     */
    private String mImageUrl;
    /**
     * False by default: the support text stays hidden even when it is not empty.
     */
    private boolean mShowStickySupportText = false;
    private boolean mShowHairLine = false;
    /**
     * True by default, giving the subtitle a 1.3 line-spacing multiplier; false gives 1.
     */
    private boolean mSubTitleTextWithLineSpacing = true;

    public SimpleScreenData(Spanned pTitle, SpannableStringBuilder pSubtitle, SpannableStringBuilder pSupportText, String pPositiveButtonText,
                            String pNegativeButtonText, boolean pCancelable, BottomSheetFragmentListener<Object> pListener) {
        mTitle = pTitle;
        mSubtitle = pSubtitle;
        mSupportText = pSupportText;
        mPositiveButtonText = pPositiveButtonText;
        mNegativeButtonText = pNegativeButtonText;
        mCancelable = pCancelable;
        mListener = pListener;
    }

    public Spanned getTitle() {
        return mTitle;
    }

    public SpannableStringBuilder getSubtitle() {
        return mSubtitle;
    }

    public SpannableStringBuilder getSupportText() {
        return mSupportText;
    }

    public String getPositiveButtonText() {
        return mPositiveButtonText;
    }

    public String getNegativeButtonText() {
        return mNegativeButtonText;
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    public BottomSheetFragmentListener<Object> getListener() {
        return mListener;
    }

    public boolean isShowEnabledActionButton() {
        return mShowEnabledActionButton;
    }

    public void setShowEnabledActionButton(boolean pShowEnabledActionButton) {
        mShowEnabledActionButton = pShowEnabledActionButton;
    }

    public int getTitleGravity() {
        return mTitleGravity;
    }

    public void setTitleGravity(int pTitleGravity) {
        mTitleGravity = pTitleGravity;
    }

    public int getSubtitleGravity() {
        return mSubtitleGravity;
    }

    public void setSubtitleGravity(int pSubtitleGravity) {
        mSubtitleGravity = pSubtitleGravity;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String pImageUrl) {
        mImageUrl = pImageUrl;
    }

    public boolean isShowStickySupportText() {
        return mShowStickySupportText;
    }

    public void setShowStickySupportText(boolean pShowStickySupportText) {
        mShowStickySupportText = pShowStickySupportText;
    }

    public boolean isShowHairLine() {
        return mShowHairLine;
    }

    public void setShowHairLine(boolean pShowHairLine) {
        mShowHairLine = pShowHairLine;
    }

    public boolean isSubTitleTextWithLineSpacing() {
        return mSubTitleTextWithLineSpacing;
    }

    public void setSubTitleTextWithLineSpacing(boolean pSubTitleTextWithLineSpacing) {
        mSubTitleTextWithLineSpacing = pSubTitleTextWithLineSpacing;
    }
}
