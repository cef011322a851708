/*
 * Lays sections out as a flat list where each section takes a header row followed by its items.
 * Subclasses give the counts and bind headers and items, while the final getItemCount and
 * onBindViewHolder convert absolute positions. locate walks the sections from the start on every
 * call. For example, sections of 2 and 0 items give row 0 as the first header, rows 1 and 2 as
 * items 0 and 1, and row 3 as the second header, 4 rows in all.
 */
package com.obtavo.txdvenues.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of titled sections: each section is a header row (view type -2) followed by its items
 * (view type -1).
 */
public abstract class SectionedRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected static final int VIEW_TYPE_HEADER = -2;
    protected static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    @Override
    public final int getItemCount() {
        int lCount = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // Each section adds one header row, so an empty section still takes one row.
            lCount += getItemCount(i) + 1;
        }
        return lCount;
    }

    /**
     * @return {section, position within the section}, the position being -1 for the header.
     */
    private int[] locate(int pPosition) {
        // Tracing position 3 with counts 2 and 0: section 0 ends at 2, so the next starts at 3;
        // section 1 ends at 3, giving {1, -1}, its header. Position 2 gives {0, 1}.
        int lStart = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int lEnd = lStart + getItemCount(i);
            if (pPosition <= lEnd) {
                return new int[]{i, pPosition - lStart - 1};
            }
            lStart = lEnd + 1;
        }
        // A position past the last row throws.
        throw new IndexOutOfBoundsException("No row at " + pPosition);
    }

    @Override
    public int getItemViewType(int pPosition) {
        return locate(pPosition)[1] == -1 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final void onBindViewHolder(VH pHolder, int pPosition) {
        int[] lLocation = locate(pPosition);
        if (lLocation[1] == -1) {
            onBindHeaderViewHolder(pHolder, lLocation[0]);
        } else {
            // relativePosition counts from 0 within the section; absolutePosition is the list
            // position passed in.
            onBindViewHolder(pHolder, lLocation[0], lLocation[1], pPosition);
        }
    }
}
