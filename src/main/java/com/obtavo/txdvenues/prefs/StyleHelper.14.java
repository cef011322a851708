package com.obtavo.txdvenues.prefs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.Country;
import com.ixvonor.data.County;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.data.Venue;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.obtavo.util.FontCacheHelper;
import com.obtavo.util.Util;
import com.alnomex.util.EmptyViewText;
import com.alnomex.util.ExpandableTextView;
import com.alnomex.util.FrescoHelper;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Applies preference-driven colours, fonts, text sizes and case transformations to views, and
 * returns preference-backed phrases with built-in defaults. Methods that load fonts or resources
 * through _context need it to be set.
 */
public class StyleHelper 
{	
    private ObscuredSharedPreferences _prefs;
    private Context _context;

    public void setStyledRearMenuRowIcon(ImageView icon){
    	if(icon != null){
            if (icon.getDrawable() != null) {
                // mutate() gives this icon its own drawable state, so the tint does not spread to
                // other views that share the same resource.
                icon.getDrawable().mutate().setColorFilter(Util.findColor(getInstance().getRearMenuRowIconTintColor()), PorterDuff.Mode.SRC_ATOP);
            }
    	}    	
    }
    
    public void setStyledRearMenuRowBackground(View view){
    	if(view == null){
    		return;
    	}
		try {
			view.setBackgroundColor(Util.findColor(getInstance().getRearMenuRowBackgroundColor()));
		} 
		catch (Exception e) {
			e.printStackTrace();
		}     	
    }
    
    public void setStyledRearMenuRowText(TextView text){
    	setStyledRearMenuRowText(text, true);
    }
    
    public void setStyledRearMenuRowText(TextView text, boolean setBackground){
    	if(text == null){ 
    		return;
    	}
		try {
			if (setBackground){
				setStyledRearMenuRowBackground(text);
			}
			setStyledRearRowMenuTextStyle(text);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}     	
    }
    
    /**
     * There is no null check here; callers check before calling. _context must be set whenever a
     * font name is configured.
     */
    public void setStyledRearRowMenuTextStyle(TextView text){
		text.setTextColor(Util.findColor(getInstance().getRearMenuRowTextColor()));
		String transformationString = getInstance().getRearMenuRowTextTransformation();
		text.setText(transformString(text.getText().toString(), transformationString));
		String fontName = getInstance().getRearMenuRowFont();
		if (fontName != null && fontName.length() > 0){
			text.setTypeface(FontCacheHelper.getFont(_context.getAssets(), fontName));
		}    	
    }
    
