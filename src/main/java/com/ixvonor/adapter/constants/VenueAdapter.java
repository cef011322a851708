/*
 * Binds venue records to list rows. Each public handler fills one kind of child view, and a static
 * map pairs view ids with handlers for one row layout. One of those maps is passed to the
 * constructor and given to GenericListAdapter, which calls onInflatedView when a row view is
 * created and onProcessView on each bind. The handlers read shared adapter state through the
 * adapter they receive: the favourites flag, the current position and location flag, the grouping
 * flag, the activity, and the list of checked venues. setPosition and setShowFavourites change
 * that state and then call notifyDataSetChanged so that every visible row is bound again.
 */
package com.ixvonor.adapter.constants;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.model.LatLng;
import com.ixvonor.adapter.GenericListAdapter;
import com.ixvonor.data.Venue;
import com.ixvonor.data.VenueImage;
import com.obtavo.txdvenues.R;
import com.obtavo.util.StringComparator;
import com.obtavo.util.Util;
import com.alnomex.filtering.FilterHelper;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.util.FrescoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VenueAdapter extends GenericListAdapter<Venue, VenueAdapter> {

    /**
     * Passed to FilterHelper.addServicesIcon together with the activity and the venue whenever a
     * services table is bound.
     */
    private static final int MAX_SERVICE_ICON_IN_ROW = 7;
    /**
     * Two spaces are appended to a favourite's name. The last space is covered by the favourite
     * icon span, so one space stays between the name and the icon.
     */
    private static final String SPACING_FAVOURITE = "  ";
    /**
     * The activity that built this adapter, read by the handlers through the adapter they are
     * given.
     */
    private Activity context;

    /**
     * Venues the user has ticked, shared by every row. The checkbox handler reads it on each bind
     * to restore the selected state, so the ticks survive view recycling and rebinding.
     */
    private final List<Venue> mCheckedVenues = new ArrayList<>();

    private boolean mShowFavourites;

    /**
     * Stays at 0,0 until setPosition is called. Distance labels are hidden until then, because
     * mLocation is false.
     */
    private double mCurrentLatitude;
    private double mCurrentLongitude;
    private boolean mLocation;

    /**
     * Fixed at construction. When it is false, the county heading handler hides its view on every
     * row.
     */
    private boolean mUseGrouping;

    /**
     * Sets the venue name, transformed by StyleHelper, and styles it on every bind as well as at
     * inflation. A favourite icon is added only when both the venue and the adapter's favourites
     * flag say so.
     */
    public static final IViewHandler<Venue, VenueAdapter> VIEW_HANDLER_TITLE = new IViewHandler<Venue, VenueAdapter>() {

        @Override
        public void onProcessView(final VenueAdapter pVenueAdapter, final View pConvertView, final int pPosition, final Venue pVenue) {
            TextView textView = (TextView) pConvertView;
            textView.setContentDescription("VenueTitle" + pPosition);

            String name = StyleHelper.getInstance().applyStyledTableViewPrimaryTextTransformation(pVenue.getName());

            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(textView, false);

            if (pVenue.getIsFavourite() && pVenueAdapter.isShowFavourites()) {
                // For the name "Park", the text is "Park  " with length 6. The span then runs from
                // index 5 to 6 and replaces only the final space.
                final SpannableString lNewValue = new SpannableString(name+SPACING_FAVOURITE);
                final int lStartIndex = lNewValue.length()-1;
                final int lEndIndex = lStartIndex+1;

                lNewValue.setSpan(
                        new ImageSpan(StyleHelper.getInstance().getFavouriteIndicator(), ImageSpan.ALIGN_BASELINE),
                        lStartIndex,
                        lEndIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );

                textView.setText(lNewValue);
            } else {
                textView.setText(name);
            }
        }

        @Override
        public void onInflatedView(VenueAdapter pVenueAdapter, final View pConvertView) {
            TextView textView = (TextView) pConvertView;
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(textView, false);
        }
    };

    public static final IViewHandler<Venue, VenueAdapter> VIEW_VENUE_CHEVRON = new IViewHandler<Venue, VenueAdapter>() {

        @Override
        public void onProcessView(VenueAdapter pVenueAdapter, final View pConvertView, final int pPosition, Venue pVenue) {
            // The chevron is hidden for venues that are not open yet
            pConvertView.setVisibility(pVenue.getIsComingSoon() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onInflatedView(VenueAdapter pVenueAdapter, final View pConvertView) {
        }
    };

    /**
     * Shows the distance from the adapter's current position to the venue, formatted to one
     * decimal place with a " mi" suffix, for example 3.456 becomes "3.5 mi". String.format uses
     * the default locale, so the decimal separator can differ.
     */
    public static final IViewHandler<Venue,VenueAdapter> VIEW_HANDLER_LOCATION = new IViewHandler<Venue, VenueAdapter>() {

        @Override
        public void onProcessView(VenueAdapter pVenueAdapter, final View pConvertView, final int pPosition, Venue pVenue) {
            TextView textView = (TextView) pConvertView;
            textView.setContentDescription("VenueDistance" + pPosition);

            textView.setText(String.format("%.1f mi", pVenue.getDistance(
                    pVenueAdapter.getCurrentLatitude(),
                    pVenueAdapter.getCurrentLongitude())));

            // The text is computed even while no position is known, which gives a distance from
            // 0,0. Hiding the view until setPosition has run keeps that value off the screen.
            pConvertView.setVisibility(pVenueAdapter.isLocation() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onInflatedView(VenueAdapter pVenueAdapter, final View pConvertView) {
            TextView textView = (TextView) pConvertView;
            StyleHelper.getInstance().setStyledTableViewRowDetailTitle(textView);
        }
    };

    /**
     * Used by the small layouts through txtVenueAddress. It sets the short address and applies the
     * detail style on every bind, so inflation needs no styling step.
     */
    public static final IViewHandler<Venue,VenueAdapter> VIEW_HANDLER_ADDRESS = new IViewHandler<Venue,VenueAdapter>() {

        @Override
        public void onProcessView(VenueAdapter pVenueAdapter, final View pConvertView, final int pPosition, Venue pVenue) {

            TextView textView = (TextView) pConvertView;
            textView.setContentDescription("VenueAddress" + pPosition);
            textView.setText(pVenue.getVenueShortAddressString());
            StyleHelper.getInstance().setStyledTableViewRowDetailTitle(textView);
        }

        @Override
        public void onInflatedView(VenueAdapter pVenueAdapter, final View pConvertView) {
            TextView textView = (TextView) pConvertView;
        }
    };

    /**
     * This is the complement of VIEW_VENUE_CHEVRON. For any venue exactly one of the coming-soon
     * badge and the chevron is visible.
     */
    public static final IViewHandler<Venue,VenueAdapter> VIEW_HANDLER_COMING_SOON = new IViewHandler<Venue,VenueAdapter>() {

        @Override
        public void onProcessView(VenueAdapter pVenueAdapter, final View pConvertView, final int pPosition, Venue pVenue) {
            pConvertView.setContentDescription("ComingSoon" + pPosition);
            pConvertView.setVisibility(pVenue.getIsComingSoon() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onInflatedView(VenueAdapter pVenueAdapter, final View pConvertView) {

        }
    };

    /**
     * Rebuilds the service icons inside the TableLayout on each bind, using the adapter's activity
     * and the row limit constant.
     */
    public static final IViewHandler<Venue, VenueAdapter> VIEW_HANDLER_SERVICE_TABLELAYOUT = new IViewHandler<Venue, VenueAdapter>() {
        @Override
        public void onProcessView(final VenueAdapter pVenueAdapter, final View pConvertView, final int pPosition, final Venue pVenue) {
            final TableLayout lTableLayout = (TableLayout) pConvertView;
            FilterHelper.addServicesIcon(pVenueAdapter.context, lTableLayout, MAX_SERVICE_ICON_IN_ROW, pVenueAdapter.context, pVenue);
        }

        @Override
        public void onInflatedView(VenueAdapter pVenueAdapter, final View pConvertView) {
        }
    };

    /**
     * Tints the existing background with the configured thumbnail colour, then shows the image
     * view only while there is a non-empty display URL. A null venue is logged and the view is
     * hidden rather than failing.
     */
    public static final IViewHandler<Venue,VenueAdapter> VIEW_HANDLER_THUMBNAIL = new IViewHandler<Venue,VenueAdapter>() {

        @Override
        public void onProcessView(VenueAdapter pVenueAdapter, final View pConvertView, final int pPosition, final Venue pVenue) {
            pConvertView.setContentDescription("VenueThumbnail" + pPosition);

            if ( pConvertView.getBackground() != null ) {
                pConvertView.getBackground().setColorFilter(Util.findColor(StyleHelperStyleKeys.Companion.getVenuesThumbnailBackgroundColor()), PorterDuff.Mode.SRC_ATOP);
            }

            if ( (pVenue != null) && (pVenue.getDisplayImageURL()!= null) && !pVenue.getDisplayImageURL().isEmpty()) {
                pConvertView.setVisibility(View.VISIBLE);
                // Fresco loads the image asynchronously. This listener shows the view once the
                // image arrives and hides it if loading fails, so a broken URL leaves no empty
                // box.
                final FrescoHelper.FrescoImageLoaderListener lFrescoImageLoaderListener = new FrescoHelper.FrescoImageLoaderListener() {

                    @Override
                    public void onSuccessLoadImage(SimpleDraweeView pImageView) {
                        pImageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailedLoadImage(SimpleDraweeView pImageView) {
                        pImageView.setVisibility(View.GONE);
                    }
                };
                FrescoHelper.Companion.loadImage((SimpleDraweeView) pConvertView, pVenue.getDisplayImageURL(), lFrescoImageLoaderListener);
            } else {
                if (pVenue == null) {
                    Log.wtf("TXD/API", "Attempted to render a null venue ("+pPosition+")");
                }
                pConvertView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onInflatedView(VenueAdapter pVenueAdapter, final View pConvertView) {
        }
    };

    /**
     * The delete button shows only when the adapter reports it is modifiable. The click hands the
     * bind-time position and venue to the listener's onDeleteClicked.
     */
    public static final IViewHandler<Venue,VenueAdapter> VIEW_HANDLER_DELETE = new IViewHandler<Venue,VenueAdapter>() {

        @Override
        public void onProcessView(final VenueAdapter pVenueAdapter, final View pConvertView, final int pPosition, final Venue pVenue) {
            if (pVenueAdapter.isModifiable()){
                pConvertView.setVisibility(View.VISIBLE);
                pConvertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pVenueAdapter.getListener().onDeleteClicked(pPosition, pVenue);
                    }
                });
            } else {
                pConvertView.setVisibility(View.GONE);
                // A recycled view could still hold a listener from an earlier bind. Clearing it
                // stops a hidden button from acting on a stale row.
                pConvertView.setOnClickListener(null);
            }
        }

        @Override
        public void onInflatedView(VenueAdapter pVenueAdapter, final View pConvertView) {
        }
    };

    /**
     * The button's selected state stands for a tick. It is styled once at inflation, and on bind
     * it is refreshed from mCheckedVenues, because a recycled button carries the previous row's
     * state.
     */
    public static final IViewHandler<Venue,VenueAdapter> VIEW_HANDLER_CHECKBOX = new IViewHandler<Venue,VenueAdapter>() {

        @Override
        public void onInflatedView(VenueAdapter pVenueAdapter, final View pConvertView) {
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledImageButton((ImageButton)pConvertView);
        }

        @Override
        public void onProcessView(final VenueAdapter pVenueAdapter, final View pConvertView, final int pPosition, final Venue pVenue) {
            final ImageButton lImageButton = (ImageButton) pConvertView;
            if (pVenueAdapter.isCheckable()){
                lImageButton.setVisibility(View.VISIBLE);
                lImageButton.setSelected(pVenueAdapter.mCheckedVenues.contains(pVenue));
                lImageButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View pView) {
                        // The new value comes from the button itself. The view state, the shared
                        // list and the listener's onItemChecked callback are all updated from that
                        // one value, so they stay in step.
                        final boolean lNewValue = !lImageButton.isSelected();

                        lImageButton.setSelected(lNewValue);
                        if (lNewValue) {
                            pVenueAdapter.mCheckedVenues.add(pVenue);
                        } else {
                            pVenueAdapter.mCheckedVenues.remove(pVenue);
                        }
                        pVenueAdapter.getListener().onItemChecked(pVenue, lNewValue);
                    }
                });
            } else {
                lImageButton.setVisibility(View.GONE);
                // Removing the click listener when checking is off stops a recycled button from
                // toggling a venue that is not shown.
                lImageButton.setOnClickListener(null);
            }
        }
    };

    /**
     * Same work as VIEW_HANDLER_ADDRESS, but registered under tv_venueAddress in the visual
     * layout.
     */
    public static final IViewHandler<Venue,VenueAdapter> VIEW_HANDLER_VENUE_ADDRESS = new IViewHandler<Venue,VenueAdapter>() {

        @Override
        public void onProcessView(VenueAdapter pVenueAdapter, final View pConvertView, final int pPosition, final Venue pVenue) {
            pConvertView.setContentDescription("VenueAddress" + pPosition);

            TextView textView = (TextView) pConvertView;
            textView.setText(pVenue.getVenueShortAddressString());
            StyleHelper.getInstance().setStyledTableViewRowDetailTitle(textView);
        }

        @Override
        public void onInflatedView(VenueAdapter pVenueAdapter, final View pConvertView) {

        }
    };

    /**
     * Every image view starts as plain black when it is inflated. The bind step then either loads
     * the venue's first image into it or resets it to black.
     */
    public static final IViewHandler<Venue,VenueAdapter> VIEW_HANDLER_VENUE_BACKGROUND_IMAGE = new IViewHandler<Venue,VenueAdapter>() {

        @Override
        public void onInflatedView(VenueAdapter pVenueAdapter, final View pConvertView) {
            final ImageView lImageView = (ImageView) pConvertView;
            lImageView.setImageResource(R.color.black);
        }

        @Override
        public void onProcessView(VenueAdapter pVenueAdapter, final View pConvertView, final int pPosition, final Venue pVenue) {
            final List<VenueImage> lVenueImages = pVenue.getImages();
            final int lNumberOfImages = lVenueImages.size();

            // Only the first image is used. With no images the black placeholder is shown.
            if (lNumberOfImages > 0) {
                final VenueImage lVenueImage = lVenueImages.get(0);

                // Any exception from displayImage is printed and then swallowed. The row still
                // binds, and the view keeps whatever image it already showed.
                try {
                    FrescoHelper.Companion.displayImage(pVenueAdapter.context, lVenueImage.getUrl(), (ImageView) pConvertView, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ((ImageView) pConvertView).setImageResource(R.color.black);
            }
        }
    };

    /**
     * All of the work happens at inflation, when the row container is styled once. Binding has
     * nothing to change per venue.
     */
    public static final IViewHandler<Venue,VenueAdapter> VIEW_HANDLER_ROW = new IViewHandler<Venue,VenueAdapter>() {

        @Override
        public void onProcessView(VenueAdapter pVenueAdapter, final View pConvertView, final int pPosition, final Venue pVenue) {
            //Do nothing
        }

        @Override
        public void onInflatedView(VenueAdapter pVenueAdapter, final View pConvertView) {
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRow(pConvertView, true, false);
        }
    };

    /**
     * Shows the county heading only on the first venue of each run of venues that share a county,
     * compared without regard to case. With counties [Kent, kent, Essex], the heading is shown at
     * index 0, hidden at index 1 and shown at index 2.
     */
    public static final IViewHandler<Venue,VenueAdapter> VIEW_HANDLER_HEADING_GROUPING_COUNTY = new IViewHandler<Venue,VenueAdapter>() {
        @Override
        public void onProcessView(VenueAdapter pVenueAdapter, View pConvertView, int pPosition, Venue pVenue) {
            if (pVenueAdapter.isUseGrouping()) {
                final TextView textView = (TextView) pConvertView;

                // The position is found with indexOf, which returns the first element equal to the
                // venue. If no element matches, indexOf gives -1, so this becomes -2 and the venue
                // is treated as the first in the list, with its heading shown.
                final int lIndexOfPreviousTitle = pVenueAdapter.getData().indexOf(pVenue)-1;
                if (lIndexOfPreviousTitle >= 0) {
                    final Venue infoObject = pVenueAdapter.getData().get(lIndexOfPreviousTitle);
                    // Null counties are handled so that equalsIgnoreCase is never called on null.
                    // A null after a non-null county shows a heading with null text, and two nulls
                    // in a row hide it.
                    if (pVenue.getCounty() == null ? infoObject.getCounty() != null : !pVenue.getCounty().equalsIgnoreCase(infoObject.getCounty())) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(pVenue.getCounty());
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(pVenue.getCounty());
                }
                StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledPlainListViewHeader(textView, true);
            } else {
                pConvertView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onInflatedView(VenueAdapter pVenueAdapter, View pConvertView) {}
    };

    /**
     * Layout map for rows that show distance. Its eight entries add the distance label, while
     * leaving out the thumbnail, delete button and checkbox.
     */
    public static final Map<Integer, IViewHandler<Venue,VenueAdapter>> MAP_CONFIGURATION_SMALL_NEARBY;
    static {
        // An anonymous HashMap subclass fills itself in its instance initialiser. The result is
        // then wrapped unmodifiable, so callers cannot change a shared configuration.
        Map<Integer, IViewHandler<Venue,VenueAdapter>> tmp = new HashMap<Integer, IViewHandler<Venue,VenueAdapter>>() {
            {
                put(R.id.txtVenueTitle, VIEW_HANDLER_TITLE);
                put(R.id.txtNearbyVenueDistance, VIEW_HANDLER_LOCATION);
                put(R.id.txtVenueAddress, VIEW_HANDLER_ADDRESS);
                put(R.id.imgVenueComingSoon,VIEW_HANDLER_COMING_SOON);
                put(R.id.ll_oldVisualDisplay,VIEW_HANDLER_ROW);
                put(R.id.txtSectionHeader,VIEW_HANDLER_HEADING_GROUPING_COUNTY);
                put(R.id.servicesTableLayout, VIEW_HANDLER_SERVICE_TABLELAYOUT);
                put(R.id.venueChevronIcon, VIEW_VENUE_CHEVRON);
            }
        };

        MAP_CONFIGURATION_SMALL_NEARBY = Collections.unmodifiableMap(tmp);
    }

    /**
     * Layout map for the small row. Its ten entries include the thumbnail, delete button and
     * checkbox, but no distance label.
     */
    public static final Map<Integer, IViewHandler<Venue,VenueAdapter>> MAP_CONFIGURATION_SMALL;
    static {
        Map<Integer, IViewHandler<Venue,VenueAdapter>> tmp = new HashMap<Integer, IViewHandler<Venue,VenueAdapter>>() {
            {
                put(R.id.txtVenueTitle, VIEW_HANDLER_TITLE);
                put(R.id.txtVenueAddress, VIEW_HANDLER_ADDRESS);
                put(R.id.imgVenueComingSoon,VIEW_HANDLER_COMING_SOON);
                put(R.id.ll_oldVisualDisplay,VIEW_HANDLER_ROW);
                put(R.id.imgVenueThumbnail,VIEW_HANDLER_THUMBNAIL);
                put(R.id.btn_delete,VIEW_HANDLER_DELETE);
                put(R.id.btn_checkBox,VIEW_HANDLER_CHECKBOX);
                put(R.id.txtSectionHeader,VIEW_HANDLER_HEADING_GROUPING_COUNTY);
                put(R.id.servicesTableLayout, VIEW_HANDLER_SERVICE_TABLELAYOUT);
                put(R.id.venueChevronIcon, VIEW_VENUE_CHEVRON);
            }
        };

        MAP_CONFIGURATION_SMALL = Collections.unmodifiableMap(tmp);
    }

    /**
     * Layout map for the visual row. Its six entries use the visual layout's own ids for name,
     * address and background image, plus the shared heading, delete and checkbox handlers.
     */
    public static final Map<Integer, IViewHandler<Venue, VenueAdapter>> MAP_CONFIGURATION_VISUAL;
    static {
        Map<Integer, IViewHandler<Venue,VenueAdapter>> tmp = new HashMap<Integer, IViewHandler<Venue,VenueAdapter>>() {
            {
                put(R.id.txtSectionHeader, VIEW_HANDLER_HEADING_GROUPING_COUNTY);
                put(R.id.btn_delete,VIEW_HANDLER_DELETE);
                put(R.id.btn_checkBox,VIEW_HANDLER_CHECKBOX);

                put(R.id.tv_venueName, VIEW_HANDLER_TITLE);
                put(R.id.tv_venueAddress, VIEW_HANDLER_VENUE_ADDRESS);
                put(R.id.img_venueBackground, VIEW_HANDLER_VENUE_BACKGROUND_IMAGE);
            }
        };

        MAP_CONFIGURATION_VISUAL = Collections.unmodifiableMap(tmp);
    }

    /**
     * Builds a tag string from a fixed prefix followed by the venue id. It reads venue.getId()
     * without a null check, so the venue must be non-null.
     */
    public static final String getTag(Venue venue){
        return "$tg_v_"+venue.getId();
    }

    /**
     * The position starts at 0,0 with the location flag off, so distances stay hidden until
     * setPosition is called. The favourites and grouping flags are taken as given.
     */
    public VenueAdapter(Activity pActivity, int resource, Listener<Venue> pListener, boolean pShowFavourites, boolean pUseGrouping, Map<Integer, IViewHandler<Venue, VenueAdapter>> pConfigurationMap) {
        super(resource, pListener, pConfigurationMap);
        this.context = pActivity;
        this.mShowFavourites = pShowFavourites;
        this.setCurrentLatitude(0);
        this.setCurrentLongitude(0);
        this.setLocation(false);
        this.mUseGrouping = pUseGrouping;

        if (mUseGrouping) {
            // Grouping depends on a handler for txtSectionHeader. If isResourceHandled reports
            // none, the constructor only logs a warning and still builds the adapter.
            if (!this.isResourceHandled(R.id.txtSectionHeader)){
                Log.w("TXD/API", "Warning! You have attempted to use grouping without providing a supporting handler!");
            }
        }
    }


    /**
     * Returns true when the query is contained, by StringComparator.contains with the query as the
     * first argument, in the name, postcode, city or county. Null fields are skipped instead of
     * dereferenced, and checking stops at the first field that matches.
     */
    @Override
    public boolean isMatchFilter(final Venue t, final CharSequence pCharSequence) {
        return ((t.getName() != null) && StringComparator.contains(pCharSequence.toString(), t.getName()))
                || ((t.getPostcode() != null) && StringComparator.contains(pCharSequence.toString(), t.getPostcode()))
                || ((t.getCity() != null) && StringComparator.contains(pCharSequence.toString(), t.getCity()))
                || ((t.getCounty() != null) && StringComparator.contains(pCharSequence.toString(), t.getCounty()));
    }

    /**
     * A null position is ignored, so the earlier position and location flag stay as they were.
     */
    public final void setPosition(LatLng pPosition) {
        if (null != pPosition) {
            setPosition(pPosition.latitude, pPosition.longitude);
        }
    }

    /**
     * Once this has run, the location flag is true for the rest of the adapter's life, because no
     * shown code sets it back to false. The refresh makes every visible row recompute its distance
     * label.
     */
    public void setPosition(double pLatitude, double pLongitude) {
        this.setCurrentLatitude(pLatitude);
        this.setCurrentLongitude(pLongitude);

        // Also set the isLocation flag
        this.setLocation(true);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> partialChangePayloads) {
        // The base class runs the configured handlers first, and then the whole row gets a content
        // description built from the venue name. Null entries in the data are left without one.
        super.onBindViewHolder(holder, position, partialChangePayloads);

        final Venue venue = getData().get(position);
        if (venue != null) {
            holder.itemView.setContentDescription("Venue" + venue.getName());
        }
    }

    /**
     * Rebinding is needed because the title handler reads this flag only during onProcessView.
     * Without it, the favourite icons already on screen would not change.
     */
    public void setShowFavourites(boolean pShowFavourites) {
        this.mShowFavourites = pShowFavourites;
        notifyDataSetChanged();
    }

    /**
     * The position setters are private. Outside code has to go through setPosition, which also
     * raises the location flag and refreshes the rows.
     */
    private void setCurrentLatitude(double pCurrentLatitude) {
        this.mCurrentLatitude = pCurrentLatitude;
    }

    private void setCurrentLongitude(double pCurrentLongitude) {
        this.mCurrentLongitude = pCurrentLongitude;
    }

    private void setLocation(boolean pLocation) {
        this.mLocation = pLocation;
    }

    public double getCurrentLatitude() {
        return mCurrentLatitude;
    }

    public double getCurrentLongitude() {
        return mCurrentLongitude;
    }

    /**
     * Read by the distance handler to decide whether the distance label is visible.
     */
    public boolean isLocation() {
        return mLocation;
    }

    public boolean isShowFavourites() {
        return mShowFavourites;
    }

    /**
     * Read by the county heading handler on every bind.
     */
    public boolean isUseGrouping() {
        return mUseGrouping;
    }
}
