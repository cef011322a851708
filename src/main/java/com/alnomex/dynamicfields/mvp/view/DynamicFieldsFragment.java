/*
 * Shows a form of dynamic fields as a RecyclerView list, with a presenter built from a
 * DynamicFieldsSetting doing the work. The presenter comes from the constructor or from
 * setDynamicSettings. onCreateView inflates the layout, sets up the list, then starts the
 * presenter with the host activity cast to CoreActivity. The presenter drives the list back
 * through setAdapter and scroll.
 */
package com.alnomex.dynamicfields.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.R;
import com.alnomex.dynamicfields.DynamicFieldsSetting;
import com.alnomex.dynamicfields.mvp.presenter.DynamicFieldsPresenter;
import com.alnomex.dynamicfields.mvp.presenter.DynamicFieldsPresenterImpl;

public class DynamicFieldsFragment extends Fragment implements DynamicFieldsView{

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private DynamicFieldsPresenter presenter;

    /**
     * Only builds the presenter; its onCreate waits for onCreateView, when an activity is
     * attached.
     */
    public DynamicFieldsFragment(DynamicFieldsSetting dynamicFieldsSetting) {
        this.presenter = new DynamicFieldsPresenterImpl<>(this, dynamicFieldsSetting);
    }

    public void setDynamicSettings(DynamicFieldsSetting dynamicSettings) {
        // Replaces any earlier presenter and starts it at once, so the fragment should already be
        // attached, since getActivity() is null before that.
        this.presenter = new DynamicFieldsPresenterImpl<>(this, dynamicSettings);
        presenter.onCreate((CoreActivity) getActivity());
    }

    /**
     * Leaves presenter null: onCreateView then skips onCreate, and forceValidation throws
     * NullPointerException until setDynamicSettings runs.
     */
    public DynamicFieldsFragment() {}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dynamic_fields, container, false);
        // Pans the window so the focused field stays above the soft keyboard instead of resizing
        // the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Runs before the presenter starts, so recyclerView and its layout manager exist for
        // setAdapter and scroll.
        setViews(view);

        if (presenter != null) {
            this.presenter.onCreate((CoreActivity) getActivity());
        }
        return view;
    }

    private void setViews(View view) {

        recyclerView = view.findViewById(R.id.recylerViewDynamicFields);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        /* Disable recycling of frame views */
        recyclerView.getRecycledViewPool().setMaxRecycledViews(R.layout.view_frame, 0);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter recyclerViewAdapter) {
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    @Override
    public void scroll(int position) {
        linearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
    }

    public boolean forceValidation() {
        return this.presenter.forceValidation();
    }
}
