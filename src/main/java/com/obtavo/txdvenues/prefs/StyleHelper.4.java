package com.obtavo.txdvenues.prefs;

import android.content.Context;
import com.ixvonor.data.Basket;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.alnomex.loyalty.rewards.adapter.RewardDisplayStyle;

/**
 * Reads theme colours, fonts, font offsets, text transformations and phrases from
 * ObscuredSharedPreferences, each with a fixed default for an absent key. Colours are hex strings
 * without a leading '#', such as "FFFFFF". Offsets default to 0 and transformations to "none".
 */
public class StyleHelper {

	private Context _context;
	
    /**
     * The key name for the link-account email flag read below.
     */
    private static final String loyaltyRewardsLinkAccountShowUserEmailAddress = "loyaltyRewardsLinkAccountShowUserEmailAddress";

	private ObscuredSharedPreferences _prefs;

	public final String getSplitPaypalDescriptionText() {
		return _prefs.getString("splitPaypalDescriptionText", "");
	}
	
	public String getHorizontalMenuBackgroundColor() { return _prefs.getString("HorizontalMenuBackgroundColorKey", "FFFFFF"); }
	public String getHorizontalMenuNormalTextColor() { return _prefs.getString("HorizontalMenuTextColorKey", "000000"); }
	public String getHorizontalMenuSelectedTextColor() { return _prefs.getString("HorizontalMenuSelectedTextColorKey", "000000"); }
	public String getHorizontalMenuSelectedIndicatorColor() { return _prefs.getString("HorizontalMenuSelectedIndicatorColorKey", "000000"); }
	public String getHorizontalMenuTextTransformation() { return _prefs.getString("HorizontalMenuTitleTextTransformationKey", "none"); }
	public String getHorizontalMenuTextFont() { return _prefs.getString("HorizontalMenuTitleFontKey", null); }
	
    public String getMinAgePromptBackgroundColor() { return _prefs.getString("MinAgePromptBackgroundColorKey", "000000"); }
    public String getMinAgePromptTextColor() { return _prefs.getString("MinAgePromptTextColorKey", "FFFFFF"); }
    /**
     * Returns a format pattern with %s where $DATEOFBIRTH$ was. The caller supplies the date.
     * Other % signs in the stored phrase are not escaped.
     */
    public String getMinAgePromptPhrase() { return _prefs.getString("MinAgePromptPhraseKey", "By adding this product, you are saying you were born on or before " + "$DATEOFBIRTH$" + ". Proof of age may be required.").replace("$DATEOFBIRTH$", "%s"); }
	
	/**
	 * Keys are read exactly as spelled. Renaming one would stop reading values already stored
	 * under the old name.
	 */
	public String getAllergenLinkColor() { return _prefs.getString("HoritzontalMenuAllergenLinkColorKey", "AAAAAA"); }

	/**
	 * Returns a format pattern, not finished text. When the marker is present, existing % signs
	 * are doubled first so that formatting leaves them literal. For example, "Wait $WAITTIME$
	 * mins, 10% busy" becomes "Wait %s mins, 10%% busy". Without the marker, the stored text is
	 * returned exactly as is, with no escaping.
	 */
	public String getWaitTimePhrase() 
	{ 
		String txt = _prefs.getString("WaitTimePhraseKey", "Estimate Wait $WAITTIME$mins."); 
		if (txt.contains("$WAITTIME$"))
			txt = txt.replaceAll("%", "%%").replace("$WAITTIME$", "%s");
		return txt; 
	}
	/**
	 * Fills in the wait time by literal replacement of every %s, not by String.format. For
	 * example, the default "Estimate Wait %smins." with "10" gives "Estimate Wait 10mins.".
	 */
	public String getWaitTimeDescription(String waitTime)
	{
		String txt = getWaitTimePhrase();
		return txt.replace("%s", waitTime);
	}
	public String getWaitTimeTextColor() { return _prefs.getString("WaitTimeTextColorKey", "FFFFFF"); }
	public String getWaitTimeBackgroundColor() { return _prefs.getString("WaitTimeBackgroundColorKey", "000000"); }
	public String getWaitTimeDisplayType() { return _prefs.getString("WaitTimeDisplayTypeKey", "none"); }
	
