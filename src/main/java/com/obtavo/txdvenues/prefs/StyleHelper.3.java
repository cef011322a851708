package com.obtavo.txdvenues.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.AztecSalesArea;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.types.EOpenAppWith;
import com.obtavo.model.Accessor;
import com.obtavo.util.FontCacheHelper;
import com.obtavo.util.Util;
import com.alnomex.chargetoroom.ChargeToRoomHelper;
import com.alnomex.salesArea.SalesAreaHelper;
import com.alnomex.util.CustomTypefaceSpan;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads configurable phrases, feature flags and typography settings from the local preferences,
 * each with a built-in default, and applies text styling to views.
 */
public class StyleHelper
{
    public static final EOpenAppWith DEFAULT_OPEN_APP_WITH = EOpenAppWith.NEARBY;


    public String getConfirmOrderButtonTitlePhrase()
    {
        if(isLiveBasketEnabled()){
            return "Proceed to payment";
        }
        // When live basket is on, this fixed title overrides any configured one.
        return _prefs.getString( "confirmOrderButtonTitleKey", "Confirm Order" );
    }


    public boolean isLiveBasketEnabled() {
        return _prefs.getBoolean( "basketUseLiveBasketKey", false );
    }


    public int getPaymentSessionTime() {
        // The default is 120 (2 × 60).
        return _prefs.getInt( "basketPaymentSessionPermittedTimeKey", 2 * 60 );
    }


    public static final void setGlobalMarkerUrl( SharedPreferences.Editor editor, String markerUrl )
    {
        // Written and committed straight away so that later readers see the value.
        editor.putString( "GlobalMarkerUrlKey", markerUrl ).commit();
    }


    final public String getGlobalMarkerUrl()
    {
        return _prefs.getString( "GlobalMarkerUrlKey", null );
    }


    public String getGlobalVenuePhrase()
    {
        return _prefs.getString( "GlobalVenuePhraseKey", "Venue" );
    }


    public String getGlobalPluralVenuePhrase()
    {
        // The plural is formed by appending "s", so "Venue" becomes "Venues".
        return String.format("%ss", getGlobalVenuePhrase() );
    }


    /**
     * Context.
     */
    private Context _context;


    /**
     * ObscuredSharedPreferences for Local shared preferences.
     */
    private ObscuredSharedPreferences _prefs;


    /**
     * Retrieve the string phrase to use when the user's location IS is known
     *
     * @return String.
     */
    final public String getUserLocationKnownPhrase()
    {
        // This and getUserLocationKnownPhraseWithSalesArea read the same key, so a stored value is
        // returned by both. Only their defaults differ.
        return _prefs.getString( "locationKnownPhrase", "Based on your $LOCATIONACCURACY$ location, " +
                "you are approximately $DISTANCE$ from $VENUENAME$, in $VENUETOWN$." );
    }

    final public String getUserLocationKnownPhraseWithSalesArea()
    {
        return _prefs.getString( "locationKnownPhrase", "Based on your $LOCATIONACCURACY$ location, " +
                "you are approximately $DISTANCE$ from $VENUENAME$." );

         }


    /**
     * Retrieve the string phrase to use when the user's location IS NOT known
     *
     * @return String.
     */
    final public String getUserLocationUnknownPhrase()
    {
        return _prefs.getString( "locationUnknownPhrase", "We just want to make sure you have selected the correct $PHRASE$." );
    }


    /////////////////////////////////////////////////////////////
    // Location Styling
    final public void styleLocationTextViews( TextView tvTitle, TextView tvSubtitle, TextView tvNegativeButton )
    {
        styleLocationTitleTextViews( tvTitle );
        styleLocationSubtitleTextViews( tvSubtitle );
        styleLocationNegativeButtonTextViews( tvNegativeButton );
    }


    final public void styleLocationTitleTextViews( TextView tvTitle )
    {
        // The default title size is 18sp; the two-argument overload allows other sizes.
        int fontSizeForTitle = 18;
        styleLocationTitleTextViews( tvTitle, fontSizeForTitle );
    }


