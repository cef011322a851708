package com.obtavo.txdvenues.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtavo.txdvenues.NavDrawerItem;
import com.obtavo.txdvenues.R;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.util.FrescoHelper;

import java.util.ArrayList;

/**
 * Recycler adapter for the navigation drawer. It shows section headers and clickable item rows
 * from one flat list.
 */
public class NavDrawerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	// ------------------------------------------------------- Interfaces --- //

	public interface NavDrawerListAdapterListener {
		void onItemClick(int position, NavDrawerItem item);
	}

	// ----------------------------------------------------------- Members --- //

	public static final int TYPE_HEADER = 0;
	public static final int TYPE_ITEM = 1;
	private LayoutInflater _layoutInflater;
	private ArrayList<NavDrawerItem> _navDrawerItems = new ArrayList<>();
	private NavDrawerListAdapterListener _listener;

	// ------------------------------------------------ Constructor/Check Item Type --- //

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> entries, NavDrawerListAdapterListener listener) {
		// The entries are copied into this adapter's own list. Later changes to the caller's list
		// do not show until update is called.
		this._layoutInflater = LayoutInflater.from(context);
		_navDrawerItems.clear();
		_navDrawerItems.addAll(entries);
		_listener = listener;
	}

	public NavDrawerItem getItem(int position) {
		return _navDrawerItems.get(position);
	}

	/**
	 * Replaces the whole list and redraws every row.
	 */
	public void update(ArrayList<NavDrawerItem> entries) {
		_navDrawerItems.clear();
		_navDrawerItems.addAll(entries);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// The view type comes only from the item's section-header flag.
		if (getItem(position).getIsSectionHeader()) {
			return TYPE_HEADER;
		} else {
			return TYPE_ITEM;
		}
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Create a new view
		if (viewType == TYPE_HEADER) {
			View v = _layoutInflater.inflate(R.layout.listitem_drawer_header, parent, false);
			HeaderViewHolder vh = new HeaderViewHolder(v);
			vh.txtSectionTitle = v.findViewById(R.id.sectionTitle);
			return vh;
		} else {
			View v = _layoutInflater.inflate(R.layout.listitem_drawer_item, parent, false);
			ItemViewHolder vh = new ItemViewHolder(v);
			vh.rl_container = v.findViewById(R.id.rl_container);
			vh.imgIcon = v.findViewById(R.id.icon);
			vh.txtMenuTitle = v.findViewById(R.id.menuTitle);
			StyleHelper.getInstance().style(StyleHelperEnum.ENUM.REAR_MENU).setStyledRearMenuRowBackground(v);
			return vh;
		}
	}

	/**
	 * Called by RecyclerView to display the data at the specified position. This method should
	 * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given
	 * position.
	 * <p>
	 * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
	 * again if the position of the item changes in the data set unless the item itself is
	 * invalidated or the new position cannot be determined. For this reason, you should only
	 * use the <code>position</code> parameter while acquiring the related data item inside
	 * this method and should not keep a copy of it. If you need the position of an item later
	 * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
	 * have the updated adapter position.
	 *
	 * @param holder   The ViewHolder which should be updated to represent the contents of the
	 *                 item at the given position in the data set.
	 * @param position The position of the item within the adapter's data set.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		final NavDrawerItem navDrawerItem = _navDrawerItems.get(position);

		if (getItemViewType(position) == TYPE_HEADER) {
			// The instanceof checks skip binding if a holder of the other type is ever passed in.
			if (holder instanceof HeaderViewHolder) {
				HeaderViewHolder vh = (HeaderViewHolder) holder;
				vh.txtSectionTitle.setText(navDrawerItem.getTitle());
				StyleHelper.getInstance().style(StyleHelperEnum.ENUM.REAR_MENU).setStyledRearMenuHeaderText(vh.txtSectionTitle);
			}
		} else if (getItemViewType(position) == TYPE_ITEM) {
			if (holder instanceof ItemViewHolder) {
				final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
				// Gives each row a content description built from its title, e.g.
				// "RearMenuSettings".
				itemViewHolder.rl_container.setContentDescription("RearMenu" + navDrawerItem.getTitle());
				itemViewHolder.rl_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (_listener != null) {
							// The position is read when the click happens, so it reflects later
							// moves, but the item passed is the one captured at bind time.
							_listener.onItemClick(itemViewHolder.getAdapterPosition(), navDrawerItem);
						}
					}
				});
				itemViewHolder.txtMenuTitle.setText(navDrawerItem.getTitle());
				StyleHelper.getInstance().style(StyleHelperEnum.ENUM.REAR_MENU).setStyledRearMenuRowText(itemViewHolder.txtMenuTitle, true);


				int ico = navDrawerItem.getIcon();
				// An icon of -1 means no resource icon is set here.
				if (ico != -1) {
					Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), ico);
					itemViewHolder.imgIcon.setImageDrawable(drawable);
					StyleHelper.getInstance().style(StyleHelperEnum.ENUM.REAR_MENU).styleImageView(itemViewHolder.imgIcon);
				} else {
					itemViewHolder.imgIcon.setImageDrawable(null);
				}

				// A non-empty icon URL is loaded as well, after any resource icon, so the loaded
				// image replaces it. The style is applied again once the load succeeds.
				if (navDrawerItem.getIconURL() != null && !navDrawerItem.getIconURL().equalsIgnoreCase("")) {
					FrescoHelper.FrescoImageLoaderListener loaderListener = new FrescoHelper.FrescoImageLoaderListener() {
						@Override
						public void onSuccessLoadImage(SimpleDraweeView view) {
							StyleHelper.getInstance().style(StyleHelperEnum.ENUM.REAR_MENU).styleImageView(itemViewHolder.imgIcon);
						}

						@Override
						public void onFailedLoadImage(SimpleDraweeView view) {

						}
					};
					FrescoHelper.Companion.loadImage(itemViewHolder.imgIcon, navDrawerItem.getIconURL(), loaderListener);
				}

				itemViewHolder.imgIcon.getDrawable();
			}
		}
	}

	/**
	 * Returns the total number of items in the data set held by the adapter.
	 *
	 * @return The total number of items in this adapter.
	 */
	@Override
	public int getItemCount() {
		return _navDrawerItems.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id changes whenever the list order changes.
		return position;
	}

	// ------------------------------------------------------ View Holder --- //

	static class HeaderViewHolder extends RecyclerView.ViewHolder {
		TextView txtSectionTitle;

		public HeaderViewHolder(View view) {
			super(view);
		}
	}

	static class ItemViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout rl_container;
		TextView txtMenuTitle;
		SimpleDraweeView imgIcon;

		public ItemViewHolder(View view) {
			super(view);
		}
	}

}
