/*
 * A RecyclerView adapter for items of any type: it inflates one item layout and hands each
 * registered child view to its IViewHandler, once on inflation and again on every bind. It keeps
 * mData, the list shown, and mDataBackup, the full list from the last onRefresh. The Filter
 * rebuilds mData from the backup with the subclass's isMatchFilter. Each bound row also gets a
 * swipe listener that can slide the row open to show a delete button, and a tap either clicks the
 * checkbox or reports an item click to the Listener.
 */
package com.ixvonor.adapter;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.obtavo.txdvenues.R;
import com.obtavo.util.OnSwipeTouchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@link RecyclerView.Adapter} Subclass:<br>
 * Can be used with any data type U<br>
 * Delegates the responsibility of processing the view to a {@link IViewHandler}
 * 
 */
public abstract class GenericListAdapter<U, V extends GenericListAdapter<U, V>> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

	public static interface Listener<U> {

		public void onItemClick(List<U> adapter, int position, U obj);
		public void onDeleteClicked(int position, U obj);
		public void onItemChecked(U obj, boolean b);
		public void onItemsFiltered(List<U> newData);

		/**
		 * Empty implementation of every Listener method, so callers override only what they need.
		 */
		class Adapter<U> implements Listener<U> {

			@Override
			public void onItemClick(List<U> adapter, int position, U obj) {
			}
			@Override
			public void onDeleteClicked(int position, U obj) {
			}
			@Override
			public void onItemChecked(U obj, boolean b) {
			}
			@Override
			public void onItemsFiltered(List<U> newData) {
			}

		}

	}

	public static interface IViewHandler<U, V extends GenericListAdapter<U, V>> {

		/**
		 * Passes the Adapter and the View. Adapter is used as a reference, <b>and NOT</b> notified. View is inflated, used in
		 * {@link #onProcessView(GenericListAdapter, View, int, Object)} to set listeners
		 */
		public void onInflatedView(V adapter, View pView);

		/**
		 * Processes the View based on Object, view and the adapter/position
		 * 
		 * @param adapter
		 *            used as a reference, <b>and NOT</b> notified.
		 */
		public void onProcessView(V adapter, View pView, int pPosition, U pObject);

	}


	private final List<U> mData;
	/**
	 * The full, unfiltered list. onRefresh writes it and performFiltering reads it, each while
	 * holding this list's lock.
	 */
	private final List<U> mDataBackup;
	private final int mItemResourceId;
	private final Listener<U> mGenericAdapterListener;
	/**
	 * Keys are view ids inside the item layout. Each handler gets the view found for its key,
	 * which is null if the layout lacks that id.
	 */
	private final Map<Integer, IViewHandler<U, V>> mViewHandlerMap;
	private boolean mCheckable;
	private boolean mModifiable;

	public GenericListAdapter(int pItemResourceId, Listener<U> pListener, Map<Integer, IViewHandler<U, V>> pViewHandlerMap) {
		super();
		mItemResourceId = pItemResourceId;
		mGenericAdapterListener = pListener;
		mData = new ArrayList<>();
		mDataBackup = new ArrayList<>();

		mViewHandlerMap = pViewHandlerMap;
		mCheckable = false;
		mModifiable = false;
	}

	/**
	 * Called once per backup item during filtering, with the constraint already lower-cased;
	 * return true to keep the item.
	 */
	public abstract boolean isMatchFilter(U pWord, CharSequence pLowerCaseString);

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected final FilterResults performFiltering(CharSequence pConstraint) {
				FilterResults lResults = new FilterResults();
				if (isFilterEmpty(pConstraint)) {
					// A null or empty constraint yields the backup list itself; publishResults
					// then copies it into mData.
					lResults.values = getDataBackup();
					lResults.count = getDataBackup().size();
				} else {
					List<U> lFilteredList = new ArrayList<>();
					synchronized (getDataBackup()) {
						for (U w : getDataBackup()) {
							if (isMatchFilter(w, pConstraint.toString().toLowerCase())) {
								lFilteredList.add(w);
							}
						}
					}
					lResults.values = lFilteredList;
					lResults.count = lFilteredList.size();
				}
				return lResults;
			}

			private final boolean isFilterEmpty(CharSequence pConstraint) {
				return pConstraint == null || pConstraint.length() == 0;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected final void publishResults(CharSequence pConstraint, FilterResults pResults) {
				// Runs on the UI thread and refills mData in place, because getData hands out that
				// same list. Example: if 2 of 5 backup items match, mData holds 2, the listener
				// receives those 2, and getItemCount returns 2.
				List<U> lFilteredWords = (List<U>) pResults.values;
				getData().clear();
				getData().addAll(lFilteredWords);
				getListener().onItemsFiltered(lFilteredWords);
				GenericListAdapter.this.notifyDataSetChanged();
			}
		};
	}

	public final boolean isResourceHandled(int pResourceId) {
		return getViewHandlerMap().containsKey(pResourceId);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
		// Every viewType uses the same layout.
		View lView = mInflater.inflate(getItemResourceId(), parent, false);
		// let every handler prepare the view it is registered for
		for (Map.Entry<Integer, IViewHandler<U, V>> lCurrentEntry : getViewHandlerMap().entrySet()) {
			((IViewHandler) lCurrentEntry.getValue()).onInflatedView(this, lView.findViewById(lCurrentEntry.getKey().intValue()));
		}

		// ViewHolder is abstract, hence the empty subclass; it holds no view references, so bind
		// looks views up again.
		return new RecyclerView.ViewHolder(lView) {};
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int pPosition) {

		// Handlers run before the swipe setup, so a handler can set btn_checkBox or btn_delete to
		// GONE and thereby switch checking or deleting off for this row.
		final U lU = this.getData().get(pPosition);
		final View lView = holder.itemView;
		for (Map.Entry<Integer, IViewHandler<U, V>> lCurrentEntry : getViewHandlerMap().entrySet()) {
			((IViewHandler) lCurrentEntry.getValue()).onProcessView(this, holder.itemView.findViewById(lCurrentEntry.getKey().intValue()),
					pPosition, lU);
		}


		final View llOldVisualDisplay = lView.findViewById(R.id.ll_oldVisualDisplay);
		final View lBtnCheckXML = lView.findViewById(R.id.btn_checkBox);
		final View lBtnDeleteXML = lView.findViewById(R.id.btn_delete);

		final boolean lIsCheckXML = lBtnCheckXML != null && lBtnCheckXML.getVisibility() != View.GONE;
		final boolean lIsDeleteXML = lBtnDeleteXML != null && lBtnDeleteXML.getVisibility() != View.GONE;
		// A recycled row may still be slid open, so it is reset and given a fresh listener with
		// its own deleting flag.
		llOldVisualDisplay.setTranslationX(0);
		llOldVisualDisplay.setOnTouchListener(new OnSwipeTouchListener() {

			boolean mUserDeleting = false;

			@Override
			public void onSwipeLeft() {
				if (isAllowDelete()) {
					setUserDeleting(true);
					// Slides the row left by the deleteBtn_width dimension over 200 ms, exposing
					// the delete button.
					ObjectAnimator.ofFloat(llOldVisualDisplay, "translationX", lView.getContext().getResources().getDimension(R.dimen.deleteBtn_width) * -1).setDuration(200).start();
				}
			}

			@Override
			public void onSwipeRight() {
				// Only undoes a slide this listener made; a right swipe on a row at rest does
				// nothing.
				if (isUserDeleting()) {
					setUserDeleting(false);
					ObjectAnimator.ofFloat(llOldVisualDisplay, "translationX", 0).setDuration(200).start();
				}
			}

			@Override
			public void onTouchUp(MotionEvent motionEvent) {
				// In checkable mode a tap goes through the checkbox's own click listener.
				// Otherwise it counts as an item click only while the row is not slid open, using
				// the position and item captured at bind time.
				if (lIsCheckXML && isCheckable()) {
					lBtnCheckXML.callOnClick();
				} else if (!isUserDeleting()) {
					llOldVisualDisplay.setPressed(true);
					getListener().onItemClick(getData(), pPosition, lU);
				}
			}

			private final boolean isAllowDelete() {
				// Deleting needs modifiable mode, non-checkable mode and a visible delete button
				// in this row.
				return isModifiable() && !isCheckable() && lIsDeleteXML;
			}

			private final boolean isUserDeleting() {
				return mUserDeleting;
			}

			private final void setUserDeleting(boolean z) {
				this.mUserDeleting = z;
			}
		});
	}

	@Override
	public final int getItemCount() {
		return getData().size();
	}

	/**
	 * Replaces both lists with pList's contents, so any active filter is dropped until filtering
	 * runs again.
	 */
	final public void onRefresh(List<U> pList) {
		getData().clear();
		getData().addAll(pList);
		synchronized (getDataBackup()) {
			getDataBackup().clear();
			getDataBackup().addAll(pList);
		}
		this.notifyDataSetChanged();
	}

	private final List<U> getDataBackup() {
		return mDataBackup;
	}

	final public void setCheckable(boolean pCheckable) {
		this.mCheckable = pCheckable;
		// Logs a warning but still applies the mode; notifyDataSetChanged rebinds the rows so
		// their touch listeners see the new flag.
		boolean lResourceHandled = this.isResourceHandled(R.id.btn_checkBox);
		if (!lResourceHandled) {
			Log.e("TXD/API", "Warning! You have called setCheckable(b) without providing a supporting handler!");
		}
		this.notifyDataSetChanged();
	}

	final public void setModifiable(boolean b) {

		this.mModifiable = b;
		boolean lResourceHandled = this.isResourceHandled(R.id.btn_delete);
		if (!lResourceHandled) {
			Log.e("TXD/API", "Warning! You have called setModifiable(b) without providing a supporting handler!");
		}
		this.notifyDataSetChanged();
	}

	final public boolean isModifiable() {
		return this.mModifiable;
	}

	final public boolean isCheckable() {
		return this.mCheckable;
	}

	/**
	 * The live list on screen; changing it without a notify call leaves the RecyclerView out of
	 * sync.
	 */
	final public List<U> getData() {
		return this.mData;
	}

	final public int getItemResourceId() {
		return this.mItemResourceId;
	}

	final public Listener<U> getListener() {
		return this.mGenericAdapterListener;
	}

	final public Map<Integer, IViewHandler<U, V>> getViewHandlerMap() {
		return mViewHandlerMap;
	}
}
