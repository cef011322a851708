package com.obtavo.txdvenues.prefs;

/**
 * Keys and default values used for style and preference lookups.
 */
public class StyleHelper {
    /**
     * Lookups go by the string value, not the constant name. Each key string must keep its exact
     * spelling and case: changing it means anything saved or sent under the old string is no
     * longer found. Renaming only the constant changes no key.
     */
    private final static String GlobalMarkerUrlKey = "GlobalMarkerUrlKey";
    private final static String GlobalVenuePhraseKey = "GlobalVenuePhraseKey";
    private final static String GlobalOpenAppWithDefaultSettingKey = "GlobalOpenAppWithDefaultSettingKey";

    private final static String BrowseVenuesShowCountrySelectorKey = "BrowseVenuesShowCountrySelectorKey";
    private final static String BrowseVenuesGroupByKey = "BrowseVenuesGroupByKey";
    private final static String BrowseVenuesUseGroupingKey = "BrowseVenuesUseGroupingKey";
    private final static String BrowseVenuesTitleKey = "BrowseVenuesTitleKey";
    private final static String BrowseVenuesUseVisualDisplayStyleKey = "BrowseVenuesUseVisualDisplayStyleKey";
    private final static String BrowseVenuesShowComingSoonVenuesFirstKey = "BrowseVenuesShowComingSoonVenuesFirstKey";
    /**
     * The key string here is "venueThumbnailBorderColor", not a form of the constant's name, and
     * it is that string that is looked up.
     */
    private final static String BrowseVenuesThumbBackgroundColorKey = "venueThumbnailBorderColor";

    private static final String HomeShouldShowHeaderKey = "HomeShouldShowHeaderKey";
    private static final String HomeShouldShowFooterKey = "HomeShouldShowFooterKey";
    private static final String HomeBackgroundImageURLKey = "HomeBackgroundImageURLKey";

    private static final String BannerShadowOpacity = "BannerShadowOpacityKey";
    private static final String BannerShadowOffsetX = "BannerShadowOffsetXKey";
    private static final String BannerShadowOffsetY = "BannerShadowOffseYtKey";
    private static final String BannerShadowColor = "BannerShadowColorKey";
    private static final String BannerCornerRadiusTopLeft = "BannerCornerRadiusTopLeftKey";
    private static final String BannerCornerRadiusTopRight = "BannerCornerRadiusTopRightKey";
    private static final String BannerCornerRadiusBottomLeft = "BannerCornerRadiusBottomLeftKey";
    private static final String BannerCornerRadiusBottomRight = "BannerCornerRadiusBottomRightKey";
    private static final String BannerSpacing = "BannerSpacingKey";

    private final static String HorizontalMenuBackgroundColorKey = "HorizontalMenuBackgroundColorKey";
    private final static String HorizontalMenuTextColorKey = "HorizontalMenuTextColorKey";
    private final static String HorizontalMenuShadowColorKey = "HorizontalMenuShadowColorKey";
    private final static String HorizontalMenuTitleFontKey = "HorizontalMenuTitleFontKey";
    private final static String HorizontalMenuTitleFontOffsetKey = "HorizontalMenuTitleFontOffsetKey";
    private final static String HorizontalMenuTitleTextTransformationKey = "HorizontalMenuTitleTextTransformationKey";
    private final static String HorizontalMenuSelectedTitleFontKey = "HorizontalMenuSelectedTitleFontKey";
    private final static String HorizontalMenuSelectedTitleFontOffsetKey = "HorizontalMenuSelectedTitleFontKey";
    private final static String HorizontalMenuSelectedTitleTextTransformationKey = "HorizontalMenuSelectedTitleTextTransformationKey";
    private final static String HorizontalMenuSelectedTextColorKey = "HorizontalMenuSelectedTextColorKey";
    private final static String HorizontalMenuSelectedIndicatorColorKey = "HorizontalMenuSelectedIndicatorColorKey";
    private final static String HoritzontalMenuAllergenLinkColorKey = "HoritzontalMenuAllergenLinkColorKey";