	public String getToolbarBackgroundColor()
	{
		return _prefs.getString("ToolbarBackgroundColorKey", "FFFFFF");
	}
	public String getToolbarItemTintColor()
	{
		return _prefs.getString("ToolbarTintColorKey", "000000");// set to Black
	}
	public String getToolbarTitleColor()
	{
		return _prefs.getString("ToolbarTitleColorKey", "000000");
	}
	public String getToolbarTitleFont()
	{
		return _prefs.getString("ToolbarTitleFontKey", null);
	}
	public int getToolbarTitleFontOffset()
	{
		return _prefs.getInt("ToolbarTitleFontOffsetKey", 0);
	}
	public String getToolbarTitleTextTransformation()
	{
		return _prefs.getString("ToolbarTitleTextTransformationKey", "none");
	}
	public String getToolbarNavigationFont()
	{
		return _prefs.getString("ToolbarNavigationFontKey", null);
	}
	public int getToolbarNavigationFontOffset()
	{
		return _prefs.getInt("ToolbarNavigationFontOffsetKey", 0);
	}
	public String getToolbarNavigationTextTransformation()
	{
		// Unlike its neighbours, this key has no "Key" suffix. It must stay as written to match
		// stored values.
		return _prefs.getString("ToolbarNavigationTextTransformation", "none");
	}
	
	public String getRearMenuUserSignUpPhrase()
	{
		return _prefs.getString("RearMenuSignUpPhraseKey", "Sign up to receive offers");
	}
	
	public boolean shouldShowRearMenuLoyaltyCard()
	{
		return _prefs.getBoolean("RearMenuShouldShowLoyaltyCardKey", true);
	}
	public String getRearMenuLoyaltyCardPhrase()
	{
		return supportLoyaltyAndRewardPlaceholder(_prefs.getString("RearMenuLoyaltyCardPhraseKey", "My $loyaltyCardPhrase$"));
	}
	

	/**
	 * The default is the word "transparent", not a hex value, so whatever consumes this must
	 * accept both forms.
	 */
	public String getRearMenuHeaderBackgroundColor()
	{
		return _prefs.getString("RearMenuHeaderBackgroundColorKey", "transparent");
	}
	public String getRearMenuHeaderTextColor()
	{
		return _prefs.getString("RearMenuHeaderTextColorKey", "000000");
	}
	public String getRearMenuHeaderFont()
	{
		// Font getters return null when unset. The EmptyView and LoyaltyCard label fonts below
		// return "none" instead.
		return _prefs.getString("RearMenuHeaderTextFontKey", null);
	}
	public String getRearMenuHeaderTextTransformation()
	{
		return _prefs.getString("RearMenuHeaderTextTransformationKey", "none");
	}
	public String getRearMenuRowBackgroundColor()
	{
		return _prefs.getString("RearMenuRowBackgroundColorKey", "000000");
	}
	public String getRearMenuRowTextColor()
	{
		return _prefs.getString("RearMenuRowTextColorKey", "000000");
	}
	public String getRearMenuRowTextTransformation()
	{
		return _prefs.getString("RearMenuRowTextTransformationKey", "none");
	}
	public String getRearMenuRowIconTintColor()
	{
		return _prefs.getString("RearMenuRowIconTintColorKey", "000000");
	}
	public String getRearMenuRowFont()
	{
		return _prefs.getString("RearMenuRowFontKey", null);
	}
	public String getRearMenuBackgroundColor()
	{
		return _prefs.getString("RearMenuBackgroundColorKey", "FFFFFF");
	}
	public String getRearMenuBackgroundImageURL()
	{
		return _prefs.getString("RearMenuBackgroundImageURLKey", null);
	}

