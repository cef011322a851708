/*
 * Builds its three TextViews in code, left to right in one horizontal row, and keeps the number in
 * mCount. Both buttons and outside callers go through setValue, which clamps the number, shows it
 * and switches the minus button on or off. The colours of the buttons and of the number are set
 * separately.
 */
package com.obtavo.txdvenues.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity stepper: a minus button, the value and a plus button; the value never drops below 0.
 */
public class StepperView extends LinearLayout {

    private final TextView mMinus;
    private final TextView mValue;
    private final TextView mPlus;
    private int mCount;

    public StepperView(final Context pContext) {
        this(pContext, null);
    }

    public StepperView(final Context pContext, final AttributeSet pAttributes) {
        super(pContext, pAttributes);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mMinus = addText("\u2212");
        mValue = addText("0");
        mPlus = addText("+");
        // The clicks go through setValue, so the clamp and the display update also apply to button
        // presses.
        mMinus.setOnClickListener(v -> setValue(mCount - 1));
        mPlus.setOnClickListener(v -> setValue(mCount + 1));
    }

    private TextView addText(final String pText) {
        final TextView lText = new TextView(getContext());
        lText.setText(pText);
        lText.setGravity(Gravity.CENTER);
        // 8 dp on every side, turned into whole pixels with the screen density: 16 px at density
        // 2.
        final int lPadding = (int) (8 * getResources().getDisplayMetrics().density);
        lText.setPadding(lPadding, lPadding, lPadding, lPadding);
        addView(lText);
        return lText;
    }

    public int getValue() {
        return mCount;
    }

    public void setValue(final int pValue) {
        // Any negative input, such as minus pressed at 0, becomes 0, and minus is then disabled,
        // so the value stays at 0 until plus is pressed.
        mCount = Math.max(0, pValue);
        mValue.setText(String.valueOf(mCount));
        mMinus.setEnabled(mCount > 0);
    }

    /** Colours the two buttons. */
    public void setTintColor(final int pColor) {
        mMinus.setTextColor(pColor);
        mPlus.setTextColor(pColor);
    }

    public void setTextColor(final int pColor) {
        mValue.setTextColor(pColor);
    }
}