    private final static String EmptyViewImageTintColorKey = "EmptyViewImageTintColorKey";
    private final static String EmptyViewPrimaryFontKey = "EmptyViewPrimaryFontKey";
    private final static String EmptyViewPrimaryFontOffsetKey = "EmptyViewPrimaryFontOffsetKey";
    private final static String EmptyViewPrimaryTextTransformationKey = "EmptyViewPrimaryTextTransformationKey";
    private final static String EmptyViewPrimaryTextColorKey = "EmptyViewPrimaryTextColorKey";
    private final static String EmptyViewDetailFontKey = "EmptyViewDetailFontKey";
    private final static String EmptyViewDetailFontOffsetKey = "EmptyViewDetailFontOffsetKey";
    private final static String EmptyViewDetailTextTransformationKey = "EmptyViewDetailTextTransformationKey";
    private final static String EmptyViewDetailTextColorKey = "EmptyViewDetailTextColorKey";

    private final static String ListViewHeaderTextColorKey = "ListViewHeaderTextColorKey";
    private final static String ListViewHeaderTitleTextTransformationKey = "ListViewHeaderTitleTextTransformationKey";
    private final static String ListViewHeaderFontKey = "ListViewHeaderFontKey";
    private final static String ListViewHeaderFontOffsetKey = "ListViewHeaderFontOffsetKey";

    private final static String ListViewSubHeaderTextColorKey = "ListViewSubHeaderTextColorKey";
    private final static String ListViewSubHeaderTitleTextTransformationKey = "ListViewSubHeaderTitleTextTransformationKey";
    private final static String ListViewSubHeaderFontKey = "ListViewSubHeaderFontKey";
    private final static String ListViewSubHeaderFontOffsetKey = "ListViewSubHeaderFontOffsetKey";

    private final static String ListViewRowBackgroundColorKey = "ListViewRowBackgroundColorKey";
    private final static String ListViewRowAlternativeBackgroundColorKey = "ListViewRowAlterativeBackgroundColorKey";
    private final static String ListViewRowPrimaryFontKey = "ListViewRowPrimaryFontKey";
    private final static String ListViewRowPrimaryFontOffsetKey = "ListViewRowPrimaryFontOffsetKey";
    private final static String ListViewRowPrimaryTextColorKey = "ListViewRowPrimaryTextColorKey";
    private final static String ListViewRowPrimaryTextTransformationKey = "ListViewRowPrimaryTextTransformationKey";
    private final static String ListViewRowSelectedPrimaryTextColorKey = "ListViewRowSelectedPrimaryTextColorKey";
    private final static String ListViewRowSecondaryFontKey = "ListViewRowSecondaryFontKey";
    private final static String ListViewRowSecondaryFontOffsetKey = "ListViewRowSecondaryFontOffsetKey";
    private final static String ListViewRowSecondaryTextColorKey = "ListViewRowSecondaryTextColorKey";
    private final static String ListViewRowSecondaryTextTransformationKey = "ListViewRowSecondaryTextTransformationKey";
    private final static String ListViewRowSelectedSecondaryTextColorKey = "ListViewRowSelectedSecondaryTextColorKey";
    private final static String ListViewRowSelectedBackgroundColorKey = "ListViewRowSelectedBackgroundColorKey";

    private final static String ButtonSelectedBackgroundColorKey = "ButtonSelectedBackgroundColorKey";
    private final static String ButtonSelectedTitleColorKey = "ButtonSelectedTitleColorKey";
    private final static String ButtonBackgroundColorKey = "ButtonBackgroundColorKey";
    private final static String ButtonTitleColorKey = "ButtonTitleColorKey";
    private final static String ButtonTextTransformationKey = "ButtonTextTransformationKey";
    private final static String ButtonFontKey = "ButtonFontKey";
    private final static String ButtonFontOffsetKey = "ButtonFontOffsetKey";