    final public void styleLocationTitleTextViews( TextView tvTitle, int sizeToUse )
    {
        tvTitle.setTextColor( Color.BLACK );
        tvTitle.setTextSize( TypedValue.COMPLEX_UNIT_SP, sizeToUse );
        Typeface titleFont = FontCacheHelper.getFont( _context.getAssets(), "Roboto-Medium" );
        tvTitle.setTypeface( titleFont );
    }


    final public void styleLocationSubtitleTextViews( TextView tvSubtitle )
    {
        int fontSizeForTitle = 16;
        styleLocationSubtitleTextViews( tvSubtitle, fontSizeForTitle );
    }


    final public void styleLocationSubtitleTextViews( TextView tvSubtitle, int sizeToUse )
    {
        tvSubtitle.setTextSize( TypedValue.COMPLEX_UNIT_SP, sizeToUse );
        // This grey is shared with styleLocationSubtitleColorTextViews and the negative button.
        tvSubtitle.setTextColor( Color.argb( 255, 117, 117, 117 ) );
    }


    final public void styleLocationSubtitleColorTextViews( TextView tvSubtitle )
    {
        tvSubtitle.setTextColor( Color.argb( 255, 117, 117, 117 ) );
    }


    final public void styleLocationNegativeButtonTextViews( TextView tvNegativeButton )
    {
        tvNegativeButton.setTextColor( Color.argb( 255, 117, 117, 117 ) );
        tvNegativeButton.setTextSize( TypedValue.COMPLEX_UNIT_SP, 16 );
        Typeface fontOfDoom = FontCacheHelper.getFont( _context.getAssets(), "Roboto-Medium" );
        tvNegativeButton.setTypeface( fontOfDoom );
    }


    /**
     * Retrieve the Default OpenAppWithDefaultSetting
     *
     * @return String, the API value of the default setting.
     */
    public String getOpenAppWithDefaultSetting()
    {
        // The fallback is the API value of DEFAULT_OPEN_APP_WITH.
        String openAppWithDefaultSetting = _prefs.getString( "GlobalOpenAppWithDefaultSettingKey",
                DEFAULT_OPEN_APP_WITH.getApiEquivalent() );
        Log.d( "TXD/API", "using default setting " + openAppWithDefaultSetting );
        return openAppWithDefaultSetting;
    }


    public String getTableRequiresPhrase()
    {
        String tableRequired = _prefs.getString( "tableRequiresPhrase", "Requires you to be sitting at a table." );
            if( tableRequired.contains( "{tablePhrase}" ) ){
                StyleHelper styleHelper = StyleHelper.getInstance();
                String tablePhrase = styleHelper.getTableLowerCasePhrase();
                // Every {tablePhrase} becomes %s, but only one argument is supplied, so the stored
                // phrase may hold at most one such marker. Any other % in it is also read by
                // String.format as a format specifier.
                tableRequired = tableRequired.replace("{tablePhrase}", "%s");
                tableRequired = String.format(tableRequired, tablePhrase);
            }
        return tableRequired;
    }


    public String getTablePhrase()
    {
        String tablePhrase = _prefs.getString( "tablePhrase", "Table" );
        // The stored phrase is always normalised, so "tABLE" is returned as "Table".
        return capitalizeFirstLetter( tablePhrase );
    }


    public String getVenueSalesAreaName() {
        // Multi-area venues use the configurable format; otherwise the result is "Name, City".
        if ( SalesAreaHelper.isMultiSalesArea() ) {
            return getTitleInSalesAreaFormat();
        } else
            return Accessor.getCurrent().getCurrentVenue().getName() + ", " +
                    Accessor.getCurrent().getCurrentVenue().getCity();
    }

    public String getTitleInSalesAreaFormat() {
        AztecSalesArea salesArea = Accessor.getCurrent().getCurrentSalesArea();
        // With no current sales area, an empty name is passed on.
        return getTitleInSalesAreaFormat( salesArea != null ? salesArea.getDisplayName() : "" );
    }

    public String getTitleInSalesAreaFormat( String salesAreaName )
    {
        return getTitleInSalesAreaFormat( getVenueSalesAreaFormat(),
        salesAreaName,
                Accessor.getCurrent().getCurrentVenue().getName(),
                Accessor.getCurrent().getCurrentVenue().getCity(),
                Accessor.getCurrent().getCurrentVenue().getCounty() );
    }


