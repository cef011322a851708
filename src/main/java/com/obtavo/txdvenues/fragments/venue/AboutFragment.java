/*
 * Shows one venue's details: about text, address, directions and ride rows, contact, phone,
 * website and email rows, and an image gallery. onCreateView looks up the views, reads a client ID
 * string resource and wires a click handler for each action row. It then calls Bind to fill the
 * text from the accessor's current venue and hide empty rows, and finally sets up the gallery.
 * onResume sets the bar title and applies style-helper colours and icon tints. onStart registers a
 * receiver for the refresh action that reruns Bind, and onStop unregisters it, so rebinding on
 * broadcast only happens between start and stop.
 */
package com.obtavo.txdvenues.fragments.venue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvonor.analytics.TXDAnalytics;
import com.ixvonor.data.Venue;
import com.ixvonor.data.VenueImage;
import com.ixvonor.scheme.iorder.iOrderSchemeHandler;
import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.VenueActivity;
import com.obtavo.txdvenues.adapters.VenueGalleryPagerAdapter;
import com.obtavo.txdvenues.fragments.BaseFragment;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.obtavo.util.UriConverter;
import com.obtavo.util.Util;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AboutFragment extends BaseFragment {

	// Interface Elements
	protected LinearLayout						linearLayoutAbout, linearLayoutAddress;
	protected TextView							txtAboutLabel, txtAbout, txtAddress, txtAboutVenueDirections, txtAboutVenueUber, txtAboutVenueContacts, txtAboutVenuePhone, txtAboutVenueWebAddress, txtAboutVenueEmail;
	private TextView							txtAddressLabel, txtDirectionsLabel, txtContactDetailsLabel;
	protected RelativeLayout					rlAboutVenueDirections, rlAboutVenueUber, rlAboutVenueContacts, rlAboutVenuePhone, rlAboutVenueWebAddress, rlAboutVenueEmail;
	protected ImageView							imgAboutVenueDirectionsIcon, imgAboutVenueUberIcon, imgAboutVenueContactsIcon, imgAboutVenuePhoneIcon, imgAboutVenueWebAddressIcon, imgAboutVenueEmailIcon;
	private ScrollView sv_container;
	protected ViewPager							pgVenueGallery;

	/**
	 * Venue last read by Bind. The email, phone, website and directions handlers read it at click
	 * time, so after a refresh broadcast they use the rebound venue.
	 */
	protected Venue								oVenue;

    /**
     * Filled from a string resource in onCreateView. It stays null if that lookup throws, and
     * Bind's visibility check treats null or empty as no client ID.
     */
    private String  uberClientID;

	/**
	 * Needs every view field looked up first, because it writes to them directly. It is called
	 * once from onCreateView and again on each refresh broadcast.
	 */
	protected void Bind()
	{							
		oVenue = getAccessor().getCurrentVenue();
		// Only hides the label. Nothing here makes it visible again, so once hidden it stays
		// hidden across rebinds of the same view.
		if( oVenue.getAboutText() == null || oVenue.getAboutText().length() < 1 )
			txtAboutLabel.setVisibility(View.GONE);
		txtAbout.setText(oVenue.getAboutText());
		// The about text view is hidden by its own trimmed text, so whitespace-only text hides it
		// too.
		setVisibility(txtAbout);

		// A value of -1 in either coordinate is treated as having no location, and the whole
		// directions row is hidden.
		rlAboutVenueDirections.setVisibility(oVenue.getLongitude() != -1 && oVenue.getLatitude() != -1 ? View.VISIBLE : View.GONE);
		txtAboutVenueDirections.setText(String.format("Directions to %s", oVenue.getName()));

		// This check needs both coordinates set and a non-empty client ID before it would show the
		// row.
		rlAboutVenueUber.setVisibility(oVenue.getLongitude() != -1 && oVenue.getLatitude() != -1 && uberClientID != null && uberClientID.length() > 0 ? View.VISIBLE : View.GONE);
        rlAboutVenueUber.setVisibility(View.GONE);
		txtAboutVenueUber.setText("Ride with Uber");

		// Splits only on comma-plus-space: "1 High St, Town, AB1 2CD" becomes three lines, while
		// "Town,AB1" stays on one.
		txtAddress.setText(oVenue.getAddressString().replace(", ","\n"));
		setVisibility(txtAddress);

		txtAboutVenueContacts.setText(oVenue.getManager());
		setVisibility(rlAboutVenueContacts, txtAboutVenueContacts);

		txtAboutVenuePhone.setText(oVenue.getTelephone());
		setVisibility(rlAboutVenuePhone, txtAboutVenuePhone);

		txtAboutVenueWebAddress.setText(oVenue.getWebsite().replace("https://www.","").replace("http://www.",""));
		setVisibility(rlAboutVenueWebAddress, txtAboutVenueWebAddress);

		txtAboutVenueEmail.setText(oVenue.getEmail());
		setVisibility(rlAboutVenueEmail, txtAboutVenueEmail);

	}

	/**
	 * The text is trimmed first, so text made only of spaces counts as empty and hides the view.
	 */
	protected void setVisibility(TextView view)
	{
		view.setVisibility(view.getText().toString().trim().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Same empty-after-trim rule as the TextView overload, applied to a button's own label.
	 */
	protected void setVisibility(Button view)
	{
		view.setVisibility(view.getText().toString().trim().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Hides the wrapping row instead of the text, so the row's icon and click target disappear
	 * along with the empty text.
	 */
	protected void setVisibility(View wrapper, TextView view)
	{
		wrapper.setVisibility(view.getText().toString().trim().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
	}


	
	/**
	 * Uses the button background colour key when primaryColor is true, otherwise the list-row
	 * primary text colour. SRC_ATOP tints only the drawable's non-transparent pixels, so the icon
	 * shape is kept.
	 */
	protected void colorFilter(ImageView img, boolean primaryColor)
	{
		String styleKey = primaryColor ? StyleHelperStyleKeys.Companion.getButtonBackgroundColor() : StyleHelperStyleKeys.Companion.getListViewRowPrimaryTextColor();
		img.getDrawable().setColorFilter(Util.findColor(styleKey), android.graphics.PorterDuff.Mode.SRC_ATOP);
	}	
	@Override
	public void onResume(){
		super.onResume();
		// The title reads the accessor's current venue directly rather than oVenue.
		setBarTitle(String.format("About %s", getAccessor().getCurrentVenue().getName()));
		
		// Runs on every resume, after onCreateView has assigned all the views it styles.
		updateStyles();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}	

	@Override
	public void onStop(){
		super.onStop();
		// unregister receiver
		getActivity().unregisterReceiver(this._UpdateReceiver);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View v = inflater.inflate(R.layout.fragment_aboutvenue, container, false);
        // Screen name combines the venue name and id, for example "About Venue - Harbour Bar
        // (12)".
        TXDAnalytics.getInstance().screenView(getActivity(), String.format("About Venue - %s (%d)", getAccessor().getCurrentVenue().getName(), getAccessor().getCurrentVenue().getId()));

		// Interface Elements
		sv_container = v.findViewById(R.id.sv_container);
		// get uber client ID
		Resources resources = getActivity().getApplicationContext().getResources();
		// A failed lookup is only logged, leaving uberClientID null, which Bind treats as no
		// client ID.
		try {
			uberClientID = resources.getString(R.string.settings_uber_client_id);
		}catch(Exception e){
			e.printStackTrace();
		}
		linearLayoutAbout = v.findViewById(R.id.linearLayoutAbout);
		linearLayoutAddress = v.findViewById(R.id.linearLayoutAddress);
		txtAboutLabel = v.findViewById(R.id.txtAboutLabel);
		txtAddressLabel = v.findViewById(R.id.txtAddressLabel);
        txtDirectionsLabel = v.findViewById(R.id.txtDirectionsLabel);
        txtContactDetailsLabel = v.findViewById(R.id.txtContactDetailsLabel);
        txtAbout = v.findViewById(R.id.txtAbout);
        txtAddress = v.findViewById(R.id.txtAddress);


        rlAboutVenueDirections = v.findViewById(R.id.rlAboutVenueDirections);
        txtAboutVenueDirections = v.findViewById(R.id.txtAboutVenueDirections);
        rlAboutVenueUber = v.findViewById(R.id.rlAboutVenueUber);
        txtAboutVenueUber = v.findViewById(R.id.txtAboutVenueUber);
        imgAboutVenueDirectionsIcon = v.findViewById(R.id.imgAboutVenueDirectionsIcon);

        rlAboutVenueContacts = v.findViewById(R.id.rlAboutVenueContacts);
        txtAboutVenueContacts = v.findViewById(R.id.txtAboutVenueContacts);
        imgAboutVenueContactsIcon = v.findViewById(R.id.imgAboutVenueContactsIcon);

        rlAboutVenuePhone = v.findViewById(R.id.rlAboutVenuePhone);
        txtAboutVenuePhone = v.findViewById(R.id.txtAboutVenuePhone);
        imgAboutVenuePhoneIcon = v.findViewById(R.id.imgAboutVenuePhoneIcon);

        rlAboutVenueWebAddress = v.findViewById(R.id.rlAboutVenueWebAddress);
        txtAboutVenueWebAddress = v.findViewById(R.id.txtAboutVenueWebAddress);
        imgAboutVenueWebAddressIcon = v.findViewById(R.id.imgAboutVenueWebAddressIcon);

        rlAboutVenueEmail = v.findViewById(R.id.rlAboutVenueEmail);
        txtAboutVenueEmail = v.findViewById(R.id.txtAboutVenueEmail);
        imgAboutVenueEmailIcon = v.findViewById(R.id.imgAboutVenueEmailIcon);

		rlAboutVenueEmail.setOnClickListener(new View.OnClickListener(){public void onClick(View v){
			// The recipients extra must be a String array, so the single address is wrapped in
			// one.
			String[] to = {oVenue.getEmail()};

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			emailIntent.setType("plain/text");
			getActivity().startActivity(emailIntent);
		}});

		rlAboutVenuePhone.setOnClickListener(new View.OnClickListener(){public void onClick(View v){

			// ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
			// Devices without the telephony feature get a message dialog instead.
			if(getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + oVenue.getTelephone()));
				getActivity().startActivity(callIntent);
			}else{
				// show error that the device cannot make phone calls
				TXDAlertDialogBuilder builder = new TXDAlertDialogBuilder(getActivity());
				builder.setMessage("Sorry, phone calling is not available.")
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           // Empty listener: the OK button only dismisses the dialog.
			           public void onClick(DialogInterface dialog, int id) {
			           }
			       });
				StyleHelper.getInstance().styleAlert(builder);
				// The activity passed in by safely is cast to CoreActivity for the root dialog
				// handler.
				getActivityBuffer().safely(activity -> RootDialogHandler.getSingleton().show((CoreActivity) activity, builder.create()));
			}
		}});

		rlAboutVenueWebAddress.setOnClickListener(new View.OnClickListener(){public void onClick(View v){
			// Website values already in the iOrder scheme are passed through as they are. Any
			// other value has its protocol validated and is then converted into an iOrder URI.
			Uri uri = Uri.parse(oVenue.getWebsite());
			if (!iOrderSchemeHandler.isIOrderURIScheme(uri)) {
				String validatedString = UriConverter.validateUriProtocol(oVenue.getWebsite());
				uri = UriConverter.convertIntoIOrderUriSpecial(validatedString);
			}

			// The cast needs the host to be a VenueActivity; any other host throws
			// ClassCastException.
			VenueActivity venueActivity = (VenueActivity) getActivity();
			venueActivity.openMenuItem(uri, null, null);
		}});

		rlAboutVenueDirections.setOnClickListener(new View.OnClickListener(){public void onClick(View v){
			// Built up front but run only when precise permission is granted and location services
			// are unavailable.
			final Runnable locError = () -> {
				getActivityBuffer().safely(activity -> {
					TXDAlertDialogBuilder builder = new TXDAlertDialogBuilder(activity);
					builder.setMessage("Finding your current location, please try again later.")
						   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
							   public void onClick(DialogInterface dialog, int id) {
							   }
						   });
					StyleHelper.getInstance().styleAlert(builder);
					RootDialogHandler.getSingleton().show((CoreActivity) activity, builder.create());
				});
			};
			// get directions
			if(!com.alnomex.location.LocationHelper.Companion.isPreciseLocationPermissionsGranted(getActivity())){
				getActivityBuffer().safely(activity -> {
					// open google maps with destination
					String fullAddress = String.format("http://maps.google.com/maps?daddr=%s&mode=driving", oVenue.getPostcode());
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(fullAddress));
					activity.startActivity(intent);
				});
			}else if(com.alnomex.location.LocationHelper.Companion.isLocationServicesAvailable(getActivity())){
				// The callback first stores the fix on the accessor, then builds a
				// start-and-destination URL. For a fix of 51.5,-0.12 and a venue at 51.51,-0.13,
				// it gives saddr=51.5,-0.12&daddr=51.51,-0.13.
				com.alnomex.location.LocationHelper.LocationCallback locationCallback = (location, isPrecise, isWithinTimeout, hasTimedOut, isOldEnough) -> {
                    Accessor.getCurrent().onLocationChanged(location);
					getActivityBuffer().safely(activity -> {
						 // open google maps with destination
						 String fullAddress = String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s&mode=driving", location.getLatitude(), location.getLongitude(), oVenue.getLatitude(), oVenue.getLongitude());
						 Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(fullAddress));
						 activity.startActivity(intent);
					 });
				};
				// Only requests the location; the maps intent is started later, inside the
				// callback.
				com.alnomex.location.LocationHelper.Companion.getLatestLocation(getBaseActivity(), locationCallback, false, true, false);
			} else {
				locError.run();
			}

		}});

		rlAboutVenueUber.setOnClickListener(new View.OnClickListener(){public void onClick(View v){
            // special code for uber
            try {
                // Used purely as an installed check: getPackageInfo throws NameNotFoundException
                // when the package is absent, which jumps to the sign-up branch.
                getActivity().getApplicationContext().getPackageManager().getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
                String url = "uber://?action=setPickup&dropoff[latitude]=%f&dropoff[longitude]=%f&dropoff[nickname]=%s&client_id=%s";
                try {
                    // %f prints six decimals, so latitude 51.5 becomes 51.500000. The venue name
                    // is URL-encoded as UTF-8, so spaces become "+". If encoding throws, url keeps
                    // its unformatted template.
                    url = String.format(url, getAccessor().getCurrentVenue().getLatitude(), getAccessor().getCurrentVenue().getLongitude(), URLEncoder.encode(getAccessor().getCurrentVenue().getName(), "UTF-8"), uberClientID);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                getActivity().startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                // uber app not installed, open the uber sign-up page
                String url = "https://m.uber.com/sign-up?client_id="+uberClientID;
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                getActivity().startActivity(intent);
            }
        }});

		// Runs after all views are found and the handlers are wired, since Bind sets visibility on
		// those same rows.
		Bind();

		pgVenueGallery = v.findViewById(R.id.pgVenueGallery);

		// Read through Accessor.getCurrent() rather than getAccessor(). Bind does not touch the
		// gallery, so a refresh broadcast leaves it as built here.
		List<VenueImage> iGalleryImages = Accessor.getCurrent().getCurrentVenue().getImages();

		VenueGalleryPagerAdapter galleryPagerAdapter;
		// An empty image list hides the pager, and no adapter is set.
		if(iGalleryImages.size() > 0) {
			pgVenueGallery.setVisibility(View.VISIBLE);
			galleryPagerAdapter = new VenueGalleryPagerAdapter(getActivity(), iGalleryImages);
			pgVenueGallery.setAdapter(galleryPagerAdapter);
			pgVenueGallery.setCurrentItem(0);
		}else{
			pgVenueGallery.setVisibility(View.GONE);
		}
		return v;	
	}
	
	private void updateStyles(){
		// Styles the section containers as plain rows and the tappable rows with the first flag
		// set, then gives the action texts call-to-action styling.
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRow(linearLayoutAddress, false, false);
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRow(linearLayoutAbout, false, false);
		StyleHelper.getInstance().setStyledViewBackground(sv_container);
		// The string names a setter and a style key that the widget style helper applies to
		// separators inside the scroll view.
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.WIDGET).styleSeparators(sv_container, "setBackgroundColor=tableView.row.separatorColor");
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimary(txtAboutLabel, getBaseActivity().getApplicationContext());
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimary(txtAddressLabel, getBaseActivity().getApplicationContext());
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimary(txtDirectionsLabel, getBaseActivity().getApplicationContext());
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimary(txtContactDetailsLabel, getBaseActivity().getApplicationContext());
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(txtAddress, false);
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(txtAbout, false);
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(txtAboutVenueContacts, false);
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(txtAboutVenueUber, false);
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRow(rlAboutVenueUber, true, false);
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRow(rlAboutVenueContacts, true, false);
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRow(rlAboutVenueDirections, true, false);
		StyleHelper.getInstance().setStyledCTA(txtAboutVenueDirections, true, true, true);
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRow(rlAboutVenuePhone, true, false);
		StyleHelper.getInstance().setStyledCTA(txtAboutVenuePhone, true, true, true);
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRow(rlAboutVenueWebAddress, true, false);
		StyleHelper.getInstance().setStyledCTA(txtAboutVenueWebAddress, true, true, true);
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRow(rlAboutVenueEmail, true, false);
		StyleHelper.getInstance().setStyledCTA(txtAboutVenueEmail, true, true, true);

		// Every icon gets the non-primary tint, so all of them take the list-row primary text
		// colour.
		colorFilter(imgAboutVenueDirectionsIcon, false);
		colorFilter(imgAboutVenueContactsIcon, false);
		colorFilter(imgAboutVenuePhoneIcon, false);
		colorFilter(imgAboutVenueWebAddressIcon, false);
		colorFilter(imgAboutVenueEmailIcon, false);
		
	}

	// data receiver
    private BroadcastReceiver _UpdateReceiver = new BroadcastReceiver()
    {
                @Override
                public void onReceive(Context context, Intent intent)
                {
					// rebind the data on refresh...
					Bind();
                }
    };
           
    @Override
    public void onStart(){
                    super.onStart();
                    // register receiver
                    IntentFilter genericFilter = new IntentFilter("android.intent.action.REFRESH");
                    // From API 33 the flag form is used, and RECEIVER_NOT_EXPORTED limits delivery
                    // to broadcasts sent from within this app. Earlier versions use the
                    // two-argument form.
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU){
                        getActivity().registerReceiver(this._UpdateReceiver, genericFilter, Context.RECEIVER_NOT_EXPORTED);
                    }else{
                        getActivity().registerReceiver(this._UpdateReceiver, genericFilter);
                    }
    }	
}