    private final static String ButtonProductTextTransformationKey = "ButtonProductTextTransformationKey";
    private final static String ButtonProductFontKey = "ButtonProductFontKey";
    private final static String ButtonProductFontOffsetKey = "ButtonProductFontOffsetKey";

    /**
     * Field names as they appear in style JSON. They are separate strings from the lookup keys
     * above, so a JSON name and the lookup key with a similar constant name can differ, for
     * example "useLiveBasket" and "basketUseLiveBasketKey".
     */
    private final static String JSONStyleNormalKey = "normal";
    private final static String JSONStyleBackgroundColorKey = "backgroundColor";
    private final static String JSONStyleSeparatorColorKey = "separatorColor";
    private final static String JSONStyleFontKey = "font";
    /**
     * The JSON field behind every font offset constant is "fontSize", although the constants call
     * it an offset.
     */
    private final static String JSONStyleFontOffsetKey = "fontSize";
    private final static String JSONStyleTextColorKey = "textColor";
    private final static String JSONStyleTextTransformationKey = "textTransformation";

    private final static String JSONStyleTintColorKey = "tintColor";

    private final static String JSONStyleAlternativeKey = "alternative";
    private final static String JSONStyleSelectedKey = "selected";

    private final static String JSONStyleUseLiveBasketKey = "useLiveBasket";
    private final static String JSONStylePermittedTimeKey = "permittedTime";
    private final static String JSONStyleForfeitedBasketAmountPhraseKey = "forfeitAmountPhrase";
    private final static String JsonStyleAllergenTitleLabel= "allergensTitleLabel";

    private final static String JSONStyleButtonTitleKey = "title";
    private final static String JSONStyleButtonTitleColorKey = "buttonTitleColor";
    private final static String JSONStyleConfirmOrderButtonKey = "confirmOrderButton";

    private final static String JsonStyleShowAllergensButton = "showAllergensButton";
    private final static String JsonStyleMissingAllergenMessage = "missingAllergensMessage";

    private final static String BasketUseLiveBasketKey = "basketUseLiveBasketKey";
    private final static String BasketPaymentSessionPermittedTimeKey = "basketPaymentSessionPermittedTimeKey";
    private final static String BasketForfeitedAmountPhrase = "forfeitAmountPhrase";
    private final static String BasketConfirmOrderButtonTitleKey = "confirmOrderButtonTitleKey";

    private final static String ClickAndCollectOrderPrefix = "clickAndCollectMyOrdersPrefix";

    private final static String AddLoyaltyCardTitle = "AddLoyaltyCardTitle";
    private final static String AddLoyaltyCardDescription = "AddLoyaltyCardDescription";
    private final static String AddLoyaltyCardImageUrl = "AddLoyaltyCardImageUrl";
    private final static String AddLoyaltyCardButtonTitle = "AddLoyaltyCardButtonTitle";

    private final static String AdditionalInformationTitleKey = "AdditionalInformationTitleKey";
    /**
     * The title and subtitle are the only additional information entries with a default in this
     * class; the support key has none.
     */
    private final static String AdditionalInformationTitleDefault = "Where can we find you?";
    private final static String AdditionalInformationSubtitleKey = "AdditionalInformationSubtitleKey";
    private final static String AdditionalInformationSubtitleDefault = "Let us know where we need to deliver your order.";
    private final static String AdditionalInformationSupportKey = "AdditionalInformationSupportKey";

    private final static String AdditionalInformationTimePhrase = "AdditionalInformationdeliveryTimePhrase";
    private final static String AdditionalInformationOrderInformationPhrase = "AdditionalInformationorderInformationPhrase";

    private final static String LoginEditAccountBottomSheetTitle = "LoginEditAccountBottomSheetTitle";

    private static final String JSONStylePaymentSessionKey = "paymentSession";
    private static final String JsonStyleUpsellingAcceptButtonText = "upsellingAcceptButtonText";
    private static final String JsonStyleUpsellingDeclineButtonText = "upsellingDeclineButtonText";