    public String getTextWithVenueDynamicMarkers( String text )
    {
       return getTextWithVenueDynamicMarkers( text, true );
    }


    public String getTextWithVenueDynamicMarkers( String text, boolean lowerCase )
    {
        String name = Accessor.getCurrent().getCurrentVenue().getName();
        String town = Accessor.getCurrent().getCurrentVenue().getCity();
        String county = Accessor.getCurrent().getCurrentVenue().getCounty();

        // The ordering mode id is widened to long to serve as the DAO key. A missing row gives an
        // empty label.
        ServiceMode orderMode = Accessor.getCurrent().getDaoSession().getServiceModeDao().load((long) Accessor.getCurrent().getOrderingMode().getId());
        String orderModeLabel = orderMode != null ? orderMode.getLabel() : "";


        ChargeToRoomHelper chargeToRoom = new ChargeToRoomHelper( null );
        String hotelName = chargeToRoom.getHotelName();

        // This uses getName, while the single-argument getTitleInSalesAreaFormat uses
        // getDisplayName.
        String salesAreaName = Accessor.getCurrent().getCurrentSalesArea() != null ? Accessor.getCurrent().getCurrentSalesArea().getName() : "";

       return getTitleInSalesAreaFormat(text,salesAreaName,name, town, county, orderModeLabel,hotelName, lowerCase);
    }


    public String getTextWithVenueDynamicMarkers( String text, String targetChannel ){
        return text.replace("$targetChannel$", targetChannel);
    }


    public String getTitleInSalesAreaFormat( String format, String salesAreaName, String venueName, String venueTown,String venueCounty )
    {
       return getTitleInSalesAreaFormat( format,salesAreaName,venueName, venueTown,venueCounty,"", "", true);
    }


    public String getTitleInSalesAreaFormat( String format, String salesAreaName, String venueName, String venueTown,String venueCounty, String orderModelabel, String chargeToRoomDetails, boolean lowerCase )
    {
        // String.replace throws on a null replacement, so town and county are turned into ""
        // first. venueName, orderModelabel and chargeToRoomDetails are used unguarded and must be
        // non-null.
        venueTown = venueTown == null ? "" : venueTown;
        venueCounty = venueCounty == null ? "" : venueCounty;
        format =  format.replace( "$siteName$", venueName ).replace( "$siteTown$", venueTown );
        format =  format.replace( "$siteCounty$", venueCounty );
        format =  format.replace( "$orderMode$", orderModelabel );
        // When the name is rejected, the marker is removed rather than left in place. For example,
        // "$siteName$ ($salesAreaName$)" becomes "Name ()".
        if ( iOrderClient.isValidEntity( salesAreaName ) )
            format = format.replace( "$salesAreaName$", salesAreaName );
        else
            format = format.replace( "$salesAreaName$", "" );

        format =  format.replace( "$hotelName$", chargeToRoomDetails );

        String roomPhrase = getRoomPhrase();
        // lowerCase only affects the room, hotel and folio phrases; venue names and labels keep
        // their case.
        roomPhrase = lowerCase ? roomPhrase.toLowerCase() : roomPhrase;
        format =  format.replace( "$roomPhrase$", roomPhrase);

        String hotelPhrase = getHotelPhrase();
        hotelPhrase = lowerCase ? hotelPhrase.toLowerCase() : hotelPhrase;
        format =  format.replace( "$hotelPhrase$", hotelPhrase);

        String folioPhrase = getFolioPhrase();
        folioPhrase = lowerCase ? folioPhrase.toLowerCase() : folioPhrase;
        format =  format.replace( "$folioPhrase$", folioPhrase);

        return format;
    }


    public String getTableLowerCasePhrase()
    {
        String tablePhrase;

            tablePhrase = getTablePhrase();
            tablePhrase = tablePhrase.toLowerCase();

        return tablePhrase;
    }


    public String getTablePhrasePlural( boolean lowerCase )
    {
        String tablePhrase = getTablePhrase();
        // "Table" becomes "Tables" before the case handling below.
        String pluralPhrase = tablePhrase + "s";

        if( lowerCase )
        {
            return pluralPhrase.toLowerCase();
        }
        else
        {
            return capitalizeFirstLetter( pluralPhrase );
        }
    }