    public void setStyledLoyaltyCardNameText(TextView loyaltyCardNameLabel){
    	if (loyaltyCardNameLabel == null){
    		return;
    	}
    	// Set the loyalty card name label appearance as dictated by the prefs
		try {
			// Clearing the transformation method stops a layout-level all-caps setting from
			// overriding the case chosen in preferences.
			loyaltyCardNameLabel.setTransformationMethod(null);
			loyaltyCardNameLabel.setTextColor(Util.findColor(getInstance().getLoyaltyCardNameLabelTextColor()));
			String transformation = getInstance().getLoyaltyCardNameLabelTextTransformation();
			loyaltyCardNameLabel.setText(transformString(loyaltyCardNameLabel.getText().toString(), transformation));
			// Base size is 16sp plus the preference offset, so an offset of 2 gives 18sp.
			loyaltyCardNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + getLoyaltyCardNameLabelFontOffset());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The font is applied in its own try, so a failure in the colour, text or size step does
		// not stop it, and the reverse.
		try
		{
	    	String fontName = getInstance().getLoyaltyCardNameLabelFont();
	    	if (fontName != null && fontName.length() > 0){
		    	Typeface typeface = FontCacheHelper.getFont(_context.getAssets(), fontName);
		    	loyaltyCardNameLabel.setTypeface(typeface);
	    	}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
    
    public void setStyledLoyaltyCardNumberText(TextView loyaltyCardNumberLabel){
    	if (loyaltyCardNumberLabel == null){
    		return;
    	}
    	// Set the loyalty card number label appearance as dictated by the prefs
		try {
			// Same split as the name label: clear the layout transformation, apply preference
			// colour, case and size, then the font separately.
			loyaltyCardNumberLabel.setTransformationMethod(null);
			loyaltyCardNumberLabel.setTextColor(Util.findColor(getInstance().getLoyaltyCardNumberLabelTextColor()));
			String transformation = getInstance().getLoyaltyCardNumberLabelTextTransformation();
			loyaltyCardNumberLabel.setText(transformString(loyaltyCardNumberLabel.getText().toString(), transformation));
			loyaltyCardNumberLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + getLoyaltyCardNumberLabelFontOffset());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    	try
		{
	    	String fontName = getInstance().getLoyaltyCardNumberLabelFont();
	    	if (fontName != null && fontName.length() > 0){
		    	Typeface typeface = FontCacheHelper.getFont(_context.getAssets(), fontName);
		    	loyaltyCardNumberLabel.setTypeface(typeface);
	    	}
    	}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }

    public AlertDialog styleAlert(final TXDAlertDialogBuilder builder){
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface ifc) {
                AlertDialog dialog = (AlertDialog)ifc;
                Context context = dialog.getContext();

                TextView textHeader = (TextView)dialog.findViewById(R.id.alertTitle);
                textHeader.setTextColor(Color.BLACK);
                textHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textHeader.setTypeface(FontCacheHelper.getFont(context.getAssets(), "Roboto-Medium"));

                TextView textBody = (TextView)dialog.findViewById(android.R.id.message);
                textBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textBody.setTextColor(Color.argb(255, 117, 117, 117));

                ImageView imageView = (ImageView)dialog.findViewById(android.R.id.icon);

                FrameLayout custom = (FrameLayout)dialog.findViewById(R.id.custom);

                Button neutralBtn = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                // The neutral and positive buttons take the button colour; the negative one is
                // always red.
                if (neutralBtn != null) {
                    neutralBtn.setTextColor(Util.findColor(getButtonBackgroundColor()));
                }
                Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negativeBtn != null) {
                    negativeBtn.setTextColor(Color.RED);
                }
                Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (positiveBtn != null) {
                    positiveBtn.setTextColor(Util.findColor(getButtonBackgroundColor()));
                }
            }
        });
        return dialog;
    }

    public void styleAlertTitle(TXDAlertDialogBuilder builder, String title, int maxLines) {
        TextView textHeader = new TextView(_context);
        textHeader.setText(title);
        textHeader.setTextColor(Color.BLACK);
        textHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textHeader.setTypeface(FontCacheHelper.getFont(_context.getAssets(), "Roboto-Medium"));
        // getDimension returns pixels; the cast drops the fraction.
        int pad = (int)_context.getResources().getDimension(R.dimen.alert_title_padding);
        int padt = (int)_context.getResources().getDimension(R.dimen.alert_title_padding_top);
        textHeader.setPadding(pad, padt, pad, 0);
        textHeader.setMaxLines(maxLines);
        textHeader.setEllipsize(TextUtils.TruncateAt.END);
        textHeader.setContentDescription("aID_txt_alert_title");

        builder.setCustomTitle(textHeader);
    }

    public final void setStyledSeekBar(Context context, SeekBar seekBar) {

        Drawable progressDrawable = seekBar.getProgressDrawable();
        // SRC_IN replaces the drawable's colours with the button colour while keeping its
        // transparency.
        progressDrawable.setColorFilter(Util.findColor(getButtonBackgroundColor()), PorterDuff.Mode.SRC_IN);

        Drawable d = seekBar.getThumb();
        d.setColorFilter(Util.findColor(getButtonBackgroundColor()), PorterDuff.Mode.SRC_IN);
    }

    public void setStyledProgressDialog(Context context, ProgressDialog progressDialog) {

        ProgressBar progBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        setStyledProgressBar(context, progBar);
        // A throwaway ProgressBar is styled only to borrow its tinted indeterminate drawable for
        // the dialog.
        progressDialog.setIndeterminateDrawable(progBar.getIndeterminateDrawable());
    }

    public final void setStyledProgressBar(Context context, ProgressBar progressBar) {

        // The colour comes from the preference only when the key exists, so the "000000" default
        // is never used. The stored value is hex without "#", so "FF5722" becomes "#FF5722".
        // Without the key, the bundled venue primary colour applies. MULTIPLY blends with the
        // drawable's own colours rather than replacing them.
        int color = _prefs.contains("ButtonBackgroundColorKey") ? Color.parseColor("#" + _prefs.getString("ButtonBackgroundColorKey", "000000")) : ContextCompat.getColor(context, R.color.venue_primary_default);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public void setStyledEmptyView(ViewGroup emptyView){
    	setStyledEmptyView(emptyView, false);
	}

    public void setEmptyViewTitleStyle(TextView titleTV) {
        titleTV.setTextColor(Util.findColor(getEmptyViewPrimaryTextColor()));
        String fontName = getEmptyViewPrimaryFont();
        if (fontName != null && fontName.length() > 0){
            Typeface typeface = FontCacheHelper.getFont(_context.getAssets(), fontName);
            titleTV.setTypeface(typeface);
        }
        // The title base size is 19sp and the detail size 16sp, each plus its own preference
        // offset.
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19 + getEmptyViewPrimaryFontOffset());
        titleTV.setText(transformString(titleTV.getText().toString(), getEmptyViewPrimaryTextTransformation()));
    }

    public void setEmptyViewDetailStyle(TextView subtitleTV) {
        if (subtitleTV != null){
            subtitleTV.setTextColor(Util.findColor(getEmptyViewDetailTextColor()));
            String fontName = getEmptyViewDetailFont();
            if (fontName != null && fontName.length() > 0){
                Typeface typeface = FontCacheHelper.getFont(_context.getAssets(), fontName);
                subtitleTV.setTypeface(typeface);
            }
            subtitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + getEmptyViewDetailFontOffset());
            subtitleTV.setText(transformString(subtitleTV.getText().toString(), getEmptyViewDetailTextTransformation()));
        }
    }

    public void setStyledEmptyView(ViewGroup emptyView, boolean showBackground){
		ImageView imgView = (ImageView)emptyView.findViewById(R.id.img_emptyView);
		TextView titleTV = (TextView)emptyView.findViewById(R.id.title_emptyView);
		TextView subtitleTV = (TextView)emptyView.findViewById(R.id.subtitle_emptyView);
        // Unlike the other views, this one is used below without a null check, so the layout must
        // contain it.
        TextView expandable = (TextView)emptyView.findViewById(R.id.expandable_subtitle_emptyView);
		Button btn = (Button)emptyView.findViewById(R.id.btn_emptyView);

		// Give the rootview its background
		if (showBackground) {
			setStyledViewBackground(emptyView);
		} else {
			emptyView.setBackgroundColor(Color.TRANSPARENT);
		}

		emptyView.setOnTouchListener(new View.OnTouchListener() { //need to catch touches to prevent interaction with background views
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});


		if (imgView != null && imgView.getDrawable() != null) {
			Drawable icon = imgView.getDrawable();
			icon.setColorFilter(Util.findColor(getEmptyViewImageTintColor()), PorterDuff.Mode.SRC_ATOP);
		}
		// Set the title appearance as dictated by the prefs
		if (titleTV != null){
			titleTV.setTextColor(Util.findColor(getEmptyViewPrimaryTextColor()));
			String tvFontName = getEmptyViewPrimaryFont();
			if (tvFontName != null && tvFontName.length() > 0){
				Typeface typeface = FontCacheHelper.getFont(_context.getAssets(), tvFontName);
				titleTV.setTypeface(typeface);
			}
			titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19 + getEmptyViewPrimaryFontOffset());
			// These are the same steps as setEmptyViewTitleStyle; change both together.
			titleTV.setText(transformString(titleTV.getText().toString(), getEmptyViewPrimaryTextTransformation()));
		}
		
		// Set the sub title appearance as dictated by the prefs
        setEmptyViewDetailStyle(subtitleTV);
        expandable.setTransitionName(getEmptyViewDetailTextTransformation());
        setEmptyViewDetailStyle(expandable);
		
		// Set the style of the button
		if (btn  != null){
			setStyledButton(btn);
			// Don't transform the button text, we explicity do that if necessary elsewhere 
			btn.setTransformationMethod(null);
			setStyledMenuHyperlinkButton(btn, true);
		}
	}
    
    public void showStyledEmptyView(ViewGroup rootView, String title, String subtitle){
    	showStyledEmptyView(rootView, title, subtitle, null, 0);
    }
    
    public void showStyledEmptyView(ViewGroup rootView, EmptyViewText evText){
    	showStyledEmptyView(rootView, evText.getTitle(), evText.getMessage(), evText.getButtonText(), evText.getIcon());
    }

    public void showStyledEmptyView(ViewGroup rootView, String title, String subtitle, String buttonText, int icon){
    	showStyledEmptyView(rootView, title, subtitle, buttonText, icon, null);
	}
    
    public void showStyledEmptyView(ViewGroup rootView, String title, String subtitle, String buttonText, int icon, View.OnClickListener buttonClickListener){
        showStyledEmptyView(rootView, title, subtitle, buttonText, icon, buttonClickListener, null, false);
    }

    /**
     * The root must contain the button, title, subtitle and icon views, and the expandable
     * subtitle whenever a subtitle is given, because they are used without null checks. The Fresco
     * view is needed only when imageUri is set. An image URI takes precedence over the icon, and
     * an icon id of 0 or less hides the image. A null listener leaves any earlier click listener
     * on the button in place.
     */
    public void showStyledEmptyView(ViewGroup rootView, String title, String subtitle, String buttonText, int icon, View.OnClickListener buttonClickListener, Uri imageUri, boolean expandable){
        // Initialise the emptyview button if necessary
        ImageView imgView = (ImageView)rootView.findViewById(R.id.img_emptyView);
        TextView titleTV = (TextView)rootView.findViewById(R.id.title_emptyView);
        TextView subtitleTV = (TextView)rootView.findViewById(R.id.subtitle_emptyView);
        Button btn = (Button)rootView.findViewById(R.id.btn_emptyView);
        if (buttonText != null && buttonText.length() > 0){
            btn.setVisibility(View.VISIBLE);
            btn.setText(buttonText);
            setStyledButton(btn);
            if (buttonClickListener != null){
                btn.setOnClickListener(buttonClickListener);
            }
        } else {
            btn.setVisibility(View.GONE);
        }
        if (title != null && !title.isEmpty()){
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(transformString(title, getEmptyViewPrimaryTextTransformation()));
        } else {
            titleTV.setVisibility(View.GONE);
        }
        if (imageUri != null){
            SimpleDraweeView imageUriView = (SimpleDraweeView)rootView.findViewById(R.id.imageViewLoyaltyUri);
            // INVISIBLE rather than GONE keeps the icon's space in the layout while the remote
            // image shows.
            imgView.setVisibility(View.INVISIBLE);
            imageUriView.setVisibility(View.VISIBLE);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(imageUri)
                    .build();
            imageUriView.setController(controller);
        } else if (icon > 0){
            imgView.setVisibility(View.VISIBLE);
            Drawable d = ContextCompat.getDrawable(_context, icon);
            d.setColorFilter(Util.findColor(getEmptyViewImageTintColor()), PorterDuff.Mode.SRC_ATOP);
            imgView.setImageDrawable(d);
        } else {
            imgView.setImageDrawable(null);
            imgView.setVisibility(View.GONE);
        }
        if (subtitle != null && !subtitle.isEmpty()){
            ExpandableTextView expandableTextView = (ExpandableTextView)rootView.findViewById(R.id.expandable_subtitle_emptyView);
            if(expandable) {
                Log.d("API7", "supported expandable");
                subtitleTV.setVisibility(View.GONE);
                expandableTextView.setMaxLines(5);
                expandableTextView.setVisibility(View.VISIBLE);
                expandableTextView.setText(transformString(subtitle, getEmptyViewDetailTextTransformation()));
            } else {
                subtitleTV.setVisibility(View.VISIBLE);
                subtitleTV.setText(transformString(subtitle, getEmptyViewDetailTextTransformation()));
                expandableTextView.setVisibility(View.GONE);
            }
        } else {
            // With no subtitle, the expandable view keeps whatever visibility it already had.
            subtitleTV.setVisibility(View.GONE);
        }
    }

    public void showStyledEmptyView(ViewGroup rootView, String title, String subtitle, String buttonText){
        // -1 means no icon, the same as 0 in the shorter overload.
        showStyledEmptyView(rootView, title, subtitle, buttonText, -1);
    }

    // Styling of separators
    public void styleSeparators(ViewGroup container, String separatorTag){
        // Recurses depth-first through every nested group, and a group whose own tag matches is
        // coloured as well as its children. Tags are compared with equals, so only a tag equal to
        // the given string matches.
        List<View> allChildren = new ArrayList<View>();
        int count = container.getChildCount();
        for (int i = 0; i < count; i++){
            View v = container.getChildAt(i);
            if (v instanceof ViewGroup){
                styleSeparators((ViewGroup)v, separatorTag);
            }
            Object tagObj = v.getTag();
            if (tagObj != null){
                if (tagObj.equals(separatorTag)){
                    v.setBackgroundColor(Util.findColor(getListViewRowSeparatorColor()));
                }
            }
        }
    }
    
    //
    // Other
    //
    
    /**
     * Transforms the given string using the given transformation string 
     * @param string
     * @param transformation
     * @return The transformed string
     */
    public String transformString(String string, String transformation){
    	// "none" returns the text untouched and skips the kcal step. Every other branch ends in
    	// the kcal step, including an unrecognised transformation, which leaves the case as it is.
    	// For example, with "uppercase", "250 Kcal" becomes "250 KCAL" and then "250 kcal".
    	if (string == null){
    		Log.e("TXD/StyleHelper", "Text string given is null, transformation aborted");
    	}
    	else if (transformation == null){
    		Log.e("TXD/StyleHelper", "Transformation string given is null, transformation aborted");
    	}
    	else if (transformation.equalsIgnoreCase("none")){
    		// Keep the entered case unchanged
    		return string;
    	}
    	else if (transformation.equalsIgnoreCase("uppercase")){
    		string = string.toUpperCase(Locale.UK);
    	}
    	else if (transformation.equalsIgnoreCase("lowercase")){
    		string = string.toLowerCase(Locale.UK);
    	}
    	else if (transformation.equalsIgnoreCase("capitalised")){
    		string = Util.capitalise(string);
    	}
    	else {
    		Log.e("TXD/StyleHelper", "Invalid transformation : " + transformation + ", transformation aborted");
    	}
    	// Replace and KCAL or Kcal with kcal
    	string = string.replace("KCAL", "kcal").replace("Kcal", "kcal");
        return string;
    }
    
    public final String getEmptyLoyaltyRewardsSubtitle(){
        String subtitle = "There are no rewards currently available for you to redeem at $siteName$. Please check again soon.";
        // Get current venue
        String siteName = Accessor.getCurrent().getCurrentVenue().getName();
        // The placeholder is replaced literally, so a name containing "$" is inserted as written.
        // A current venue must be set.
        subtitle = subtitle.replace("$siteName$", siteName);
        return subtitle;
    }

    /* Timeslot string methods */

    private String transformTimeslotString(String string, String transformation, boolean supports24Hour){
        if (string == null){
            Log.e("TXD/StyleHelper", "Text string given is null, transformation aborted");
        }
        if (transformation == null){
            Log.e("TXD/StyleHelper", "Transformation string given is null, transformation aborted");
        }

        // The 24-hour conversion runs before any case change, so its output has no am/pm left for
        // the later steps to touch. With "Today 2:45 pm" the result is "Today 14:45". A string
        // that does not parse comes back unchanged.
        if (supports24Hour) {
            string = from12to24hFormat(string);
        }

        // Even with "none", the am/pm markers are forced to lowercase. "capitalised" forces them
        // back to uppercase after capitalising. "uppercase" and "lowercase" already fix the
        // markers' case.
        if (transformation.equalsIgnoreCase("none")){
            string = updateTimeslotPeriod(string, "lowercase");
        }
        else if (transformation.equalsIgnoreCase("uppercase")){
            string = string.toUpperCase(Locale.UK);
        }
        else if (transformation.equalsIgnoreCase("lowercase")){
            string = string.toLowerCase(Locale.UK);
        }
        else if (transformation.equalsIgnoreCase("capitalised")){
            string = Util.capitalise(string);
            string = updateTimeslotPeriod(string, "uppercase");
        }
        else {
            Log.e("TXD/StyleHelper", "Invalid transformation : " + transformation + ", transformation aborted");
        }
        // Replace AM or PM with NBSP AM or PM
        string = string.replace(" pm", "\u00A0pm").replace(" PM", "\u00A0PM"); //NbSp
        // A non-breaking space keeps the time and its marker on one line when the text wraps. Only
        // a single plain space before an all-lowercase or all-uppercase marker is replaced.
        string = string.replace(" am", "\u00A0am").replace(" AM", "\u00A0AM"); //NbSp
        return string;
    }

    /**
     * Only the first three space-separated tokens count. The first is kept as a prefix and the
     * next two are parsed as the time, so "Sat 9:05 am" gives "Sat 09:05". Tokens after the third
     * are dropped. A single token leaves the time part empty, the parse fails and the input is
     * returned as given. Both formats use the default locale, so the am/pm marker must match that
     * locale's symbols.
     */
    private String from12to24hFormat(String time) {
        String split[] = time.split(" ");
        String start= split[0];
        String end = "";

        if (split.length > 1) {
            end = split[1];
        }

        if (split.length > 2) {
            end += " " + split[2];
        }

        DateFormat displayFormat = new SimpleDateFormat("hh:mm aa"); //2:45 pm
        DateFormat parseFormat = new SimpleDateFormat("HH:mm"); //14:45

        String result = end;
        try {
            result = start + " " + parseFormat.format(displayFormat.parse(end));
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }

        return result;
    }

    private String updateTimeslotPeriod(String string, String transformation){
        if (transformation.equalsIgnoreCase("uppercase")){
            // The pattern matches the letter pair anywhere in the string, in any case, not just
            // the period marker.
            string = string.replaceAll("(?i)am", "AM");
            string = string.replaceAll("(?i)pm", "PM");
        }
        else {
            // Default lower case
            string = string.replaceAll("(?i)AM", "am");
            string = string.replaceAll("(?i)PM", "pm");
        }
        return string;
    }
    
    public final String getAppFriendlyName(Context context){
    	return context.getString(R.string.app_name);
    }

    /**
	 * @return Message to show in an async alert when the app is out of date
	 */
    public final String getMandatoryUpdateTitle(Context context){
    	// default to 'A new version of xxx is now available:'
    	return "A new version of " + getAppFriendlyName(context)  + " is now available:";
    }

    /**
     * Returns the message to show when mobile ordering is not available for a site
     * @return Message to show when mobile ordering is not available for a site
     */
    public final String getVenueCanPlaceOrderDisabledMessage(){
        return _prefs.getString("orderingUnavailablePhrase", "Mobile Ordering is currently unavailable.");
    }
    
    /**
     * Returns the phrase to share with ordering accounts when they complete an order
     * @param siteName The name of the venue
     * @param siteTown The town where the venue is
     * @return Message for ordering account to share their order
     */
    public final String getShareOrderPhrase(String siteName, String siteTown){
    	//example message:- I've just placed an order at $VENUENAME$ in $VENUETOWN$ using iOrder!
    	String phrase =  _prefs.getString("shareOrderPhrase", "I've just placed an order at $VENUENAME$ in $VENUETOWN$ using iOrder!");
    	// Replace the site name and town
    	phrase = phrase.replaceAll("\\$VENUENAME\\$", siteName);
    	phrase = phrase.replaceAll("\\$VENUETOWN\\$", siteTown);
        return phrase;
    }

    /**
     * Returns the phrase to share with ordering accounts when vaulting payment details
     * @return Message for ordering account before the vaulted payments page is shown
     */
    public final String getVaultedPaymentPhrase(){
        return _prefs.getString("vaultedPaymentPhrase", "Securely save your card details for future use.");
    }

    /**
     * Returns the phrase to share with ordering accounts when purchasing as guest
     * @return Message for ordering account before the guest checkout page is shown
     */
    public final String getGuestCheckoutPhrase(){
        return _prefs.getString("guestCheckoutPhrase", "Your email address will be used to send you an order confirmation.");
    }

    public final String getAdditionalUsageSupportText(){
        return _prefs.getString("additionalInformationUsagePhraseKey", "Your contact details may be used to contact you if there is an issue with your order.");
    }

    public final boolean getIsUseGuestCheckout(){
		// Check to see if guest checkout is enabled
		return _prefs.getBoolean("supportsGuestCheckout", false);
	}

    public final void onColorSpinnerArrow(Spinner spinner, int color) {

        // A new drawable from the constant state keeps the filter off other spinners that share
        // this background. The color argument is a colour resource id resolved through the
        // spinner's context, not a colour value.
        Drawable spinnerBg = spinner.getBackground().getConstantState().newDrawable();
        spinnerBg.setColorFilter(ContextCompat.getColor(spinner.getContext(), color), PorterDuff.Mode.SRC_ATOP);
        spinner.setBackground(spinnerBg);
    }

    public final void setElevated(View view, float elevation) {

        view.setElevation(elevation);
    }

    public final Bitmap getBitmap(Context context, Venue site) {

		// Fallback order is the site's own marker (the coming-soon one while the site is coming
		// soon), then the global marker, then the bundled map_marker drawable.
		Bitmap bitmap = null;
		if (site != null) {
			if (site.getIsComingSoon()){
                String comingSoonMarkerUrl = site.getComingSoonMarkerUrl();
                if (iOrderClient.isValidEntity(comingSoonMarkerUrl)) {
                    bitmap = FrescoHelper.Companion.getImmediateBitmap(comingSoonMarkerUrl);
				}
			}
			else {
				String markerUrl = site.getMarkerUrl();
                if (iOrderClient.isValidEntity(markerUrl)) {
                    bitmap = FrescoHelper.Companion.getImmediateBitmap(markerUrl);
				}
			}
		}
		if (bitmap == null) {
            String globalMarker = getInstance().getGlobalMarkerUrl();
            if (iOrderClient.isValidEntity(globalMarker)) {
                bitmap = FrescoHelper.Companion.getImmediateBitmap(globalMarker);
			}
		}
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_marker);
		}
		return bitmap;
	}

    // Flag in the application preferences that suppresses the camera permission request
    public final boolean isCameraPermissionsSuppressedHACK(Context context){
        return Preferences.getApplicationSharedPreferences(context).getBoolean("SuppressCameraPermissions", false);        
	}

    public final void setCameraPermissionsSuppressedHACK(Context context, boolean value){
    	if (Preferences.getApplicationSharedPreferences(context) != null){
	        // The flag lives in the application-wide preferences, not in _prefs, and commit()
	        // writes it before returning.
	        Preferences.getApplicationSharedPreferences(context).edit().putBoolean("SuppressCameraPermissions", value).commit();
    	}
	}
    
    public final int getDisabledColor() {
        // Colours are ARGB hex strings with full alpha, and the disabled and disabled-text colours
        // share one grey.
        return Util.findColor("ffaeaeae");
    }

    public final int getDisabledTextColor() {
        return Util.findColor("ffaeaeae");
    }

    public final int getDisabledBackgroundColor() {
        return Util.findColor("fff2f2f2");
    }

    public final List<Venue> getAllVenues(){
        return getSortedVenues(Accessor.getCurrent().getDaoSession().getVenueDao());
    }

    public final List<Venue> getFilteredVenues(List<ServiceMode> serviceModes, Map<Long, List<Long>> filterMenuIDs){
        return getFilteredSortedVenues(Accessor.getCurrent().getDaoSession().getVenueDao(), serviceModes, filterMenuIDs);
    }

    public final List<Country> getAllCountries(){
        return getSortedCountres(Accessor.getCurrent().getDaoSession().getCountryDao());
    }

    public final List<Country> getFilteredCountries(List<ServiceMode> serviceModes, Map<Long, List<Long>> filterMenuIDs){
        return getFilteredSortedCountres(Accessor.getCurrent().getDaoSession().getCountryDao(), serviceModes, filterMenuIDs);
    }

    public final List<County> getAllCounties(){
        return Accessor.getCurrent().getDaoSession().getCountyDao().loadAll();
    }
}