    private static final String JSONStyleForfeitedBasketAmountPhraseDefault = "The value of the vouchers exceeds the value of the qualifying items in your basket. You may lose the remaining voucher value if you complete this order.";

    private static final String HasTermsConditionsKey = "HasTermsConditionsKey";

    private static final String LoginBackgroundColor = "LoginBackgroundColor";
    private static final String LoginCaptionColor = "LoginCaptionColor";
    private static final String LoginCreateAccountButtonTitle = "LoginCreateAccountButtonTitle";
    private static final String LoginContinueAsGuestButtonTitle = "LoginContinueAsGuestButtonTitle";
    private static final String LoginForgottenPasswordButtonTitle = "LoginForgottenPasswordButtonTitle";
    private static final String LoginHeaderImageUrl = "LoginHeaderImageUrl";
    private static final String LoginBackgroundImageUrl = "LoginBackgroundImageUrl";

    private static final String DeleteAccountSupportTextPhraseKey = "DeleteAccountSupportTextPhraseKey";
    private static final String DeleteAccountConfirmationTitlePhraseKey = "DeleteAccountConfirmationTitlePhraseKey";
    private static final String DeleteAccountConfirmationSupportTextPhraseKey = "DeleteAccountConfirmationSupportTextPhraseKey";

    private static final String JsonStyleSalesAreaPhrase = "salesAreaPhrase";
    private static final String JsonStyleSalesAreaPhraseDefault = "Area";

    private static final String JsonStyleGuestCheckoutPhrase = "guestCheckoutPhrase";
    private static final String JsonStyleSittingTablePhrase = "tableRequiresPhrase";

    private static final String JsonStylepayMyBillTitle = "payMyBillSelectorText";
    private static final String JsonStylepayMyBillTotalText = "payMyBillTotalText";
    private static final String JsonStylepayMyBillBalanceText = "payMyBillBalanceText";
    private static final String JsonStylepayMyBillTablePlaceholderText = "payMyBillEnterTablePlaceholder";
    private static final String JsonStylepayMyBillRetrieveButtonText = "retrieveMyBillButtonText";

    /**
     * Default colours here are six bare hex digits with no "#". Black, "000000", is the fallback
     * for background, title and status bar alike.
     */
    private static final String DefaultStyleBackgroundColor = "000000";

    private static final String DefaultStyleTitleColor = "000000";
    private static final String DefaultStyleStatusBarColor = "000000";
    /**
     * Lowercase "none", in the same lowercase style as CAPITALISED and LOWERCASE further down.
     */
    private static final String DefaultStyleTextTransformation = "none";
    private static final String DefaultStyleFont = "normal";
    private static final String DefaultStyleSeparatorColor = "EEEEEE";

    /**
     * Public String and int constants set from literals are compile-time constants, which Java
     * copies into every class that uses them. After changing such a value, those classes must be
     * recompiled to pick it up.
     */
    public static final String DefaultStyleGrey = "808080";

    //Used for disabled buttons and backgrounds
    private static final String DefaultStyleButtonDisabled = "ffaeaeae";
    /**
     * Uses eight hex digits like DefaultStyleButtonDisabled, while most colours in this class use
     * six. Code that parses these values has to accept both lengths.
     */
    public static final String DefaultStyleBackgroundDisabled = "fff2f2f2";
    /**
     * Aliases the private button colour, so editing DefaultStyleButtonDisabled also changes this
     * public value.
     */
    public static final String DefaultStyleTextDisabled = DefaultStyleButtonDisabled;
    /**
     * Holds the same colour digits as DefaultStyleButtonDisabled without its leading "ff" pair:
     * "ffaeaeae" has eight hex digits, "aeaeae" six.
     */
    public static final String DefaultStyleTextColorDisabled = "aeaeae";