	public String getViewErrorBackgroundColor()
	{
		String default_view_error_bg = "FFBABA";
		return _prefs.getString("ViewErrorBackgroundColorKey", default_view_error_bg);
	}
	
	public String getViewBackgroundColor()
	{
		return _prefs.getString("ViewBackgroundColorKey", "FFFFFF");
	}
	public String getViewBackgroundImageURL()
	{
		return _prefs.getString("ViewBackgroundImageURLKey", null);
	}

	public String getButtonBackgroundColor()
	{
		return _prefs.getString("ButtonBackgroundColorKey", "000000");
	}
	public String getButtonSelectedBackgroundColor()
	{
		return _prefs.getString("ButtonSelectedBackgroundColorKey", "DDDDDD");
	}
	
	public String getButtonNormalTitleColor()
	{
		return _prefs.getString("ButtonTitleColorKey", "000000");
	}
	public String getButtonSelectedTitleColor()
	{
		return _prefs.getString("ButtonSelectedTitleColorKey", "000000");
	}
	public String getButtonTextTransformation()
	{
		return _prefs.getString("ButtonTextTransformationKey", "none");
	}
	public String getButtonFont()
	{
		return _prefs.getString("ButtonFontKey", null);
	}
	public int getButtonFontOffset()
	{
		return _prefs.getInt("ButtonFontOffsetKey", 0);
	}
	
	public String getSwitchTrackColor()
	{
		return _prefs.getString("SwitchTrackColorKey", "000000");
	}
	public String getSwitchThumbColor()
	{
		return _prefs.getString("SwitchThumbColorKey", "000000");
	}
	public String getSwitchSelectedTrackColor()
	{
		return _prefs.getString("SwitchSelectedTrackColorKey", "000000");
	}
	public String getSwitchSelectedThumbColor()
	{
		return _prefs.getString("SwitchSelectedThumbColorKey", "000000");
	}
	
	public String getListViewAccessoryViewTextColor()
	{
		return _prefs.getString("TableViewAccessoryViewTextColorKey", "FFFFFF");
	}
	/**
	 * When the key is unset, this follows the row primary text colour. Changing that getter's
	 * default therefore changes this colour too.
	 */
	public String getListViewAccessoryViewBackgroundColor()
	{
		String defaultColor =  getListViewRowPrimaryTextColor();
		return _prefs.getString("TableViewAccessoryViewBackgroundColorKey", defaultColor);
	}
	
	public String getListViewHeaderTextColor()
	{
		return _prefs.getString("ListViewHeaderTextColorKey", "000000");
	}
	
	public String getListViewHeaderTextTransformation()
	{
		return _prefs.getString("ListViewHeaderTitleTextTransformationKey", "none");
	}
	
	public String getListViewHeaderFont()
	{
		return _prefs.getString("ListViewHeaderFontKey", null);
	}
	
	public int getListViewHeaderFontOffset()
	{
		return _prefs.getInt("ListViewHeaderFontOffsetKey", 0);
	}
	

	public String getListViewSubHeaderTextColor()
	{
		return _prefs.getString("ListViewSubHeaderTextColorKey", "000000");
	}
	
	public String getListViewSubHeaderTextTransformation()
	{
		return _prefs.getString("ListViewSubHeaderTitleTextTransformationKey", "none");
	}
	
	public String getListViewSubHeaderFont()
	{
		return _prefs.getString("ListViewSubHeaderFontKey", null);
	}
	
	public int getListViewSubHeaderFontOffset()
	{
		return _prefs.getInt("ListViewSubHeaderFontOffsetKey", 0);
	}
	

	public String getListViewRowBackgroundColor()
	{
		return _prefs.getString("ListViewRowBackgroundColorKey", "FFFFFF");
	}
	public String getListViewRowSelectedBackgroundColor()
	{
		return _prefs.getString("ListViewRowSelectedBackgroundColorKey", "FFFFFF");
	}
	public String getListViewRowAlternativeBackgroundColor()
	{
		return _prefs.getString("ListViewRowAlterativeBackgroundColorKey", "FFFFFF");
	}
	public String getListViewRowSeparatorColor()
	{
		return _prefs.getString("TableViewRowSeparatorColorKey", "FFFFFF");
	}
	
