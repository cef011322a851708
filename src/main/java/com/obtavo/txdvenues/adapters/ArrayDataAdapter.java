/*
 * Backs an ArrayAdapter with a live list and filters it by case-insensitive substring match on
 * each item's toString(). refreshData stores a full copy of the items as the unfiltered source.
 * getFilter's Filter scans that copy in performFiltering, then publishResults rewrites the live
 * list and posts a redraw on the activity's UI thread.
 */
package com.obtavo.txdvenues.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.obtavo.txdvenues.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArrayDataAdapter<ObjectType> extends ArrayAdapter<ObjectType> implements Filterable {

    // ----------------------------------------------------------- Members --- //

    protected final BaseActivity mContext;
    /**
     * Passed to the ArrayAdapter superclass, which keeps this same list as its rows, so clearing
     * or filling mData changes what the adapter shows.
     */
    protected List<ObjectType> mData;
    /**
     * Unfiltered source that every filter pass scans. It starts empty, so until refreshData runs,
     * any filter, even an empty one, leaves no rows.
     */
    protected List<ObjectType> mBackupData;
    protected LayoutInflater mInflater;

    // ------------------------------------------ Constructor and Overrides --- //

    public ArrayDataAdapter(Activity context, List<ObjectType> data, int resource) {
        super(context, resource, data);
        // The passed Activity must be a BaseActivity or this cast throws ClassCastException.
        mContext = (BaseActivity) context;
        mData = data;
        mBackupData = new ArrayList<>();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isEmpty() {
        // Judged on the live, possibly filtered list, so a filter with no matches reports empty.
        return this.mData.size() == 0;
    }

    // ------------------------------------------------------- Data Methods --- //

    public void refreshData(List<ObjectType> data) {
        mData.clear();
        mData.addAll(data);

        // A separate copy, so the later mData.clear() calls during filtering cannot wipe the
        // backup.
        mBackupData = new ArrayList<>(data);

        notifyDataSetChanged();
    }

    // ------------------------------------------------- Update Adapter Data --- //

    protected boolean isMatch(ObjectType obj, String value) {
        // The caller has already upper-cased value, so only the item text is upper-cased here; a
        // filter of "cola" becomes "COLA" and matches "Coca-Cola". Subclasses can override this to
        // match on other fields.
        return obj.toString()
                .toUpperCase(Locale.ENGLISH)
                .contains(value);
    }

    // -------------------------------------------------- New Filter Methods --- //

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence filter) {
                FilterResults results = new Filter.FilterResults();
                // A null or empty filter returns the whole backup, which restores every row.
                if (filter == null || filter.length() == 0) {
                    results.values = mBackupData;
                    results.count = mBackupData.size();

                } else {
                    List<ObjectType> filterResultsData = new ArrayList<>();

                    for (ObjectType obj : mBackupData) {
                        if (isMatch(obj, filter.toString().toUpperCase(Locale.ENGLISH))) {
                            filterResultsData.add(obj);
                        }
                    }
                    results.values = filterResultsData;
                    results.count = filterResultsData.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // With an empty constraint the results object is ignored and the backup is copied
                // straight back into the live list.
                if (contraint == null || contraint.length() == 0) {
                    mData.clear();
                    mData.addAll(mBackupData);

                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            ArrayDataAdapter.this.notifyDataSetChanged();
                        }
                    });

                } else {
                    mData.clear();
                    mData.addAll((List<ObjectType>) results.values);

                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            ArrayDataAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
    }

    // ------------------------------------------------------- Getter/Setter --- //

    public List<ObjectType> getData() {
        return mData;
    }

}
