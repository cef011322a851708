/*
 * Lets the presenter install the list adapter and scroll to a row.
 */
package com.alnomex.dynamicfields.mvp.view;

import androidx.recyclerview.widget.RecyclerView;

public interface DynamicFieldsView {
    void setAdapter(RecyclerView.Adapter recyclerViewAdapter);

    void scroll(int position);
}