    private String capitalizeFirstLetter( String str )
    {
        // Null and one-character strings are returned unchanged, so "t" stays lower case.
        if( str == null || str.length() <= 1 )
        {
            return str;
        }
        else
        {
            // Everything after the first letter is lower-cased, so mixed-case phrases lose their
            // inner capitals.
            return str.substring( 0, 1 ).toUpperCase() + str.substring( 1 ).toLowerCase();
        }
    }


    ///////////////////////////////////////////////////////
    // Terms and Conditions
    ///////////////////////////////////////////////////////

    public boolean getHasTermsConditions()
    {
        return _prefs.getBoolean("HasTermsConditionsKey", false );
    }


    public static final Drawable from( Context context, String url )
    {
        HttpURLConnection connection = null;
        try
        {
            // This runs the network request on the calling thread, so on Android it must be called
            // off the main thread.
            connection = (HttpURLConnection) new URL( url ).openConnection();
            connection.connect();
            // The stream is fully decoded before the finally block disconnects. BitmapFactory
            // returns null for undecodable data, and that null bitmap is still wrapped.
            return new BitmapDrawable( context.getResources(),
                    BitmapFactory.decodeStream( connection.getInputStream() ) );
        }
        catch( MalformedURLException e )
        {
            e.printStackTrace();
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
        finally
        {
            if( connection != null )
            {
                connection.disconnect();
            }
        }
        // Reached only after a malformed URL or an I/O failure.
        return null;
    }

    public String getStatusBarColor(){
        // This default is hex without a leading '#', unlike the card and typography colours.
        return _prefs.getString( "StatusBarColorKey", "000000" );
    }


    public String getUsesLightContentStatBar(){
        // This is a "yes"/"no" style string rather than a boolean.
        return _prefs.getString( "usesLightContentStatusBar", "no" );
    }

    public String getOrderAgainPhrase()
    {
        return _prefs.getString( "inMenuReorderPhrase", "Order again" );
    }

    public boolean ifSupportOrderAgain(){
        return _prefs.getBoolean("supportsInMenuReordering", true );

    }

    public String getForfeitedAmountPhrase(){
        String forfeitedAmountPhrase = _prefs.getString("forfeitAmountPhrase", "The value of the vouchers exceeds the value of the qualifying items in your basket. You may lose the remaining voucher value if you complete this order.");
        // The returned phrase holds %s in place of {forfeitAmount}, so callers must String.format
        // it with the amount. The default text has no marker.
        forfeitedAmountPhrase = forfeitedAmountPhrase.replace("{forfeitAmount}", "%s" );
        return forfeitedAmountPhrase;

    }

    public String getTippingSuportiveText()
    {
        String text = _prefs.getString("tipSupportingText", "");
        return text;

    }

    public String getCarveryMessage()
    {
        String text = _prefs.getString("carveryMessage", "");
        return text;

    }

    public boolean getShowAllergensButton()
    {
        return _prefs.getBoolean("showAllergensButton", false );
    }

    public String getMissingAllergensMessage()
    {
        return _prefs.getString("missingAllergensMessage", "Allergens information is not available. \nPlease see a member of staff.");
    }

    public String getAllergensLinkTitle()
    {
        return _prefs.getString("allergensTitleLabel", "Read about allergens");
    }

    public boolean supportTip(){
        return _prefs.getBoolean("supportsTip", false );
    }

    public String getLeaveTipText( )
    {
        return _prefs.getString("tipButtonText", "Add a tip");
    }


    public String getTableSelectionTitle()
    {
        // The default already holds the lower-case table phrase. Only a stored value can contain
        // {tablePhrase}.
        String title =  _prefs.getString("payMyBillSelectorText", String.format("Enter %s number", getInstance().getTableLowerCasePhrase() ) );
            if( title.contains( "{tablePhrase}" ) ){
                StyleHelper styleHelper = StyleHelper.getInstance();
                String tablePhrase = styleHelper.getTableLowerCasePhrase();
                title = title.replace("{tablePhrase}", "%s");
                title = String.format(title, tablePhrase);
            }
        return title;
    }

    public String getTableSelectionButtonText()
    {
        return _prefs.getString("retrieveMyBillButtonText", "Retrieve my bill" );
    }

    public String getPayMyBillBalanceText()
    {
        return _prefs.getString("payMyBillBalanceText", "Balance" );
    }

    public String getPayMyBillTotalText()
    {
        return _prefs.getString("payMyBillTotalText", "Total" );
    }

    public String getPayMyBillEnterTablePlaceholder()
    {
        // The default uses the capitalised phrase, but a {tablePhrase} marker in a stored value is
        // replaced with the lower-case one.
        String text =  _prefs.getString("payMyBillEnterTablePlaceholder", String.format("%s number", getInstance().getTablePhrase() )  );
        if( text.contains( "{tablePhrase}" ) ){
            StyleHelper styleHelper = StyleHelper.getInstance();
            String tablePhrase = styleHelper.getTableLowerCasePhrase();
            text = text.replace("{tablePhrase}", "%s");
            text = String.format(text, tablePhrase);
        }
        return text;
    }

    public final String getClickAndCollectOrderName(){
        return _prefs.getString("clickAndCollectMyOrdersPrefix", "To-go order");
    }

    public  String getVenueSalesAreaFormat(){
        return _prefs.getString("venueSalesAreaFormat", "$siteName$ ($salesAreaName$)");
    }

    public String getSalesAreaPhrase(){
        return _prefs.getString("salesAreaPhrase","Area");
    }

    public String getVenueSalesAreaAtTableHeadlinePhrase()
    {
        return _prefs.getString("atTableHeadline", "Where are you seated?" );
    }


    public String getVenueSalesAreaAtTableSubtitlePhrase()
    {
        return _prefs.getString("atTableSubtitle", "Let us know where in $siteName$ you would like to order." );
    }


    public String getVenueSalesAreaCollectHeadlinePhrase()
    {
        return _prefs.getString("clickAndCollectHeadline", "Where are you collecting from?" );
    }

    public String getVenueSalesAreaCollectSubtitlePhrase()
    {
        return _prefs.getString("clickAndCollectSubtitle", "Let us know where in $siteName$ you would like to order." );
    }

    public String getVenueSalesAreaDeliveryHeadlinePhrase()
    {
        return _prefs.getString("deliveryToHeadline", "Where would you like to order from?" );
    }

    public String getVenueSalesAreaDeliverySubtitlePhrase()
    {
        return _prefs.getString("deliveryToSubtitle", "Let us know where in $siteName$ you would like to order." );
    }

    //////////////
    /// Sales Area Card
    ///

    public boolean getCardShouldShowGradient(){
        return _prefs.getBoolean("SACardShouldShowGradient", true );
    }

    public String getCardGradientTintColor(){
        return _prefs.getString("SACardGradientTintColor", "#000000" );
    }

    public String getCardIconColor(){
        return _prefs.getString("iconColor", "#ffffff" );
    }

    public String getCardTitleFont(){
        return _prefs.getString("SACardTitlefont", null );
    }

    public int getCardTitleFontOffset(){
        return _prefs.getInt("SACardTitlefontSize", 0 );
    }

    public String getCardTitleColor(){
        return _prefs.getString("SACardTitletextColor", "#ffffff" );
    }

    public String getCardTitleTextTransformation(){
        return _prefs.getString("SACardTitletextTransformation", "none" );
    }

    public String getCardSubtitleFont(){
        return _prefs.getString("SACardSubTitlefont", null );
    }


    public int getCardSubtitleFontOffset(){
        return _prefs.getInt("SACardSubTitlefontSize", 0 );
    }

    public String getCardSubtitleColor(){
        return _prefs.getString("SACardSubTitletextColor", "#D0CFCE" );
    }

    public String getCardSubtitleTextTransformation(){
        return _prefs.getString("SACardSubTitletextTransformation", "none" );
    }

    //////////////
    /// Typography Large Title
    ///
    public String getTypographyLargeTitleFont(){
        return _prefs.getString("typographyLargeTitleFont", null );
    }

    public int getTypographyLargeTitleFontOffset(){
        return _prefs.getInt("typographyLargeTitleFontSize", 0 );
    }

    public String getTypographyLargeTitleTextColor(){
        return _prefs.getString("typographyLargeTitleTextColor", "#000000" );
    }

    public String getTypographyLargeTitleTextTransformation(){
        return _prefs.getString("typographyLargeTitleTextTransformation", "none" );
    }

    ////////////////
    ///Typography Sub Title
    ///
    public String getTypographySubtitleFont(){
        // The stored keys are spelled typographySubitle…; reads must use exactly that spelling.
        return _prefs.getString("typographySubitleFont", null);
    }

    public int getTypographySubtitleFontOffset(){
        return _prefs.getInt("typographySubitleFontSize", 0 );
    }

    public String getTypographySubtitleTextColor(){
        return _prefs.getString("typographySubitleTextColor", "#000000" );
    }


    public String getTypographySubtitleTextTransformation( ){
        return _prefs.getString("typographySubitleTextTransformation", "none" );

    }


    public String getTypographySubtitleSubjectFont(){
        return _prefs.getString("typographySubitleSubjectFont", null);
    }

    public int getTypographySubtitleSubjectFontOffset(){
        return _prefs.getInt("typographySubitleSubjectFontSize", 0 );
    }

    public String getTypographySubtitleSubjectTextColor(){
        // With no subject colour stored, this falls back to the subtitle colour.
        return _prefs.getString("typographySubitleSubjectTextColor", getTypographySubtitleTextColor() );
    }

    public String getTypographySubtitleSubjectTextTransformation( ){

        return _prefs.getString("typographySubitleSubjectTextTransformation", "none" );
    }

    public String getViewFullScreenLayoutButtonTintColor(){
        // With no tint stored, this falls back to getButtonBackgroundColor.
        return _prefs.getString("fullScreenLayoutButtonTintColor", getButtonBackgroundColor() );

    }

    public boolean getViewFullScreenLayoutUseLightContentStatusBar(){
        return _prefs.getBoolean("fullScreenLayoutUsesLightContentStatusBar", false );
    }


    public void setSACardTitleTextViewStyled(final TextView view){

        if(view!=null) {
            // The base sizes are 18 for card titles, 14 for card subtitles and 34 for large
            // titles, each adjusted by its stored offset.
            setTypographyTextViewStyled(view, getInstance().getCardTitleColor(), getInstance().getCardTitleFont(), getCardTitleFontOffset(), getInstance().getCardTitleTextTransformation(), 18);
        }
    }

    public void setSACardSubTitleTextViewStyled(final TextView view){

        if(view!=null) {
            setTypographyTextViewStyled(view, getInstance().getCardSubtitleColor(), getInstance().getCardSubtitleFont(), getCardSubtitleFontOffset(), getInstance().getCardSubtitleTextTransformation(), 14);
        }
    }


    public void setTypographyLargeTitleTextViewStyled(final TextView view){

        if(view!=null) {
            setTypographyTextViewStyled(view, getInstance().getTypographyLargeTitleTextColor(), getInstance().getTypographyLargeTitleFont(), getTypographyLargeTitleFontOffset(), getInstance().getTypographyLargeTitleTextTransformation(), 34);
        }
    }


    public void setTypographyTextViewStyled(final TextView view, String textColor, String textFont, int textSizeOffset, String textCase, final int staticTextSize){

        if(view!=null) {
            view.setTextColor(Util.findColor( textColor ) );

            if(textFont != null && textFont.length() > 0) {
                // If loading the font throws, the view keeps whatever typeface it already had.
                try {
                    view.setTypeface(FontCacheHelper.getFont(_context.getAssets(), textFont));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                // With no configured font the view falls back to the bold default typeface.
                view.setTypeface(null, Typeface.BOLD);
            }

            // The size is the base plus the stored offset. For example, a large title with base 34
            // and offset -4 becomes 30sp, and offset 0 leaves the base size.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (staticTextSize + textSizeOffset));
            // The transformation works on the text already in the view, so the text has to be set
            // before styling is applied.
            view.setText(transformString(view.getText().toString(), textCase));
        }

    }

    public void setTypographySubtitleTextViewStyled(final TextView view, String subject, String subjectText){

        if(view!=null) {

            String textColor = getInstance().getTypographySubtitleTextColor();
            String textFont = getInstance().getTypographySubtitleFont();
            int textSizeOffset = getTypographySubtitleFontOffset();
            String textCase = getInstance().getTypographySubtitleTextTransformation();
            final int staticTextSize = 14;

            // "none" is passed here so the whole-text case transformation waits until
            // setSubtitleSubject has replaced the markers and located the subject. That method
            // applies textCase itself.
            setTypographyTextViewStyled(view, textColor, textFont, textSizeOffset, "none", staticTextSize);

            setSubtitleSubject(view,subject, subjectText, textCase );
        }
    }



    private void setSubtitleSubject(final TextView view, String subject, String subjectText, String textCase ){
        //Find subject in marker and set spans on it
        if(subject != null && subject.length() > 0 && view.getText().toString().contains(subject)) {
            try{
                String textColor;
                String text;
                textColor = getInstance().getTypographySubtitleSubjectTextColor();
                // For "$targetChannel$", subjectText is written into the marker itself. Every
                // other subject goes through the venue marker substitution, and subjectText must
                // then already appear in the result.
                if (subject.equals("$targetChannel$")){
                    text = getTextWithVenueDynamicMarkers( view.getText().toString(), subjectText );
                } else {
                    text = getTextWithVenueDynamicMarkers( view.getText().toString() );
                }
                // If subjectText is not in the text, startIndex is -1, so setSpan throws and the
                // catch below only logs, leaving the view text unchanged. The range is taken
                // before the case transforms further down are applied.
                int startIndex = text.indexOf( subjectText );
                int endIndex = subjectText.length() + startIndex;
                String transformedSubjectText = transformString (subjectText , getInstance().getTypographySubtitleSubjectTextTransformation() );
                text = text.replace(subjectText, transformedSubjectText);
                text = transformString ( text , textCase );
                SpannableString spannedText = new SpannableString(text);

                final int staticTextSize = 14;

                ForegroundColorSpan color = new ForegroundColorSpan( Util.findColor( textColor ) );
                spannedText.setSpan(color, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Only null selects bold, so an empty stored font name still goes to
                // FontCacheHelper here, unlike the length check in setTypographyTextViewStyled.
                if (getInstance().getTypographySubtitleSubjectFont() != null ){
                    CustomTypefaceSpan fontSpan = new CustomTypefaceSpan("", FontCacheHelper.getFont(_context.getAssets(),  getInstance().getTypographySubtitleSubjectFont()));
                    spannedText.setSpan(fontSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    spannedText.setSpan(boldSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The true flag makes this size dip, while the rest of the view uses sp. With the
                // default offset 0 this is 14; an offset of 2 gives 16.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan( ( staticTextSize + getTypographySubtitleSubjectFontOffset() )  ,true);
                spannedText.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(spannedText );
            }catch(Exception ex){
                Log.d("API8", "error " +ex.getMessage());
            }
        } else {
            view.setText(transformString(view.getText().toString(), textCase));
        }

    }


    public final String getDelivery2LocationAdditionalInfoTitle()
    {
        return _prefs.getString( "AdditionalInformationTitleKey", "Where can we find you?" );
    }


    public final String getDelivery2LocationAdditionalInfoSubtitle()
    {
        return _prefs.getString( "AdditionalInformationSubtitleKey", "Let us know where we need to deliver your order." );
    }


    public final String getDelivery2LocationAdditionalInfoSupportText()
    {
        return _prefs.getString( "AdditionalInformationSupportKey", "" );
    }


    public String getDelivery2LocationTimePhrasePhrase()
    {
        return _prefs.getString("AdditionalInformationdeliveryTimePhrase", "Delivery Time") ;
    }


    public String getDelivery2LocationOrderInformationPhrasePhrase()
    {
        return _prefs.getString("AdditionalInformationorderInformationPhrase", "Order Information") ;

    }


    ////////////////////////////////////////////////
    // Upselling...
    public final String getUpsellingAcceptButtonText()
    {
        return _prefs.getString("upsellingAcceptButtonText", "Add to basket");
    }

    public final String getUpsellingDeclineButtonText()
    {
        return _prefs.getString("upsellingDeclineButtonText", "No thanks");
    }

    public final boolean isSplitWithPayPalVisible(){
        return _prefs.getBoolean( "splitPaypalVisible", false );
    }

    public final boolean isFilteringSupportEnable(){
        return _prefs.getBoolean("supportsFiltering", true );
    }

    public final boolean isVenueFilteringSupportEnable(){
        return _prefs.getBoolean("supportsVenueFiltering", false );
    }
}
