/*
 * Shows a filterable list of tables in a RecyclerView and reports taps to a listener with the
 * adapter position and the table. setTables fills two lists: a master list that is never filtered,
 * and a displayed list that getFilter rebuilds from it by prefix-matching each table number
 * against the typed text. Binding reads only the displayed list. The row whose number equals the
 * current table string gets a tinted check drawable.
 */
package com.obtavo.txdvenues.adapters;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.data.AztecTable;
import com.obtavo.txdvenues.R;
import com.alnomex.stylehelper.StyleHelper;
import com.obtavo.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

	/**
	 * Listener interface
	 *
	 */
	public interface TableListAdapterListener {
		public void onItemClick(int pos, AztecTable table);
	}
	
	private ArrayList<AztecTable> _tableNumbers = new ArrayList<AztecTable>(); //current list of table numbers
	private ArrayList<AztecTable> _tableNumbersAll = new ArrayList<AztecTable>(); //master list of all table numbers
	/**
	 * Compared with each table's number at bind time; null marks no row. It is set only in the
	 * constructor.
	 */
	private String _currentTableSelected = null;
	private LayoutInflater _layoutInflater; //the layout "inflater" for the rows
	private Activity _context; //activity context managing the list
	private TableListAdapterListener _listener; //a listener for adapter events
	
	/**
	 * Constructor
	 * @param context activity context for the list
	 * @param _areasListener the listener
	 * @param currentTable the currently selected table
	 */
	public TableListAdapter(Activity context,  TableListAdapterListener _areasListener, String currentTable) {
		
		_currentTableSelected = currentTable;
		_layoutInflater = LayoutInflater.from(context);
		_context = context;
		_listener = _areasListener;
	}

	@Override
	public Filter getFilter() {
		
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				
				FilterResults results = new FilterResults();
				
				// A null or empty constraint returns the master list itself as the result rather
				// than a copy.
				if (constraint == null || constraint.length() == 0) {
					
					results.values = _tableNumbersAll;
					results.count = _tableNumbersAll.size();
				}
				else {
					
					List<AztecTable> areas = new ArrayList<AztecTable>();
					
					// Each table is tested against the lowercased constraint; for example, typing
					// "1" keeps tables 1, 12 and 105 but drops 21.
					for (AztecTable table : _tableNumbersAll) {
						
						if (isMatch(table, constraint.toString().toLowerCase())) {
							
							//it's a match, add it
							areas.add(table);
						}
					}
					
					results.values = areas;
					results.count = areas.size();
				}
				
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				
				// An empty constraint restores the displayed list from the master list directly
				// instead of reading results.values.
				if (constraint == null || constraint.length() == 0) {
					
					_tableNumbers.clear();
					_tableNumbers.addAll(_tableNumbersAll);
					// The change notification is posted to the activity's UI thread, where
					// RecyclerView expects to be notified.
					_context.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							TableListAdapter.this.notifyDataSetChanged();
						}
					});
				}
				else {
					
					_tableNumbers.clear();
					// The cast holds because both branches of performFiltering store a list of
					// AztecTable in values.
					_tableNumbers.addAll((List<AztecTable>) results.values);
					_context.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							TableListAdapter.this.notifyDataSetChanged();
						}
					});				}
			}
		};
	}
	
	/**
	 * For this type of filter it's quite probable that the table number's toString will be a number.
	 * @param table
	 * @param constraint the part of the table number to match
	 * @return true if there is a match
	 */
	protected boolean isMatch(AztecTable table, String constraint) {
		
		// Tables without a number never match; otherwise the number's text must start with the
		// constraint.
		return table.getNumber() != null && String.valueOf(table.getNumber()).startsWith(constraint);
	}

	/**
	 * Set the tables to manage in the adapter.
	 * @param tables the list of tables
	 */
	public void setTables(List<AztecTable> tables) {
		
		// Both lists receive the same items, so any active filter is dropped until it runs again.
		// The lists copy the item references, not the caller's list object.
		_tableNumbers.clear();
		_tableNumbers.addAll(tables);
		_tableNumbersAll.clear();
		_tableNumbersAll.addAll(tables);
		notifyDataSetChanged();
	}
	
	/**
	 * Just the ViewHolder for the rows
	 *
	 */
	static class TableViewHolder extends RecyclerView.ViewHolder {
		
		RelativeLayout rl_tableContainer;
		TextView txtTableNumber;
		
		public TableViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		View itemView = _layoutInflater.inflate(R.layout.listitem_table, parent, false);
		TableViewHolder holder = new TableViewHolder(itemView);
		holder.rl_tableContainer = itemView.findViewById(R.id.rl_tableContainer);
		holder.txtTableNumber = itemView.findViewById(R.id.txtTableNumber);
		
		// Row styling is applied once per created holder, not on every bind.
		StyleHelper.getInstance().setStyledListViewRow(holder.rl_tableContainer, true);

		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
		
		if (viewHolder instanceof TableViewHolder) {
			
			final TableViewHolder holder = (TableViewHolder) viewHolder;
			
			final AztecTable oAreaTable = _tableNumbers.get(position);
			// The click listener is replaced on every bind; a tap reports the holder's current
			// adapter position together with the table captured at bind time.
			holder.rl_tableContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					if (_listener != null) {
						_listener.onItemClick(holder.getAdapterPosition(), oAreaTable);
					}
				}
			});
			
			String strTitle = String.format("%s %s", StyleHelper.getInstance().getTablePhrase(), oAreaTable.getNumber());
			strTitle = StyleHelper.getInstance().applyStyledTableViewPrimaryTextTransformation(strTitle);
			holder.txtTableNumber.setText(strTitle);
			if (_currentTableSelected != null && _currentTableSelected.equals(oAreaTable.getNumber())) {
				
				Drawable drawableCheck = StyleHelper.getInstance().getCheckDrawable();
				int c = Util.findColor(StyleHelper.getInstance().getListViewHeaderTextColor());
				// The check drawable is tinted with the list header text colour before it is
				// placed at the end of the row's text.
				drawableCheck.setColorFilter(c, PorterDuff.Mode.SRC_ATOP);
				holder.txtTableNumber.setCompoundDrawables(null, null, drawableCheck, null);
			}
			else {

				// A recycled row may still carry a check from an earlier bind, so this branch
				// clears the drawable and the activated state.
				holder.rl_tableContainer.setActivated(false);
				holder.txtTableNumber.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	@Override
	public int getItemCount() {
		
		// Counts the displayed, filtered list, not the master list.
		return _tableNumbers.size();
	}
}