    public static final String DefaultViewErrorBackgroundColor = "FFBABA";

    private static final String GiftCardGiftCardPhrase = "giftCardPhrase";
    private static final String GiftCardCallToActionTitle = "callToActionTitle";
    private static final String GiftCardRedeemButtonTitle = "redeemButtonTitle";
    private static final String GiftCardSupportsGiftCardRedemption = "supportsGiftCardRedemption";
    private static final String GiftCardRedeemSupportingText = "redeemSupportingText";
    private static final String GiftCardRedeemCardImage = "redeemCardImage";

    private static final String JsonStyleSalesAreaCardIconColor = "iconColor";
    private static final String JsonStyleSalesAreaCardShouldShowGradient = "shouldShowGradient";
    private static final String JsonStyleSalesAreaCardGradientTintColor = "gradientTintColor";

    /**
     * Lookup keys for sales area card styling, all prefixed "SACard". They differ from the bare
     * JSON field names just above, for example "gradientTintColor" against
     * "SACardGradientTintColor".
     */
    private static final String JsonStyleSalesAreaCardGradientTintColorKEY = "SACardGradientTintColor";
    private static final String JsonStyleSalesAreaCardShouldShowGradientKEY = "SACardShouldShowGradient";
    private static final String JsonStyleSalesAreaCardTitleTransformationKEY = "SACardTitletextTransformation";
    private static final String JsonStyleSalesAreaCardTitleColorKEY = "SACardTitletextColor";
    private static final String JsonStyleSalesAreaCardTitleFontKEY = "SACardTitlefont";
    private static final String JsonStyleSalesAreaCardTitleFontSizeKEY = "SACardTitlefontSize";
    private static final String JsonStyleSalesAreaCardSubtitleColorKEY = "SACardSubTitletextColor";
    private static final String JsonStyleSalesAreaCardSubtitleFontKEY = "SACardSubTitlefont";
    private static final String JsonStyleSalesAreaCardSubtitleFontSizeKEY = "SACardSubTitlefontSize";
    private static final String JsonStyleSalesAreaCardSubtitleTransformationKEY = "SACardSubTitletextTransformation";

    /**
     * Carries a leading "#", unlike the other colour values in this class, which are bare hex
     * digits.
     */
    private static final String JsonStyleSalesAreaCardIconColorDefault = "#ffffff";

    private static final String JsonStyleTablePhrase = "tablePhrase";
    /**
     * The embedded "\n" splits the message into two lines wherever the text is shown unchanged.
     */
    private static final String DefaultAllergensMissingMessage = "Allergens information is not available. \nPlease see a member of staff.";
    private static final String DefaultAllergensTitleMessage = "Read about allergens";


    private static final String JsonStyleSalesAreaLargeTitleTextTransformationKEY = "typographyLargeTitleTextTransformation";
    private static final String JsonStyleSalesAreaLargeTitleFontKEY = "typographyLargeTitleFont";
    private static final String JsonStyleSalesAreaLargeTitleFontSizeKEY = "typographyLargeTitleFontSize";
    private static final String JsonStyleSalesAreaLargeTitleTextColorKEY = "typographyLargeTitleTextColor";
    private static final String JsonStyleSalesAreaSubtitleTextColorKEY = "typographySubitleTextColor";
    private static final String JsonStyleSalesAreaSubtitleTextTransformationKEY = "typographySubitleTextTransformation";
    private static final String JsonStyleSalesAreaSubtitleFontKEY = "typographySubitleFont";
    private static final String JsonStyleSalesAreaSubtitleFontSizeKEY = "typographySubitleFontSize";

    private static final String JsonStyleSalesAreaSubtitleSubjectTextColorKEY = "typographySubitleSubjectTextColor";
    private static final String JsonStyleSalesAreaSubtitleSubjectTextTransformationKEY = "typographySubitleSubjectTextTransformation";
    private static final String JsonStyleSalesAreaSubtitleSubjectFontKEY = "typographySubitleSubjectFont";
    private static final String JsonStyleSalesAreaSubtitleSubjectFontSizeKEY = "typographySubitleSubjectFontSize";

