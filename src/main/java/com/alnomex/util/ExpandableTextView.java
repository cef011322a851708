package com.alnomex.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text cut to a few lines (its max lines) that a tap shows in full, and a further tap cuts again.
 */
public class ExpandableTextView extends AppCompatTextView {

    private int mCollapsedLines = Integer.MAX_VALUE;
    private boolean mExpanded;

    public ExpandableTextView(final Context pContext) {
        this(pContext, null);
    }

    public ExpandableTextView(final Context pContext, final AttributeSet pAttributes) {
        super(pContext, pAttributes);
        if (getMaxLines() >= 0) {
            mCollapsedLines = getMaxLines();
        }
        setOnClickListener(v -> {
            mExpanded = !mExpanded;
            super.setMaxLines(mExpanded ? Integer.MAX_VALUE : mCollapsedLines);
        });
    }

    @Override
    public void setMaxLines(final int pMaxLines) {
        mCollapsedLines = pMaxLines;
        mExpanded = false;
        super.setMaxLines(pMaxLines);
    }
}