	public String getListViewRowPrimaryFont()
	{
		return _prefs.getString("ListViewRowPrimaryFontKey", null);
	}
	public int getListViewRowPrimaryFontOffset()
	{
		return _prefs.getInt("ListViewRowPrimaryFontOffsetKey", 0);
	}
	
	public String getListViewRowPrimaryTextColor()
	{
		return _prefs.getString("ListViewRowPrimaryTextColorKey", "000000");
	}
	public String getListViewRowPrimarySelectedTextColor()
	{
		return _prefs.getString("ListViewRowSelectedPrimaryTextColorKey", "000000");
	}
	public String getListViewRowPrimaryTextTransformation()
	{
		return _prefs.getString("ListViewRowPrimaryTextTransformationKey", "none");
	}
	

	public String getListViewRowSecondaryFont()
	{
		return _prefs.getString("ListViewRowSecondaryFontKey", null);
	}
	public int getListViewRowSecondaryFontOffset()
	{
		return _prefs.getInt("ListViewRowSecondaryFontOffsetKey", 0);
	}
	
	public String getListViewRowSecondaryTextColor()
	{
		return _prefs.getString("ListViewRowSecondaryTextColorKey", "000000");
	}
	public String getListViewRowSecondarySelectedTextColor()
	{
		return _prefs.getString("ListViewRowSelectedSecondaryTextColorKey", "000000");
	}
	public String getListViewRowSecondaryTextTransformation()
	{
		return _prefs.getString("ListViewRowSecondaryTextTransformationKey", "none");
	}
	
	public String getListViewRowDetailFont()
	{
		return _prefs.getString("TableViewRowDetailFontKey", null);
	}
	public int getListViewRowDetailFontOffset()
	{
		return _prefs.getInt("TableViewRowDetailFontOffsetKey", 0);
	}
	
	public String getListViewRowDetailTextColor()
	{
		return _prefs.getString("TableViewRowDetailTextColorKey", "000000");
	}
	public String getListViewRowDetailSelectedTextColor()
	{
		return _prefs.getString("TableViewRowSelectedDetailTextColorKey", "000000");
	}
	public String getListViewRowDetailTextTransformation()
	{
		return _prefs.getString("TableViewRowDetailTextTransformationKey", "none");
	}
	
	public String getNotificationBackgroundColor()
	{
		return _prefs.getString("NotificationBackgroundColorKey", "000000");
	}
	public String getNotificationTextColor()
	{
		return _prefs.getString("NotificationTextColorKey", "FFFFFF");
	}
	
	public String getNotificationProductFont()
	{
		return _prefs.getString("NotificationProductFontKey", null);
	}
	public int getNotificationProductFontOffset()
	{
		return _prefs.getInt("NotificationProductFontOffsetKey", 0);
	}
	public String getNotificationProductTextTransformation()
	{
		return _prefs.getString("NotificationProductTextTransformationKey", "none");
	}
	
	public String getNotificationFont()
	{
		return _prefs.getString("NotificationFontKey", null);
	}
	public int getNotificationFontOffset()
	{
		return _prefs.getInt("NotificationFontOffsetKey", 0);
	}
	public String getNotificationTextTransformation()
	{
		return _prefs.getString("NotificationTextTransformationKey", "none");
	}
	
	/**
	 * An empty or unset title is returned as "" untouched. Otherwise $VENUENAME$ becomes %s, so
	 * the result is a pattern for the venue name.
	 */
	public String getNotificationClickAndCollectTitle()
	{
		String msg =_prefs.getString("NotificationClickAndCollectTitleKey", "");
	
		if (msg.length() > 0)
			msg = msg.replace("$VENUENAME$", "%s");
		
		return msg;
	}
	