    private static final String JsonStyleSalesAreaFullScreenLayoutButtonTintColorKEY = "fullScreenLayoutButtonTintColor";
    private static final String JsonStyleSalesAreaFullScreenLayoutUsesLightContentStatusBarKEY = "fullScreenLayoutUsesLightContentStatusBar";


    private static final String JsonStyleAtTableHeadline = "atTableHeadline";
    private static final String JsonStyleAtTableHeadlineDefault = "Where are you seated?";
    private static final String JsonStyleClickAndCollectHeadline = "clickAndCollectHeadline";
    private static final String JsonStyleClickAndCollectHeadlineDefault = "Where are you collecting from?";
    private static final String JsonStyleDeliveryHeadline = "deliveryToHeadline";
    private static final String JsonStyleDeliveryHeadlineDefault = "Where would you like to order from?";

    private static final String JsonStyleAtTableSubtitle = "atTableSubtitle";
    /**
     * This and the two subtitle defaults below hold the same text but are separate literals, so
     * editing one leaves the others as they are.
     */
    private static final String JsonStyleAtTableSubtitleDefault = "Let us know where in $siteName$ you would like to order.";
    private static final String JsonStyleClickAndCollectSubtitle = "clickAndCollectSubtitle";
    private static final String JsonStyleClickAndCollectSubtitleDefault = "Let us know where in $siteName$ you would like to order.";
    private static final String JsonStyleDeliverySubtitle = "deliveryToSubtitle";
    private static final String JsonStyleDeliverySubtitleDefault = "Let us know where in $siteName$ you would like to order.";

    private static final String JsonStyleAdditionalInformationUsagePhrase = "additionalInformationUsagePhrase";
    /**
     * Differs from the phrase field name above only by the "Key" suffix, so the two strings
     * address different entries.
     */
    private static final String JsonStyleAdditionalInformationUsagePhraseKey = "additionalInformationUsagePhraseKey";

    private static final String JsonStyleShareOrderPhrase = "shareOrderPhrase";
    private static final String JsonStyleSplitPaypalVisibility = "splitPaypalVisible";
    private static final String JsonStyleSplitPaypalDescriptionText = "splitPaypalDescriptionText";
    private static final String JsonStyleVaultedPaymentPhrase = "vaultedPaymentPhrase";

    private static final String JsonStyleSupportTip = "supportsTip";
    private static final String JsonStyleButtonTextTip = "tipButtonText";
    private static final String JsonStyleCarveryAlertMessage = "carveryMessage";

    private static final String JsonStyleVenueSalesAreaFormat = "venueSalesAreaFormat";
    /**
     * Template with the "$siteName$" and "$salesAreaName$" tokens. If each token is replaced by
     * its name, a site "North" with sales area "Bar" gives "North (Bar)". The spelling and case of
     * each token must match whatever performs the replacement.
     */
    private static final String JsonStyleVenueSalesAreaFormatDefault = "$siteName$ ($salesAreaName$)";
    /**
     * This token is all lowercase, "$appname$", while the other tokens in this class use camel
     * case, such as "$siteName$". A dollar-delimited token is only matched when it is written
     * exactly the same.
     */
    private static final String AppNamePlaceHolder = "$appname$";

    /**
     * As with the public colour strings, these literal ints are copied into calling classes at
     * compile time.
     */
    public static final int BASELINE_BUTTON_FONT_SIZE = 18;
    public static final int BASELINE_NAV_BAR_TITLE_FONT_SIZE = 14;
    public static final int BASELINE_NAV_BAR_SUBTITLE_FONT_SIZE = 10;

    public static final int BASELINE_EMPTY_VIEW_PRIMARY_FONT_SIZE = 19;
    public static final int BASELINE_EMPTY_VIEW_DETAIL_FONT_SIZE = 16;

