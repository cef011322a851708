/*
 * Binds portion rows in a list, showing each portion's name, its price in the venue's currency,
 * and a selection mark, and asks a selection provider on every bind which portion is chosen. Rows
 * keep a cached ViewHolder, so styling runs once when a row is inflated, and each reuse only
 * resets text, colours and selection. Once any portion is selected, every other row gets the
 * out-of-stock shading.
 */
package com.obtavo.txdvenues.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvonor.data.AztecPortion;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.layouts.ProductContainerLayout;
import com.alnomex.stylehelper.StyleHelper;
import com.obtavo.util.Util;

import java.text.NumberFormat;
import java.util.List;

/**
 * This is the portion list adapter for the list view
 * 
 */
public class PortionListAdapter extends ArrayDataAdapter<AztecPortion> {

	/**
	 * Queried on each getView call, so a change of selection shows only after the rows are bound
	 * again.
	 */
	public interface PortionListAdapterSelectionProvider {
		public boolean isPortionSelected(AztecPortion portion);
		public boolean hasSelectedPortion();
	}

	private PortionListAdapterSelectionProvider mSelectionProvider;
	private NumberFormat _currencyFormatter;

	static class ViewHolder {
		ProductContainerLayout rl_portionContainer;
		TextView txtPortionRowTitle;
		TextView txtPortionRowPrice;
		ImageButton rdoRowPortion;
	}

	public PortionListAdapter(Activity context, List<AztecPortion> voucherList,
			int layoutResourceId, PortionListAdapterSelectionProvider selectionManager) {
		super(context, voucherList, layoutResourceId);
		mSelectionProvider = selectionManager;
		// The formatter takes the current venue's locale at construction, so a venue must be
		// current, and a later venue change does not reach an existing adapter.
		_currencyFormatter = NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale());
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		AztecPortion portion = getItem(position);

		if (portion == null) {
			// A missing item is bound as an empty AztecPortion instead of failing on the calls
			// below.
			portion = new AztecPortion();
		}

		getItemViewType(position);

		ViewHolder holder = null;

		// Views are looked up and styled only for newly inflated rows; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_portion, parent, false);

			holder.rl_portionContainer = convertView.findViewById(R.id.rl_portionContainer);
			StyleHelper.getInstance().setStyledListViewRow(holder.rl_portionContainer, false);
			
			holder.txtPortionRowTitle = convertView.findViewById(R.id.txtPortionRowTitle);
			StyleHelper.getInstance().setStyledTableViewPrimaryText(holder.txtPortionRowTitle);

			holder.txtPortionRowPrice = convertView.findViewById(R.id.txtPortionRowPrice);
			StyleHelper.getInstance().setStyledTableViewPrimaryText(holder.txtPortionRowPrice);

			holder.rdoRowPortion = convertView.findViewById(R.id.btn_checkBox);
			StyleHelper.getInstance().setStyledImageButton(holder.rdoRowPortion);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtPortionRowTitle.setText(portion.getName());
		holder.txtPortionRowPrice.setText(_currencyFormatter.format(portion.getPrice()));

		// The selected row clears any shading left over from recycling and tints both the price
		// and the radio with the style's button background colour.
		if (mSelectionProvider.isPortionSelected(portion)) {
			holder.rl_portionContainer.setOutOfStock(false);	//resets any shading applied
			holder.rdoRowPortion.setSelected(true);
			int c = Util.findColor(StyleHelper.getInstance().getButtonBackgroundColor());
			holder.txtPortionRowPrice.setTextColor(c);
			holder.rdoRowPortion.getDrawable().setColorFilter(c, PorterDuff.Mode.SRC_ATOP);
		} else {
			// Unselected rows use a fixed opaque grey for both the radio tint and the price text.
			holder.rdoRowPortion.getDrawable().setColorFilter(Color.argb(255, 174, 174, 174), PorterDuff.Mode.SRC_ATOP);

			holder.rdoRowPortion.setSelected(false);
			holder.txtPortionRowPrice.setTextColor(Color.argb(255, 174, 174, 174));
			// Example: with three portions and the second selected, rows one and three are shaded;
			// with none selected, all three stay unshaded. Each branch sets the shading explicitly
			// because a recycled row keeps its previous state.
			if (mSelectionProvider.hasSelectedPortion()) {
				holder.rl_portionContainer.setOutOfStock(true);	//applies the "out of stock" styling
			}
			else {
				holder.rl_portionContainer.setOutOfStock(false);	//resets any shading applied
			}
		}
		return convertView;
	}
}