	public String getNotificationClickAndCollectDescription()
	{
		return _prefs.getString("NotificationClickAndCollectDescriptionKey", "");
	}
	
	public String getEmptyViewImageTintColor()
	{
		return _prefs.getString("EmptyViewImageTintColorKey", "FFFFFF");
	}
	
	public String getEmptyViewPrimaryFont()
	{
		return _prefs.getString("EmptyViewPrimaryFontKey", "none");
	}
	public String getEmptyViewPrimaryTextColor()
	{
		return _prefs.getString("EmptyViewPrimaryTextColorKey", "FFFFFF");
	}
	public String getEmptyViewPrimaryTextTransformation()
	{
		return _prefs.getString("EmptyViewPrimaryTextTransformationKey", "none");
	}
	
	public int getEmptyViewPrimaryFontOffset()
	{
		return _prefs.getInt("EmptyViewPrimaryFontOffsetKey", 0);
	}
	
	
	public String getEmptyViewDetailFont()
	{
		return _prefs.getString("EmptyViewDetailFontKey", "none");
	}
	public String getEmptyViewDetailTextColor()
	{
		return _prefs.getString("EmptyViewDetailTextColorKey", "FFFFFF");
	}
	public String getEmptyViewDetailTextTransformation()
	{
		return _prefs.getString("EmptyViewDetailTextTransformationKey", "none");
	}
	
	public int getEmptyViewDetailFontOffset()
	{
		return _prefs.getInt("EmptyViewDetailFontOffsetKey", 0);
	}

	// Fetches the correct field dependant on ordering mode
	public final String getTimeslotFriendlyName()
	{
		Basket.EOrderingMode mode = Accessor.getCurrent().getOrderingMode();
		return getTimeslotFriendlyName(mode);
	}
	/**
	 * Only CLICK_AND_COLLECT reads the timeslot key. Every other mode, including a null
	 * orderingMode, takes the else branch.
	 */
	public final String getTimeslotFriendlyName(Basket.EOrderingMode orderingMode)
	{
		String name = "";
		if (orderingMode == Basket.EOrderingMode.CLICK_AND_COLLECT) {
			getInstance();
			name =_prefs.getString("TimeslotFriendlyNameKey", "Timeslot");
		}
		else {
			name = getDelivery2LocationTimePhrasePhrase();
		}
		
		return name;
	}
	public String getLoyaltyCardNameLabelFont() { return _prefs.getString("LoyaltyCardNameLabelFontKey", "none"); }
	public String getLoyaltyCardNameLabelTextColor() { return _prefs.getString("LoyaltyCardNameLabelTextColorKey", "FFFFFF"); }
	public String getLoyaltyCardNameLabelTextTransformation() { return _prefs.getString("LoyaltyCardNameLabelTransformationKey", "none"); }
	public int getLoyaltyCardNameLabelFontOffset() { return _prefs.getInt("LoyaltyCardNameLabelFontOffsetKey", 0); }

	public String getLoyaltyCardNumberLabelFont() { return _prefs.getString("LoyaltyCardNumberLabelFontKey", "none"); }
	public String getLoyaltyCardNumberLabelTextColor() { return _prefs.getString("LoyaltyCardNumberLabelTextColorKey", "FFFFFF"); }
	public String getLoyaltyCardNumberLabelTextTransformation() { return _prefs.getString("LoyaltyCardNumberLabelTransformationKey", "none"); }
	public int getLoyaltyCardNumberLabelFontOffset() { return _prefs.getInt("LoyaltyCardNumberLabelFontOffsetKey", 0); }

	public boolean shouldPromptForAssociationPostSignUp() { return _prefs.getBoolean("shouldPromptForAssociationPostSignUp",false); }
    public boolean loyaltyRewardsLinkAccountShowUserEmailAddress() { return _prefs.getBoolean(loyaltyRewardsLinkAccountShowUserEmailAddress,false); }