    public static final int BASELINE_ROW_LARGE_HEADER_FONT_SIZE = 34;
    public static final int BASELINE_ROW_HEADER_FONT_SIZE = 16;
    public static final int BASELINE_ROW_SUBHEADER_FONT_SIZE = 14;
    public static final int BASELINE_ROW_PRIMARY_FONT_SIZE = 18;
    public static final int BASELINE_ROW_DETAIL_FONT_SIZE = 16;

    public static final int BASELINE_LOYALTYCARDNAME_FONT_SIZE = 16;
    public static final int BASELINE_LOYALTYCARDNUMBER_FONT_SIZE = 16;

    private static final String DEFAULT_GIFT_CARD_GIFT_CARD_PHRASE = "Gift Card";
    /**
     * Refers to the gift card phrase through "$giftCardPhrase$", the same name as the
     * giftCardPhrase key. With DEFAULT_GIFT_CARD_GIFT_CARD_PHRASE put in its place it reads "Add
     * Gift Card", and the redeem title below reads "Redeem Gift Card".
     */
    private static final String DEFAULT_GIFT_CARD_CALL_TO_ACTION_TITLE = "Add $giftCardPhrase$";
    private static final String DEFAULT_GIFT_CARD_REDEEM_BUTTON_TITLE = "Redeem $giftCardPhrase$";
    private static final boolean DEFAULT_GIFT_CARD_SUPPORTS_GIFT_CARD_REDEMPTION = false;
    /**
     * An empty string rather than null, so this default is never null. The same holds for the
     * redeem card image default and the vouchering supporting text default.
     */
    private static final String DEFAULT_GIFT_CARD_REDEEM_SUPPORTING_TEXT = "";
    private static final String DEFAULT_GIFT_CARD_REDEEM_CARD_IMAGE = "";

    private static final String JsonStyleSupportsFiltering = "supportsFiltering";
    private static final String JsonStyleSupportsInMenuReordering = "supportsInMenuReordering";
    private static final String JsonStyleInMenuReorderPhrase = "inMenuReorderPhrase";
    private static final String JsonStyleSupportsGuestCheckoutKey = "supportsGuestCheckout";
    private static final String JsonStyleSupportsVenueFiltering = "supportsVenueFiltering";

    private static final String JsonStyleOrderingUnavailablePhrase = "orderingUnavailablePhrase";
    private static final String JsonStyleLocationKnownPhrase = "locationKnownPhrase";
    private static final String JsonStyleLocationUnknownPhrase = "locationUnknownPhrase";

    private static final String DEFAULT_VOUCHERING_CALL_TO_ACTION = "Add Voucher Code";
    private static final boolean DEFAULT_VOUCHERING_ENABLED = false;
    private static final String DEFAULT_VOUCHERING_SUPPORTING_TEXT = "";
    private static final String DEFAULT_VOUCHERING_BUTTON_TITLE = "Apply Code";
    private static final String DEFAULT_VOUCHERING_PLACEHOLDER_TITLE = "Voucher Code";
    private static final String DEFAULT_VOUCHERING_LABEL_TITLE = "Voucher Code";

    private static final String BASKET_SUBMIT_BUTTON_TEXT = "Proceed to payment";

    private static final String DEFAULT_LOGIN_CAPTION_COLOR = "AAAAAA";

    /**
     * Public string values. A comparison with equals is case-sensitive, so "Capitalised" would not
     * match CAPITALISED.
     */
    public static final String CAPITALISED = "capitalised";
    public static final String LOWERCASE = "lowercase";

    /**
     * The trailing " >" is part of the default string itself.
     */
    private static final String DEFAULT_CONTINUE_AS_GUEST_TEXT = "Continue as guest >";
    private static final String DEFAULT_RESET_PASSWORD_TEXT = "Reset Password";
    private static final boolean DEFAULT_SUPPRESS_CAMERA_PERMISSIONS = false;
}