    public boolean cardcanAssociateLoyaltyCard() { return _prefs.getBoolean("canAssociateLoyaltyCard", false); }
    public boolean cardcanDisassociateLoyaltyCard() { return _prefs.getBoolean("canDisassociateLoyaltyCard", false); }
	public String getAddLoyaltyCardImageUrl() { return _prefs.getString("AddLoyaltyCardImageUrl", ""); }
	/**
	 * The default "Do you have a $loyaltyCardPhrase$?" becomes "Do you have a Loyalty Card?" when
	 * no phrase is stored.
	 */
	public String getAddLoyaltyCardTitle() { return supportLoyaltyAndRewardPlaceholder(_prefs.getString("AddLoyaltyCardTitle", "Do you have a $loyaltyCardPhrase$?")); }
	/**
	 * getAddLoyaltyCardTitle has already substituted the markers. This second pass therefore
	 * changes the text only where a substituted phrase brought in a marker of its own.
	 */
	public String getAddLoyaltyCardTitleAfterSignUp() { return "Thank you for signing up. " + supportLoyaltyAndRewardPlaceholder(getAddLoyaltyCardTitle()); }
	/**
	 * All three occurrences of $loyaltyCardPhrase$ receive the same phrase, and $appname$ comes
	 * from the app_name string resource.
	 */
	public String getAddLoyaltyCardDescription() {return supportLoyaltyAndRewardPlaceholder(_prefs.getString("AddLoyaltyCardDescription", "If you have an existing $loyaltyCardPhrase$, you can now link your $loyaltyCardPhrase$ to your $appname$ account.")); }
	public String getAddLoyaltyCardButtonTitle() { return supportLoyaltyAndRewardPlaceholder(_prefs.getString("AddLoyaltyCardButtonTitle", "Add $loyaltyCardPhrase$")); }
	public String getRemoveLoyaltyCardDescription() { return supportLoyaltyAndRewardPlaceholder(_prefs.getString("removeLoyaltyCardDescription", "Would you like to remove your $loyaltyCardPhrase$?")); }
	public final String getAddLoyaltyCardSelectionNoText() { return "No, I don\u2019t have a " + getLoyaltyCardPhrase() + "."; }
	public final String getAddLoyaltyCardSelectionYesText() { return "Yes, I have a " + getLoyaltyCardPhrase() + "."; }	

	// Loyalty Rewards
	public String getLoyaltyRewardsLinkAccountSupportingText() { return supportLoyaltyAndRewardPlaceholder(_prefs.getString("loyaltyRewardsLinkAccountSupportingText", "")); }
	/**
	 * $siteName$ and $siteTown$ are not substituted here and remain in the returned text.
	 */
	public String getLoyaltyRewardsSiteAvailabilityPhrase() { return supportLoyaltyAndRewardPlaceholder(_prefs.getString("loyaltyRewardsSiteAvailabilityPhrase", "The following $loyaltyRewardPhrase$s can be redeemed at $siteName$ in $siteTown$.")); }
	public String getLoyaltyRewardsLinkAccountButton() { return supportLoyaltyAndRewardPlaceholder(_prefs.getString("loyaltyRewardsLinkAccountButton", "Verify")); }
	public final String getLoyaltyRewardPhrase() { return _prefs.getString("loyaltyRewardPhrase", "Reward"); }
	/**
	 * Reads the same key as the singular phrase and always appends "s", so "Reward" gives
	 * "Rewards".
	 */
	public final String getPluralLoyaltyRewardPhrase() { return (_prefs.getString("loyaltyRewardPhrase", "Reward") + "s"); }

    /**
     * Every getter dereferences _prefs, so this must be set before any of them is called.
     */
    public void set_prefs(ObscuredSharedPreferences _prefs) {
        this._prefs = _prefs;
    }

    /**
     * When the key is unset, the stored name defaults to BOOKMARK's name before being mapped back
     * to a RewardDisplayStyle.
     */
    public RewardDisplayStyle getLoyaltyRewardBasketIndicatorStyle() {
        return RewardDisplayStyle.getValue(_prefs.getString("loyaltyRewardBasketIndicatorStyle", RewardDisplayStyle.BOOKMARK.getName()));
    }

    private String supportGiftCardPlaceholder(String Text) {
		Text = replacePlaceHolder(Text, "$giftCardPhrase$", getGiftCardPhrase());
		
		return Text;
	}

    /**
     * The order matters because each pass formats the result of the previous one. If the loyalty
     * card phrase itself contained $appname$, the last pass would replace that too. Only these
     * three markers are handled; others, such as $siteName$ and $siteTown$, pass through
     * unchanged.
     */
    private String supportLoyaltyAndRewardPlaceholder(String Text) {
        Text = replacePlaceHolder(Text, "$loyaltyCardPhrase$", getLoyaltyCardPhrase());
        Text = replacePlaceHolder(Text, "$loyaltyRewardPhrase$", getLoyaltyRewardPhrase());
		Text = replacePlaceHolder(Text, "$appname$", _context.getResources().getString(R.string.app_name));
		return Text;
	}

    /**
     * Text goes through String.format only when the placeholder is present. In that case any other
     * % in the text is read as a format specifier, so a literal percent must be stored as %%.
     * Every occurrence shares %1$s, so all of them receive the same Field. For example, "Add
     * $loyaltyCardPhrase$" becomes "Add %1$s" and then "Add Loyalty Card".
     */
    private String replacePlaceHolder(String Text, String Placeholder, String Field) {
        if (Text.contains(Placeholder)) {
            Text = String.format(Text.replace(Placeholder, "%1$s"), Field);
        }
        return Text;
    }

	
	public String getLoyaltyCardPhrase(){ return _prefs.getString("loyaltyCardPhraseKey", "Loyalty Card"); }
	public String getLoyaltyCardViewAccountButtonTitle(){ return _prefs.getString("LoyaltyCardViewAccountButtonTitleKey", "View My Account"); }
	public String getLoyaltyCardViewBalanceButtonTitle(){ return _prefs.getString("LoyaltyCardViewBalanceButtonTitleKey", "Make Balance Enquiry"); }
	
	public String getHotelPhrase() { return _prefs.getString("globalHotelPhraseKey", "Hotel"); }
	public String getRoomPhrase() { return _prefs.getString("globalRoomPhraseKey", "Room"); }
	public String getFolioPhrase() { return _prefs.getString("globalFolioPhraseKey", "Folio"); }
	public String getChargeToRoomButtonTitle() { return getTextWithVenueDynamicMarkers(_prefs.getString("chargeToRoomButtonTitleKey", "Charge to $roomPhrase$")); }
	public boolean shouldPrefixChargeToRoomPhrase() { return _prefs.getBoolean("chargeToRoomShouldPrefixRoomPhraseKey", true); }
	public String getChargeToRoomRoomSelectorTitle() { return getTextWithVenueDynamicMarkers(_prefs.getString("chargeToRoomRoomSelectorTitleKey", "Which $roomPhrase$ are you staying in?")); }
	public String getChargeToRoomRoomSelectorSubtitle() { return getTextWithVenueDynamicMarkers(_prefs.getString("chargeToRoomRoomSelectorSubtitleKey", "Let us know which $roomPhrase$ in $siteName$ you are staying in.")); }
	public String getChargeToRoomRoomSelectorGuestNamePhrase() { return getTextWithVenueDynamicMarkers(_prefs.getString("chargeToRoomRoomSelectorGuestNamePhraseKey", "Guest Name")); }
	public String getChargeToRoomRoomSelectorRoomNumberPhrase() { return getTextWithVenueDynamicMarkers(_prefs.getString("chargeToRoomRoomSelectorRoomNumberPhraseKey", "Room Number"), false); }
	public String getChargeToRoomRoomSelectorSupportingText() { return getTextWithVenueDynamicMarkers(_prefs.getString("chargeToRoomRoomSelectorSupportingTextKey", "")); }

}
