package com.alnomex.stylehelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.types.EOpenAppWith;
import com.obtavo.txdvenues.R;
import java.util.HashMap;
import java.util.regex.Pattern;
import org.json.JSONObject;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.AztecSalesArea;
import com.ixvonor.data.ServiceMode;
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
import com.ixvonor.data.Basket;
import com.alnomex.loyalty.rewards.adapter.RewardDisplayStyle;
import com.ixvonor.api.callback.ApiCallback;
import com.ixvonor.api.response.ApiResponse;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.TXDApplication;
import com.obtavo.util.EGroupBy;
import com.alnomex.logs.FilteringLogsType;
import com.alnomex.logs.FirebaseAnalyticsLogs;
import java.util.List;
import org.atteo.evo.inflector.English;
import org.json.JSONArray;
import org.json.JSONException;
import com.alnomex.util.FrescoHelper;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.button.MaterialButton;
import com.ixvonor.data.AztecProduct;
import com.ixvonor.data.DisplayRecord;
import com.ixvonor.data.Keyword;
import com.obtavo.txdvenues.views.StepperView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.CompoundButtonCompat;
import java.lang.reflect.Field;
import android.graphics.Paint;
import android.widget.ImageButton;
import com.google.android.material.snackbar.Snackbar;
import com.alnomex.portiondialog.BasketItemAdded;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import androidx.appcompat.app.AlertDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvonor.data.Country;
import com.ixvonor.data.County;
import com.ixvonor.data.Venue;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.alnomex.util.EmptyViewText;
import com.alnomex.util.ExpandableTextView;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.graphics.drawable.TransitionDrawable;
import com.ixvonor.data.City;
import com.ixvonor.data.CountryDao;
import com.ixvonor.data.VenueDao;
import com.alnomex.filtering.FilterHelper;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import com.obtavo.txdvenues.prefs.ObscuredSharedPreferences;
import com.obtavo.txdvenues.prefs.Preferences;

/**
 * Keys and default values used for style and preference lookups.
 *
 * This is a process-wide singleton holding the style preference key names and icon drawables sized
 * from the list-row font offset. Use init (or initTest) once, then getInstance.
 *
 * Reads configurable phrases, feature flags and typography settings from the local preferences,
 * each with a built-in default, and applies text styling to views.
 *
 * Reads theme colours, fonts, font offsets, text transformations and phrases from
 * ObscuredSharedPreferences, each with a fixed default for an absent key. Colours are hex strings
 * without a leading '#', such as "FFFFFF". Offsets default to 0 and transformations to "none".
 *
 * Copies style settings from a JSON payload into SharedPreferences, one preference key per JSON
 * field. Stored values are replaced or cleared to match each payload, so they do not build up
 * across payloads.
 *
 * Copies style sections of a JSON config into SharedPreferences. Every put or remove is committed
 * on its own, so each key is stored before the next field is read. A JSONException thrown part way
 * therefore leaves the keys already written in place. Inside a section that is present, a field
 * that is missing or has the wrong type clears its key. When a whole section is missing, its keys
 * usually keep their earlier values.
 *
 * Saves UI style values from JSON into shared preferences.
 * This part covers the button, notification, navigation bar and rear menu styles.
 *
 * Getters read styling from _prefs and supply a built-in default for any key the handlers have
 * removed. The handler methods write server style JSON into those same keys, so key names must
 * match on both sides.
 *
 * StyleHelper is responsible to setup the standard StyledProperties, like fonts and/or colours
 *
 * Styling helpers for text views, buttons, image views and the rear menu.
 *
 * Applies preference-driven colours, fonts, text sizes and case transformations to views, and
 * returns preference-backed phrases with built-in defaults. Methods that load fonts or resources
 * through _context need it to be set.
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

    /**
     * This is in dp, so convert it with dp2px before using it as a pixel width.
     */
    public static final float MAX_KEYWORD_THUMB_WIDTH_DP = 240.f;
    public static final String NONE = "none";
    public static final String UPPERCASE = "uppercase";
    public static final String UNIT_KILO_CALORIES = "kcal";
    private static final String SET_TABLE_TEXT = "Requires you to be sitting at a table.";
    private static final String StatusBarColorKey = "StatusBarColorKey";
    private static final String UsesLightContentStatusBar = "usesLightContentStatusBar";
    private static final String ToolbarTitleFontKey = "ToolbarTitleFontKey";
    private static final String ToolbarTitleFontOffsetKey = "ToolbarTitleFontOffsetKey";
    private static final String ToolbarTitleColorKey = "ToolbarTitleColorKey";
    private static final String ToolbarNavigationFontKey = "ToolbarNavigationFontKey";
    private static final String ToolbarNavigationFontOffsetKey = "ToolbarNavigationFontOffsetKey";
    private static final String ToolbarTintColorKey = "ToolbarTintColorKey";
    private static final String ToolbarShadowColorKey = "ToolbarShadowColorKey";
    private static final String NotificationFontKey = "NotificationFontKey";
    private static final String NotificationFontOffsetKey = "NotificationFontOffsetKey";
    private static final String NotificationProductFontKey = "NotificationProductFontKey";
    private static final String NotificationProductFontOffsetKey = "NotificationProductFontOffsetKey";
    private static final String NotificationTextTransformationKey = "NotificationTextTransformationKey";
    private static final String NotificationProductTextTransformationKey = "NotificationProductTextTransformationKey";
    private static final String NotificationClickAndCollectTitleKey = "NotificationClickAndCollectTitleKey";
    private static final String NotificationClickAndCollectDescriptionKey = "NotificationClickAndCollectDescriptionKey";
    private static final String ToolbarTitleTextTransformationKey = "ToolbarTitleTextTransformationKey";
    private static final String ToolbarNavigationTextTransformation = "ToolbarNavigationTextTransformation";
    private static final String ToolbarBackgroundColorKey = "ToolbarBackgroundColorKey";
    private static final String NotificationBackgroundColorKey = "NotificationBackgroundColorKey";
    private static final String NotificationTextColorKey = "NotificationTextColorKey";
    private static final String NearbyControlNearFontKey = "NearbyControlNearFontKey";
    private static final String NearbyControlNearTextColorKey = "NearbyControlNearTextColorKey";
    private static final String RearMenuBackgroundImageURLKey = "RearMenuBackgroundImageURLKey";
    private static final String RearMenuBackgroundColorKey = "RearMenuBackgroundColorKey";
    private static final String RearMenuHeaderBackgroundColorKey = "RearMenuHeaderBackgroundColorKey";
    private static final String RearMenuHeaderTextFontKey = "RearMenuHeaderTextFontKey";
    private static final String RearMenuHeaderTextFontOffsetKey = "RearMenuHeaderTextFontOffsetKey";
    private static final String RearMenuHeaderTextColorKey = "RearMenuHeaderTextColorKey";
    private static final String RearMenuRowFontKey = "RearMenuRowFontKey";
    private static final String RearMenuRowFontOffsetKey = "RearMenuRowFontOffsetKey";
    private static final String RearMenuRowTextColorKey = "RearMenuRowTextColorKey";
    private static final String RearMenuRowIconTintColorKey = "RearMenuRowIconTintColorKey";
    private static final String RearMenuRowSeparatorColorKey = "RearMenuRowSeparatorColorKey";
    private static final String RearMenuHeaderTextTransformationKey = "RearMenuHeaderTextTransformationKey";
    private static final String RearMenuRowTextTransformationKey = "RearMenuRowTextTransformationKey";
    private static final String RearMenuRowBackgroundColorKey = "RearMenuRowBackgroundColorKey";
    /**
     * The stored key string starts with "Zone", unlike the constant name. Reads and writes use the
     * string value, so keep the string as it is if the constant is renamed.
     */
    private static final String NearbyControlNearFontOffsetKey = "ZoneNearbyControlNearFontOffsetKey";
    private static final String NearbyControlNearTextTransformationKey = "NearbyControlNearTextTransformationKey";
    private static final String NearbyControlBackgroundColorKey = "NearbyControlBackgroundColorKey";
    private static final String NearbyControlLocationFontKey = "NearbyControlLocationFontKey";
    private static final String NearbyControlLocationFontOffsetKey = "NearbyControlLocationFontOffsetKey";
    private static final String NearbyControlLocationTextTransformationKey = "NearbyControlLocationTextTransformationKey";
    private static final String NearbyControlLocationTextColorKey = "NearbyControlLocationTextColorKey";
    private static final String RefreshControlColorKey = "RefreshControlColorKey";
    private static final String RefreshControlBackgroundColorKey = "RefreshControlBackgroundColorKey";
    private static final String ViewTintColorKey = "ViewTintColorKey";
    private static final String ViewBackgroundImageURLKey = "ViewBackgroundImageURLKey";
    private static final String ViewBackgroundColorKey = "ViewBackgroundColorKey";
    private static final String ViewErrorBackgroundColorKey = "ViewErrorBackgroundColorKey";
    private static final String RearMenuShouldShowLoyaltyCardKey = "RearMenuShouldShowLoyaltyCardKey";
    private static final String TableViewAccessoryViewBackgroundColorKey = "TableViewAccessoryViewBackgroundColorKey";
    private static final String TableViewAccessoryViewTextColorKey = "TableViewAccessoryViewTextColorKey";
    private static final String WaitTimeTextColorKey = "WaitTimeTextColorKey";
    private static final String TableViewRowSelectedDetailTextColorKey = "TableViewRowSelectedDetailTextColorKey";
    private static final String TableViewRowSeparatorColorKey = "TableViewRowSeparatorColorKey";
    private static final String MinAgePromptTextColorKey = "MinAgePromptTextColorKey";
    private static final String MinAgePromptBackgroundColorKey = "MinAgePromptBackgroundColorKey";
    private static final String LoyaltyCardcanAssociateLoyaltyCard = "canAssociateLoyaltyCard";
    private static final String LoyaltyCardcanDisassociateLoyaltyCard = "canDisassociateLoyaltyCard";
    /**
     * These are six hex digits in RRGGBB order with no leading '#'.
     */
    private static final String TableViewAccessoryViewTextColorDefault = "FFFFFF";
    //TableViewRowDetail
    private static final String TableViewRowDetailFontKey = "TableViewRowDetailFontKey";
    private static final String TableViewRowDetailFontOffsetKey = "TableViewRowDetailFontOffsetKey";
    private static final String TableViewRowDetailTextColorKey = "TableViewRowDetailTextColorKey";
    private static final String TableViewRowDetailTextTransformationKey = "TableViewRowDetailTextTransformationKey";
    // LoyaltyCardNameLabel
    private static final String LoyaltyCardNameLabelFontKey = "LoyaltyCardNameLabelFontKey";
    private static final String LoyaltyCardNameLabelFontOffsetKey = "LoyaltyCardNameLabelFontOffsetKey";
    private static final String LoyaltyCardNameLabelTextColorKey = "LoyaltyCardNameLabelTextColorKey";
    private static final String LoyaltyCardNameLabelTransformationKey = "LoyaltyCardNameLabelTransformationKey";
    // LoyaltyCardNumberLabel
    private static final String LoyaltyCardNumberLabelFontKey = "LoyaltyCardNumberLabelFontKey";
    private static final String LoyaltyCardNumberLabelFontOffsetKey = "LoyaltyCardNumberLabelFontOffsetKey";
    private static final String LoyaltyCardNumberLabelTextColorKey = "LoyaltyCardNumberLabelTextColorKey";
    private static final String LoyaltyCardNumberLabelTransformationKey = "LoyaltyCardNumberLabelTransformationKey";
    private static final String WaitTimePhraseKey = "WaitTimePhraseKey";
    private static final String WaitTimeBackgroundColorKey = "WaitTimeBackgroundColorKey";
    private static final String WaitTimeDisplayTypeKey = "WaitTimeDisplayTypeKey";
    private static final String LoyaltyPointsPhraseKey = "loyaltyPointsPhrase";
    private static final String LoyaltyRewardPhraseKey = "loyaltyRewardPhrase";
    private static final String loyaltyPointsPhraseDefaultValue = "Points Balance";
    private static final String loyaltyRewardPhraseDefaultValue = "Reward";
    private static final String MinAgePromptPhraseKey = "MinAgePromptPhraseKey";
    private static final String TimeslotFriendlyNameKey = "TimeslotFriendlyNameKey";
    private static final String TimeslotFriendyNameDefault = "Timeslot";
    private static final String OpeningTimesHappyHourPhraseKey = "OpeningTimesHappyHourPhraseKey";
    private static final String RearMenuLoyaltyCardPhraseKey = "RearMenuLoyaltyCardPhraseKey";
    private static final String RearMenuSignUpPhraseKey = "RearMenuSignUpPhraseKey";
    // LoginLoyaltyCard
    private static final String LoginLoyaltyCardPromptTitle = "LoginLoyaltyCardPromptTitle";
    private static final String LoginLoyaltyCardPromptMessage = "LoginLoyaltyCardPromptMessage";
    private static final String SeekBarColorKey = "SeekBarColorKey";
    private static final String LoyaltyRedeemSupport = "supportsRewardRedemptions";
    // Login Register
    private static final String LoginLoginButtonTitle = "LoginLoginButtonTitle";
    private static final String LoginResetPasswordButton = "LoginResetPasswordButton";
    private static final String LoginUpdateAccountDetailsTitle = "LoginUpdateAccountDetailsTitle";
    private static final String LoginUpdateAccountButtonTitle = "LoginUpdateAccountButtonTitle";
    private static final String LoginSubtitleTextColor = "LoginSubtitleTextColor";
    private static final String LoginShouldUseWebForm = "LoginShouldUseWebForm";
    private static final String SuppressCameraPermissions = "SuppressCameraPermissions";
    private static final String RemoveLoyaltyCardDescription = "removeLoyaltyCardDescription";
    private static final String LoginOTPSupportext = "LoginOTPSupportext";
    private static final String LoyaltyCardShouldPromptForAssociationPostSignUp = "shouldPromptForAssociationPostSignUp";
    private static final String SwitchThumbColorKey = "SwitchThumbColorKey";
    private static final String SwitchTrackColorKey = "SwitchTrackColorKey";
    private static final String SwitchSelectedThumbColorKey = "SwitchSelectedThumbColorKey";
    private static final String SwitchSelectedTrackColorKey = "SwitchSelectedTrackColorKey";
    private static final String LoyaltyCardViewBalanceButtonTitleKey = "LoyaltyCardViewBalanceButtonTitleKey";
    private static final String LoyaltyCardViewAccountButtonTitleKey = "LoyaltyCardViewAccountButtonTitleKey";
    private static final String LoyaltyBalanceIsShowBalance = "LoyaltyBalanceIsShowBalance";
    private static final String LoyaltyBalanceIsShowPoints = "LoyaltyBalanceIsShowPoints";
    /**
     * These placeholder tokens are delimited by '$' on both sides. Any change must match the text
     * they are substituted into.
     */
    private static final String loyaltyCardPhrasePlaceHolder = "$loyaltyCardPhrase$";
    private static final String loyaltyRewardPhrasePlaceHolder = "$loyaltyRewardPhrase$";
    private static final String giftCardPhrasePlaceHolder = "$giftCardPhrase$";
    private static final String loyaltyCardPhraseKey = "loyaltyCardPhraseKey";
    private static final String chargeToRoomShouldPrefixRoomPhrase = "chargeToRoomShouldPrefixRoomPhraseKey";
    private static final String loyaltyRewardsTitleText = "loyaltyRewardsTitleText";
    private static final String loyaltyRewardsButtonText = "loyaltyRewardsButtonText";
    private static final String loyaltyRewardBasketIndicatorStyle = "loyaltyRewardBasketIndicatorStyle";
    private static final String loyaltyRewardsSiteAvailabilityPhrase = "loyaltyRewardsSiteAvailabilityPhrase";
    private static final String loyaltyRewardsLinkAccountTitle = "loyaltyRewardsLinkAccountTitle";
    private static final String loyaltyRewardsLinkAccountSupportingText = "loyaltyRewardsLinkAccountSupportingText";
    private static final String loyaltyRewardsLinkAccountButton = "loyaltyRewardsLinkAccountButton";
    private static final String caloriesAllowancePhraseTitle = "caloriesAllowancePhraseTitleKey";
    private static final String fontText = "font";
    private static final String fontSizeText = "fontSize";
    private static final String fontTextColor = "textColor";
    private static final String fontTextTransformation = "textTransformation";
    private static final String tipSupportingTextKey = "tipSupportingText";
    private static final String globalFolioPhrase = "globalFolioPhraseKey";
    private static final String globalHotelPhrase = "globalHotelPhraseKey";
    private static final String globalRoomPhrase = "globalRoomPhraseKey";
    private static final String chargeToRoomButtonTitle = "chargeToRoomButtonTitleKey";
    private static final String chargeToRoomRoomSelectorTitle = "chargeToRoomRoomSelectorTitleKey";
    private static final String chargeToRoomRoomSelectorSubtitle = "chargeToRoomRoomSelectorSubtitleKey";
    private static final String chargeToRoomRoomSelectorButtonTitle = "chargeToRoomRoomSelectorButtonTitleKey";
    private static final String chargeToRoomRoomSelectorSupportingText = "chargeToRoomRoomSelectorSupportingTextKey";
    private static final String chargeToRoomFolioSelectorSupportingText = "chargeToRoomFolioSelectorSupportingTextKey";
    private static final String chargeToRoomFolioSelectorShowFolioBalance = "chargeToRoomFolioSelectorShowFolioBalanceKey";
    private static final String chargeToRoomRoomSelectorGuestNamePhrase = "chargeToRoomRoomSelectorGuestNamePhraseKey";
    private static final String chargeToRoomRoomSelectorRoomNumberPhrase = "chargeToRoomRoomSelectorRoomNumberPhraseKey";
    private static final String showsResetPINOption = "showsResetPINOption";
    //Voucher section
    private static final String VoucheringLabelTitle = "VoucheringLabelTitle";
    private static final String VoucheringPlaceHolderTitle = "VoucheringPlaceHolderTitle";
    private static final String VoucheringCallToActionTitle = "VoucheringCallToActionTitle";
    private static final String VoucheringSupportingTextTitle = "VoucheringSupportingTextTitle";
    private static final String VoucheringButtonTitle = "VoucheringButtonTitle";
    public static final EOpenAppWith DEFAULT_OPEN_APP_WITH = EOpenAppWith.NEARBY;
    private static final String VoucheringFlagSupported = "VoucheringFlagSupported";
    private static StyleHelper _instance;
    private Context _context;
    private ObscuredSharedPreferences _prefs;
    private OnStyleFinderCompletionListener _listener;
    /**
     * The age caches are keyed by the minimum age itself, and each holds one drawable per age.
     */
    HashMap<Integer, Drawable> mAgeDrawables = new HashMap<>();
    HashMap<Integer, Drawable> mDisabledAgeDrawables = new HashMap<>();
    HashMap<String, Drawable> mKeywordDrawables = new HashMap<>();
    HashMap<String, Drawable> mDisabledKeywordDrawables = new HashMap<>();
    Drawable mFavouriteIndicator;
    Drawable mRightChevronDrawable;
    Drawable mCheckDrawable;
    private Drawable mInfoIcon;
    private String openAppWithDefault;

    public StyleHelper() {
    }

    /**
     * The prefs are created before setupResources is called, because the resource setup comes
     * after them in this block.
     */
    public StyleHelper(Context c) {
        _context = c;
        // Shared Preferences
        if (_prefs == null) {
            try {
                set_prefs(new ObscuredSharedPreferences(_context, Preferences.getApplicationSharedPreferences(c)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs whether or not creating the prefs threw, because the catch only prints the
            // stack trace.
            setupResources();
        }
    }

    /**
     * This constructor never calls setupResources. On an instance built this way, every cached
     * drawable stays null and the icon getters return null.
     */
    public StyleHelper(Context c, ObscuredSharedPreferences prefs) {
        _context = c;
        if (_prefs == null) {
            try {
                set_prefs(prefs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This does nothing for a view with no parent. A parent that is not a ViewGroup cannot remove
     * children, so it is only logged and the view stays attached.
     */
    public static final void unparent(View v) {
        if (v.getParent() != null) {
            if (v.getParent() instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) (v.getParent());
                vg.removeView(v);
            } else {
                Log.e("TXD/API", "Couldn't clear parent for View.");
            }
        }
    }

    public static final boolean isEmail(String email) {

        Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                        "\\@" +
                        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                        "(" +
                        "\\." +
                        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                        ")+",
                Pattern.CASE_INSENSITIVE
        );

        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * Only the first call creates the instance. Later calls return it unchanged and ignore their
     * Context, so the first Context is kept for the life of the process.
     */
    public static StyleHelper init(Context c) {
        if (_instance == null) {
            _instance = new StyleHelper(c);
        }

        return _instance;
    }

    /**
     * This also returns any instance that already exists. If init ran first, the prefs argument is
     * ignored, and the reverse holds too.
     */
    public static StyleHelper initTest(Context c, ObscuredSharedPreferences prefs) {
        if (_instance == null) {
            _instance = new StyleHelper(c, prefs);
        }

        return _instance;
    }

    /**
     * This throws a RuntimeException with no message unless init or initTest has run before.
     */
    public static StyleHelper getInstance() {
        if (_instance == null) {
            throw new RuntimeException();
        }

        return _instance;
    }

    /**
     * The stylers of every area are members of this class, so the area only groups the call.
     */
    public StyleHelper style(StyleHelperEnum.ENUM area) {
        return this;
    }

    public int dp2px(float dpValue) {
        return dp2px(_context, dpValue);
    }

    /**
     * This rounds to the nearest pixel by adding 0.5 before truncating. For example, 18dp at
     * density 2.75 is 49.5, which becomes 50 px. It uses the default display of the given Context,
     * not its Resources.
     */
    public int dp2px(Context c, float dpValue) {
        final Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        final float scale = metrics.density;
        return (int) (dpValue * scale + 0.5f);

    }

    /**
     * Unlike dp2px, this returns an unrounded float and takes its metrics from the resources of
     * the stored Context.
     */
    public float dip2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, _context.getResources().getDisplayMetrics());
    }

    /**
     * The value is converted as sp, so it scales with the user's font size setting, and the result
     * is truncated, not rounded. For example, 18 at density 2.0 and font scale 1.3 gives 46.8,
     * which becomes 46 px.
     */
    public int sp2px(Context c, float dpValue) {
        final Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dpValue, metrics);
    }

    /**
     * This rounds to the nearest dp. For example, 50 px at density 2.75 is 18.18, which becomes
     * 18.
     */
    public int px2dp(Context c, int pxValue) {
        final Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        final float scale = metrics.density;
        return (int) (pxValue / scale + 0.5f);
    }

    private void setupResources() {
        // Only ages 18, 21 and 25 are cached, and any other age key yields null from
        // getAgeDrawable.
        mAgeDrawables.put(new Integer(18), loadProductIconDrawable(R.drawable.minage_18, false));
        mAgeDrawables.put(new Integer(21), loadProductIconDrawable(R.drawable.minage_21, false));
        mAgeDrawables.put(new Integer(25), loadProductIconDrawable(R.drawable.minage_25, false));

        mDisabledAgeDrawables.put(new Integer(18), loadProductIconDrawable(R.drawable.minage_18_disabled, true));
        mDisabledAgeDrawables.put(new Integer(21), loadProductIconDrawable(R.drawable.minage_21_disabled, true));
        mDisabledAgeDrawables.put(new Integer(25), loadProductIconDrawable(R.drawable.minage_25_disabled, true));

        // All the cached icons start from an 18-unit base plus this offset, so a negative offset
        // below -18 would give them a zero or negative size.
        int font_size_offset = getListViewRowPrimaryFontOffset();

        mFavouriteIndicator = loadIconDrawable(R.drawable.dec_favorite_black, 18 + font_size_offset);
        // The filter is applied to this cached instance, so every caller of getFavouriteIndicator
        // gets the same tinted drawable.
        mFavouriteIndicator.setColorFilter(ContextCompat.getColor(_context, R.color.txd_favourite_indicator), PorterDuff.Mode.SRC_ATOP);

        // The chevron is 1.25 times as tall as it is wide. With an offset of 0 that is 18 wide by
        // (int)22.5 = 22 tall, both in sp.
        mRightChevronDrawable = loadIconDrawable(R.drawable.ic_chevron_right_black_24dp, 0, (int) (18.0f + font_size_offset), (int) ((18.0f + font_size_offset) * 1.25f));

        mCheckDrawable = loadIconDrawable(R.drawable.ic_done_black_24dp, 18 + font_size_offset);

        mInfoIcon = loadIconDrawable(R.drawable.infofix, 18 + font_size_offset);

    }

    private Drawable loadProductIconDrawable(int drawable, boolean disabled) {
        return onStylizeProductIcon(ContextCompat.getDrawable(_context, drawable), disabled);
    }

    public final Drawable onStylizeProductIcon(Drawable iconDrawable, boolean faded) {
        // Faded icons get an opaque grey (174,174,174) and all others an opaque red. SRC_ATOP
        // keeps the icon's own alpha, so only its shape is recoloured.
        iconDrawable.setColorFilter((faded) ? Color.argb(255, 174, 174, 174) : 0xffff0000, PorterDuff.Mode.SRC_ATOP);
        int padding = dp2px(_context, 2.0f);
        int fontOffset = getListViewRowPrimaryFontOffset();

        int icon_font = 18 + fontOffset;
        // Icon size in dp, less 2dp of padding
        int dim = dp2px(_context, icon_font - 2);
        // Bounds run from 2dp to (16 + offset)dp, so the drawn size is about (14 + offset)dp. For
        // example, with offset 0 and density 2.0, the bounds are 4..32 px, giving a 28 px square.
        iconDrawable.setBounds(padding, padding, dim, dim);

        return iconDrawable;
    }

    /**
     * The int is an age key, not a resource id. When allergyIcon is true the faded set is
     * returned, and an age other than 18, 21 or 25 returns null.
     */
    public Drawable getAgeDrawable(int drawable, boolean allergyIcon) {
        return (allergyIcon) ? mDisabledAgeDrawables.get(new Integer(drawable)) : mAgeDrawables.get(new Integer(drawable));
    }

    /**
     * The second argument becomes both width and height, and the padding is zero.
     */
    private Drawable loadIconDrawable(int drawable, int padding) {
        return loadIconDrawable(drawable, 0, padding, padding);
    }

    /**
     * Padding is converted as dp, but width and height are converted as sp, so the icon sizes
     * follow the user's font scale. The bounds are absolute coordinates, so a nonzero padding
     * shrinks the drawn size by that padding rather than adding a margin.
     */
    private Drawable loadIconDrawable(int drawable, int padding, int width, int height) {
        int pad0 = dp2px(_context, padding);
        int width0 = sp2px(_context, width);
        int height0 = sp2px(_context, height);
        Drawable drawable0 = ContextCompat.getDrawable(_context, drawable);

        drawable0.setBounds(pad0, pad0, width0, height0);

        return drawable0;
    }

    /**
     * This returns the cached drawable built in setupResources, or null on an instance that never
     * ran it.
     */
    public Drawable getFavouriteIndicator(){
        return mFavouriteIndicator;
    }

    public Drawable getCheckDrawable(){
        return mCheckDrawable;
    }

    public Drawable getRightChevronDrawable() {
        return mRightChevronDrawable;    }

    public Drawable getInfoIcon() {
        return mInfoIcon;
    }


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
        Typeface negativeButtonFont = FontCacheHelper.getFont( _context.getAssets(), "Roboto-Medium" );
        tvNegativeButton.setTypeface( negativeButtonFont );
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
                // Every {tablePhrase} is replaced as plain text; any % in the phrase is kept as it is.
                tableRequired = tableRequired.replace("{tablePhrase}", tablePhrase);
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
        return getTablePhrase().toLowerCase();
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


    public String capitalizeFirstLetter( String str )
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
        return _prefs.getString("tipSupportingText", "");

    }

    public String getCarveryMessage()
    {
        return _prefs.getString("carveryMessage", "");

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
            text = text.replace("{tablePhrase}", tablePhrase);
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

    /**
     * The key name for the link-account email flag read below.
     */
    private static final String loyaltyRewardsLinkAccountShowUserEmailAddress = "loyaltyRewardsLinkAccountShowUserEmailAddress";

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
	 * Fills in the wait time by literal replacement of every %s, not by String.format, and turns
	 * the doubled %% back into %. For example, the default "Estimate Wait %smins." with "10"
	 * gives "Estimate Wait 10mins.".
	 */
	public String getWaitTimeDescription(String waitTime)
	{
		String txt = getWaitTimePhrase();
		java.util.regex.Matcher lMatcher = java.util.regex.Pattern.compile("%%|%s").matcher(txt);
		StringBuffer lText = new StringBuffer();
		while (lMatcher.find()) {
			lMatcher.appendReplacement(lText, java.util.regex.Matcher.quoteReplacement(lMatcher.group().equals("%%") ? "%" : waitTime));
		}
		lMatcher.appendTail(lText);
		return lText.toString();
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
        StyleHelperStyleKeys.Companion.setPreferences(_prefs);
    }

    /**
     * When the key is unset, the stored name defaults to BOOKMARK's name before being mapped back
     * to a RewardDisplayStyle.
     */
    public RewardDisplayStyle getLoyaltyRewardBasketIndicatorStyle() {
        return RewardDisplayStyle.getValue(_prefs.getString("loyaltyRewardBasketIndicatorStyle", RewardDisplayStyle.BOOKMARK.getName()));
    }

    public String supportGiftCardPlaceholder(String Text) {
		Text = replacePlaceHolder(Text, "$giftCardPhrase$", getGiftCardPhrase());
		
		return Text;
	}

    /**
     * The order matters because each pass formats the result of the previous one. If the loyalty
     * card phrase itself contained $appname$, the last pass would replace that too. Only these
     * three markers are handled; others, such as $siteName$ and $siteTown$, pass through
     * unchanged.
     */
    public String supportLoyaltyAndRewardPlaceholder(String Text) {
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


	/**
	 * The constant's name differs from the stored key string. Only the string value is persisted.
	 */
	private static final String shouldDisplayDailyCalorieAllowancePhraseOnMenu = "shouldDisplayDailyCalorieAllowancePhraseOnMenuKey";


	/**
	 * Interface definition for a callback to be invoked when the style data are
	 * retrieved and parsed through {@link StyleHelper#getStyle(OnStyleFinderCompletionListener, CoreActivity)}.
	 */
	public interface OnStyleFinderCompletionListener {

		/**
		 * Called when the style data fetching, loading and parsing, is
		 * complete.
		 * 
		 * @param style			The {@link JSONObject} instance from parsing the
		 * 						style data.
		 * @param error			An {@link ApiError} instance representing the
		 * 						error that happened during the process, if any
		 * 						error occurred. Null otherwise.
		 */
		public void onStyleFinderCompletionListener(JSONObject style, ApiError error);
	}

    public String getChargeToRoomRoomSelectorButtonTitle() {
        // The default text contains a $...$ marker, which is passed through
        // getTextWithVenueDynamicMarkers like any stored value.
        String title = _prefs.getString("chargeToRoomRoomSelectorButtonTitleKey", "Find my $roomPhrase$");
        return getTextWithVenueDynamicMarkers(title);
    }

	public String getChargeToRoomFolioSelectorSupportingText() {
		String title = _prefs.getString("chargeToRoomFolioSelectorSupportingTextKey", "");
		return getTextWithVenueDynamicMarkers(title);
	}

	public boolean shouldShowChargeToRoomFolioBalance() {
		return _prefs.getBoolean("chargeToRoomFolioSelectorShowFolioBalanceKey", false);
	}

	public String getCaloriesAllowancePhraseText() {
        String title = _prefs.getString("caloriesAllowancePhraseTitleKey", "Adults need around 2000 kcal a day.");
        return getTextWithVenueDynamicMarkers(title);
    }

	public boolean shouldDisplayDailyCalorieAllowancePhraseOnMenu() {
		return _prefs.getBoolean(shouldDisplayDailyCalorieAllowancePhraseOnMenu, true);
	}

    public boolean getShouldHomeShowHeader() {
        return _prefs.getBoolean("HomeShouldShowHeaderKey", true);
    }

    public boolean getShouldHomeShowFooter() {
        return _prefs.getBoolean("HomeShouldShowFooterKey", true);
    }

    public String getHomeBackgroundImageUrl() {
        return _prefs.getString("HomeBackgroundImageURLKey", null);
    }

    /**
     * Returns the plural string based on the quanitity of items for a choice
     *
     * @param quantity The quantity int
     * @return The plural string
     */
    public String getChoiceGroupSideText(int quantity) {

        // The noun is pluralised by the Evo Inflector: 1 gives "choice" and 2 gives "choices".
        return English.plural("choice", quantity);

    }

    public int getBannerSpacing(Context context) {
        return _prefs.getInt("BannerSpacingKey", 10);
    }

    public String getBannerShadowColor(Context context) {
        return _prefs.getString("BannerShadowColorKey", "#000000");
    }

    public float getBannerShadowOpacity() {

        return _prefs.getFloat("BannerShadowOpacityKey", 1.0f);

    }

    public int getBannerShadowOffsetX(Context context) {
        // The stored integer goes through dp2px with the caller's context on every read. Banner
        // spacing is returned without this conversion.
        return dp2px(context, _prefs.getInt("BannerShadowOffsetXKey", 0));
    }

    public int getBannerShadowOffsetY(Context context) {
        // This key literal must stay identical to the one written in handleHomeStyleFromJSONObject
        // and removed in removeShadowKeys, or the Y offset always reads as 0.
        return dp2px(context, _prefs.getInt("BannerShadowOffseYtKey", 0));
    }

    public int getBannerCornerRadiusTopLeft(Context context) {
        return dp2px(context, _prefs.getInt("BannerCornerRadiusTopLeftKey", 0));
    }

    public int getBannerCornerRadiusTopRight(Context context) {
        return dp2px(context, _prefs.getInt("BannerCornerRadiusTopRightKey", 0));
    }

    public int getBannerCornerRadiusBottomRight(Context context) {
        return dp2px(context, _prefs.getInt("BannerCornerRadiusBottomRightKey", 0));
    }

    public int getBannerCornerRadiusBottomLeft(Context context) {
        return dp2px(context, _prefs.getInt("BannerCornerRadiusBottomLeftKey", 0));
    }

    public String getOpeningTimesHappyHourPhrase() {
        return _prefs.getString("OpeningTimesHappyHourPhraseKey", "Special Opening Times");
    }

    public String getDeleteAccountPromptSupportText() {
        return _prefs.getString("DeleteAccountSupportTextPhraseKey", "");
    }

    public String getDeleteAccountConfirmationTitle() {
        return _prefs.getString("DeleteAccountConfirmationTitlePhraseKey", "Your account deletion request has been accepted");
    }

    public String getDeleteAccountConfirmationSupportText() {
        return _prefs.getString("DeleteAccountConfirmationSupportTextPhraseKey", "");
    }

    public String getDeleteAccountPromptTitle() {
        String firstName = Accessor.getCurrent().getPreferences().getFirstName();
        // Precondition: the first name must be non-null, because length() is called on it. An
        // empty name gives "Are you sure you want to delete your account?". A name N gives "N, are
        // you sure you want to delete your account?".
        String append = firstName.length() > 0 ? ", are" : "Are";
        return String.format("%s%s you sure you want to delete your account?", firstName, append);
    }

    public boolean getUseVisualDisplayStyle(){
	    return _prefs.getBoolean("BrowseVenuesUseVisualDisplayStyleKey", false);
    }

    public boolean getVenuesUseGrouping(){
	    return _prefs.getBoolean("BrowseVenuesUseGroupingKey",false);
    }

    public boolean getShowComingSoonVenuesFirst(){
	    return _prefs.getBoolean("BrowseVenuesShowComingSoonVenuesFirstKey",false);
    }

    public boolean getVenuesShowCountrySelector(){
	    return _prefs.getBoolean("BrowseVenuesShowCountrySelectorKey",false);
    }

    public EGroupBy getVenuesGroupBySelector(){
	    return EGroupBy.getGroupBy(_prefs.getString("BrowseVenuesGroupByKey",""));
    }


	public String getVenuesThumbnailBackgroundColor() {
		// The fallback applies once the thumbnail colour key has been removed during parsing.
		return _prefs.getString("venueThumbnailBorderColor", getListViewRowSeparatorColor());
	}

	public String getVoucheringSupportingTextTitle() {
		return _prefs.getString("VoucheringSupportingTextTitle","");
	}

	public String getVoucheringCallToActionTitle() {
		return _prefs.getString("VoucheringCallToActionTitle","Add Voucher Code");
	}

	public String getVoucheringLabelTitle() {
		return _prefs.getString("VoucheringLabelTitle","Voucher Code");
	}

	public String getVoucheringButtonTitle() {
		return _prefs.getString("VoucheringButtonTitle","Apply Code");
	}

	public String getVoucheringPlaceHolderTitle() {
		return _prefs.getString("VoucheringPlaceHolderTitle","Voucher Code");
	}

	public final boolean isVoucheringEnabled() {
		return _prefs.getBoolean("VoucheringFlagSupported",false);
	}

	public void getStyle(OnStyleFinderCompletionListener listener, iOrderClient client) {
		_listener = listener;
		// One style-call event with a count of 1 is logged per request, before any response
		// arrives.
		FirebaseAnalyticsLogs.logEventRegister(_context, FilteringLogsType.STYLE_CALLING, 1L);
		ApiCallback callback = new ApiCallback<JSONObject>() {
			@Override
			public final void onRequestResult(iOrderClient client, ApiResponse response, JSONObject json) {
				// This reads the login flag before parseJsonStyle runs, so it reflects the
				// previously stored style, not the response being parsed.
				boolean isWeb = _prefs.getBoolean("LoginShouldUseWebForm", true);
				if (json != null) {
					try {
						// Parse failures are only logged. The listener below still receives the
						// raw json with a null error, even if parsing threw partway through.
						parseJsonStyle(json, true, isWeb, _prefs.edit());
					} catch (Throwable e) {
						Log.e("TXD/PREF", e.getMessage());
						e.printStackTrace();
					}
				} else {
					Log.d("TXD/API", "The returned JSON is null!");
				}

				// The callback uses the listener parameter captured here, not the _listener field.
				if (listener != null) {
					// Signal the end of the fetching.
					listener.onStyleFinderCompletionListener(json, null);
				}
				//Here we manage the logs and enable filter option features
				handleFiltering();
			}

			@Override
			public final void onRequestFailed(JSONObject res, ApiError aE) {
				if (listener != null) {
					// Signal the end of the fetching.
					listener.onStyleFinderCompletionListener(res, aE);
				}
				//Here we manage the logs and enable filter option features
				handleFiltering();
			}
		};

		// If client.getStyle throws here, neither callback runs, so the listener is never called
		// and handleFiltering never runs.
		try {
			client.getStyle(callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getStyle(OnStyleFinderCompletionListener listener, CoreActivity activity) {
		// The activity's Application must be a TXDApplication, or this cast throws
		// ClassCastException.
		iOrderClient client = ((TXDApplication)activity.getApplication()).getIOrderClient();
		getStyle(listener, client);
	}

	//Here we manage the logs and enable filter option features
	private void handleFiltering() {
		// While filtering support is off, every stored filter setting is deleted after each style
		// fetch, whether it succeeded or failed.
		if(!isFilteringSupportEnable()){
			Accessor.getCurrent().getDaoSession().getDaoFilterSettingDao().deleteAll();
		}
		if(this.isVenueFilteringSupportEnable()){
			FirebaseAnalyticsLogs.logEventRegister(_context, FilteringLogsType.STYLE_FLITER_OPTION_ENABLE, 1L);
		}
	}

	/* BROWSE VENUES */
	private static void handleBrowseVenuesStyleFromJSONObject(JSONObject json, final SharedPreferences.Editor editor) {
		if(json != null) {

			try {
				if(json.has("title") && json.get("title") instanceof String) {
					// The title is stored only when it is a JSON string. A number or JSON null
					// removes the key instead.
					editor.putString("BrowseVenuesTitleKey", json.getString("title")).commit();
				}
				else {
					editor.remove("BrowseVenuesTitleKey").commit();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

			try {
				// Each field has its own try block, so one bad value does not skip the fields
				// after it.
				editor.putBoolean("BrowseVenuesShowCountrySelectorKey", Util.getBool(json, "showCountrySelector")).commit();
			} catch(Exception e) {
				e.printStackTrace();
			}

			try {
				editor.putBoolean("BrowseVenuesUseVisualDisplayStyleKey", Util.getBool(json, "useVisualDisplayStyle")).commit();
			} catch(Exception e) {
				e.printStackTrace();
			}

			/* The visual style of the thumbnail for the venue; removed unless a non-empty value was stored */
			boolean shouldResetVenueThumbnailColor = true;
			try {
				if (json.has("venueThumbnailBorderColor")) {
					final String style = json.getString("venueThumbnailBorderColor");
					editor.putString("venueThumbnailBorderColor", style).commit();
					if (style.length() > 0) {
						shouldResetVenueThumbnailColor = false;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// This also runs when getString throws, so an unreadable value never leaves an older
			// colour in place.
			if (shouldResetVenueThumbnailColor) {
				editor.remove("venueThumbnailBorderColor").commit();
			}


			try {
				// Grouping keys are written only when present and are never removed. A response
				// without them keeps the values from an earlier fetch.
				if(json.has("grouping") && json.get("grouping") instanceof JSONObject) {
					JSONObject grouping = json.getJSONObject("grouping");
					try {
						if(grouping.has("useGrouping")){
							editor.putBoolean("BrowseVenuesUseGroupingKey", Util.getBool(grouping, "useGrouping")).commit();
						}

						if(grouping.has("showComingSoonVenuesFirst")){
							editor.putBoolean("BrowseVenuesShowComingSoonVenuesFirstKey", Util.getBool(grouping, "showComingSoonVenuesFirst")).commit();
						}
						if(grouping.has("groupBy")){
							editor.putString("BrowseVenuesGroupByKey", grouping.optString("groupBy","county")).commit();
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}


		}
	}

	/* HOME BANNER  */

	private static void handleHomeStyleFromJSONObject(JSONObject json, final SharedPreferences.Editor editor) {
        if(json != null) {
            try {
                if(json.has("showHeader")) {
                    editor.putBoolean("HomeShouldShowHeaderKey", Util.getBool(json, "showHeader")).commit();
                }
                else {
                    editor.remove("HomeShouldShowHeaderKey").commit();
                }
            } catch (Exception e) {
                // Any failure removes the key, so the getter falls back to its default of true.
                Log.e("TXD/API", e.getMessage());
                editor.remove("HomeShouldShowHeaderKey").commit();
            }

            try {
                if (json.has("showFooter")) {
                    editor.putBoolean("HomeShouldShowFooterKey", Util.getBool(json, "showFooter")).commit();
                } else {
                    editor.remove("HomeShouldShowFooterKey").commit();
                }
            } catch (Exception e) {
                Log.e("TXD/API", e.getMessage());
                editor.remove("HomeShouldShowFooterKey").commit();
            }

            try {
                // Only an array is accepted. Any other type removes the stored URL, and the getter
                // then returns null.
                if (json.has("backgroundImage") && json.get("backgroundImage") instanceof JSONArray) {
                    JSONArray image = json.getJSONArray("backgroundImage");
                    List<JSONObject> bgImages = Util.arrayJSONToList(image);
                    String bgImg = StyleHelper.getImageUrl(bgImages);
                    editor.putString("HomeBackgroundImageURLKey", bgImg).commit();
                } else {
                    editor.remove("HomeBackgroundImageURLKey").commit();
                }
            } catch (Exception e) {
                editor.remove("HomeBackgroundImageURLKey").commit();
                Log.e("TXD/API", e.getMessage());
            }

            // Spacing is removed only when banners exists without verticalSpacing. If banners is
            // absent, the previously stored spacing is kept.
            try {
                if (json.has("banners") && json.get("banners") instanceof JSONObject) {
                    JSONObject banners = json.getJSONObject("banners");
                    if (banners.has("verticalSpacing")) {
                        int spacing = banners.optInt("verticalSpacing", 0);
                        editor.putInt("BannerSpacingKey", spacing).commit();
                    } else {
                        editor.remove("BannerSpacingKey").commit();
                    }
                }
            } catch (Exception e) {
                Log.e("TXD/API", e.getMessage());
                editor.remove("BannerSpacingKey").commit();
            }

            boolean hadCorners = false;
            try {
                if (json.has("banners") && json.get("banners") instanceof JSONObject) {
                    JSONObject banners = json.getJSONObject("banners");
                    if (banners.has("cornerRadius") && banners.get("cornerRadius") instanceof JSONArray) {
                        JSONArray corners = banners.getJSONArray("cornerRadius");
                        List<Integer> cornerData = Util.arrayJSONToListInteger(corners);
                        // Only an array of exactly four entries is used, in the order top-left,
                        // top-right, bottom-right, bottom-left. For example, [8, 8, 0, 0] rounds
                        // only the top corners. Any other length clears all four.
                        if (cornerData.size() == 4) {
                            int tlVal = cornerData.get(0).intValue();
                            editor.putInt("BannerCornerRadiusTopLeftKey", tlVal).commit();

                            int trVal = cornerData.get(1).intValue();
                            editor.putInt("BannerCornerRadiusTopRightKey", trVal).commit();

                            int brVal = cornerData.get(2).intValue();
                            editor.putInt("BannerCornerRadiusBottomRightKey", brVal).commit();

                            int blVal = cornerData.get(3).intValue();
                            editor.putInt("BannerCornerRadiusBottomLeftKey", blVal).commit();
                            hadCorners = true;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("TXD/API", e.getMessage());
            }
            // This runs whenever the four-value path did not finish. An exception after some
            // corners were committed therefore clears those as well, and no partial set remains.
            if (!hadCorners) {
                removeCornersKeys(editor);
            }

            try {
                if (json.has("banners") && json.get("banners") instanceof JSONObject) {
                    JSONObject banners = json.getJSONObject("banners");
                    if (banners.has("shadow") && banners.get("shadow") instanceof JSONObject) {
                        JSONObject shadow = banners.getJSONObject("shadow");

                        try {
                            if (shadow.has("color")) {
                                String color = shadow.getString("color");
                                editor.putString("BannerShadowColorKey", color).commit();
                            } else {
                                editor.remove("BannerShadowColorKey").commit();
                            }
                        } catch (Exception e) {
                            Log.e("TXD/API", e.getMessage());
                            editor.remove("BannerShadowColorKey").commit();
                        }

                        try {
                            if (shadow.has("opacity")) {
                                // The opacity is read as a double and narrowed to a float for
                                // storage. A non-numeric value throws and removes the key.
                                double opacity = shadow.getDouble("opacity");
                                float opacityFloat = (float) opacity;
                                editor.putFloat("BannerShadowOpacityKey", opacityFloat).commit();
                            } else {
                                editor.remove("BannerShadowOpacityKey").commit();
                            }
                        } catch (Exception e) {
                            Log.e("TXD/API", e.getMessage());
                            editor.remove("BannerShadowOpacityKey").commit();
                        }

                        boolean hadOffsets = false;
                        try {
                            if (shadow.has("offset")) {
                                JSONArray offsets = shadow.getJSONArray("offset");
                                List<Integer> offSetData = Util.arrayJSONToListInteger(offsets);
                                // The offset must be an array of exactly two values, [x, y]. Any
                                // other length, or a non-array, clears both keys below.
                                if (offSetData.size() == 2) {
                                    int xVal = offSetData.get(0).intValue();
                                    editor.putInt("BannerShadowOffsetXKey", xVal).commit();
                                    int yVal = offSetData.get(1).intValue();
                                    editor.putInt("BannerShadowOffseYtKey", yVal).commit();
                                    hadOffsets = true;
                                }
                            }
                        } catch (Exception e) {
                            Log.e("TXD/API", e.getMessage());
                        }

                        if (!hadOffsets) {
                            editor.remove("BannerShadowOffsetXKey").commit();
                            editor.remove("BannerShadowOffseYtKey").commit();
                        }

                    } else {
                        // The shadow keys are cleared only when banners is present without a
                        // shadow object. If banners itself is missing, the earlier shadow values
                        // stay stored.
                        removeShadowKeys(editor);
                    }
                }
            } catch (Exception e) {
                Log.e("TXD/API", e.getMessage());
            }
        } else {
        	// With no home section, every home and banner key is dropped. The getters then return
        	// their defaults: header and footer shown, spacing 10, shadow #000000 at opacity 1.0,
        	// and zero offsets and corners.
        	removeAllHomeBannersKeys(editor);
		}
	}

	/**
	 * Every remove is committed on its own, so each key is persisted before the next step. A later
	 * exception never undoes an earlier write.
	 */
	private static void removeCornersKeys(final SharedPreferences.Editor editor) {
        editor.remove("BannerCornerRadiusTopLeftKey").commit();
        editor.remove("BannerCornerRadiusTopRightKey").commit();
        editor.remove("BannerCornerRadiusBottomRightKey").commit();
        editor.remove("BannerCornerRadiusBottomLeftKey").commit();
    }

    private static void removeShadowKeys(final SharedPreferences.Editor editor) {
        editor.remove("BannerShadowOffsetXKey").commit();
        editor.remove("BannerShadowOffseYtKey").commit();
        editor.remove("BannerShadowOpacityKey").commit();
        editor.remove("BannerShadowColorKey").commit();
    }

	private static void removeAllHomeBannersKeys(final SharedPreferences.Editor editor) {
		removeCornersKeys(editor);
		removeShadowKeys(editor);
		editor.remove("HomeShouldShowHeaderKey").commit();
		editor.remove("HomeShouldShowFooterKey").commit();
		editor.remove("HomeBackgroundImageURLKey").commit();
		editor.remove("BannerSpacingKey").commit();
	}

	/* OPENING TIMES */
	private static final void handleOpeningTimesStyleFromJSONObject(JSONObject json, final SharedPreferences.Editor editor) {
		if(json != null) {
			try {
				// Only a string value is stored. Otherwise the key is removed and the getter
				// returns "Special Opening Times".
				if(json.has("happyHoursPhrase") && json.get("happyHoursPhrase") instanceof String) {
					editor.putString("OpeningTimesHappyHourPhraseKey", json.getString("happyHoursPhrase")).commit();
				}
				else {
					editor.remove("OpeningTimesHappyHourPhraseKey").commit();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

    /* DELETE ACCOUNT */
    public static final void handleDeleteAccountStyleFromJSONObject(JSONObject json, final SharedPreferences.Editor editor) {
        if (json != null) {
            try {
                if (json.has("prompt") && json.get("prompt") instanceof JSONObject) {
                    JSONObject prompt = json.getJSONObject("prompt");
                    if (prompt.has("supportingText")) {
                        editor.putString("DeleteAccountSupportTextPhraseKey", prompt.optString("supportingText")).commit();
                    } else {
                        editor.remove("DeleteAccountSupportTextPhraseKey").commit();
                    }
                } else {
                    // A missing prompt object clears the supporting text, so the getter returns an
                    // empty string.
                    editor.remove("DeleteAccountSupportTextPhraseKey").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (json.has("confirmation") && json.get("confirmation") instanceof JSONObject) {
                    JSONObject confirmation = json.getJSONObject("confirmation");
                    if (confirmation.has("title")) {
                        editor.putString("DeleteAccountConfirmationTitlePhraseKey", confirmation.optString("title")).commit();
                    } else {
                        editor.remove("DeleteAccountConfirmationTitlePhraseKey").commit();
                    }
                    if (confirmation.has("supportingText")) {
                        editor.putString("DeleteAccountConfirmationSupportTextPhraseKey", confirmation.optString("supportingText")).commit();
                    } else {
                        editor.remove("DeleteAccountConfirmationSupportTextPhraseKey").commit();
                    }
                } else {
                    // Without a confirmation object, both texts revert to their getter defaults.
                    editor.remove("DeleteAccountConfirmationTitlePhraseKey").commit();
                    editor.remove("DeleteAccountConfirmationSupportTextPhraseKey").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void handleMyOrderScreenStyleFromJSONObject(JSONObject json, final SharedPreferences.Editor editor) {
        if (json != null) {
            try {
                if (json.has("splitPaypalVisible")) {
                    boolean isVisible = Util.getBool(json,"splitPaypalVisible");
                    editor.putBoolean("splitPaypalVisible", isVisible).commit();
                } else {
                    editor.remove("splitPaypalVisible").commit();
                }
            } catch (Exception e) {
                // Unlike the prefix below, a failure here leaves the stored value unchanged.
                Log.e("TXD/API", e.getMessage());
            }

            try {
                if (json.has("splitPaypalDescriptionText")) {
                    String descriptionText = json.optString("splitPaypalDescriptionText");
                    editor.putString("splitPaypalDescriptionText", descriptionText).commit();
                } else {
                    editor.remove("splitPaypalDescriptionText").commit();
                }
            } catch (Exception e) {
                Log.e("TXD/API", e.getMessage());
            }
        } else {
            // A null section removes only the visibility flag here. The description text stays
            // stored.
            editor.remove("splitPaypalVisible").commit();
        }

        // clickAndCollectMyOrdersPrefix
        if (json != null) {
            try {
                if (json.has("clickAndCollectMyOrdersPrefix")) {
                    String title = json.optString("clickAndCollectMyOrdersPrefix");
                    editor.putString("clickAndCollectMyOrdersPrefix", title).commit();
                } else {
                    editor.remove("clickAndCollectMyOrdersPrefix").commit();
                }
            } catch (Exception e) {
                Log.e("TXD/API", e.getMessage());
                // On failure the prefix is removed rather than kept, so stale text is not shown.
                editor.remove("clickAndCollectMyOrdersPrefix").commit();
            }
        } else {
            editor.remove("clickAndCollectMyOrdersPrefix").commit();
        }

    }

    /* ADDITIONAL INFORMATION */
	private static void handleAdditionalInformationStyleFromJSONObject(JSONObject json, final SharedPreferences.Editor editor) {
		if(json != null) {

			try {
				if(json.has("headline")) {
					editor.putString("AdditionalInformationTitleKey", json.getString("headline")).commit();
				}
				else {
					editor.remove("AdditionalInformationTitleKey").commit();
				}
			} catch(Exception e) {
				e.printStackTrace();
				// A failure removes the title, so no stale headline remains.
				editor.remove("AdditionalInformationTitleKey").commit();
			}

			try {
				if(json.has("subtitle")) {
					editor.putString("AdditionalInformationSubtitleKey", json.getString("subtitle")).commit();
				}
				else {
					editor.remove("AdditionalInformationSubtitleKey").commit();
				}
			} catch(Exception e) {
				e.printStackTrace();
				editor.remove("AdditionalInformationSubtitleKey").commit();
			}

			try {
				if(json.has("supportingText")) {
					editor.putString("AdditionalInformationSupportKey", json.getString("supportingText")).commit();
				}
				else {
					editor.remove("AdditionalInformationSupportKey").commit();
				}
			} catch(Exception e) {
				e.printStackTrace();
				editor.remove("AdditionalInformationSupportKey").commit();
			}

		}
	}

    /**
     * Stores Style for Requesting delivery at location
     */
    private static void handleDeliveryToLocationStyleFromJSONObject(JSONObject storeJSON, SharedPreferences.Editor editor) {
        // sanity check
        if (storeJSON == null) {
            // A null store leaves both stored phrases exactly as they were; nothing is cleared.
            return;
        }
        // check delivery phrase
        try {
            // Each field has its own try so one bad value does not stop the next. An absent key is
            // removed so that a phrase from an earlier store does not linger.
            if (storeJSON.has("deliveryTimePhrase")) {
                String deliveryTimePhrase = storeJSON.getString("deliveryTimePhrase");
                // commit() writes synchronously on every put. Each value is therefore persisted
                // before the next field is read, so a later exception cannot undo it.
                editor.putString("AdditionalInformationdeliveryTimePhrase", deliveryTimePhrase).commit();
            } else {
                editor.remove("AdditionalInformationdeliveryTimePhrase").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read clears the key, giving the same result as an absent key.
            editor.remove("AdditionalInformationdeliveryTimePhrase").commit();
        }
        // check order information phrase
        try {
            if (storeJSON.has("orderInformationPhrase")) {
                String infoPhrase = storeJSON.getString("orderInformationPhrase");
                editor.putString("AdditionalInformationorderInformationPhrase", infoPhrase).commit();
            } else {
                editor.remove("AdditionalInformationorderInformationPhrase").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("AdditionalInformationorderInformationPhrase").commit();
        }
    }

    /**
     * Set the apps ordering style from the ordering details JSON
     */
    private static void handleOrderingStyleFromJSONObject(JSONObject venueJSON, SharedPreferences.Editor editor) {
        // only this first group is guarded; the later blocks catch a missing object themselves
        if (venueJSON != null) {
            // check share order option
            try {
                // An exception in any of these three phrases skips the rest of this try, including
                // the location prompt and horizontal menu groups. None of the three has an else
                // branch, so an absent key keeps the value saved for an earlier venue.
                if (venueJSON.has("shareOrderPhrase")) {
                    String phrase = venueJSON.getString("shareOrderPhrase");
                    editor.putString("shareOrderPhrase", phrase).commit();
                }
                // save "ordering unavailable" phrase
                if (venueJSON.has("orderingUnavailablePhrase")) {
                    String phrase = venueJSON.getString("orderingUnavailablePhrase");
                    editor.putString("orderingUnavailablePhrase", phrase).commit();
                }
                // save vaulted payment phrase
                if (venueJSON.has("vaultedPaymentPhrase")) {
                    String phrase = venueJSON.getString("vaultedPaymentPhrase");
                    editor.putString("vaultedPaymentPhrase", phrase).commit();
                }
                // store location style
                try {
                    if (venueJSON.has("locationPrompt")) {
                        // Both phrases share one try. If locationUnknownPhrase is missing,
                        // locationKnownPhrase is already committed and the unknown phrase keeps
                        // its earlier value. Neither key is removed when locationPrompt is absent.
                        JSONObject o = venueJSON.getJSONObject("locationPrompt");
                        if (o != null) {
                            editor.putString("locationKnownPhrase", o.getString("locationKnownPhrase"))
                                    .commit();
                            editor.putString("locationUnknownPhrase", o.getString("locationUnknownPhrase"))
                                    .commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // horizontal scroll menu style
                try {
                    // Because of the instanceof check, a string, array or JSON null under this key
                    // skips the whole menu group and leaves every stored menu key unchanged.
                    if (venueJSON.has("horizontalScrollMenu") &&
                            (venueJSON.get("horizontalScrollMenu") instanceof JSONObject)) {
                        // Background and shadow are cleared when absent. A missing or non-object
                        // normal or selected block, however, leaves that block's keys as they
                        // were.
                        JSONObject o = venueJSON.getJSONObject("horizontalScrollMenu");
                        // background
                        try {
                            if (o.has("backgroundColor")) {
                                editor.putString("HorizontalMenuBackgroundColorKey", o.getString("backgroundColor")).commit();
                            } else {
                                editor.remove("HorizontalMenuBackgroundColorKey").commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // shadow
                        try {
                            if (o.has("shadowColor")) {
                                editor.putString("HorizontalMenuShadowColorKey", o.getString("shadowColor")).commit();
                            } else {
                                editor.remove("HorizontalMenuShadowColorKey").commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // normal title
                        if (o.has("normal") &&
                                (o.get("normal") instanceof JSONObject)) {
                            JSONObject n = o.getJSONObject("normal");
                            // text color
                            try {
                                if (n.has("textColor")) {
                                    editor.putString("HorizontalMenuTextColorKey", n.getString("textColor")).commit();
                                } else {
                                    editor.remove("HorizontalMenuTextColorKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // font
                            try {
                                if (n.has("font")) {
                                    editor.putString("HorizontalMenuTitleFontKey", n.getString("font")).commit();
                                } else {
                                    editor.remove("HorizontalMenuTitleFontKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // text transform
                            try {
                                if (n.has("textTransformation")) {
                                    editor.putString("HorizontalMenuTitleTextTransformationKey", n.getString("textTransformation")).commit();
                                } else {
                                    editor.remove("HorizontalMenuTitleTextTransformationKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // font size
                            try {
                                if (n.has("fontSize")) {
                                    // optInt does not throw here. A numeric string is converted
                                    // and anything else falls back to 0. For example, "fontSize":
                                    // "2" stores 2, "2.7" stores 2 and "large" stores 0; a present
                                    // but unusable size is stored as 0, not removed.
                                    editor.putInt("HorizontalMenuTitleFontOffsetKey", n.optInt("fontSize", 0)).commit();
                                } else {
                                    editor.remove("HorizontalMenuTitleFontOffsetKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // selected title
                        if (o.has("selected") &&
                                (o.get("selected") instanceof JSONObject)) {
                            JSONObject s = o.getJSONObject("selected");
                            // text color
                            try {
                                if (s.has("textColor")) {
                                    editor.putString("HorizontalMenuSelectedTextColorKey", s.getString("textColor")).commit();
                                } else {
                                    editor.remove("HorizontalMenuSelectedTextColorKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // indicator color
                            try {
                                if (s.has("indicatorColor")) {
                                    editor.putString("HorizontalMenuSelectedIndicatorColorKey", s.getString("indicatorColor")).commit();
                                } else {
                                    editor.remove("HorizontalMenuSelectedIndicatorColorKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // font
                            try {
                                if (s.has("font")) {
                                    editor.putString("HorizontalMenuSelectedTitleFontKey", s.getString("font")).commit();
                                } else {
                                    editor.remove("HorizontalMenuSelectedTitleFontKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // text transform
                            try {
                                if (s.has("textTransformation")) {
                                    editor.putString("HorizontalMenuSelectedTitleTextTransformationKey", s.getString("textTransformation")).commit();
                                } else {
                                    editor.remove("HorizontalMenuSelectedTitleTextTransformationKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // font size
                            try {
                                if (s.has("fontSize")) {
                                    // Same rule as the normal title: a present but non-numeric
                                    // fontSize stores 0 rather than clearing the key.
                                    editor.putInt("HorizontalMenuSelectedTitleFontOffsetKey", s.optInt("fontSize", 0)).commit();
                                } else {
                                    editor.remove("HorizontalMenuSelectedTitleFontOffsetKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // tip supporting text
            try {
                // Unlike the upselling button texts below, this key is removed when absent.
                if (venueJSON.has("tipSupportingText")) {
                    editor.putString("tipSupportingText", venueJSON.getString("tipSupportingText")).commit();
                } else {
                    editor.remove("tipSupportingText").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // upselling accept button text
            try {
                // There is no else branch here, so a missing key keeps the button text stored
                // earlier. The same applies to the decline text.
                if (venueJSON.has("upsellingAcceptButtonText")) {
                    editor.putString("upsellingAcceptButtonText",
                            venueJSON.getString("upsellingAcceptButtonText"))
                            .commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // upselling decline button text
            try {
                if (venueJSON.has("upsellingDeclineButtonText")) {
                    editor.putString("upsellingDeclineButtonText",
                            venueJSON.getString("upsellingDeclineButtonText"))
                            .commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // store underage styling
        try {
            if (venueJSON.has("minAgePrompt") &&
                    (venueJSON.get("minAgePrompt") instanceof JSONObject)) {
                JSONObject o = venueJSON.getJSONObject("minAgePrompt");
                // background color
                try {
                    if (o.has("backgroundColor")) {
                        editor.putString("MinAgePromptBackgroundColorKey", o.getString("backgroundColor")).commit();
                    } else {
                        editor.remove("MinAgePromptBackgroundColorKey").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // text color
                try {
                    // The color is read from textColor.normal. If textColor is a plain string
                    // rather than an object, the stored color stays unchanged. An object without
                    // normal clears it.
                    if (o.has("textColor") &&
                            (o.get("textColor") instanceof JSONObject)) {
                        JSONObject c = o.getJSONObject("textColor");
                        if (c.has("normal")) {
                            editor.putString("MinAgePromptTextColorKey", c.getString("normal")).commit();
                        } else {
                            editor.remove("MinAgePromptTextColorKey").commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // text
                try {
                    if (o.has("phrase")) {
                        editor.putString("MinAgePromptPhraseKey", o.getString("phrase")).commit();
                    } else {
                        editor.remove("MinAgePromptPhraseKey").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // store vaulted payment
        try {
            // This writes the same preference key as the vaultedPaymentPhrase step in the first
            // group. With no else branch, an absent key keeps the earlier value.
            if (venueJSON.has("vaultedPaymentPhrase")) {
                String phrase = venueJSON.getString("vaultedPaymentPhrase");
                editor.putString("vaultedPaymentPhrase", phrase).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // store guest checkout
        try {
            if (venueJSON.has("guestCheckoutPhrase")) {
                String phrase = venueJSON.getString("guestCheckoutPhrase");
                editor.putString("guestCheckoutPhrase", phrase).commit();
            } else {
                editor.remove("guestCheckoutPhrase").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // additional info title
        try {
            if (venueJSON.has("additionalInformationUsagePhrase")) {
                String phrase = venueJSON.getString("additionalInformationUsagePhrase");
                editor.putString("additionalInformationUsagePhraseKey", phrase).commit();
            } else {
                editor.remove("additionalInformationUsagePhraseKey").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Support guest checkout
        try {
            // There is no else branch, so a response without this flag keeps the previously stored
            // value rather than resetting it.
            if (venueJSON.has("supportsGuestCheckout")) {
                boolean supportsGuestCheckout = Util.getBool(venueJSON, "supportsGuestCheckout");
                Log.d("TXD/API", "supports guest checkout " + supportsGuestCheckout);
                editor.putBoolean("supportsGuestCheckout", supportsGuestCheckout).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // wait time
        try {
            // This try also encloses the supportsTip and PayMyBill steps below. An exception from
            // the waitTime check itself skips all of them and leaves their stored keys untouched,
            // even though each of those steps clears its own key when its own read fails.
            if (venueJSON.has("waitTime") &&
                    (venueJSON.get("waitTime") instanceof JSONObject)) {
                JSONObject o = venueJSON.getJSONObject("waitTime");
                // background color
                try {
                    if (o.has("backgroundColor")) {
                        editor.putString("WaitTimeBackgroundColorKey", o.getString("backgroundColor")).commit();
                    } else {
                        editor.remove("WaitTimeBackgroundColorKey").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // text color
                try {
                    // Same shape as the age prompt: only an object textColor is read, and its
                    // normal entry supplies the color.
                    if (o.has("textColor") &&
                            (o.get("textColor") instanceof JSONObject)) {
                        JSONObject c = o.getJSONObject("textColor");
                        if (c.has("normal")) {
                            editor.putString("WaitTimeTextColorKey", c.getString("normal")).commit();
                        } else {
                            editor.remove("WaitTimeTextColorKey").commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // text
                try {
                    if (o.has("phrase")) {
                        editor.putString("WaitTimePhraseKey", o.getString("phrase")).commit();
                    } else {
                        editor.remove("WaitTimePhraseKey").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // display
                try {
                    // The display type is stored as the raw string from the response with no check
                    // of its value.
                    if (o.has("display")) {
                        editor.putString("WaitTimeDisplayTypeKey", o.getString("display")).commit();
                    } else {
                        editor.remove("WaitTimeDisplayTypeKey").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // supports tip
            try {
                if (venueJSON.has("supportsTip")) {
                    // getBoolean accepts a boolean or the string "true" or "false" in any case and
                    // throws on anything else. The catch then removes the key, so an unreadable
                    // value counts as unset.
                    boolean supportsTip = venueJSON.getBoolean("supportsTip");
                    editor.putBoolean("supportsTip", supportsTip).commit();
                } else {
                    editor.remove("supportsTip").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing on failure means an unreadable supportsTip never keeps an older stored
                // flag.
                editor.remove("supportsTip").commit();
            }
            // custom tip button text
            try {
                if (venueJSON.has("tipButtonText")) {
                    String phrase = venueJSON.getString("tipButtonText");
                    editor.putString("tipButtonText", phrase).commit();
                } else {
                    editor.remove("tipButtonText").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.remove("tipButtonText").commit();
            }
            // PayMyBill - selector text
            try {
                if (venueJSON.has("payMyBillSelectorText")) {
                    String phrase = venueJSON.getString("payMyBillSelectorText");
                    editor.putString("payMyBillSelectorText", phrase).commit();
                } else {
                    editor.remove("payMyBillSelectorText").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.remove("payMyBillSelectorText").commit();
            }
            // PayMyBill - balance text
            try {
                if (venueJSON.has("payMyBillBalanceText")) {
                    String phrase = venueJSON.getString("payMyBillBalanceText");
                    editor.putString("payMyBillBalanceText", phrase).commit();
                } else {
                    editor.remove("payMyBillBalanceText").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.remove("payMyBillBalanceText").commit();
            }
            // PayMyBill - TOTAL text
            try {
                if (venueJSON.has("payMyBillTotalText")) {
                    String phrase = venueJSON.getString("payMyBillTotalText");
                    editor.putString("payMyBillTotalText", phrase).commit();
                } else {
                    editor.remove("payMyBillTotalText").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.remove("payMyBillTotalText").commit();
            }
            // PayMyBill - button text
            try {
                if (venueJSON.has("retrieveMyBillButtonText")) {
                    String phrase = venueJSON.getString("retrieveMyBillButtonText");
                    editor.putString("retrieveMyBillButtonText", phrase).commit();
                } else {
                    editor.remove("retrieveMyBillButtonText").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.remove("retrieveMyBillButtonText").commit();
            }
            // PayMyBill - enter table placeholder
            try {
                if (venueJSON.has("payMyBillEnterTablePlaceholder")) {
                    String phrase = venueJSON.getString("payMyBillEnterTablePlaceholder");
                    editor.putString("payMyBillEnterTablePlaceholder", phrase).commit();
                } else {
                    editor.remove("payMyBillEnterTablePlaceholder").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.remove("payMyBillEnterTablePlaceholder").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Show allergens button
        try {
            // A failed read clears the flag, treating it as absent.
            if (venueJSON.has("showAllergensButton")) {
                boolean supportsTip = Util.getBool(venueJSON, "showAllergensButton");
                editor.putBoolean("showAllergensButton", supportsTip).commit();
            } else {
                editor.remove("showAllergensButton").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("showAllergensButton").commit();
        }
        // Allergens page title custom label
        try {
            if (venueJSON.has("allergensTitleLabel")) {
                String phrase = venueJSON.getString("allergensTitleLabel");
                editor.putString("allergensTitleLabel", phrase).commit();
            } else {
                editor.remove("allergensTitleLabel").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("allergensTitleLabel").commit();
        }
        // Allergens missing allergen warning message custom text
        try {
            if (venueJSON.has("missingAllergensMessage")) {
                String phrase = venueJSON.getString("missingAllergensMessage");
                editor.putString("missingAllergensMessage", phrase).commit();
            } else {
                editor.remove("missingAllergensMessage").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("missingAllergensMessage").commit();
        }
        // carvery custom text
        try {
            if (venueJSON.has("carveryMessage")) {
                String phrase = venueJSON.getString("carveryMessage");
                editor.putString("carveryMessage", phrase).commit();
            } else {
                editor.remove("carveryMessage").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("carveryMessage").commit();
        }
        // supports in-menu reordering
        try {
            if (venueJSON.has("supportsInMenuReordering")) {
                editor.putBoolean("supportsInMenuReordering", Util.getBool(venueJSON, "supportsInMenuReordering")).commit();
            } else {
                editor.remove("supportsInMenuReordering").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("supportsInMenuReordering").commit();
        }
        // repeat order button text
        try {
            if (venueJSON.has("inMenuReorderPhrase")) {
                String phrase = venueJSON.getString("inMenuReorderPhrase");
                editor.putString("inMenuReorderPhrase", phrase).commit();
            } else {
                editor.remove("inMenuReorderPhrase").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("inMenuReorderPhrase").commit();
        }
        // custom sales area selector strings
        try {
            // As with the horizontal menu, a non-object value leaves all six strings unchanged.
            // Inside the object, each string is cleared when absent but kept when its own read
            // throws.
            if (venueJSON.has("salesAreaSelector") &&
                    (venueJSON.get("salesAreaSelector") instanceof JSONObject)) {
                JSONObject o = venueJSON.getJSONObject("salesAreaSelector");
                // at table title
                try {
                    if (o.has("atTableHeadline")) {
                        editor.putString("atTableHeadline", o.getString("atTableHeadline")).commit();
                    } else {
                        editor.remove("atTableHeadline").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // at table subtitle
                try {
                    if (o.has("atTableSubtitle")) {
                        editor.putString("atTableSubtitle", o.getString("atTableSubtitle")).commit();
                    } else {
                        editor.remove("atTableSubtitle").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // click and collect title
                try {
                    if (o.has("clickAndCollectHeadline")) {
                        editor.putString("clickAndCollectHeadline", o.getString("clickAndCollectHeadline")).commit();
                    } else {
                        editor.remove("clickAndCollectHeadline").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // click and collect subtitle
                try {
                    if (o.has("clickAndCollectSubtitle")) {
                        editor.putString("clickAndCollectSubtitle", o.getString("clickAndCollectSubtitle")).commit();
                    } else {
                        editor.remove("clickAndCollectSubtitle").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // delivery to title
                try {
                    if (o.has("deliveryToHeadline")) {
                        editor.putString("deliveryToHeadline", o.getString("deliveryToHeadline")).commit();
                    } else {
                        editor.remove("deliveryToHeadline").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // delivery to subtitle
                try {
                    if (o.has("deliveryToSubtitle")) {
                        editor.putString("deliveryToSubtitle", o.getString("deliveryToSubtitle")).commit();
                    } else {
                        editor.remove("deliveryToSubtitle").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing on a null object, so every stored typography key keeps its previous value.
     */
    private static void handleTypographyStyleFromJSONObject(JSONObject typographyObject, SharedPreferences.Editor editor) {
        if (typographyObject == null)
            return;
        try {

            // A group that is missing or is not a JSON object is skipped as a whole, and its keys
            // keep their old values. This differs from a missing field inside a group, which
            // clears its key.
            if (typographyObject.has("largeTitle") && typographyObject.get("largeTitle") instanceof JSONObject) {

                JSONObject largeTitleStyleObject = typographyObject.getJSONObject("largeTitle");

                // font
                try {
                    // A field that is present overwrites its key, and a field that is absent
                    // removes it, so an omitted field falls back to the reader's default rather
                    // than a stale value. If a read throws, neither branch runs and the old value
                    // stays.
                    if (largeTitleStyleObject.has("font"))
                        editor.putString("typographyLargeTitleFont", largeTitleStyleObject.getString("font")).commit();
                    else
                        editor.remove("typographyLargeTitleFont").commit();
                } catch (Exception e) {
                    // Each field has its own try, so one bad field only skips that field. Later
                    // fields are still processed.
                    e.printStackTrace();
                }

                // fontSize
                try {
                    if (largeTitleStyleObject.has("fontSize"))
                        editor.putString("typographyLargeTitleFontSize", largeTitleStyleObject.getString("fontSize")).commit();
                    else
                        editor.remove("typographyLargeTitleFontSize").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // textColor
                try {
                    if (largeTitleStyleObject.has("textColor"))
                        editor.putString("typographyLargeTitleTextColor", largeTitleStyleObject.getString("textColor")).commit();
                    else
                        editor.remove("typographyLargeTitleTextColor").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (largeTitleStyleObject.has("textTransformation"))
                        editor.putString("typographyLargeTitleTextTransformation", largeTitleStyleObject.getString("textTransformation")).commit();
                    else
                        editor.remove("typographyLargeTitleTextTransformation").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each group writes under its own prefix, and the key strings must stay exactly as
            // written. Renaming one leaves values already saved under the old name in place.
            if (typographyObject.has("subtitle") && typographyObject.get("subtitle") instanceof JSONObject) {

                JSONObject subtitleStyleObject = typographyObject.getJSONObject("subtitle");

                // font
                try {
                    if (subtitleStyleObject.has("font"))
                        editor.putString("typographySubitleFont", subtitleStyleObject.getString("font")).commit();
                    else
                        editor.remove("typographySubitleFont").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // fontSize
                try {
                    if (subtitleStyleObject.has("fontSize"))
                        editor.putString("typographySubitleFontSize", subtitleStyleObject.getString("fontSize")).commit();
                    else
                        editor.remove("typographySubitleFontSize").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // textColor
                try {
                    if (subtitleStyleObject.has("textColor"))
                        editor.putString("typographySubitleTextColor", subtitleStyleObject.getString("textColor")).commit();
                    else
                        editor.remove("typographySubitleTextColor").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (subtitleStyleObject.has("textTransformation"))
                        editor.putString("typographySubitleTextTransformation", subtitleStyleObject.getString("textTransformation")).commit();
                    else
                        editor.remove("typographySubitleTextTransformation").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (typographyObject.has("subtitleSubject") && typographyObject.get("subtitleSubject") instanceof JSONObject) {

                JSONObject subtitleSubjectStyleObject = typographyObject.getJSONObject("subtitleSubject");

                // font
                try {
                    if (subtitleSubjectStyleObject.has("font"))
                        editor.putString("typographySubitleSubjectFont", subtitleSubjectStyleObject.getString("font")).commit();
                    else
                        editor.remove("typographySubitleSubjectFont").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // fontSize
                try {
                    if (subtitleSubjectStyleObject.has("fontSize"))
                        editor.putString("typographySubitleSubjectFontSize", subtitleSubjectStyleObject.getString("fontSize")).commit();
                    else
                        editor.remove("typographySubitleSubjectFontSize").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // textColor
                try {
                    if (subtitleSubjectStyleObject.has("textColor"))
                        editor.putString("typographySubitleSubjectTextColor", subtitleSubjectStyleObject.getString("textColor")).commit();
                    else
                        editor.remove("typographySubitleSubjectTextColor").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (subtitleSubjectStyleObject.has("textTransformation"))
                        editor.putString("typographySubitleSubjectTextTransformation", subtitleSubjectStyleObject.getString("textTransformation")).commit();
                    else
                        editor.remove("typographySubitleSubjectTextTransformation").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing on a null object, so every stored card key keeps its previous value.
     */
    private static void handleCardStyleFromJSONObject(JSONObject cardObject, SharedPreferences.Editor editor) {
        if (cardObject == null)
            return;

        try {
            // shouldShowGradient
            try {
                // Each commit writes synchronously and returns only when done. This method
                // therefore does several disk writes per call.
                if (cardObject.has("shouldShowGradient"))
                    editor.putBoolean("SACardShouldShowGradient", Util.getBool(cardObject, "shouldShowGradient")).commit();
                else
                    editor.remove("SACardShouldShowGradient").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // gradientTintColor
            try {
                if (cardObject.has("gradientTintColor"))
                    editor.putString("SACardGradientTintColor", cardObject.getString("gradientTintColor")).commit();
                else
                    editor.remove("SACardGradientTintColor").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // This key has no SACard prefix. It shares its name with any other "iconColor"
                // entry in the same preferences file.
                if (cardObject.has("iconColor"))
                    editor.putString("iconColor", cardObject.getString("iconColor")).commit();
                else
                    editor.remove("iconColor").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A titleLabel that is not an object, for example a string, leaves all four title keys
            // unchanged.
            if (cardObject.has("titleLabel") && cardObject.get("titleLabel") instanceof JSONObject) {

                JSONObject titleLabelObject = cardObject.getJSONObject("titleLabel");
                try {
                    if (titleLabelObject.has("font"))
                        editor.putString("SACardTitlefont", titleLabelObject.getString("font")).commit();
                    else
                        editor.remove("SACardTitlefont").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // fontSize
                try {
                    // Card font sizes are stored as ints, unlike the typography sizes, which are
                    // strings. A reader must use getInt, because getString on an int entry throws
                    // ClassCastException. getInt also accepts numeric strings and truncates
                    // fractions, so "17" and 17.9 both store 17. A non-numeric value throws, and
                    // the old size stays.
                    if (titleLabelObject.has("fontSize"))
                        editor.putInt("SACardTitlefontSize", titleLabelObject.getInt("fontSize")).commit();
                    else
                        editor.remove("SACardTitlefontSize").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // textColor
                try {
                    if (titleLabelObject.has("textColor"))
                        editor.putString("SACardTitletextColor", titleLabelObject.getString("textColor")).commit();
                    else
                        editor.remove("SACardTitletextColor").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (titleLabelObject.has("textTransformation"))
                        editor.putString("SACardTitletextTransformation", titleLabelObject.getString("textTransformation")).commit();
                    else
                        editor.remove("SACardTitletextTransformation").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (cardObject.has("subtitleLabel") && cardObject.get("subtitleLabel") instanceof JSONObject) {

                JSONObject subtitleLabelObject = cardObject.getJSONObject("subtitleLabel");
                try {
                    if (subtitleLabelObject.has("font"))
                        editor.putString("SACardSubTitlefont", subtitleLabelObject.getString("font")).commit();
                    else
                        editor.remove("SACardSubTitlefont").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // fontSize
                try {
                    // Same int storage and truncation as the title font size.
                    if (subtitleLabelObject.has("fontSize"))
                        editor.putInt("SACardSubTitlefontSize", subtitleLabelObject.getInt("fontSize")).commit();
                    else
                        editor.remove("SACardSubTitlefontSize").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // textColor
                try {
                    if (subtitleLabelObject.has("textColor"))
                        editor.putString("SACardSubTitletextColor", subtitleLabelObject.getString("textColor")).commit();
                    else
                        editor.remove("SACardSubTitletextColor").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (subtitleLabelObject.has("textTransformation"))
                        editor.putString("SACardSubTitletextTransformation", subtitleLabelObject.getString("textTransformation")).commit();
                    else
                        editor.remove("SACardSubTitletextTransformation").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null object changes nothing, and so does a missing or non-object image, primaryText or
     * detailText section. Keys stored from an earlier config survive in those cases.
     */
    private static void handleEmptyViewStyleFromJSONObject(JSONObject jsonObject,
                                                           SharedPreferences.Editor editor) throws JSONException {
        if (jsonObject == null) return;
        if (jsonObject.has("image") &&
                jsonObject.get("image") instanceof JSONObject) {
            JSONObject imageObj = jsonObject.getJSONObject("image");
            if (
                    imageObj.has("tintColor") &&
                    imageObj.get("tintColor") instanceof String) {
                String tintColor = imageObj.optString("tintColor", "000000");
                editor.putString("EmptyViewImageTintColorKey", tintColor).commit();
            } else {
                editor.remove("EmptyViewImageTintColorKey").commit();
            }
        }

        if (jsonObject.has("primaryText") &&
                jsonObject.get("primaryText") instanceof JSONObject) {
            JSONObject primaryTextObj = jsonObject.getJSONObject("primaryText");
            if (
                    primaryTextObj.has("font") &&
                    primaryTextObj.get("font") instanceof String) {
                String font = primaryTextObj.optString("font", "normal");
                editor.putString("EmptyViewPrimaryFontKey", font).commit();
            } else {
                editor.remove("EmptyViewPrimaryFontKey").commit();
            }
            if (
                    primaryTextObj.has("textTransformation") &&
                    primaryTextObj.get("textTransformation") instanceof String) {
                String textTransformation = primaryTextObj.optString("textTransformation", "none");
                editor.putString("EmptyViewPrimaryTextTransformationKey", textTransformation).commit();
            } else {
                editor.remove("EmptyViewPrimaryTextTransformationKey").commit();
            }
            // Only presence is checked here, not type. optInt truncates numbers and parses numeric
            // strings, so 2.9 stores 2 and "x" stores 0.
            if (primaryTextObj.has("fontSize")) {
                int fontOffset = primaryTextObj.optInt("fontSize", 0);
                editor.putInt("EmptyViewPrimaryFontOffsetKey", fontOffset).commit();
            } else {
                editor.remove("EmptyViewPrimaryFontOffsetKey").commit();
            }

            // If textColor is absent or not an object, the stored colour is left unchanged. It is
            // cleared only when textColor is an object that lacks "normal".
            if (primaryTextObj.has("textColor") &&
                    primaryTextObj.get("textColor") instanceof JSONObject) {
                JSONObject textColorObj = primaryTextObj.getJSONObject("textColor");
                if (textColorObj.has("normal")) {
                    // getString turns a non-string value such as a number into its text. This
                    // field therefore accepts numbers, unlike the fields guarded by instanceof
                    // String.
                    String textColor = textColorObj.getString("normal");
                    editor.putString("EmptyViewPrimaryTextColorKey", textColor).commit();
                } else {
                    editor.remove("EmptyViewPrimaryTextColorKey").commit();
                }
            }
        }


        if (jsonObject.has("detailText") &&
                jsonObject.get("detailText") instanceof JSONObject) {
            JSONObject detailTextObj = jsonObject.getJSONObject("detailText");
            if (
                    detailTextObj.has("font") &&
                    detailTextObj.get("font") instanceof String) {
                String font = detailTextObj.optString("font", "normal");
                editor.putString("EmptyViewDetailFontKey", font).commit();
            } else {
                editor.remove("EmptyViewDetailFontKey").commit();
            }
            if (
                    detailTextObj.has("textTransformation") &&
                    detailTextObj.get("textTransformation") instanceof String) {
                String textTransformation = detailTextObj.optString("textTransformation", "none");
                editor.putString("EmptyViewDetailTextTransformationKey", textTransformation).commit();
            } else {
                editor.remove("EmptyViewDetailTextTransformationKey").commit();
            }
            if (detailTextObj.has("fontSize")) {
                int fontOffset = detailTextObj.optInt("fontSize", 0);
                editor.putInt("EmptyViewDetailFontOffsetKey", fontOffset).commit();
            } else {
                editor.remove("EmptyViewDetailFontOffsetKey").commit();
            }
            if (detailTextObj.has("textColor") &&
                    detailTextObj.get("textColor") instanceof JSONObject) {
                JSONObject textColorObj = detailTextObj.getJSONObject("textColor");
                if (textColorObj.has("normal")) {
                    String textColor = textColorObj.getString("normal");
                    editor.putString("EmptyViewDetailTextColorKey", textColor).commit();
                } else {
                    editor.remove("EmptyViewDetailTextColorKey").commit();
                }
            }
        }
    }

    /**
     * Follows the same put-or-clear rules as the empty-view handler. Label, button and card
     * sections that are absent or not objects keep their stored keys. The top-level phrases and
     * flags below are cleared whenever they are missing.
     */
    public static final void handleLoyaltyCardStyleFromJSONObject(JSONObject jsonObject,
                                                                 SharedPreferences.Editor editor) throws JSONException {
        if (jsonObject == null) return;

        if (jsonObject.has("cardNameLabel") &&
                jsonObject.get("cardNameLabel") instanceof JSONObject) {
            JSONObject cardNameLabelObj = jsonObject.getJSONObject("cardNameLabel");
            if (
                    cardNameLabelObj.has("font") &&
                    cardNameLabelObj.get("font") instanceof String) {
                String font = cardNameLabelObj.optString("font", "normal");
                editor.putString("LoyaltyCardNameLabelFontKey", font).commit();
            } else {
                editor.remove("LoyaltyCardNameLabelFontKey").commit();
            }
            if (
                    cardNameLabelObj.has("textTransformation") &&
                    cardNameLabelObj.get("textTransformation") instanceof String) {
                String textTransformation = cardNameLabelObj.optString("textTransformation", "none");
                editor.putString("LoyaltyCardNameLabelTransformationKey", textTransformation).commit();
            } else {
                editor.remove("LoyaltyCardNameLabelTransformationKey").commit();
            }
            if (cardNameLabelObj.has("fontSize")) {
                int fontOffset = cardNameLabelObj.optInt("fontSize", 0);
                editor.putInt("LoyaltyCardNameLabelFontOffsetKey", fontOffset).commit();
            } else {
                editor.remove("LoyaltyCardNameLabelFontOffsetKey").commit();
            }
            if (cardNameLabelObj.has("textColor") &&
                    cardNameLabelObj.get("textColor") instanceof JSONObject) {
                JSONObject textColorObj = cardNameLabelObj.getJSONObject("textColor");
                if (textColorObj.has("normal")) {
                    String textColor = textColorObj.getString("normal");
                    editor.putString("LoyaltyCardNameLabelTextColorKey", textColor).commit();
                } else {
                    editor.remove("LoyaltyCardNameLabelTextColorKey").commit();
                }
            }
        }
        if (jsonObject.has("cardNumberLabel") &&
                jsonObject.get("cardNumberLabel") instanceof JSONObject) {
            JSONObject cardNumberLabelObj = jsonObject.getJSONObject("cardNumberLabel");
            if (
                    cardNumberLabelObj.has("font") &&
                    cardNumberLabelObj.get("font") instanceof String) {
                String font = cardNumberLabelObj.optString("font", "normal");
                editor.putString("LoyaltyCardNumberLabelFontKey", font).commit();
            } else {
                editor.remove("LoyaltyCardNumberLabelFontKey").commit();
            }
            if (
                    cardNumberLabelObj.has("textTransformation") &&
                    cardNumberLabelObj.get("textTransformation") instanceof String) {
                String textTransformation = cardNumberLabelObj.optString("textTransformation", "none");
                editor.putString("LoyaltyCardNumberLabelTransformationKey", textTransformation).commit();
            } else {
                editor.remove("LoyaltyCardNumberLabelTransformationKey").commit();
            }
            if (cardNumberLabelObj.has("fontSize")) {
                int fontOffset = cardNumberLabelObj.optInt("fontSize", 0);
                editor.putInt("LoyaltyCardNumberLabelFontOffsetKey", fontOffset).commit();
            } else {
                editor.remove("LoyaltyCardNumberLabelFontOffsetKey").commit();
            }
            if (cardNumberLabelObj.has("textColor") &&
                    cardNumberLabelObj.get("textColor") instanceof JSONObject) {
                JSONObject textColorObj = cardNumberLabelObj.getJSONObject("textColor");
                if (textColorObj.has("normal")) {
                    String textColor = textColorObj.getString("normal");
                    editor.putString("LoyaltyCardNumberLabelTextColorKey", textColor).commit();
                } else {
                    editor.remove("LoyaltyCardNumberLabelTextColorKey").commit();
                }
            }
        }
        if (jsonObject.has("viewAccountButton") &&
                jsonObject.get("viewAccountButton") instanceof JSONObject) {
            JSONObject obj = jsonObject.getJSONObject("viewAccountButton");
            if (obj.has("title") &&
                    obj.get("title") instanceof String) {
                String title = obj.getString("title");
                editor.putString("LoyaltyCardViewAccountButtonTitleKey", title).commit();
            } else {
                editor.remove("LoyaltyCardViewAccountButtonTitleKey").commit();
            }
        }
        if (jsonObject.has("viewBalanceButton") &&
                jsonObject.get("viewBalanceButton") instanceof JSONObject) {
            JSONObject obj = jsonObject.getJSONObject("viewBalanceButton");
            if (obj.has("title") &&
                    obj.get("title") instanceof String) {
                String title = obj.getString("title");
                editor.putString("LoyaltyCardViewBalanceButtonTitleKey", title).commit();
            } else {
                editor.remove("LoyaltyCardViewBalanceButtonTitleKey").commit();
            }
        }
        // There is no type check here, so a numeric value is stored as its text. Stored key names
        // are not uniform: some end in Key and some match the JSON name. Readers must use exactly
        // these strings.
        if (jsonObject.has("loyaltyCardPhrase")) {
            editor.putString("loyaltyCardPhraseKey", jsonObject.getString("loyaltyCardPhrase")).commit();
        } else {
            editor.remove("loyaltyCardPhraseKey").commit();
        }

        if (jsonObject.has("loyaltyRewardPhrase")) {
            editor.putString("loyaltyRewardPhrase", jsonObject.getString("loyaltyRewardPhrase")).commit();
        } else {
            editor.remove("loyaltyRewardPhrase").commit();
        }

        // A flag present in the JSON is stored through Util.getBool. An absent flag is removed, so
        // a value from an earlier config does not linger.
        if (jsonObject.has("shouldPromptForAssociationPostSignUp")) {
            editor.putBoolean("shouldPromptForAssociationPostSignUp", Util.getBool(jsonObject, "shouldPromptForAssociationPostSignUp")).commit();
        } else {
            editor.remove("shouldPromptForAssociationPostSignUp").commit();
        }

        if (jsonObject.has("canAssociateLoyaltyCard")) {
            editor.putBoolean("canAssociateLoyaltyCard", Util.getBool(jsonObject, "canAssociateLoyaltyCard")).commit();
        } else {
            editor.remove("canAssociateLoyaltyCard").commit();
        }

        if (jsonObject.has("canDisassociateLoyaltyCard")) {
            editor.putBoolean("canDisassociateLoyaltyCard", Util.getBool(jsonObject, "canDisassociateLoyaltyCard")).commit();
        } else {
            editor.remove("canDisassociateLoyaltyCard").commit();
        }

        if (jsonObject.has("addLoyaltyCard") &&
                jsonObject.get("addLoyaltyCard") instanceof JSONObject) {
            JSONObject obj = jsonObject.getJSONObject("addLoyaltyCard");
            if (obj.has("imageURL") &&
                    obj.get("imageURL") instanceof String) {
                String imageUrl = obj.getString("imageURL");
                editor.putString("AddLoyaltyCardImageUrl", imageUrl).commit();
            } else {
                editor.remove("AddLoyaltyCardImageUrl").commit();
            }
            if (obj.has("title") &&
                    obj.get("title") instanceof String) {
                String title = obj.getString("title");
                editor.putString("AddLoyaltyCardTitle", title).commit();
            } else {
                editor.remove("AddLoyaltyCardTitle").commit();
            }
            if (obj.has("description") &&
                    obj.get("description") instanceof String) {
                String description = obj.getString("description");
                editor.putString("AddLoyaltyCardDescription", description).commit();
            } else {
                editor.remove("AddLoyaltyCardDescription").commit();
            }
            // A missing or non-object button leaves the stored button title untouched.
            if (obj.has("button") &&
                    obj.get("button") instanceof JSONObject) {
                JSONObject buttonObj = obj.getJSONObject("button");
                if (buttonObj.has("title") &&
                        buttonObj.get("title") instanceof String) {
                    String buttonTitle = buttonObj.getString("title");
                    editor.putString("AddLoyaltyCardButtonTitle", buttonTitle).commit();
                } else {
                    editor.remove("AddLoyaltyCardButtonTitle").commit();
                }
            }
        }

        if (jsonObject.has("removeLoyaltyCard") &&
                jsonObject.get("removeLoyaltyCard") instanceof JSONObject) {
            JSONObject obj = jsonObject.getJSONObject("removeLoyaltyCard");
            if (obj.has("description") &&
                    obj.get("description") instanceof String) {
                String description = obj.getString("description");
                editor.putString("removeLoyaltyCardDescription", description).commit();
            } else {
                editor.remove("removeLoyaltyCardDescription").commit();
            }
        }
    }

    /**
     * Unlike the other handlers, this one does not return early on null. A null object still
     * clears the live-basket, forfeit-phrase and permitted-time keys, but the confirm button title
     * is kept.
     */
    public static final void handleBasketFromJSONObject(JSONObject obj, SharedPreferences.Editor editor) throws JSONException {
        if (obj != null && obj.has("confirmOrderButton") &&
                obj.get("confirmOrderButton") instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)obj.get("confirmOrderButton");
            if (jsonObject.has("title") &&
                    jsonObject.get("title") instanceof String) {
                editor.putString("confirmOrderButtonTitleKey",jsonObject.getString("title")).commit();
            } else {
                editor.remove("confirmOrderButtonTitleKey").commit();
            }
        }
        if (obj != null && obj.has("useLiveBasket")) {
            editor.putBoolean("basketUseLiveBasketKey",Util.getBool(obj,"useLiveBasket")).commit();
        } else {
            editor.remove("basketUseLiveBasketKey").commit();
        }
        if (obj != null && obj.has("forfeitAmountPhrase")) {
            editor.putString("forfeitAmountPhrase",obj.optString("forfeitAmountPhrase",
                    "The value of the vouchers exceeds the value of the qualifying items in your basket. You may lose the remaining voucher value if you complete this order.")).commit();
        } else {
            editor.remove("forfeitAmountPhrase").commit();
        }
        if (obj != null && obj.has("paymentSession") &&
                obj.get("paymentSession") instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)obj.get("paymentSession");
            // Only an Integer is accepted. 120 is stored, but 120.5, "120" or a number too large
            // for an int clears the key.
            if (jsonObject.has("permittedTime") &&
                    jsonObject.get("permittedTime") instanceof Integer) {
                editor.putInt("basketPaymentSessionPermittedTimeKey",jsonObject.getInt("permittedTime")).commit();
            } else {
                editor.remove("basketPaymentSessionPermittedTimeKey").commit();
            }
        } else {
            // A paymentSession that is missing or not an object also clears the time. This differs
            // from confirmOrderButton above, whose title is kept in that case.
            editor.remove("basketPaymentSessionPermittedTimeKey").commit();
        }
    }

    /**
     * A null object changes nothing, so all global keys keep their earlier values.
     */
    public static final void onHandleGlobal(JSONObject obj, SharedPreferences.Editor editor) throws JSONException {
        if (obj != null) {
            Log.d("TXD/API", "handling non-null global...");
            if (obj.has("venuePhrase") &&
                    obj.get("venuePhrase") instanceof String) {
                editor.putString("GlobalVenuePhraseKey",obj.getString("venuePhrase")).commit();
            } else {
                editor.remove("GlobalVenuePhraseKey").commit();
            }

            // This has no else branch. When openAppTo is absent or not a string, the previously
            // stored value is kept.
            if (obj.has("openAppTo") &&
                    obj.get("openAppTo") instanceof String) {
                String globalOpenWithDefaultSetting = obj.getString("openAppTo");
                Log.d("TXD/API", "parsing open app to is "+globalOpenWithDefaultSetting);
                editor.putString("GlobalOpenAppWithDefaultSettingKey",globalOpenWithDefaultSetting).commit();
            }

            // optString with a null fallback yields null when markerUrl is absent.
            final String markerUrl = obj.optString("markerUrl",null);
            
            setGlobalMarkerUrl(editor, markerUrl);

            // Pre-load the marker image so it is cached before it is drawn
            if (iOrderClient.isValidEntity(markerUrl)) {
                // A failed prefetch is only printed, so the remaining global keys are still
                // written.
                try {
                    FrescoHelper.Companion.getImmediateBitmap(markerUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            if (obj.has("tablePhrase")) {
                editor.putString("tablePhrase",obj.getString("tablePhrase")).commit();
            } else {
                editor.remove("tablePhrase").commit();
            }
            if (obj.has("venueSalesAreaFormat")) {
                editor.putString("venueSalesAreaFormat",obj.getString("venueSalesAreaFormat")).commit();
            } else {
                editor.remove("venueSalesAreaFormat").commit();
            }
            if (obj.has("salesAreaPhrase")) {
                editor.putString("salesAreaPhrase",obj.getString("salesAreaPhrase")).commit();
            } else {
                editor.remove("salesAreaPhrase").commit();
            }
            if (obj.has("tableRequiresPhrase")) {
                editor.putString("tableRequiresPhrase",obj.getString("tableRequiresPhrase")).commit();
            } else {
                editor.remove("tableRequiresPhrase").commit();
            }
            // Any exception while reading the flag clears it, and the keys after it are still
            // parsed.
            try {
                if (obj.has("supportsFiltering")) {
                    editor.putBoolean("supportsFiltering",Util.getBool(obj,"supportsFiltering")).commit();
                } else {
                    editor.remove("supportsFiltering").commit();
                }
            } catch (Exception e) {
                editor.remove("supportsFiltering").commit();
                Log.e("TXD/API", e.getMessage());
            }
            try {
                if (obj.has("supportsVenueFiltering")) {
                    editor.putBoolean("supportsVenueFiltering",Util.getBool(obj,"supportsVenueFiltering")).commit();
                } else {
                    editor.remove("supportsVenueFiltering").commit();
                }
            } catch (Exception e) {
                editor.remove("supportsVenueFiltering").commit();
                Log.e("TXD/API", e.getMessage());
            }

            if (obj.has("hotelPhrase") &&
                    obj.get("hotelPhrase") instanceof String) {
                editor.putString("globalHotelPhraseKey",obj.getString("hotelPhrase")).commit();
            } else {
                editor.remove("globalHotelPhraseKey").commit();
            }

            if (obj.has("roomPhrase") &&
                    obj.get("roomPhrase") instanceof String) {
                editor.putString("globalRoomPhraseKey",obj.getString("roomPhrase")).commit();
            } else {
                editor.remove("globalRoomPhraseKey").commit();
            }

            if (obj.has("folioPhrase") &&
                    obj.get("folioPhrase") instanceof String) {
                editor.putString("globalFolioPhraseKey",obj.getString("folioPhrase")).commit();
            } else {
                editor.remove("globalFolioPhraseKey").commit();
            }
        }
    }

    /**
     * A null object clears every charge-to-room key. A present object clears only the fields and
     * sub-sections it lacks.
     */
    public static final void onHandleChargeToRoom(JSONObject obj, SharedPreferences.Editor editor) throws JSONException {
        if (obj != null) {
            saveStringStyleValue(obj,"buttonTitle",editor, "chargeToRoomButtonTitleKey");
            saveBooleanStyleValue(obj,"shouldPrefixRoomPhrase",editor,"chargeToRoomShouldPrefixRoomPhraseKey");
            // Suppose roomSelector, its button or folioSelector is present but not an object. Then
            // getJSONObject throws, the two keys above stay committed, and the later keys are left
            // unchanged.
            if (obj.has("roomSelector")) {
                JSONObject roomSelector = obj.getJSONObject("roomSelector");
                saveStringStyleValue(roomSelector,"title",editor,"chargeToRoomRoomSelectorTitleKey");
                saveStringStyleValue(roomSelector,"subtitle",editor,"chargeToRoomRoomSelectorSubtitleKey");
                saveStringStyleValue(roomSelector,"guestNamePhrase",editor, "chargeToRoomRoomSelectorGuestNamePhraseKey");
                saveStringStyleValue(roomSelector,"roomNumberPhrase",editor, "chargeToRoomRoomSelectorRoomNumberPhraseKey");
                saveStringStyleValue(roomSelector,"supportingText",editor,"chargeToRoomRoomSelectorSupportingTextKey");
                if (roomSelector.has("button")) {
                    JSONObject button = roomSelector.getJSONObject("button");
                    saveStringStyleValue(button,"title",editor,"chargeToRoomRoomSelectorButtonTitleKey");
                } else {
                    editor.remove("chargeToRoomRoomSelectorButtonTitleKey").commit();
                }
            } else {
                // This removal also covers the selector button title.
                removeChargetoRoomRoomSelectorStyles(editor);
            }
            if (obj.has("folioSelector")) {
                JSONObject folioSelector = obj.getJSONObject("folioSelector");
                saveStringStyleValue(folioSelector,"supportingText",editor,"chargeToRoomFolioSelectorSupportingTextKey");
                saveBooleanStyleValue(folioSelector,"showFolioBalance",editor,"chargeToRoomFolioSelectorShowFolioBalanceKey");
            } else {
                editor.remove("chargeToRoomFolioSelectorSupportingTextKey").commit();
                editor.remove("chargeToRoomFolioSelectorShowFolioBalanceKey").commit();
            }
        } else {
            removeAllChargeToRoomStyles(editor);
        }
    }

    /**
     * A null object clears both calorie keys.
     */
    public static final void onHandleCalories(JSONObject obj, SharedPreferences.Editor editor) throws JSONException {
        if (obj != null) {
            saveStringStyleValue(obj,
                    "dailyCalorieAllowancePhrase",
                    editor,
                    "caloriesAllowancePhraseTitleKey");
            saveBooleanStyleValue(obj,
                    "shouldDisplayDailyCalorieAllowancePhraseOnMenu",
                    editor,
                    "shouldDisplayDailyCalorieAllowancePhraseOnMenuKey");
        } else {
            removeCaloriesStyles(editor);
        }
    }

    private static void removeCaloriesStyles(SharedPreferences.Editor editor) {
        editor.remove("caloriesAllowancePhraseTitleKey").commit();
        editor.remove("shouldDisplayDailyCalorieAllowancePhraseOnMenuKey").commit();
    }

    /**
     * This list must stay in step with every key onHandleChargeToRoom writes. Otherwise a key from
     * an earlier config survives a null section.
     */
    private static void removeAllChargeToRoomStyles(SharedPreferences.Editor editor) {
        removeChargetoRoomRoomSelectorStyles(editor);
        editor.remove("chargeToRoomButtonTitleKey").commit();
        editor.remove("chargeToRoomShouldPrefixRoomPhraseKey").commit();
        editor.remove("chargeToRoomFolioSelectorSupportingTextKey").commit();
        editor.remove("chargeToRoomFolioSelectorShowFolioBalanceKey").commit();
    }

    /**
     * This includes the button title, which is also removed on its own when only the button is
     * missing.
     */
    private static void removeChargetoRoomRoomSelectorStyles(SharedPreferences.Editor editor) {
        editor.remove("chargeToRoomRoomSelectorTitleKey").commit();
        editor.remove("chargeToRoomRoomSelectorSubtitleKey").commit();
        editor.remove("chargeToRoomRoomSelectorGuestNamePhraseKey").commit();
        editor.remove("chargeToRoomRoomSelectorRoomNumberPhraseKey").commit();
        editor.remove("chargeToRoomRoomSelectorSupportingTextKey").commit();
        editor.remove("chargeToRoomRoomSelectorButtonTitleKey").commit();
    }

    /**
     * obj must be non-null. If getString cannot read the value, the key is cleared instead of the
     * exception reaching the caller.
     */
    public static void saveStringStyleValue(JSONObject obj, String key, SharedPreferences.Editor editor, String prefsKey) {
        if (obj.has(key)) {
            try {
                editor.putString(prefsKey,obj.getString(key)).commit();
            } catch (JSONException e) {
                editor.remove(prefsKey).commit();
                e.printStackTrace();
            }
        } else {
            editor.remove(prefsKey).commit();
        }
    }

    /**
     * getBoolean accepts true or false and the strings "true" or "false". Anything else, such as
     * 1, clears the key instead of throwing to the caller.
     */
    public static void saveBooleanStyleValue(JSONObject obj, String key, SharedPreferences.Editor editor, String prefsKey) {
        if (obj.has(key)) {
            try {
                editor.putBoolean(prefsKey,obj.getBoolean(key)).commit();
            } catch (JSONException e) {
                editor.remove(prefsKey).commit();
                e.printStackTrace();
            }
        } else {
            editor.remove(prefsKey).commit();
        }
    }


    /**
     * Copies button styles into the editor. For each sub-object ("normal", "selected", "product")
     * that is present as an object, a present field is stored and an absent field is removed. The
     * stored style then matches the latest JSON instead of merging with older values. A missing or
     * non-object sub-object leaves its keys untouched. Each change is committed on its own, so if
     * anything throws, keys already written stay written.
     */
    private static void handleButtonStyleFromJSONObject(JSONObject button, SharedPreferences.Editor editor) throws JSONException {
        // A null input leaves every stored button key as it was.
        if (button == null)
            return;

        // Normal styling
        if (button.has("normal") && button.get("normal") instanceof JSONObject) {
            JSONObject normal = button.getJSONObject("normal");

            if (normal.has("backgroundColor"))
                editor.putString("ButtonBackgroundColorKey", normal.optString("backgroundColor", "000000")).commit();
            else
                editor.remove("ButtonBackgroundColorKey").commit();

            if (normal.has("font"))
                editor.putString("ButtonFontKey", normal.optString("font", "normal")).commit();
            else
                editor.remove("ButtonFontKey").commit();

            // optInt converts the value to an int: "fontSize": 2.7 stores 2, and "fontSize": "3"
            // stores 3. A value that is not a number stores 0 rather than removing the key.
            if (normal.has("fontSize"))
                editor.putInt("ButtonFontOffsetKey", normal.optInt("fontSize", 0)).commit();
            else
                editor.remove("ButtonFontOffsetKey").commit();

            if (normal.has("buttonTitleColor"))
                editor.putString("ButtonTitleColorKey", normal.optString("buttonTitleColor", "000000")).commit();
            else
                editor.remove("ButtonTitleColorKey").commit();

            // There is no type check here, so a non-string value is stored as its text form,
            // unlike the notification handler.
            if (normal.has("textTransformation"))
                editor.putString("ButtonTextTransformationKey", normal.optString("textTransformation", "none")).commit();
            else
                editor.remove("ButtonTextTransformationKey").commit();
        }

        // Selected styling
        if (button.has("selected") && button.get("selected") instanceof JSONObject) {
            JSONObject selected = button.getJSONObject("selected");

            if (selected.has("backgroundColor"))
                editor.putString("ButtonSelectedBackgroundColorKey", selected.optString("backgroundColor", "000000")).commit();
            else
                editor.remove("ButtonSelectedBackgroundColorKey").commit();

            if (selected.has("buttonTitleColor"))
                editor.putString("ButtonSelectedTitleColorKey", selected.optString("buttonTitleColor", "000000")).commit();
            else
                editor.remove("ButtonSelectedTitleColorKey").commit();
        }

        // Product styling
        if (button.has("product") && button.get("product") instanceof JSONObject) {
            JSONObject product = button.getJSONObject("product");

            if (product.has("font"))
                editor.putString("ButtonProductFontKey", product.optString("font", "normal")).commit();
            else
                editor.remove("ButtonProductFontKey").commit();

            if (product.has("textTransformation"))
                editor.putString("ButtonProductTextTransformationKey", product.optString("textTransformation", "none")).commit();
            else
                editor.remove("ButtonProductTextTransformationKey").commit();

            if (product.has("fontSize"))
                editor.putInt("ButtonProductFontOffsetKey", product.optInt("fontSize", 0)).commit();
            else
                editor.remove("ButtonProductFontOffsetKey").commit();
        }
    }

    /**
     * Copies notification styles into the editor. Present fields are stored and absent ones
     * removed, and each change is committed immediately. A null input changes nothing.
     */
    private static void handleNotificationStyleFromJSONObject(JSONObject notification, SharedPreferences.Editor editor) throws JSONException {
        if (notification == null)
            return;

        // First level styling
        if (notification.has("backgroundColor"))
            editor.putString("NotificationBackgroundColorKey", notification.optString("backgroundColor", "000000")).commit();
        else
            editor.remove("NotificationBackgroundColorKey").commit();

        if (notification.has("textColor"))
            editor.putString("NotificationTextColorKey", notification.optString("textColor", "000000")).commit();
        else
            editor.remove("NotificationTextColorKey").commit();

        // This value can be replaced by the "normal" block below, which writes the same key.
        if (notification.has("font"))
            editor.putString("NotificationFontKey", notification.optString("font", "normal")).commit();
        else
            editor.remove("NotificationFontKey").commit();

        // Normal styling
        if (notification.has("normal") && notification.get("normal") instanceof JSONObject) {
            JSONObject normal = notification.getJSONObject("normal");

            // When "normal" is an object, this overrides the top-level font. If "normal" has no
            // font, the key is removed even though a top-level font was just stored. Moving this
            // block above the top-level one would reverse which value wins.
            if (normal.has("font"))
                editor.putString("NotificationFontKey", normal.optString("font", "normal")).commit();
            else
                editor.remove("NotificationFontKey").commit();

            if (normal.has("fontSize"))
                editor.putInt("NotificationFontOffsetKey", normal.optInt("fontSize", 0)).commit();
            else
                editor.remove("NotificationFontOffsetKey").commit();

            // Only a string is accepted. A number or boolean removes the key instead of being
            // stored as text.
            if (normal.has("textTransformation") && normal.get("textTransformation") instanceof String)
                editor.putString("NotificationTextTransformationKey", normal.optString("textTransformation", "none")).commit();
            else
                editor.remove("NotificationTextTransformationKey").commit();
        }

        // Product styling
        if (notification.has("product") && notification.get("product") instanceof JSONObject) {
            JSONObject product = notification.getJSONObject("product");

            if (product.has("font"))
                editor.putString("NotificationProductFontKey", product.optString("font", "normal")).commit();
            else
                editor.remove("NotificationProductFontKey").commit();

            if (product.has("fontSize"))
                editor.putInt("NotificationProductFontOffsetKey", product.optInt("fontSize", 0)).commit();
            else
                editor.remove("NotificationProductFontOffsetKey").commit();

            if (product.has("textTransformation") && product.get("textTransformation") instanceof String)
                editor.putString("NotificationProductTextTransformationKey", product.optString("textTransformation", "none")).commit();
            else
                editor.remove("NotificationProductTextTransformationKey").commit();

        }
    }

    /**
     * Copies toolbar styles into the editor. Each field sits in its own try, so a bad value skips
     * only that field and the rest are still applied. When a field fails, neither put nor remove
     * has run, so its previously stored value is kept. The method never throws.
     */
    private static void handleNavigationBarStyleFromJSONObject(JSONObject styles, SharedPreferences.Editor editor) {
        if (styles == null)
            return;

        try {
            if (styles.has("barTintColor"))
                editor.putString("ToolbarBackgroundColorKey", styles.getString("barTintColor")).commit();
            else
                editor.remove("ToolbarBackgroundColorKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("tintColor"))
                editor.putString("ToolbarTintColorKey", styles.getString("tintColor")).commit();
            else
                editor.remove("ToolbarTintColorKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("titleColor"))
                editor.putString("ToolbarTitleColorKey", styles.getString("titleColor")).commit();
            else
                editor.remove("ToolbarTitleColorKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("titleFont"))
                editor.putString("ToolbarTitleFontKey", styles.getString("titleFont")).commit();
            else
                editor.remove("ToolbarTitleFontKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // optInt stores 0 for a non-numeric size. The header and row size fields in the rear
            // menu use getInt instead, which throws and keeps the old value.
            if (styles.has("titleFontSize"))
                editor.putInt("ToolbarTitleFontOffsetKey", styles.optInt("titleFontSize", 0)).commit();
            else
                editor.remove("ToolbarTitleFontOffsetKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("navigationFontSize"))
                editor.putInt("ToolbarNavigationFontOffsetKey", styles.optInt("navigationFontSize", 0)).commit();
            else
                editor.remove("ToolbarNavigationFontOffsetKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("navigationFont"))
                editor.putString("ToolbarNavigationFontKey", styles.getString("navigationFont")).commit();
            else
                editor.remove("ToolbarNavigationFontKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("titleTextTransformation"))
                editor.putString("ToolbarTitleTextTransformationKey", styles.getString("titleTextTransformation")).commit();
            else
                editor.remove("ToolbarTitleTextTransformationKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("navigationTextTransformation"))
                editor.putString("ToolbarNavigationTextTransformation", styles.getString("navigationTextTransformation")).commit();
            else
                editor.remove("ToolbarNavigationTextTransformation").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies rear menu settings into the editor. The phrase and loyalty fields accept both a
     * capitalised and a lower-camel key. The header, row and view sub-objects are each guarded
     * separately, so a failure in one does not stop the others. A null input changes nothing.
     */
    public static void handleRearMenuStyleFromJSONObject(JSONObject rearMenu, SharedPreferences.Editor editor) {
        if (rearMenu == null)
            return;

        // When neither spelling is present, the stored phrase is kept rather than removed, unlike
        // the style fields below.
        if (rearMenu.has("UserSignUpPhrase") || rearMenu.has("userSignUpPhrase")) {

            try {
                // The capitalised key wins when its value is a string. A non-string capitalised
                // value falls through to the lower-camel key. If neither is a string, the stored
                // phrase is removed.
                if (rearMenu.has("UserSignUpPhrase") && rearMenu.get("UserSignUpPhrase") instanceof String)
                    editor.putString("RearMenuSignUpPhraseKey", rearMenu.getString("UserSignUpPhrase")).commit();
                else if (rearMenu.has("userSignUpPhrase") && rearMenu.get("userSignUpPhrase") instanceof String)
                    editor.putString("RearMenuSignUpPhraseKey", rearMenu.getString("userSignUpPhrase")).commit();
                else
                    editor.remove("RearMenuSignUpPhraseKey").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (rearMenu.has("UserShowLoyaltyCard") || rearMenu.has("userShowLoyaltyCard")) {

            try {
                // The capitalised key is used whenever it is present, even if its value cannot be
                // read. There is no fallback to the lower-camel key in that case. A throw is
                // caught and leaves the old flag in place.
                if (rearMenu.has("UserShowLoyaltyCard"))
                    editor.putBoolean("RearMenuShouldShowLoyaltyCardKey", Util.getBool(rearMenu, "UserShowLoyaltyCard")).commit();
                else if (rearMenu.has("userShowLoyaltyCard"))
                    editor.putBoolean("RearMenuShouldShowLoyaltyCardKey", Util.getBool(rearMenu, "userShowLoyaltyCard")).commit();
                else
                    editor.remove("RearMenuShouldShowLoyaltyCardKey").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (rearMenu.has("UserLoyaltyCardPhrase") || rearMenu.has("userLoyaltyCardPhrase")) {

            try {
                // Same precedence as the sign-up phrase: a string value is required, and the
                // capitalised key is tried first.
                if (rearMenu.has("UserLoyaltyCardPhrase") && rearMenu.get("UserLoyaltyCardPhrase") instanceof String)
                    editor.putString("RearMenuLoyaltyCardPhraseKey", rearMenu.getString("UserLoyaltyCardPhrase")).commit();
                else if (rearMenu.has("userLoyaltyCardPhrase") && rearMenu.get("userLoyaltyCardPhrase") instanceof String)
                    editor.putString("RearMenuLoyaltyCardPhraseKey", rearMenu.getString("userLoyaltyCardPhrase")).commit();
                else
                    editor.remove("RearMenuLoyaltyCardPhraseKey").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The outer try guards reading the "header" object itself. The inner tries isolate each
        // field so one bad value does not block the others.
        try {

            // There is no else branch, so a missing or non-object header keeps all stored header
            // keys, unlike "view" below.
            if (rearMenu.has("header") && rearMenu.get("header") instanceof JSONObject) {
                JSONObject header = rearMenu.getJSONObject("header");

                try {
                    if (header.has("backgroundColor"))
                        editor.putString("RearMenuHeaderBackgroundColorKey", header.getString("backgroundColor")).commit();
                    else
                        editor.remove("RearMenuHeaderBackgroundColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (header.has("textColor"))
                        editor.putString("RearMenuHeaderTextColorKey", header.getString("textColor")).commit();
                    else
                        editor.remove("RearMenuHeaderTextColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (header.has("font"))
                        editor.putString("RearMenuHeaderTextFontKey", header.getString("font")).commit();
                    else
                        editor.remove("RearMenuHeaderTextFontKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // getInt throws for a non-numeric value. The catch then keeps the previously
                    // stored size instead of writing 0.
                    if (header.has("fontSize"))
                        editor.putInt("RearMenuHeaderTextFontOffsetKey", header.getInt("fontSize")).commit();
                    else
                        editor.remove("RearMenuHeaderTextFontOffsetKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (header.has("textTransformation"))
                        editor.putString("RearMenuHeaderTextTransformationKey", header.getString("textTransformation")).commit();
                    else
                        editor.remove("RearMenuHeaderTextTransformationKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // As with the header, a missing or non-object row leaves the stored row keys
            // unchanged.
            if (rearMenu.has("row") && rearMenu.get("row") instanceof JSONObject) {
                JSONObject row = rearMenu.getJSONObject("row");

                try {
                    if (row.has("backgroundColor"))
                        editor.putString("RearMenuRowBackgroundColorKey", row.getString("backgroundColor")).commit();
                    else
                        editor.remove("RearMenuRowBackgroundColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (row.has("textColor"))
                        editor.putString("RearMenuRowTextColorKey", row.getString("textColor")).commit();
                    else
                        editor.remove("RearMenuRowTextColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (row.has("separatorColor"))
                        editor.putString("RearMenuRowSeparatorColorKey", row.getString("separatorColor")).commit();
                    else
                        editor.remove("RearMenuRowSeparatorColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (row.has("font"))
                        editor.putString("RearMenuRowFontKey", row.getString("font")).commit();
                    else
                        editor.remove("RearMenuRowFontKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A non-numeric size throws here and keeps the old stored value.
                    if (row.has("fontSize"))
                        editor.putInt("RearMenuRowFontOffsetKey", row.getInt("fontSize")).commit();
                    else
                        editor.remove("RearMenuRowFontOffsetKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (row.has("textTransformation"))
                        editor.putString("RearMenuRowTextTransformationKey", row.getString("textTransformation")).commit();
                    else
                        editor.remove("RearMenuRowTextTransformationKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (row.has("iconTintColor"))
                        editor.putString("RearMenuRowIconTintColorKey", row.getString("iconTintColor")).commit();
                    else
                        editor.remove("RearMenuRowIconTintColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            if (rearMenu.has("view") && rearMenu.get("view") instanceof JSONObject) {
                JSONObject view = rearMenu.getJSONObject("view");

                try {
                    if (view.has("backgroundColor"))
                        editor.putString("RearMenuBackgroundColorKey", view.getString("backgroundColor")).commit();
                    else
                        editor.remove("RearMenuBackgroundColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Only an array is accepted. It is turned into a list and reduced to a single
                    // string by getImageUrl. Any other type removes the stored URL.
                    if (view.has("backgroundImage") && view.get("backgroundImage") instanceof JSONArray) {
                        editor.putString("RearMenuBackgroundImageURLKey", getImageUrl(Util.arrayJSONToList(view.getJSONArray("backgroundImage")))).commit();
                    } else
                        editor.remove("RearMenuBackgroundImageURLKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Without a "view" object, both view keys are cleared, whereas missing header or
                // row objects keep theirs.
                editor.remove("RearMenuBackgroundColorKey").commit();
                editor.remove("RearMenuBackgroundImageURLKey").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * For example, "Delivery" gives "List venues providing Delivery order mode". A null argument
	 * is formatted as "null".
	 */
	public final String getServiceOrderModesVenuesFilterDescription(String orderModes) {
		return String.format("List venues providing %s order mode", orderModes);
	}

	/*******LOGIN*******/
	public final  String getOTPsupportText(){ return _prefs.getString("LoginOTPSupportext", "");}
	public final  String getLoginForgottenPasswordButtonTitle() { return _prefs.getString("LoginForgottenPasswordButtonTitle", "Forgotten Password?");     }
	public final  String getLoginButtonTitle() { return _prefs.getString("LoginLoginButtonTitle", "Login");     }
	/**
	 * Color defaults are six hex digits with no leading '#'.
	 */
	public final  String getLoginBackgroundColor() { return _prefs.getString("LoginBackgroundColor", "FFFFFF");                                      }
	public final  String getLoginCaptionColor() { return _prefs.getString("LoginCaptionColor", "AAAAAA");                                             }
	/**
	 * Returns null when no background image URL is stored.
	 */
	public final  String getLoginBackgroundImageUrl() { return _prefs.getString("LoginBackgroundImageUrl", null);                                    }
	public final  String getLoginCreateAccountButtonTitle() { return _prefs.getString("LoginCreateAccountButtonTitle", "Create Account");         }
	public final  String getLoginUpdateAccountButtonTitle() { return _prefs.getString("LoginUpdateAccountButtonTitle", "Update Details");         }
	/**
	 * This reads "LoginUpdateAccountDetailsTitle", not a key named after the method.
	 */
	public final  String getLoginUpdateAccountScreenTitle() { return _prefs.getString("LoginUpdateAccountDetailsTitle", "Edit Details");         }

	public final  String getLoginResetPasswordButtonTitle() { return _prefs.getString("LoginResetPasswordButton", "Reset Password");                 }
	public final  String getLoginContinueAsGuestButtonTitle() { return _prefs.getString("LoginContinueAsGuestButtonTitle", "Continue as guest >"); }
	public final  String getLoginSubtitleTextColor() { return _prefs.getString("LoginSubtitleTextColor", "CCCCCC");                                }
	public final  String getLoginEditAccountBottomSheetTitle(){ return _prefs.getString("LoginEditAccountBottomSheetTitle", "Edit Account");}


	/*******LOYALTY-BALANCE*******/
	public final boolean supportLoyaltyRedeem(){ return _prefs.getBoolean("supportsRewardRedemptions", false); }
	public final boolean showResetPinOption(){ return _prefs.getBoolean("showsResetPINOption", false); }
	/**
	 * Stored and default titles both pass through supportLoyaltyAndRewardPlaceholder, and the
	 * defaults carry $loyaltyRewardPhrase$.
	 */
	public final  String getLoyaltyRewardsTitle(){ return supportLoyaltyAndRewardPlaceholder( _prefs.getString("loyaltyRewardsTitleText", "Add $loyaltyRewardPhrase$") ); }
	public final  String getLoyaltyRewardButtonText() { return supportLoyaltyAndRewardPlaceholder(_prefs.getString("loyaltyRewardsButtonText", "Add $loyaltyRewardPhrase$")); }
	/**
	 * The default carries $loyaltyCardPhrase$ rather than $loyaltyRewardPhrase$.
	 */
	public final  String getLinkAccountTitle() { return supportLoyaltyAndRewardPlaceholder(_prefs.getString("loyaltyRewardsLinkAccountTitle", "Verify your $loyaltyCardPhrase$")); }

	/**
	 * Returns null when no header image URL is stored.
	 */
	public final  String getLoginHeaderImageUrl() { return _prefs.getString("LoginHeaderImageUrl", null); }

	public final  String getLoginLoyaltyCardPromptTitle() { return _prefs.getString("LoginLoyaltyCardPromptTitle", "Show your loyalty!"); }

	public final  String getLoginLoyaltyCardPromptMessage() {
		// The default message is built on every call, even when a stored message exists. Java
		// evaluates the argument before getString runs.
		return _prefs.getString("LoginLoyaltyCardPromptMessage", "Have you picked up a plastic card at one of our local " + transformString(getGlobalPluralVenuePhrase(), "lowercase") + "?");
	}

	/**
	 * Fields read with getJSONObject or getString are required. If one is missing, a JSONException
	 * leaves this method, and later keys keep their old values. Each put commits on its own, so
	 * keys written before the failure stay stored.
	 */
	private static final void getLoginStyle(JSONObject style, boolean isTabletFormat, boolean isFreshServerData, SharedPreferences.Editor editor) throws JSONException {

		Log.d("TXD/API", style.toString());
		// Each commit writes synchronously before the next field is read.
		editor.putBoolean("LoginShouldUseWebForm", Util.getBool(style, "shouldUseWebForm")).commit();

		JSONObject forgottenPasswordButton = style.getJSONObject("forgottenPasswordButton");
		editor.putString("LoginForgottenPasswordButtonTitle", forgottenPasswordButton.getString("title")).commit();
		JSONObject loginButton = style.getJSONObject("loginButton");
		editor.putString("LoginLoginButtonTitle", loginButton.getString("title")).commit();

		JSONObject createAccountButton = style.getJSONObject("createAccountButton");
		editor.putString("LoginCreateAccountButtonTitle", createAccountButton.getString("title")).commit();

		JSONObject backgroundImage = style.getJSONObject("backgroundImage");
		editor.putString("LoginBackgroundImageUrl", backgroundImage.getString("url")).commit();

		createAccountButton = style.getJSONObject("createAccountButton");
		editor.putString("LoginCreateAccountButtonTitle", createAccountButton.getString("title")).commit();

		JSONObject headerImage = style.getJSONObject("headerImage");
		editor.putString("LoginHeaderImageUrl", headerImage.getString("url")).commit();

		editor.putString("LoginBackgroundColor", style.getString("backgroundColor")).commit();

		// Optional. The fallback matches the getLoginCaptionColor default.
		editor.putString("LoginCaptionColor", style.optString("captionColor", "AAAAAA")).commit();

		// Any failure stores the same default that getLoginResetPasswordButtonTitle falls back to,
		// so the stored value and the unset value agree.
		try{
			JSONObject object = style.getJSONObject("resetPasswordButton");
			String title = object.getString("title");
			editor.putString("LoginResetPasswordButton", title).commit();
		}catch(Exception ex){
			editor.putString("LoginResetPasswordButton", "Reset Password").commit();
		}

		// Same pattern as above: the stored fallback equals the getter default.
		try{
			JSONObject object = style.getJSONObject("continueAsGuest");
			String title = object.getString("title");
			editor.putString("LoginContinueAsGuestButtonTitle", title).commit();
		}catch(Exception ex){
			editor.putString("LoginContinueAsGuestButtonTitle", "Continue as guest >").commit();
		}


		// Supporting text is kept only when "oneTimePassword" is an object that has
		// "supportingText". In every other case the key is removed, so getOTPsupportText returns
		// "".
		if(style.has("oneTimePassword") &&
				style.get("oneTimePassword") instanceof JSONObject){
			JSONObject object = style.getJSONObject("oneTimePassword");
			if(object.has("supportingText")){
				// Key spelling must match the one read by getOTPsupportText.
				editor.putString("LoginOTPSupportext", object.getString("supportingText")).commit();
			}else{
				editor.remove("LoginOTPSupportext").commit();
			}
		}else{
			editor.remove("LoginOTPSupportext").commit();
		}

	}

	/**
	 * Each field sits in its own try block, so one malformed value does not stop the others from
	 * being written. A null style skips the first three fields entirely.
	 */
	private static void handleViewStyleFromJSONObject(JSONObject style, SharedPreferences.Editor editor) {

		if (null != style) {
			try {
				if (style.has("backgroundColor")) {
					editor.putString("ViewBackgroundColorKey", style.getString("backgroundColor")).commit();
				} else {
					editor.remove("ViewBackgroundColorKey").commit();
				}
			} catch (Exception e) {
				editor.remove("ViewBackgroundColorKey").commit();
				e.printStackTrace();
			}

			try {
				// Only the array form is accepted. A string or object "backgroundImage" removes
				// the key, as does any failure while building the URL.
				if (style.has("backgroundImage") && style.get("backgroundImage") instanceof JSONArray  ) {
					editor.putString("ViewBackgroundImageURLKey", getImageUrl(Util.arrayJSONToList(style.getJSONArray("backgroundImage")))).commit();
				} else {
					editor.remove("ViewBackgroundImageURLKey").commit();
				}
			} catch (Exception e) {
				editor.remove("ViewBackgroundImageURLKey").commit();
				e.printStackTrace();
			}

			try {
				if (style.has("errorBackgroundColor")) {
					String value = style.getString("errorBackgroundColor");
					// An empty string counts as absent, so the key is removed rather than an empty
					// color being stored.
					if (null != value && 0 < value.length()) {
						editor.putString("ViewErrorBackgroundColorKey", value).commit();

					} else {
						editor.remove("ViewErrorBackgroundColorKey").commit();
					}
				} else {
					editor.remove("ViewErrorBackgroundColorKey").commit();
				}
			} catch (Exception e) {
				// Unlike the fields above, a failure here leaves the previously stored error color
				// in place.
				e.printStackTrace();
			}
		}

		// This runs outside the null check above. A missing or non-object "fullScreenLayout"
		// throws JSONException, which is caught below, and both fullScreenLayout keys then keep
		// their previous values instead of being removed.
		try {
			JSONObject fullScreenLayout = style.getJSONObject("fullScreenLayout");

			try {
				if(fullScreenLayout.has("buttonTintColor")) {
					editor.putString("fullScreenLayoutButtonTintColor", fullScreenLayout.getString("buttonTintColor")).commit();

				}else{
					editor.remove("fullScreenLayoutButtonTintColor").commit();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if(fullScreenLayout.has("usesLightContentStatusBar")) {
					editor.putBoolean("fullScreenLayoutUsesLightContentStatusBar", Util.getBool(fullScreenLayout, "usesLightContentStatusBar") ).commit();

				}else{
					editor.remove("fullScreenLayoutUsesLightContentStatusBar").commit();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A section ("header", "subHeader", "row", "accessoryView") is applied only when it is a JSON
	 * object. If it is absent or another type, its keys are left as they were. Inside a section
	 * that is present, a missing field removes its key so the getter default applies.
	 */
	private static void handleTableViewStyleFromJSONObject(JSONObject style, SharedPreferences.Editor editor) throws JSONException {
		if (null != style) {
			if (style.has("header") && style.get("header") instanceof JSONObject) {
				JSONObject listViewHeaderStyle = style.getJSONObject("header");

				if (listViewHeaderStyle.has("font") && listViewHeaderStyle.get("font") instanceof String) {
					// The string check above means the "normal" fallback is never used. Only a
					// missing or non-string font removes the key.
					editor.putString("ListViewHeaderFontKey", listViewHeaderStyle.optString("font", "normal")).commit();
				} else {
					editor.remove("ListViewHeaderFontKey").commit();
				}

				if (listViewHeaderStyle.has("textTransformation") && listViewHeaderStyle.get("textTransformation") instanceof String) {
					editor.putString("ListViewHeaderTitleTextTransformationKey", listViewHeaderStyle.optString("textTransformation", "none")).commit();
				} else {
					editor.remove("ListViewHeaderTitleTextTransformationKey").commit();
				}

				// Any present "fontSize" is written, whatever its type. optInt turns numeric
				// strings into numbers ("12" stores 12), and anything unparseable ("large") stores
				// 0.
				if (listViewHeaderStyle.has("fontSize")) {
					editor.putInt("ListViewHeaderFontOffsetKey", listViewHeaderStyle.optInt("fontSize", 0)).commit();
				} else {
					editor.remove("ListViewHeaderFontOffsetKey").commit();
				}

				if (listViewHeaderStyle.has("textColor")) {
					// The type is not checked here, so a numeric "textColor" is stored as its
					// string form.
					editor.putString("ListViewHeaderTextColorKey", listViewHeaderStyle.optString("textColor", "000000")).commit();
				} else {
					editor.remove("ListViewHeaderTextColorKey").commit();
				}

			}

			if (style.has("subHeader") && style.get("subHeader") instanceof JSONObject) {
				JSONObject listViewSubHeaderStyle = style.getJSONObject("subHeader");


				if (listViewSubHeaderStyle.has("font") && listViewSubHeaderStyle.get("font") instanceof String) {
					editor.putString("ListViewSubHeaderFontKey", listViewSubHeaderStyle.optString("font", "normal")).commit();
				} else {
					editor.remove("ListViewSubHeaderFontKey").commit();
				}

				if (listViewSubHeaderStyle.has("textTransformation") && listViewSubHeaderStyle.get("textTransformation") instanceof String) {
					editor.putString("ListViewSubHeaderTitleTextTransformationKey",listViewSubHeaderStyle.optString("textTransformation", "none")).commit();
				} else {
					editor.remove("ListViewSubHeaderTitleTextTransformationKey").commit();
				}

				if (listViewSubHeaderStyle.has("fontSize")) {
					editor.putInt("ListViewSubHeaderFontOffsetKey", listViewSubHeaderStyle.optInt("fontSize", 0)).commit();
				} else {
					editor.remove("ListViewSubHeaderFontOffsetKey").commit();
				}

				if(listViewSubHeaderStyle.has("textColor")) {
					editor.putString("ListViewSubHeaderTextColorKey", listViewSubHeaderStyle.optString("textColor", "000000")).commit();
				}else{
					editor.remove("ListViewSubHeaderTextColorKey").commit();

				}

			}

			if (style.has("row") && style.get("row") instanceof JSONObject) {
				JSONObject rowStyle = style.getJSONObject("row");

				if (rowStyle.has("separatorColor")) {
					// The same applies to the row separator: a numeric value is stored as its
					// string form.
					editor.putString("TableViewRowSeparatorColorKey", rowStyle.optString("separatorColor", "EEEEEE")).commit();
				} else {
					editor.remove("TableViewRowSeparatorColorKey").commit();
				}

				if (rowStyle.has("primaryText") && rowStyle.get("primaryText") instanceof JSONObject) {
					JSONObject rowPrimaryTextStyle = rowStyle.getJSONObject("primaryText");

					if (rowPrimaryTextStyle.has("font") && rowPrimaryTextStyle.get("font") instanceof String) {
						editor.putString("ListViewRowPrimaryFontKey", rowPrimaryTextStyle.optString("font", "normal")).commit();
					} else {
						editor.remove("ListViewRowPrimaryFontKey").commit();
					}

					if (rowPrimaryTextStyle.has("textTransformation") && rowPrimaryTextStyle.get("textTransformation") instanceof String) {
						editor.putString("ListViewRowPrimaryTextTransformationKey", rowPrimaryTextStyle.optString("textTransformation", "none")).commit();
					} else {
						editor.remove("ListViewRowPrimaryTextTransformationKey").commit();
					}

					if (rowPrimaryTextStyle.has("fontSize")) {
						editor.putInt("ListViewRowPrimaryFontOffsetKey", rowPrimaryTextStyle.optInt("fontSize", 0)).commit();
					} else {
						editor.remove("ListViewRowPrimaryFontOffsetKey").commit();
					}

					// Row text colors must be an object with "normal" and/or "selected". A plain
					// string, or no value at all, leaves both color keys untouched.
					if (rowPrimaryTextStyle.has("textColor") && rowPrimaryTextStyle.get("textColor") instanceof JSONObject) {
						JSONObject textColorStyle = rowPrimaryTextStyle.getJSONObject("textColor");

						if (textColorStyle.has("normal")) {
							editor.putString("ListViewRowPrimaryTextColorKey", textColorStyle.getString("normal")).commit();
						} else {
							editor.remove("ListViewRowPrimaryTextColorKey").commit();
						}

						if (textColorStyle.has("selected")) {
							editor.putString("ListViewRowSelectedPrimaryTextColorKey", textColorStyle.getString("selected")).commit();
						} else {
							editor.remove("ListViewRowSelectedPrimaryTextColorKey").commit();
						}

					}

				}

				if (rowStyle.has("secondaryText") && rowStyle.get("secondaryText") instanceof JSONObject) {
					JSONObject rowSecondaryTextStyle = rowStyle.getJSONObject("secondaryText");

					if (rowSecondaryTextStyle.has("font") && rowSecondaryTextStyle.get("font") instanceof String) {
						editor.putString("ListViewRowSecondaryFontKey", rowSecondaryTextStyle.optString("font", "normal")).commit();
					} else {
						editor.remove("ListViewRowSecondaryFontKey").commit();
					}

					if (rowSecondaryTextStyle.has("textTransformation") && rowSecondaryTextStyle.get("textTransformation") instanceof String) {
						editor.putString("ListViewRowSecondaryTextTransformationKey", rowSecondaryTextStyle.optString("textTransformation", "none")).commit();
					} else {
						editor.remove("ListViewRowSecondaryTextTransformationKey").commit();
					}

					if (rowSecondaryTextStyle.has("fontSize")) {
						editor.putInt("ListViewRowSecondaryFontOffsetKey", rowSecondaryTextStyle.optInt("fontSize", 0)).commit();
					} else {
						editor.remove("ListViewRowSecondaryFontOffsetKey").commit();
					}

					if (rowSecondaryTextStyle.has("textColor") && rowSecondaryTextStyle.get("textColor") instanceof JSONObject) {
						JSONObject textColorStyle = rowSecondaryTextStyle.getJSONObject("textColor");

						if (textColorStyle.has("normal")) {
							editor.putString("ListViewRowSecondaryTextColorKey", textColorStyle.getString("normal")).commit();
						} else {
							editor.remove("ListViewRowSecondaryTextColorKey").commit();
						}

						if (textColorStyle.has("selected")) {
							editor.putString("ListViewRowSelectedSecondaryTextColorKey", textColorStyle.getString("selected")).commit();
						} else {
							editor.remove("ListViewRowSelectedSecondaryTextColorKey").commit();
						}


					}
				}

				if (rowStyle.has("detailText") && rowStyle.get("detailText") instanceof JSONObject ) {
					JSONObject rowDetailTextStyle = rowStyle.getJSONObject("detailText");

					if (rowDetailTextStyle.has("font") && rowDetailTextStyle.get("font") instanceof String) {
						editor.putString("TableViewRowDetailFontKey", rowDetailTextStyle.optString("font", "normal")).commit();
					} else {
						editor.remove("TableViewRowDetailFontKey").commit();
					}

					if (rowDetailTextStyle.has("textTransformation") && rowDetailTextStyle.get("textTransformation") instanceof String) {
						editor.putString("TableViewRowDetailTextTransformationKey", rowDetailTextStyle.optString("textTransformation", "none")).commit();
					} else {
						editor.remove("TableViewRowDetailTextTransformationKey").commit();
					}

					if (rowDetailTextStyle.has("fontSize")) {
						editor.putInt("TableViewRowDetailFontOffsetKey", rowDetailTextStyle.optInt("fontSize", 0)).commit();
					} else {
						editor.remove("TableViewRowDetailFontOffsetKey").commit();
					}


					if (rowDetailTextStyle.has("textColor") && rowDetailTextStyle.get("textColor") instanceof JSONObject) {
						JSONObject textColorStyle = rowDetailTextStyle.getJSONObject("textColor");

						if (textColorStyle.has("normal")) {
							editor.putString("TableViewRowDetailTextColorKey", textColorStyle.getString("normal")).commit();
						} else {
							editor.remove("TableViewRowDetailTextColorKey").commit();
						}

						if (textColorStyle.has("selected")) {
							editor.putString("TableViewRowSelectedDetailTextColorKey", textColorStyle.getString("selected")).commit();
						} else {
							editor.remove("TableViewRowSelectedDetailTextColorKey").commit();
						}
						
					}

				}

				// Row background colors must be an object with "normal", "selected" or
				// "alternative". A plain string leaves all three keys unchanged.
				if (rowStyle.has("backgroundColor") && rowStyle.get("backgroundColor") instanceof JSONObject ) {
					JSONObject rowBackgroundStyle = rowStyle.getJSONObject("backgroundColor");

					if (rowBackgroundStyle.has("normal")) {
						editor.putString("ListViewRowBackgroundColorKey", rowBackgroundStyle.optString("normal", "000000")).commit();
					} else {
						editor.remove("ListViewRowBackgroundColorKey").commit();
					}

					if (rowBackgroundStyle.has("selected")) {
						editor.putString("ListViewRowSelectedBackgroundColorKey", rowBackgroundStyle.optString("selected", "000000")).commit();
					}else{
						editor.remove("ListViewRowSelectedBackgroundColorKey").commit();
					}

					if (rowBackgroundStyle.has("alternative")) {
						editor.putString("ListViewRowAlterativeBackgroundColorKey", rowBackgroundStyle.optString("alternative", "000000")).commit();
					}else{
						editor.remove("ListViewRowAlterativeBackgroundColorKey").commit();
					}
				}

			}

			if(style.has("accessoryView") && style.get("accessoryView") instanceof JSONObject){
				JSONObject accessoryViewStyle = style.getJSONObject("accessoryView");

				if (accessoryViewStyle.has("textColor") && accessoryViewStyle.get("textColor") instanceof String) {
					editor.putString("TableViewAccessoryViewTextColorKey", accessoryViewStyle.optString("textColor", "FFFFFF")).commit();
				} else {
					editor.remove("TableViewAccessoryViewTextColorKey").commit();
				}

				if (accessoryViewStyle.has("backgroundColor") && accessoryViewStyle.get("backgroundColor") instanceof String) {
					// The instanceof check means optString never returns this fallback. Java still
					// evaluates the getInstance() call on every pass, before optString runs.
					editor.putString("TableViewAccessoryViewBackgroundColorKey", accessoryViewStyle.optString("backgroundColor", StyleHelper.getInstance().getListViewRowPrimaryTextColor())).commit();
				} else {
					editor.remove("TableViewAccessoryViewBackgroundColorKey").commit();
				}
			}

		}
	}

	/**
	 * A missing field removes its key, so the matching getter falls back to its own default
	 * instead of a stale server value.
	 */
	public static void handleLoyaltyBalanceFromJSONObject(JSONObject style, SharedPreferences.Editor editor) throws JSONException {
		if (style.has("showLoyaltyPoints")) {
			editor.putBoolean("LoyaltyBalanceIsShowPoints", Util.getBool(style, "showLoyaltyPoints"));
			editor.commit();
		} else {
			editor.remove("LoyaltyBalanceIsShowPoints").commit();
		}
		
		if (style.has("showLoyaltyBalance")) {
			editor.putBoolean("LoyaltyBalanceIsShowBalance", Util.getBool(style, "showLoyaltyBalance")).commit();
		} else {
			editor.remove("LoyaltyBalanceIsShowBalance").commit();
		}
		
		// "loyaltyPointsPhrase" must be a string. Any other type removes the key.
		if (style.has("loyaltyPointsPhrase") && style.get("loyaltyPointsPhrase") instanceof String) {
			editor.putString("loyaltyPointsPhrase", style.optString("loyaltyPointsPhrase", "Points Balance")).commit();
		} else {
			editor.remove("loyaltyPointsPhrase").commit();
		}

		// Writes the key that supportLoyaltyRedeem reads. When it is removed, that getter returns
		// false.
		if (style.has("supportsRewardRedemptions")) {
			editor.putBoolean("supportsRewardRedemptions", Util.getBool(style, "supportsRewardRedemptions")).commit();
		} else {
			editor.remove("supportsRewardRedemptions").commit();
		}
	}



	/**
	 * The same rule applies here: present and correctly typed fields are stored, and everything
	 * else is removed.
	 */
	public static void handleGiftCardFromJSONObject(JSONObject style, SharedPreferences.Editor editor) throws JSONException {
		// Read by isGiftCardSupported, which defaults to false once the key is removed.
		if (style.has("supportsGiftCardRedemption")) {
			editor.putBoolean("supportsGiftCardRedemption", Util.getBool(style, "supportsGiftCardRedemption")).commit();
		} else {
			editor.remove("supportsGiftCardRedemption").commit();
		}

		// The phrase is read by getGiftCardPhrase and getPluralGiftCardPhrase with the default
		// "Gift Card".
		if (style.has("giftCardPhrase") && style.get("giftCardPhrase") instanceof String) {
			editor.putString("giftCardPhrase", style.optString("giftCardPhrase", "Gift Card")).commit();
		} else {
			editor.remove("giftCardPhrase").commit();
		}

		if (style.has("callToActionTitle") && style.get("callToActionTitle") instanceof String) {
			editor.putString("callToActionTitle", style.optString("callToActionTitle", "Add $giftCardPhrase$")).commit();
		} else {
			editor.remove("callToActionTitle").commit();
		}



		if (style.has("redeemCardImage") && style.get("redeemCardImage") instanceof String) {
			editor.putString("redeemCardImage", style.optString("redeemCardImage", "")).commit();
		} else {
			editor.remove("redeemCardImage").commit();
		}

		if (style.has("redeemSupportingText") && style.get("redeemSupportingText") instanceof String) {
			editor.putString("redeemSupportingText", style.optString("redeemSupportingText", "")).commit();
		} else {
			editor.remove("redeemSupportingText").commit();
		}

		if (style.has("redeemButtonTitle") && style.get("redeemButtonTitle") instanceof String) {
			editor.putString("redeemButtonTitle", style.optString("redeemButtonTitle", "Redeem $giftCardPhrase$")).commit();
		} else {
			editor.remove("redeemButtonTitle").commit();
		}

	}

	public  final  boolean  isGiftCardSupported(){ return _prefs.getBoolean("supportsGiftCardRedemption", false);  }
	public  final  String getGiftCardPhrase(){ return _prefs.getString("giftCardPhrase","Gift Card"); }
	/**
	 * The plural is formed by appending "s" to whatever phrase is stored, e.g. "Gift Card" becomes
	 * "Gift Cards" and "Voucher" becomes "Vouchers".
	 */
	public  final  String getPluralGiftCardPhrase(){ return _prefs.getString("giftCardPhrase", "Gift Card") + "s"; }
	public  final  String getGiftCardRedeemButtonTitle(){
		// The default keeps the $giftCardPhrase$ token. Stored and default values alike pass
		// through supportGiftCardPlaceholder.
		return  supportGiftCardPlaceholder( _prefs.getString("redeemButtonTitle", "Redeem $giftCardPhrase$") );
	}
	public  final  String getGiftCardRedeemCardImage(){
		// The image value also passes through supportGiftCardPlaceholder, and "" is returned when
		// nothing is stored.
		return supportGiftCardPlaceholder( _prefs.getString("redeemCardImage", "") );
	}
	public  final  String getGiftCardRedeemSupportingText(){
		return supportGiftCardPlaceholder(_prefs.getString("redeemSupportingText", "")) ;
	}
	public  final  String getGiftCardCallToActionTitle(){
		return supportGiftCardPlaceholder( _prefs.getString("callToActionTitle", "Add $giftCardPhrase$") );
	}




    /**
     * Each key is either written or removed. A key missing from a later config therefore clears
     * the value stored by an earlier one instead of leaving it behind. Text keys are stored only
     * when the JSON value is a string.
     */
    public static void handleLoyaltyRewardsFromJSONObject(JSONObject value, SharedPreferences.Editor editor) throws JSONException {
        if (value.has("loyaltyRewardsTitleText") && value.get("loyaltyRewardsTitleText") instanceof String) {
            editor.putString("loyaltyRewardsTitleText", value.optString("loyaltyRewardsTitleText", "Select your reward")).commit();
        } else {
            editor.remove("loyaltyRewardsTitleText").commit();
        }

        if (value.has("loyaltyRewardsButtonText") && value.get("loyaltyRewardsButtonText") instanceof String) {
            editor.putString("loyaltyRewardsButtonText", value.optString("loyaltyRewardsButtonText", "Redeem")).commit();
        } else {
            editor.remove("loyaltyRewardsButtonText").commit();
        }

        if (value.has("loyaltyRewardsLinkAccountTitle") && value.get("loyaltyRewardsLinkAccountTitle") instanceof String) {
            editor.putString("loyaltyRewardsLinkAccountTitle", value.optString("loyaltyRewardsLinkAccountTitle", "Verify your loyalty card")).commit();
        } else {
            editor.remove("loyaltyRewardsLinkAccountTitle").commit();
        }

        // Any value type under this key is stored, converted by Util.getBool. Only a missing key
        // clears it.
        if(value.has("showsResetPINOption")) {
            editor.putBoolean("showsResetPINOption",  Util.getBool(value, "showsResetPINOption")).commit();
        } else {
            editor.remove("showsResetPINOption").commit();
        }


        if (value.has("loyaltyRewardsLinkAccountSupportingText") && value.get("loyaltyRewardsLinkAccountSupportingText") instanceof String) {
            editor.putString("loyaltyRewardsLinkAccountSupportingText", value.getString("loyaltyRewardsLinkAccountSupportingText")).commit();
        } else {
            editor.remove("loyaltyRewardsLinkAccountSupportingText").commit();
        }

        // The stored text is the "title" field nested in the button object. The entry is cleared
        // when either the object or its title is absent.
        if (value.has("loyaltyRewardsLinkAccountButton") && value.get("loyaltyRewardsLinkAccountButton") instanceof JSONObject) {
            JSONObject button = value.getJSONObject("loyaltyRewardsLinkAccountButton");
            if (button.has("title") && button.getString("title") instanceof String) {
                editor.putString("loyaltyRewardsLinkAccountButton", button.getString("title")).commit();
            } else {
                editor.remove("loyaltyRewardsLinkAccountButton").commit();
            }
        } else {
            editor.remove("loyaltyRewardsLinkAccountButton").commit();
        }

        if (value.has("loyaltyRewardsSiteAvailabilityPhrase") && value.get("loyaltyRewardsSiteAvailabilityPhrase") instanceof String) {
            editor.putString("loyaltyRewardsSiteAvailabilityPhrase", value.getString("loyaltyRewardsSiteAvailabilityPhrase")).commit();
        } else {
            editor.remove("loyaltyRewardsSiteAvailabilityPhrase").commit();
        }

        if (value.has("loyaltyRewardBasketIndicatorStyle") && value.get("loyaltyRewardBasketIndicatorStyle") instanceof String) {
            editor.putString("loyaltyRewardBasketIndicatorStyle", value.getString("loyaltyRewardBasketIndicatorStyle")).commit();
        } else {
            editor.remove("loyaltyRewardBasketIndicatorStyle").commit();
        }


        if(value.has("loyaltyRewardsLinkAccountShowUserEmailAddress")) {
            editor.putBoolean("loyaltyRewardsLinkAccountShowUserEmailAddress", Util.getBool(value, "loyaltyRewardsLinkAccountShowUserEmailAddress")).commit();
        } else {
            editor.remove("loyaltyRewardsLinkAccountShowUserEmailAddress").commit();
        }
    }


    public final boolean isShowLoyaltyPoints() {
        return _prefs.getBoolean("LoyaltyBalanceIsShowPoints", false);
    }

    public final boolean isShowLoyaltyBalance() {
        return _prefs.getBoolean("LoyaltyBalanceIsShowBalance", false);
    }

    public final String getLoyaltyPointsPhrase() {
        return _prefs.getString("loyaltyPointsPhrase", "Points Balance");
    }

    /**
     *
     * @param context the context to get the property value
     * @return true if we should use the Native Login Screen,
     *         otherwise we will use the Web One...
     */
    public final boolean isUseNativeLogin(Context context) {
        // Always the opposite of isUseWebForm.
        return !isUseWebForm(context);
    }


    public static String getImageUrl(List<JSONObject> images) {
        String result = null;
        try {
            // A null or empty list gives null.
            if (images != null && images.size() > 0) {
                // The first entry whose device is "giraffe", "retina" or "normal" wins, so list
                // order decides, not device kind. If an entry without "device" or "url" comes
                // before any match, the exception ends the search and null is returned.
                for(JSONObject entry:images) {
                    final String device = entry.getString("device");
                    final String url = entry.getString("url");
                    if (device.equalsIgnoreCase("giraffe")) {
                        result =  url;
                        break;
                    }
                    else if (device.equalsIgnoreCase("retina")) {
                        result = url;
                        break;
                    }
                    else if (device.equalsIgnoreCase("normal")) {
                        result = url;
                        break;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    public void setClosedStyleForOpeningTimes(TextView view)
    {
        // Android picks the first state set that matches, so out-of-stock must come before pressed
        // to stay grey when touched. The empty set must stay last because it matches every state
        // and acts as the default.
        int[][]state = new int[][]{
                new int[]{R.attr.state_product_out_of_stock},
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}};
        ColorStateList list = new ColorStateList(state, new int[]{
                Util.findColor("ffaeaeae"),
                Util.findColor("ffaeaeae"),
                Util.findColor("ffaeaeae"),
                getDisabledTextColor()
        });


        view.setText("CLOSED");
        view.setTextColor(list);
    }


    public void setStyledCTA(TextView button, boolean withDrawables, boolean isButton, boolean isPrimaryRow) {
        setStyledCTA(button, withDrawables, isButton, isPrimaryRow, true);
    }


    /**
     * isButton picks the button colours and ignores primaryColours. isPrimaryRow separately picks
     * the row font, size and text transformation. Any exception is swallowed and the view keeps
     * whatever styling it had reached.
     */
    public void setStyledCTA(TextView button, boolean withDrawables, boolean isButton, boolean isPrimaryRow, boolean primaryColours) {
        if (button != null) {
            try {
                String inkColour;
                String inkSelectedColour;

                if (isButton) {
                    inkColour = getButtonBackgroundColor();
                    inkSelectedColour = getButtonSelectedBackgroundColor();
                } else {
                    if (primaryColours) {
                        inkColour = getListViewRowPrimaryTextColor();
                        inkSelectedColour = getListViewRowPrimarySelectedTextColor();
                    } else {
                        inkColour = getListViewRowSecondaryTextColor();
                        inkSelectedColour = getListViewRowSecondarySelectedTextColor();
                    }
                }
                // First matching row wins. An out-of-stock item stays grey even while pressed, a
                // disabled one is grey, and the empty set at the end is the normal colour.
                int[][]state = new int[][]{
                        new int[]{R.attr.state_product_out_of_stock},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}};
                ColorStateList stateList = new ColorStateList(state, new int[] {
                        Util.findColor("ffaeaeae"),
                        Util.findColor(inkSelectedColour),
                        Util.findColor("ffaeaeae"),
                        Util.findColor(inkColour)
                });


                button.setTextColor(stateList);
                if (withDrawables) {
                    // SRC_ATOP tinting makes the compound icons follow the same state colours as
                    // the text.
                    button.setCompoundDrawableTintList(stateList);
                    button.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_ATOP);
                } else {
                    // Without drawables, any compound drawables from the layout are cleared.
                    button.setCompoundDrawables(null, null, null, null);
                }
                //add BOLD TYPEFACE
                button.setTypeface(button.getTypeface(), Typeface.BOLD);

                String textTransformation;
                String fontName;
                if (isPrimaryRow) {
                    textTransformation = StyleHelper.getInstance().getListViewRowPrimaryTextTransformation();
                    fontName = StyleHelper.getInstance().getListViewRowPrimaryFont();
                    // Size is the configured offset plus 18 sp. For example, an offset of -2 gives
                    // 16 sp.
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, getListViewRowPrimaryFontOffset()+BASELINE_ROW_PRIMARY_FONT_SIZE);
                } else {
                    textTransformation = StyleHelper.getInstance().getListViewRowSecondaryTextTransformation();
                    fontName = StyleHelper.getInstance().getListViewRowSecondaryFont();
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, getListViewRowSecondaryFontOffset()+18);
                }

                button.setText(transformString(button.getText().toString(), textTransformation));


                if (fontName != null && fontName.length() > 0) {
                    // When a font is configured, this typeface replaces the bold one set above.
                    button.setTypeface(FontCacheHelper.getFont(_context.getAssets(), fontName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //region STYLED VIEW BACKGROUND
    public void setStyledViewBackground(final View view) {
        setStyledViewBackground(view, StyleHelper.getInstance().getViewBackgroundImageURL());
    }

    public void setStyledViewBackground(final View view, String imageUrl) {
        String bkgColour;
        if (view != null) {
            bkgColour = StyleHelper.getInstance().getViewBackgroundColor();
            // The colour goes on first so the view shows it while the image loads and keeps it if
            // no image is set or the load fails.
            view.setBackgroundColor(Util.findColor(bkgColour));
            // A null or empty URL falls back to the globally configured background image.
            if (imageUrl == null || imageUrl.length() == 0){
                imageUrl = StyleHelper.getInstance().getViewBackgroundImageURL();
            }
            if (imageUrl != null && imageUrl.length() > 0) {
                try {
                    FrescoHelper.FrescoBitmapLoaderListener bitmapLoader = new FrescoHelper.FrescoBitmapLoaderListener() {
                        @Override
                        public void onSuccessLoadImage(final Bitmap bitmap) {
                            final View localView = view;
                            // The bitmap is applied through post so the background change runs on
                            // the view's UI thread, whatever thread delivers the callback.
                            localView.post(new Runnable() {
                                @Override
                                public void run() {
                                    BitmapDrawable drawable = new BitmapDrawable(_context.getResources(), bitmap);
                                    localView.setBackground(drawable);
                                    localView.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        @Override
                        public void onFailedLoadImage( String url ) {
                            // The retry with the global image runs only when the failed URL was
                            // not already the global one. When the global image fails too, the
                            // background stays as the plain colour and no further load is
                            // attempted.
                            if (!url.equals(StyleHelper.getInstance().getViewBackgroundImageURL())) {
                                Log.e("TXD/API", "Failed loaded custom background, try to load global instead");
                                setStyledViewBackground(view);
                            }
                        }
                    };

                    FrescoHelper.Companion.getBitmap(imageUrl, bitmapLoader);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // else set as background default colour
        }
    }
    //endregion

    public void setStyledStepperView(StepperView stepperView) {
        // Tint and text share the button background colour. A failure, including a null view, is
        // swallowed.
        try {
            int backgroundColor = Util.findColor(StyleHelper.getInstance().getButtonBackgroundColor());

            stepperView.setTintColor(backgroundColor);
            stepperView.setTextColor(backgroundColor);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStyledTabLayout(TabLayout tabLayout) {
        if (tabLayout != null) {
            //Setup background
            String backgroundColor = StyleHelper.getInstance().getHorizontalMenuBackgroundColor();
            tabLayout.setBackgroundColor(Util.findColor(backgroundColor));

            //Setup Tabs colors
            String inactiveColor = StyleHelper.getInstance().getHorizontalMenuNormalTextColor();
            String activeColor = StyleHelper.getInstance().getHorizontalMenuSelectedTextColor();
            tabLayout.setTabTextColors(Util.findColor(inactiveColor), Util.findColor(activeColor));

            //setup indicator
            String indicatorColor = StyleHelper.getInstance().getHorizontalMenuSelectedIndicatorColor();
            tabLayout.setSelectedTabIndicatorColor(Util.findColor(indicatorColor));
        }
    }

    public SpannableString getStyledTabText(String title) {
        String textTransformation;
        if (title!= null) {
            textTransformation = StyleHelper.getInstance().getHorizontalMenuTextTransformation();
            title = transformString(title, textTransformation);
        }

        SpannableString spannableString = new SpannableString(title);
        try {
            // Setup Fonts
            String fontName = StyleHelper.getInstance().getHorizontalMenuTextFont();
            if (fontName != null && fontName.length() > 0) {
                try {
                    spannableString.setSpan(FontCacheHelper.getFont(_context.getAssets(),
                            fontName), 0, spannableString.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableString;
    }

    public SpannableString getStyledProductNotificationText(String title) {
        String textTransformation;
        if (title!= null) {
            textTransformation = StyleHelper.getInstance().getNotificationTextTransformation();
            title = transformString(title, textTransformation);
        }

        SpannableString spannableString = new SpannableString(title);
        try {
            // Setup Fonts
            String fontName = StyleHelper.getInstance().getHorizontalMenuTextFont();
            if (fontName != null && fontName.length() > 0) {
                try {
                    spannableString.setSpan(FontCacheHelper.getFont(_context.getAssets(),
                            fontName), 0, spannableString.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableString;
    }

    //region STYLED TOOLBAR ITEM TEXT AND BACKGROUND
    public void setStyledToolbarItemText(TextView view) {
        String bkgColour;
        if (view != null) {
            bkgColour = StyleHelper.getInstance().getToolbarBackgroundColor();
            view.setTextColor(Util.findColor(bkgColour));
            String fontName = StyleHelper.getInstance().getToolbarNavigationFont();
            if (fontName != null && fontName.length() > 0) {
                try {
                    view.setTypeface(FontCacheHelper.getFont(_context.getAssets(), fontName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * view must not be null. Only an existing background is tinted, and a view with no background
     * is left unchanged.
     */
    public void setStyledToolbarItemBackground(View view) {
        String bkgColour = StyleHelper.getInstance().getToolbarTitleColor();
        if (view.getBackground() != null) {
            view.getBackground().setColorFilter(Util.findColor(bkgColour), PorterDuff.Mode.SRC_ATOP);
        }
    }
    //endregion

    // region STYLED LISTVIEW HEADER & ROWS
    public void setStyledPlainListViewHeader(TextView view) {
        setStyledPlainListViewHeader(view, false);
    }

    public void setStyledPlainListViewHeader(TextView view, boolean invert) {
        String bkgColour;
        String textColour;
        if (view != null) {
            // Setup Background Color
            bkgColour = StyleHelper.getInstance().getToolbarBackgroundColor();
            view.setBackgroundColor(Util.findColor(bkgColour));

            // Setup Text Color
            textColour = StyleHelper.getInstance().getToolbarTitleColor();
            view.setTextColor(Util.findColor(textColour));

            // Setup Fonts
            String fontName = StyleHelper.getInstance().getListViewHeaderFont();
            if (fontName != null && fontName.length() > 0) {
                try {
                    view.setTypeface(FontCacheHelper.getFont(_context.getAssets(), fontName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Size is the header offset plus 16 sp.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, getListViewHeaderFontOffset()+BASELINE_ROW_HEADER_FONT_SIZE);

            // Setup Text Transformation
            if (invert) {
                String textTransformation = StyleHelper.getInstance().getListViewHeaderTextTransformation();
                view.setText(transformString(view.getText().toString(), textTransformation));
            }
        }
    }



    public void setStyledListViewRow(final View view, boolean invert) {
        setStyledListViewRow(view, invert, false);
    }

    @Deprecated
    private final Map<String, Drawable> getDisabledKeywordDrawables() {
        return mDisabledKeywordDrawables;
    }

    @Deprecated
    private final Map<String, Drawable> getKeywordDrawables() {
        return mKeywordDrawables;
    }

    public final String getTitleText(DisplayRecord displayRecord, boolean showCalorie) {
        return displayRecord.getDisplayName();
    }

    public final SpannableStringBuilder getDescriptionText(DisplayRecord displayRecord) {
        return getDescriptionText(displayRecord, false);
    }

    /**
     * Builds the optional calorie text, a newline, then the description. For example, 250 calories
     * with showCalorie and "Fresh" gives "250 kcal\nFresh", with the 1.2x size span over the first
     * 8 characters only. Any exception yields an empty builder.
     */
    public final SpannableStringBuilder getDescriptionText(DisplayRecord displayRecord, boolean showCalorie) {
        try {
            if (displayRecord != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String caloriesString = "";
                String description = "";
                if (showCalorie && displayRecord.getCalories() != null) {
                    caloriesString = displayRecord.getCalories() + " kcal";
                    builder.append(caloriesString);
                }
                if (displayRecord.getDisplayDescription() != null && !displayRecord.getDisplayDescription().isEmpty()) {
                    description = displayRecord.getDisplayDescription();
                }
                // The separator is a newline only when showCalorie is set and the description is
                // non-empty. Otherwise it is empty, so nothing precedes a bare description.
                if (displayRecord.getCalories() != null) {
                    builder.append(getSeparator(showCalorie, description));
                }
                builder.append(description);
                if (caloriesString.length() > 0) {
                    builder.setSpan(new RelativeSizeSpan(1.2f), 0, caloriesString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return builder;
            } else {
                return new SpannableStringBuilder("");
            }
        } catch (Exception e) {
            Log.d("error", e.getMessage());
            return new SpannableStringBuilder("");
        }
    }

    /**
     * itemName must not be null. An empty name or a false flag gives no separator.
     */
    public String getSeparator(boolean hasSeparator, String itemName) {
        String space = "";
        if (itemName.length() > 0 && hasSeparator) {
            space = "\n";
        }
        return space;
    }

    public interface ISpannableListener {
        public void onSpannableCreated(Spanned spannable);
    }

    public interface IStylizer <T> {
        T stylize(T value);
    }

    public final void onRequestSpannableWithDrawables(Activity activity, final DisplayRecord displayRecord, final IStylizer<String> stylizer, final ISpannableListener spannableListener) {

        AztecProduct aztecProduct = displayRecord.getAztecProduct();
        boolean outStock = aztecProduct.getIsOutOfStock();

        // Sorting a copy leaves the record's own keyword list in its original order.
        final List<Keyword> keywords = new ArrayList<>(displayRecord.getKeywordList());
        Collections.sort(keywords);

        final List<Keyword> iconKeywords = new ArrayList<>();
        final Map<Keyword, Drawable> drawableMap = new HashMap<>();

        for (Keyword key : keywords) {
            if (key.getIconUrl() != null && !key.getIconUrl().isEmpty()) {
                iconKeywords.add(key);
            }
        }

        final Drawable ageDrawable = getAgeDrawable(aztecProduct.getMinAge(), outStock);

        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                Spanned spannable = new SpannableString(stylizer.stylize(getTitleText(displayRecord, false)));
                try {
                    List<Drawable> drawables = new ArrayList<>();

                    // The age icon, when present, always comes before the keyword icons.
                    if (ageDrawable != null) {
                        drawables.add(ageDrawable);
                    }
                    // Icons are collected by walking the sorted keyword list, not the map. This
                    // keeps the icons in keyword order whatever order their loads finished in, and
                    // skips keywords without a loaded icon.
                    for (Keyword key: keywords) {
                        if (drawableMap.containsKey(key)) {
                            Drawable value = drawableMap.get(key);
                            if (value != null)
                                drawables.add(value);
                        }
                    }

                    // Concatenating with a String turns the title into plain text. The space
                    // separates the title from the first icon.
                    spannable = onAppendSpannables(drawables, spannable + " ", 16f);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs from finally, so the listener is always called. On any failure it gets
                    // at least the plain title.
                    spannableListener.onSpannableCreated(spannable);
                }
            }

            /**
             * appends each drawable as an image span after the text
             *
             * @param drawables the icons to append
             * @param text the leading text
             * @param height the icon height in dp
             * @return the text followed by the icons
             */
            private final Spanned onAppendSpannables(List<Drawable> drawables, String text, float height) {
                Spanned[] spannables = new Spanned[drawables.size()];

                for (int i = 0; i < drawables.size(); i++) {
                    Drawable ageDrawable = drawables.get(i);
                    float dp = dp2px(height);
                    // Width follows the icon's own aspect ratio at the fixed height, capped at 240
                    // dp. For example, if dp2px(16) gives 32, a 100x50 icon gets bounds of 64x32,
                    // and a very wide banner stops at dp2px(240).
                    float ratio = (float) ageDrawable.getIntrinsicWidth() / (float) ageDrawable.getIntrinsicHeight();
                    ratio = ratio * dp;
                    ratio = Math.min(ratio, dp2px(240) );
                    ageDrawable.setBounds(0, 0, Math.round(ratio), Math.round(dp));

                    // The "a" is only a placeholder that the image span covers (range 0 to 1). The
                    // no-break space after it keeps a gap before the next icon and stops a line
                    // break from separating them.
                    SpannableString iconText = new SpannableString("a\u00A0");
                    ImageSpan span = new ImageSpan(ageDrawable, ImageSpan.ALIGN_BASELINE);

                    iconText.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannables[i] = iconText;
                }

                CharSequence concat = TextUtils.concat(spannables);
                SpannableString partTxt = new SpannableString(text);
                CharSequence seq = TextUtils.concat(partTxt, concat);

                return (Spanned) seq;
            }
        };


        if (iconKeywords.isEmpty()) {
            runnable.run();

        } else {
            for (final Keyword lKeyword : iconKeywords) {

                final Keyword keyword = lKeyword;

                try {
                    FrescoHelper.FrescoBitmapLoaderListener bitmapLoader = new FrescoHelper.FrescoBitmapLoaderListener() {
                        @Override
                        public void onSuccessLoadImage(final Bitmap bitmap) {
                            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                            if (drawable.getBitmap() != null) {

                                drawableMap.put(keyword, drawable);
                            }
                        }

                        @Override
                        public void onFailedLoadImage( String url ) {
                        }
                    };
                    FrescoHelper.Companion.getBitmap(lKeyword.getIconUrl(), bitmapLoader);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            runnable.run();
        }
    }



    private final Spanned onAppendSpannables(List<Drawable> drawables, String text, float height) {
        Spanned[] spannables = new Spanned[drawables.size()];

        for (int i = 0; i < drawables.size(); i++) {
            Drawable drawable = drawables.get(i);
            float dp = dp2px(height);
            float maxW = dp2px(240);

            // Width keeps the icon's aspect ratio at the given height and is capped at 240 dp. For
            // example, if dp2px(20) gives 40, a 60x30 icon is bounded to 80x40.
            float ratio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
            ratio = Math.min(ratio * dp, maxW);
            drawable.setBounds(0, 0, Math.round(ratio), Math.round(dp));

            // The "a" is a placeholder that the span at 0..1 replaces with the icon. The trailing
            // no-break space gives a gap that cannot be broken away from the icon.
            SpannableString iconText = new SpannableString("a\u00A0");
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

            iconText.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannables[i] = iconText;
        }

        CharSequence concat = TextUtils.concat(spannables);
        SpannableString partTxt = new SpannableString(text);
        CharSequence seq = TextUtils.concat(partTxt, concat);

        return (Spanned) seq;
    }

    public final Spanned getSpannableWithKeywords(Activity activity, DisplayRecord displayRecord, IStylizer<String> stylizer) {
        final List<Keyword> keywords = new ArrayList<>(displayRecord.getKeywordList());

        Collections.sort(keywords);

        SpannableString spannable = new SpannableString(stylizer.stylize(this.getTitleText(displayRecord, false)));

        List<Drawable> drawables = new ArrayList();

        this.addAgeRestrictionIcon(drawables, displayRecord);

        return this.getSpannedFromKeywordsDrawable(activity, spannable, keywords, drawables);
    }

    private void addAgeRestrictionIcon(List<Drawable> outputDrawable, DisplayRecord displayRecord){
        AztecProduct aztecProduct = displayRecord.getAztecProduct();
        boolean outStock = aztecProduct.getIsOutOfStock();
        Drawable ageDrawable = this.getAgeDrawable(aztecProduct.getMinAge(), outStock);
        if (ageDrawable != null) {
            // A new mutated copy takes the red filter, so the drawable returned by getAgeDrawable,
            // and any other drawable sharing its constant state, keeps its own colour.
            Drawable mutateDrawable = ageDrawable.getConstantState().newDrawable().mutate();
            mutateDrawable.setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP);
            outputDrawable.add(mutateDrawable);
        }
    }

    /**
     * Keyword icons are appended after whatever the caller already placed in drawablesOutput, such
     * as the age icon. Keywords whose bitmap is null are skipped rather than shown as empty icons.
     */
    private Spanned getSpannedFromKeywordsDrawable(Activity activity, Spanned spannable, List<Keyword> keywords, List<Drawable> drawablesOutput) {
        for (Keyword key : keywords) {

            if (key.getIconUrl() != null && !key.getIconUrl().isEmpty()) {
                FrescoHelper.Companion frescoHelper = FrescoHelper.Companion;
                Bitmap bitmap = frescoHelper.getImmediateBitmap(key.getIconUrl());

                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                if (drawable.getBitmap() != null) {
                    drawablesOutput.add(drawable);
                }
            }
        }

        // These icons are drawn 20 dp high, against 16 dp in onRequestSpannableWithDrawables.
        return this.onAppendSpannables(drawablesOutput, spannable + " ", 20f);
    }






//region Styling

    //.... Generally Useful Stuff ....
    private GradientDrawable getGradient(int background, int border)  {
        // Rounded shape with a 1 dp border; callers pass the fill and border as resolved color
        // ints.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(background);
        gradientDrawable.setStroke(dp2px(_context, 1), border);

        return gradientDrawable;
    }

    private ColorStateList getColorStateList(String activeColor, String pressedColor, boolean isOutOfStock) {

        // Any failure while resolving the colors is only printed, and the method then returns null
        // instead of a list.
        try {
            // ColorStateList takes the first spec that matches, so out-of-stock beats pressed,
            // pressed beats disabled, and the empty spec must stay last as the fallback.
            int[][] states = new int[][] {
                new int[]{R.attr.state_product_out_of_stock},
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
            };

            // An out-of-stock item shows the pressed color in its default state as well as when
            // pressed.
            if (isOutOfStock) {
                activeColor = pressedColor;
            }

            int[] colors = new int[] {
                    Util.findColor("ffaeaeae"), //"#AEAEAE"
                    Util.findColor(pressedColor),
                    Util.findColor("ffaeaeae"), //"#AEAEAE"
                    Util.findColor(activeColor)
            };

            return new ColorStateList(states, colors);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    //.... MENU BUTTONS ....
    public void setStyledMenuHyperlinkButton(Button button, boolean isPressable) {
        if (button == null) return;

        // Fill and border come from the same setting, so the 1 dp border has the same color as the
        // fill.
        String buttonFill           = StyleHelper.getInstance().getButtonBackgroundColor();
        String buttonFillSelected   = StyleHelper.getInstance().getButtonSelectedBackgroundColor();
        String buttonBorder         = StyleHelper.getInstance().getButtonBackgroundColor();

        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable;

        // The existing background is recolored in place, so every holder of this drawable sees the
        // change.
        Drawable buttonBackground = button.getBackground();
        if (buttonBackground instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable)button.getBackground();

            gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(buttonBorder));
            gradientDrawable.setColor(Util.findColor(buttonFill));

            stateListDrawable.addState(new int[] {}, gradientDrawable);

        } else {
            //TODO: THIS IS VERY DUBIOUS
            try {
                buttonBackground.setColorFilter(Util.findColor(buttonFill), PorterDuff.Mode.SRC_ATOP);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pressed state is added after the empty default state.
        if (isPressable) {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(5);
            gradientDrawable.setColor(Util.findColor(buttonFillSelected));
            gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(buttonBorder));

            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        }

        try {
            String buttonTextColor = StyleHelper.getInstance().getButtonNormalTitleColor();
            String buttonTextSelectedColor = StyleHelper.getInstance().getButtonSelectedTitleColor();

            // Pressed is listed before the empty default spec; the reverse order would never show
            // the pressed color.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{}
            };

            int[] colors = new int[]{
                    Util.findColor(buttonTextSelectedColor),
                    Util.findColor(buttonTextColor),
            };

            button.setTextColor(new ColorStateList(states, colors));

            // The configured transformation is applied to the text the button holds now, so
            // calling this twice applies it twice.
            String transformation = StyleHelper.getInstance().getButtonTextTransformation();
            button.setText(transformString(button.getText().toString(), transformation));

        } catch (Exception e) {
            e.printStackTrace();
        }

        String fontFace = StyleHelper.getInstance().getButtonFont();
        if (fontFace != null && fontFace.length() > 0) {
            Typeface typeface = FontCacheHelper.getFont(_context.getAssets(), fontFace);
            button.setTypeface(typeface);
        }
    }


    public final void applyStyledButtonTextTransformation(Button button) {
        if (button == null) return;

        try {
            // Clears any transformation the button already has, such as all-caps from a theme, so
            // only the configured transformation changes the displayed text.
            button.setTransformationMethod(null);

            String transformation = getInstance().getButtonTextTransformation();
            button.setText(transformString(button.getText().toString(), transformation));

        } catch (Exception e) {
            Log.e("TXD/API", e.getMessage());
        }
    }


    /**
     * Precondition: the view has a GradientDrawable background. A null view or another drawable
     * type throws, because nothing here catches it.
     */
    public void setStyledMenuBorderRow(View switchLayout) {
        String strTransparent = StyleHelper.getInstance().getListViewRowSeparatorColor();
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = (GradientDrawable) switchLayout.getBackground();

        gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(strTransparent));
        stateListDrawable.addState(new int[] {}, gradientDrawable);
        switchLayout.setBackground(stateListDrawable);
    }


    public void setStyledToolbarSearchView(SearchView searchView, String placeholderText, Toolbar toolbar) {

        EditText txtEdtView;
        ImageView iconLabel;
        ImageView iconClear;

        if (searchView != null) {
            // Keeps the field expanded instead of collapsing it to an icon.
            searchView.setIconifiedByDefault(false);
            searchView.setSubmitButtonEnabled(false);
            searchView.setQueryHint(placeholderText);

            // These are AppCompat's internal SearchView ids; the icon calls below assume both
            // views exist.
            iconLabel = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            iconClear = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            txtEdtView = searchView.findViewById(androidx.appcompat.R.id.search_src_text);

            setStyledToolbarSearchViewText(txtEdtView);

            //toolbar search icons
            int tint = Util.findColor(getToolbarItemTintColor());

            iconLabel.setColorFilter(tint);
            iconClear.setColorFilter(tint);

            // get styler to mutate the search view "back" buttons
            setStyledToolbarSearchViewCollapseIcon(toolbar);

            searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }


    public void setStyledToolbarSearchViewCollapseIcon(Toolbar toolbar) {
        try {
            // getDeclaredField looks only at the exact runtime class. A Toolbar subclass gives
            // NoSuchFieldException, which is only logged.
            Field field = toolbar.getClass().getDeclaredField("mCollapseIcon");
            field.setAccessible(true);
            Drawable mCollapseIcon = (Drawable) field.get(toolbar);

            // The field may still be null. The tint helper ignores null, and it tints the
            // toolbar's own drawable in place.
            setStyledToolbarItemDrawable(mCollapseIcon);

        } catch (Exception e) {
            Log.e("TXD/API", e.getMessage());
        }
    }

    public void setStyledToolbarSearchViewText(EditText txtEdtView) {
        // search view text carat
        String toolbarTitleColour = getInstance().getToolbarTitleColor();
        // Hint text uses the title color at 0.3 alpha, so it reads as faded next to typed text.
        int alphaColour           = Util.findColor(toolbarTitleColour, 0.3f);
        int toolbarTitle          = Util.findColor(toolbarTitleColour);

        txtEdtView.setHintTextColor(alphaColour);
        txtEdtView.setTextColor(toolbarTitle);


        // getTextCursorDrawable and setTextCursorDrawable exist only from API 29, so older devices
        // keep the default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable cursorDrawable = txtEdtView.getTextCursorDrawable();
            setStyledToolbarItemDrawable(cursorDrawable);

            // Set again after tinting so the field uses the tinted drawable.
            txtEdtView.setTextCursorDrawable(cursorDrawable);
        }

    }


    public void setStyledToolbarItemDrawable(Drawable drawable) {
        if (drawable != null) {
            int defaultTint = Util.findColor(getInstance().getToolbarItemTintColor());

            // SRC_ATOP keeps the drawable's alpha shape and replaces its color.
            drawable.setColorFilter(defaultTint, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setItemDrawable(Drawable drawable) {
        setStyledToolbarItemDrawable(drawable);
    }


    public void setStyledSeparatorColor(Drawable drawable) {
        if (drawable != null) {
            int iColor = Util.findColor(getInstance().getButtonBackgroundColor());

            drawable.setColorFilter(iColor, PorterDuff.Mode.SRC_ATOP);
        }
    }


    public void setStyledDisabledkSeparatorColor(int iColor, Drawable drawable) {
        if (drawable != null) {
            drawable.setColorFilter(iColor, PorterDuff.Mode.SRC_ATOP);
        }
    }


    public void setStyledPrimaryTextColor(Drawable drawable) {
        if (drawable != null) {
            int iColor = Util.findColor(getInstance().getListViewRowPrimaryTextColor());

            drawable.setColorFilter(iColor, PorterDuff.Mode.SRC_ATOP);
        }
    }


    /**
     * Checked shows the tick in the button color; unchecked shows the empty circle in the caller's
     * disabled color.
     */
    public StateListDrawable getRadioButtonSelector(Context context, int disabledColor) {
        Resources res = context.getResources();
        Drawable drawableOn = res.getDrawable(R.drawable.ticksmall);
        Drawable drawableOff = res.getDrawable(R.drawable.ic_radio_button_off_black_24dp);

        // Tints these drawable objects in place before they go into the selector.
        getInstance().setStyledSeparatorColor(drawableOn);
        getInstance().setStyledDisabledkSeparatorColor(disabledColor, drawableOff);

        StateListDrawable drawableSelector = new StateListDrawable();
        drawableSelector.addState(new int[] {android.R.attr.state_checked}, drawableOn);
        drawableSelector.addState(new int[] {-android.R.attr.state_checked}, drawableOff);

        return drawableSelector;
    }

    public StateListDrawable getRadioButtonDIsSelector(Context context) {
        Resources res = context.getResources();
        Drawable drawable = res.getDrawable(R.drawable.ic_radio_button_off_black_24dp);

        getInstance().setStyledSeparatorColor(drawable);

        StateListDrawable drawableSelector = new StateListDrawable();
        // This selector has only an unchecked state and no empty fallback, so a checked button
        // matches no entry.
        drawableSelector.addState(new int[] {-android.R.attr.state_checked}, drawable);

        return drawableSelector;
    }


    public final void setStyledCheckbox(AppCompatCheckBox checkBox) {
        int buttonColor = Util.findColor(getInstance().getButtonBackgroundColor());
        // Fixed grey used for disabled buttons.
        int disabledButtonColor = Color.argb(0xff, 0xae, 0xae, 0xae);

        // Checked comes first, so a checked but disabled box still uses the button color, not
        // grey.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        buttonColor,
                        disabledButtonColor,
                        buttonColor
                }
        );

        CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
    }


    public final void setStyledRadioButton(RadioButton radioButton) {
        int buttonColor = Util.findColor(getInstance().getButtonBackgroundColor());
        int disabledButtonColor = Color.argb(0xff, 0xae, 0xae, 0xae);

        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        buttonColor,
                        disabledButtonColor,
                        buttonColor
                }
        );

        CompoundButtonCompat.setButtonTintList(radioButton, colorStateList);
    }


    public void setStyledSwitchCompat(SwitchCompat switchCompat) {
        if (switchCompat == null) return;

        try {
            // Only the track follows the theme color; the thumb is white in both states.
            ColorStateList trackColor = new ColorStateList(
                    new int[][]
                            {
                                    new int[]{android.R.attr.state_checked},         // Switch ON
                                    new int[]{},                                     // Switch OFF
                            },
                    new int[]
                            {
                                    Util.findColor(getInstance().getButtonBackgroundColor()),
                                    Color.LTGRAY
                            }
            );
            switchCompat.setTrackTintList(trackColor);

            ColorStateList thumbColor = new ColorStateList(
                    new int[][]
                            {
                                    new int[]{android.R.attr.state_checked},         // Switch ON
                                    new int[]{},                                     // Switch OFF
                            },
                    new int[]
                            {
                                    Color.WHITE,
                                    Color.WHITE
                            }
            );
            switchCompat.setThumbTintList(thumbColor);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setStyledSeekBar(SeekBar seekBar) {
        if (seekBar == null) return;

        try {
            // The drawable is tinted before it is set as the thumb. If it is missing, the
            // exception is only printed.
            Drawable thumbLine = ContextCompat.getDrawable(_context, R.drawable.shape_seekthumb);
            thumbLine.setColorFilter(Util.findColor(getInstance().getButtonBackgroundColor()), PorterDuff.Mode.SRC_ATOP);

            seekBar.setThumb(thumbLine);
            // Tints the seek bar's existing progress drawable in place.
            seekBar.getProgressDrawable().setColorFilter(Util.findColor(getInstance().getButtonBackgroundColor()), PorterDuff.Mode.SRC_ATOP);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //.... LISTS AND TABLES ....
    public void setStyledTableViewPrimary(TextView txtHeaderView) {
        if (txtHeaderView == null) return;

        setStyledGroupedListViewHeaderText(txtHeaderView);
        setStyledGroupedListViewHeaderFontFace(txtHeaderView);

        try {
            // Base 16 sp plus the configured offset; an offset of 2 gives 18 sp.
            txtHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASELINE_ROW_HEADER_FONT_SIZE + getListViewHeaderFontOffset());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStyledTableViewPrimary(TextView txtHeaderView, Context context) {
        setStyledTableViewPrimary(txtHeaderView);
    }

    public void setStyledGroupedListViewHeaderFontFace(TextView txtHeaderView) {
        try {
            // Resolves the font twice; a missing or empty name gives null, so the current typeface
            // stays.
            if (getGroupedListViewHeaderFontFace() != null) txtHeaderView.setTypeface(getGroupedListViewHeaderFontFace());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Typeface getGroupedListViewHeaderFontFace() {
        Typeface typeface;

        try {
            String fontFace = getInstance().getListViewHeaderFont();
            if (fontFace != null && fontFace.length() > 0) {

                typeface = FontCacheHelper.getFont(_context.getAssets(), fontFace);

                return typeface;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public void setStyledGroupedListViewHeaderText(TextView txtHeaderView) {
        try {
            String fontColor = getInstance().getListViewHeaderTextColor();
            txtHeaderView.setTextColor(Util.findColor(fontColor));

            String transformation = getInstance().getListViewHeaderTextTransformation();
            txtHeaderView.setText(transformString(txtHeaderView.getText().toString(), transformation));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setStyledListViewSubHeader(TextView txtSubHeaderView) {
        if (txtSubHeaderView == null) return;

        try {
            String fontColor = getInstance().getListViewSubHeaderTextColor();
            txtSubHeaderView.setTextColor(Util.findColor(fontColor));

            String transformation = getInstance().getListViewSubHeaderTextTransformation();
            txtSubHeaderView.setText(transformString(txtSubHeaderView.getText().toString(), transformation));

            // Base 14 sp plus the offset. This sits in the same try as the color and text, so an
            // earlier failure skips the size.
            txtSubHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASELINE_ROW_SUBHEADER_FONT_SIZE + getListViewSubHeaderFontOffset());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String fontFace = getInstance().getListViewSubHeaderFont();
            if (fontFace != null && fontFace.length() > 0) {
                Typeface typeface = FontCacheHelper.getFont(_context.getAssets(), fontFace);
                txtSubHeaderView.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ColorStateList getTableViewPrimaryTextColorStateList() {
        return getColorStateList(
                StyleHelper.getInstance().getListViewRowPrimaryTextColor(),
                StyleHelper.getInstance().getListViewRowPrimarySelectedTextColor(),
                false
        );
    }


    public ColorStateList getOutlinedTextInputBoxColorStateList() {
        String color = StyleHelper.getInstance().getListViewRowSeparatorColor();

        return getColorStateList(color, color, false);
    }


    public final String applyStyledTableViewPrimaryTextTransformation(CharSequence originalString) {
        String transform = StyleHelper.getInstance().getListViewRowPrimaryTextTransformation();
        return transformString(originalString.toString(), transform);
    }


    public void setStyledTableViewPrimaryText(TextView txtView) {
        setStyledTableViewPrimaryText(txtView, false);
    }


    public void setStyledTableViewPrimaryText(TextView txtView, boolean isOutOfStock) {
        setStyledTableViewPrimaryText(
                txtView,
                StyleHelper.getInstance().getListViewRowPrimaryTextColor(),
                StyleHelper.getInstance().getListViewRowPrimarySelectedTextColor(),
                isOutOfStock,
                true
        );
    }

    public void setStyledTableViewPrimaryText(TextView txtView, String stateColor, String pressColor, boolean isOutOfStock, boolean transform) {
        if (txtView == null) return;

        ColorStateList colorStateList = getColorStateList(stateColor, pressColor, isOutOfStock);

        txtView.setTextColor(colorStateList);

        setStyledTableViewPrimaryText(txtView, colorStateList, transform);
    }

    public void setStyledTableViewPrimaryText(TextView txtView, ColorStateList colorStateList, boolean transform) {
        if (txtView == null) return;

        try {
            // The compound drawables (icons) use the same state colors as the text.
            txtView.setCompoundDrawableTintList(colorStateList);
            txtView.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_ATOP);

            if (transform) {
                txtView.setText(applyStyledTableViewPrimaryTextTransformation(txtView.getText()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String fontFace = getInstance().getListViewRowPrimaryFont();
            if (fontFace != null && fontFace.length() > 0) {
                Typeface typeface = FontCacheHelper.getFont(_context.getAssets(), fontFace);
                txtView.setTypeface(typeface);
            } else
                txtView.setTypeface(txtView.getTypeface(), Typeface.BOLD);

            // Base 18 sp plus the offset.
            txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASELINE_ROW_PRIMARY_FONT_SIZE + getListViewRowPrimaryFontOffset());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ...TABLE ROW EFFECTS...
    public void setStyledListViewRow(View view, boolean isPressable, boolean isCTA) {
        if (view == null) return;

        String background = StyleHelper.getInstance().getListViewRowBackgroundColor();
        String selected   = StyleHelper.getInstance().getListViewRowSelectedBackgroundColor();

        StateListDrawable listDrawable = new StateListDrawable();
        ColorDrawable regular  = new ColorDrawable(Util.findColor(background));
        regular.setColor(Util.findColor(background));
        ColorDrawable pressed  = new ColorDrawable(Util.findColor(selected));

        // should be state_ RUN OUT OF STOCK
        listDrawable.addState(new int[]{R.attr.state_product_out_of_stock}, new ColorDrawable(Util.findColor("fff2f2f2")));
        listDrawable.addState(new int[]{-android.R.attr.state_enabled},    new ColorDrawable(Util.findColor("fff2f2f2")));

        if (isPressable) listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);

        // The activated state uses the pressed color even when the row is not pressable.
        listDrawable.addState(new int[]{android.R.attr.state_activated}, pressed);
        listDrawable.addState(new int[0], regular);
        view.setBackground(listDrawable);
    }


    public ColorDrawable getBackgroundRowShape() {
        String background = StyleHelper.getInstance().getListViewRowBackgroundColor();

        return new ColorDrawable(Util.findColor(background));
    }

    public ColorDrawable getBackgroundSelectedRowShape() {
        String selected = StyleHelper.getInstance().getListViewRowSelectedBackgroundColor();

        return new ColorDrawable(Util.findColor(selected));
    }

    public void setStyledFieldView(View view) {
        String background = StyleHelper.getInstance().getListViewRowSeparatorColor();

        GradientDrawable gradientDrawable  = new GradientDrawable();
        // Field fill is always opaque white; only the border follows the separator color.
        gradientDrawable.setColor(0xffffffff);
        gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(background));

        view.setBackground(gradientDrawable);
    }



    // ... MENU TABLE ROWS...
    public void setStyledMenuProductRow(View view, boolean isPressable) {
        setStyledMenuProductRow(view, isPressable, true);
    }

    public void setStyledMenuProductRow(View view, boolean isPressable, boolean isCTA) {
        if (view == null) return;

        String background = StyleHelper.getInstance().getListViewRowBackgroundColor();
        String selected   = StyleHelper.getInstance().getListViewRowSelectedBackgroundColor();
        String border     = StyleHelper.getInstance().getListViewRowSeparatorColor();

        StateListDrawable listDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable;

        // should be state_ OUT OF STOCK
        gradientDrawable  = new GradientDrawable();
        gradientDrawable.setColor(Util.findColor("fff2f2f2"));
        gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(border));

        // Out-of-stock rows keep the border; disabled rows get a flat fill with no border.
        listDrawable.addState(new int[]{R.attr.state_product_out_of_stock}, gradientDrawable);
        listDrawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(Util.findColor("fff2f2f2")));

        //state :single pressed
        if (isPressable) {
            gradientDrawable  = new GradientDrawable();
            gradientDrawable.setColor(Util.findColor(selected));
            gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(border));

            listDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        }

        //state : normal
        gradientDrawable = (GradientDrawable)view.getBackground();
        // A view with no background gets no fallback entry, so in its normal state it matches
        // nothing and draws nothing.
        if (gradientDrawable != null) {
            gradientDrawable.setStroke(dp2px(_context, 1), Util.findColor(border));

            // Rows that are not CTA get a transparent fill and keep only the border.
            if (isCTA)
                gradientDrawable.setColor(Util.findColor(background));
            else
                gradientDrawable.setColor(0x00000000);

            listDrawable.addState(new int[0], gradientDrawable);
        }

        view.setBackground(listDrawable);
    }


    public void setStyledMenuSearchProductRow(View view, boolean isPressable) {
        if (view == null) return;

        String background  = StyleHelper.getInstance().getListViewRowBackgroundColor();
        String selected    = StyleHelper.getInstance().getListViewRowSelectedBackgroundColor();
        String border      = StyleHelper.getInstance().getListViewRowSeparatorColor();

        StateListDrawable listDrawable = new StateListDrawable();

        // should be state_ OUT OF STOCK
        listDrawable.addState(new int[]{R.attr.state_product_out_of_stock}, new ColorDrawable(Util.findColor("fff2f2f2")));
        listDrawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(Util.findColor("fff2f2f2")));

        //state :single pressed
        if (isPressable) {
            ColorDrawable gradientDrawable = new ColorDrawable(Util.findColor(selected));
            listDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        }

        ColorDrawable gradientDrawable = new ColorDrawable(Util.findColor(background));
        listDrawable.addState(new int[0], gradientDrawable);

        view.setBackground(listDrawable);
    }

    public void setStyledDisabledFieldView(View view) {
        setStyledDisabledFieldView(view, StyleHelper.getInstance().getListViewRowSeparatorColor());
    }

    public void setStyledDisabledFieldView(View view, String borderColour) {
        String disabledColor = "fff2f2f2";

        view.setBackground(getGradient(Util.findColor(disabledColor), Util.findColor(borderColour)));

        // Only TextViews have text to grey out; other views just get the disabled background.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Util.findColor("aeaeae"));
        }
    }


    public void setStyledTimeslot(TextView target, boolean isLoading, boolean isError, boolean isAvailable, boolean isPromise) {
        setStyledTimeslot(target, isLoading, isError, isAvailable, isPromise, true);
    }

    public void setStyledTimeslot(TextView target, boolean isLoading, boolean isError, boolean isAvailable, boolean isPromise, boolean isCTA) {
        // Styling runs first, then the current text is replaced, so repeated calls transform the
        // text again.
        setStyledCTA(target, isLoading, isError, isAvailable, isCTA);
        target.setText(applyStyledTimeslotTextTransformation(target.getText().toString(), isAvailable, isPromise));
    }


    public String applyStyledTimeslotTextTransformation(CharSequence originalString, boolean isAvailable, boolean isPromise) {
        // Available slots use the primary row transformation; unavailable ones use the secondary
        // one.
        String transform = isAvailable ? getListViewRowPrimaryTextTransformation() : getListViewRowSecondaryTextTransformation();
        return transformTimeslotString(originalString.toString(), transform, isPromise);
    }

    public String applyStyledTimeslotTextTransformation(CharSequence originalString, String transform, boolean isPromise) {
        return transformTimeslotString(originalString.toString(), transform, isPromise);
    }


//endregion




    public void setStyledListViewRowSeparatorText(TextView textView, boolean ignoreFontColour) {
        if (textView == null) {
            return;
        }

        try {
            String seperatorTextColor;
            StyleHelper styleHelper = getInstance();
            seperatorTextColor = styleHelper.getListViewRowSeparatorColor();
            String outOfStockTextColor = "ffaeaeae";

            // ColorStateList uses the first row whose states all match. Out-of-stock wins over
            // pressed, pressed wins over disabled, and the empty row is the fallback. Reordering
            // rows changes which colour shows.
            ColorStateList mainTextColors = new ColorStateList(
                    new int[][]{
                            new int[]{R.attr.state_product_out_of_stock},
                            new int[]{android.R.attr.state_pressed},
                            new int[]{-android.R.attr.state_enabled},
                            new int[]{}
                    },
                    new int[]{
                            Util.findColor(outOfStockTextColor), //disabled state (out of stock)
                            Util.findColor(seperatorTextColor), //pressed state
                            Util.findColor(outOfStockTextColor), //disabled
                            Util.findColor(seperatorTextColor) //enabled
                    }
            );
            // ignoreFontColour only skips the text colour. Compound drawables are still tinted
            // with these colours below.
            if (!ignoreFontColour)
                textView.setTextColor(mainTextColors);

            // The separator row takes the secondary-text transformation, font and size offset.
            String transformation = getInstance().getListViewRowSecondaryTextTransformation();
            String str = textView.getText().toString();
            textView.setText(transformString(str, transformation));

            textView.setCompoundDrawableTintList(mainTextColors);
            textView.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Font and size are set outside the try, so they still apply if colouring or
        // transformation failed. _context must be non-null here. Size is 18 sp plus the offset, so
        // an offset of -2 gives 16 sp.
        String fontName = getInstance().getListViewRowSecondaryFont();
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            textView.setTypeface(tf);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + getListViewRowSecondaryFontOffset());
        }
    }

    public void setStyledListViewRowSecondaryText(TextView textView) {
        setStyledListViewRowSecondaryText(textView, false);
    }

    /**
     * isSelected swaps only the default colour; pressed always uses the selected colour.
     */
    public void setStyledListViewRowSecondaryText(TextView textView, boolean isSelected) {
        if (textView == null) {
            return;
        }

        try {
            String listViewRowTextColor;
            StyleHelper styleHelper = getInstance();
            listViewRowTextColor = styleHelper.getListViewRowSecondaryTextColor();
            String listViewRowSelectedTextColor = getInstance().getListViewRowSecondarySelectedTextColor();
            if (isSelected)
                listViewRowTextColor = listViewRowSelectedTextColor;

            String outOfStockTextColor = "ffaeaeae";

            ColorStateList mainTextColors = new ColorStateList(
                    new int[][]{
                            new int[]{R.attr.state_product_out_of_stock},
                            new int[]{android.R.attr.state_pressed},
                            new int[]{-android.R.attr.state_enabled},
                            new int[]{}
                    },
                    new int[]{
                            Util.findColor(outOfStockTextColor), //disabled state (out of stock)
                            Util.findColor(listViewRowSelectedTextColor), //pressed state
                            Util.findColor(outOfStockTextColor), //disabled
                            Util.findColor(listViewRowTextColor)
                    }
            );
            textView.setTextColor(mainTextColors);

            String transformation = getInstance().getListViewRowSecondaryTextTransformation();
            String str = textView.getText().toString();
            textView.setText(transformString(str, transformation));

            textView.setCompoundDrawableTintList(mainTextColors);
            textView.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String fontName = getInstance().getListViewRowSecondaryFont();
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            textView.setTypeface(tf);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + getListViewRowSecondaryFontOffset());
        }
    }

    public final String getQuantifiedProductInfo(BasketItemAdded pi) {
        // Quantity comes first, e.g. "2 x Burger". For any portion id other than 1 the portion
        // name is appended, e.g. "2 x Burger (Large)".
        var nameAndQuantity = String.format("%s x %s", pi.getAddedQuantity(), pi.getProductName());
        if (pi.getPortionId() != 1)
            nameAndQuantity = String.format("%s (%s)", nameAndQuantity, pi.getPortionName());
        return nameAndQuantity;
    }

    public final void setStyledNotification(Snackbar snackbar) {
        String fontName = getInstance().getNotificationProductFont();
        setStyledNotification(snackbar, fontName);
    }

    /**
     * A null or empty fontName leaves the typeface and text size unchanged; colours are applied
     * either way.
     */
    public final void setStyledNotification(Snackbar snackbar, String fontName) {
        if (snackbar == null) {
            return;
        }

        String backgroundColor = getInstance().getNotificationBackgroundColor();
        String notificationTextColor = getInstance().getNotificationTextColor();
        snackbar.getView().setBackgroundColor(Util.findColor(backgroundColor));
        // Relies on the Snackbar view containing R.id.snackbar_text. Text size is 10 sp plus the
        // notification offset, and it is only changed when a font name is given.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Util.findColor(notificationTextColor));
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            textView.setTypeface(tf);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10 + getNotificationProductFontOffset());
        }
    }

    /**
     * textView must be non-null, since the underline step has no null check. The detail-title call
     * runs first so its colours are replaced by the allergen colours below, while its
     * transformation, font and size stay.
     */
    public void setStyledAllergenMenuLink(TextView textView) {
        setStyledTableViewRowDetailTitle(textView, true);
        // OR keeps the existing paint flags and only adds the underline.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        String textColor = getInstance().getAllergenLinkColor();
        String outOfStockTextColor = "ffaeaeae";
        int[][] states = new int[][]{
                new int[]{R.attr.state_product_out_of_stock},
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };

        ColorStateList textColors = new ColorStateList(
                states,
                new int[]{
                        Util.findColor(outOfStockTextColor), //disabled state (out of stock)
                        Util.findColor(textColor), //pressed state
                        Util.findColor(outOfStockTextColor), //disabled
                        Util.findColor(textColor) //enabled
                }
        );
        textView.setTextColor(textColors);
    }


    /**
     * Colours, transformation and font are fixed here rather than read from settings. Only the
     * size offset is configurable.
     */
    public void setStyledPasswordVisibilityField(TextView textView) {
        if (textView == null) {
            return;
        }

        try {
            String listViewRowTextColor = "707070";

            ColorStateList mainTextColors = new ColorStateList(
                    new int[][]{new int[]{R.attr.state_product_out_of_stock}, new int[]{android.R.attr.state_pressed}, new int[]{-android.R.attr.state_enabled}, new int[]{}}
                    ,
                    new int[]{Util.findColor("ffaeaeae"),//disabled state (out of stock)
                            Util.findColor(listViewRowTextColor),//pressed state
                            Util.findColor("ffaeaeae"),
                            Util.findColor(listViewRowTextColor)}
            );
            textView.setTextColor(mainTextColors);

            String transformation = "uppercase";
            String str = textView.getText().toString();
            textView.setText(transformString(str, transformation));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASELINE_ROW_DETAIL_FONT_SIZE + getListViewRowDetailFontOffset());
        String fontName = "Helvetica";
        Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
        textView.setTypeface(tf);
    }


    public void setStyledTableViewRowDetailTitle(TextView textView) {
        setStyledTableViewRowDetailTitle(textView, true);
    }

    public void setStyledTableViewRowDetailTitle(TextView textView, boolean showTransform) {
        String textColor = getInstance().getListViewRowDetailTextColor();
        String selectedTextColor = getInstance().getListViewRowDetailSelectedTextColor();
        setStyledTableViewRowDetailTitle(textView, textColor, selectedTextColor, showTransform);
    }

    public void setStyledTableViewRowDetailTitle(TextView textView, String textColor, String selectedTextColor, boolean showTransform) {
        if (textView != null) {
            ColorStateList textColors = getColorStateList(textColor, selectedTextColor);
            textView.setTextColor(textColors);
            setStyledTableViewRowDetailTitleTransformation(textView, showTransform);
        }
    }

    /**
     * Returns null if building the list throws; the caller passes the result straight to
     * setTextColor.
     */
    private ColorStateList getColorStateList(String textColor, String selectedTextColor) {
        try {
            int[][] states = new int[][]{
                    new int[]{R.attr.state_product_out_of_stock},
                    new int[]{android.R.attr.state_pressed},
                    new int[]{-android.R.attr.state_enabled},
                    new int[]{}
            };

            int[] colors = new int[]{
                    Util.findColor("ffaeaeae"),
                    Util.findColor(selectedTextColor),
                    Util.findColor("ffaeaeae"),
                    Util.findColor(textColor)
            };
            return new ColorStateList(states, colors);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The text is re-set from toString() even when showTransform is false, so any spans on it are
     * dropped.
     */
    public void setStyledTableViewRowDetailTitleTransformation(TextView textView, boolean showTransform) {
        if (textView == null) {
            return;
        }

        try {
            String str = textView.getText().toString();
            if (showTransform) {
                String transformation = getInstance().getListViewRowDetailTextTransformation();
                str = transformString(str, transformation);
            }
            textView.setText(str);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String fontName = getInstance().getListViewRowDetailFont();
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            textView.setTypeface(tf);
        }
        // Size is always 16 sp plus the detail offset, even when no font is configured.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASELINE_ROW_DETAIL_FONT_SIZE + getListViewRowDetailFontOffset());
    }

    public final void setStyledImageView(ImageView imageView) {
        String colorRGB = getButtonBackgroundColor();
        // Keeps the RGB of the button colour and forces full opacity, so a translucent setting
        // still tints fully. For example 0x80336699 becomes 0xff336699.
        int color = 0xff000000 | (Util.findColor(colorRGB) & 0x00ffffff);
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setStyledImageButton(ImageButton localImageButton) {
        if (localImageButton != null) {

            String colorRGB = getInstance().getButtonBackgroundColor();
            Drawable key = localImageButton.getDrawable();
            key.setColorFilter(Util.findColor(colorRGB), PorterDuff.Mode.SRC_ATOP);

        }
    }

    /**
     * Both colours fill the background as ColorDrawables; neither is applied to text.
     */
    public final StateListDrawable getButtonStateListDrawable(int colorTextPressed, int colorTextEnable) {

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colorTextPressed));
        drawable.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(colorTextEnable));
        // 174 is 0xae, so this is the same opaque grey ffaeaeae used for disabled states elsewhere
        // in this class.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(Color.argb(255, 174, 174, 174)));
        drawable.addState(new int[]{}, new ColorDrawable(colorTextEnable));

        return drawable;
    }

    public void setStyledButton(Button button) {
        setStyledButton(button, false);
    }

    private final GradientDrawable getRoundedButtonDrawable(String color, boolean rounded, float cornerRadius) {
        GradientDrawable d = new GradientDrawable();
        if (rounded) {
            d.setCornerRadius(dip2px(cornerRadius));
        }
        d.setColor(Util.findColor(color));
        // The 1 dp stroke uses the fill colour, so the outline matches the fill.
        d.setStroke(dp2px(_context, 1), Util.findColor(color));
        return d;
    }

    private final GradientDrawable getRoundedButtonDrawable(String color, boolean rounded) {
        return getRoundedButtonDrawable(color, rounded, 5f);
    }

    public void setStyledButton(Button button, boolean rounded) {
        setStyledButton(button, rounded, 5f);
    }

    /**
     * Background and text styling share one try, so a failure while building the background also
     * skips the text styling.
     */
    public void setStyledButton(Button button, boolean rounded, float cornerRadius) {

        if (button == null)
            return;

        try {
            setStyledButtonBackground(button, getButtonBackgroundColor(), getButtonSelectedBackgroundColor(), rounded, cornerRadius);

            setStyledButtonText(button);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void setStyledViewButton(View button, boolean rounded) {
        setStyledButton(button, rounded);
    }

    /**
     * A null colour takes the button colour from the style.
     */
    public void setStyledMaterialButton(MaterialButton button, boolean rounded, String backgroundColor, String selectedBackgroundColor, String titleColor, String selectedTitleColor) {
        if (button == null)
            return;
        setStyledButtonText(button);
        button.setBackgroundTintList(getColorStateList(backgroundColor != null ? backgroundColor : getButtonBackgroundColor(), selectedBackgroundColor != null ? selectedBackgroundColor : getButtonSelectedBackgroundColor()));
        button.setTextColor(getColorStateList(titleColor != null ? titleColor : getButtonNormalTitleColor(), selectedTitleColor != null ? selectedTitleColor : getButtonSelectedTitleColor()));
        button.setCornerRadius(rounded ? (int) dip2px(5f) : 0);
    }

    public void setButtonText(Button button, String text) {
        button.setText(transformString(text, getButtonTextTransformation()));
    }

    /**
     * Button font and text transformation, at textSize sp plus the button font offset.
     */
    public void styleTitleTextView(TextView textView, int textSize) {
        setStyledButtonText(textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize + getButtonFontOffset());
    }

    public void setStyledButton(View button, boolean rounded) {

        if (button == null)
            return;

        try {
            setStyledButtonBackground(button, getButtonBackgroundColor(), getButtonSelectedBackgroundColor(), rounded);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the disabled colour for the normal state but the regular selected colour when pressed.
     */
    public void setStyledDisabledButton(Button button, boolean rounded) {
        if (button == null)
            return;

        try {

            setStyledButtonBackground(button, getButtonBackgroundColorDisabled(), getButtonSelectedBackgroundColor(), rounded);
            setStyledButtonText(button);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setStyledButtonBackground(Button button, String backgroundColor, String selectedTextColor, boolean rounded) {
        setStyledButtonBackground(button, backgroundColor, selectedTextColor, rounded, 5f);
    }

    public void setStyledButtonBackground(Button button, String backgroundColor, String selectedTextColor, boolean rounded, float cornerRadius) {

        StateListDrawable drawableSelected = new StateListDrawable();
        // StateListDrawable also uses the first matching entry. Pressed beats enabled, disabled
        // views get the grey ffaeaeae, and the empty state catches anything left.
        drawableSelected.addState(new int[]{android.R.attr.state_pressed}, getRoundedButtonDrawable(selectedTextColor, rounded, cornerRadius));
        drawableSelected.addState(new int[]{android.R.attr.state_enabled}, getRoundedButtonDrawable(backgroundColor, rounded, cornerRadius));
        drawableSelected.addState(new int[]{-android.R.attr.state_enabled}, getRoundedButtonDrawable("ffaeaeae", rounded, cornerRadius));
        drawableSelected.addState(new int[]{}, getRoundedButtonDrawable(backgroundColor, rounded, cornerRadius));
        button.setBackground(drawableSelected);
    }

    public void setStyledButtonBackground(View button, String backgroundColor, String selectedTextColor, boolean rounded) {

        StateListDrawable drawableSelected = new StateListDrawable();
        drawableSelected.addState(new int[]{android.R.attr.state_pressed}, getRoundedButtonDrawable(selectedTextColor, rounded));
        drawableSelected.addState(new int[]{android.R.attr.state_enabled}, getRoundedButtonDrawable(backgroundColor, rounded));
        drawableSelected.addState(new int[]{-android.R.attr.state_enabled}, getRoundedButtonDrawable("ffaeaeae", rounded));
        drawableSelected.addState(new int[]{}, getRoundedButtonDrawable(backgroundColor, rounded));
        button.setBackground(drawableSelected);
    }

    /**
     * selectedTextColor is the drawable shown while pressed. normalBackground covers every other
     * state, including disabled, so a disabled button looks the same as an enabled one.
     */
    public void setStyledButtonBackgroundImage(Button button, Drawable normalBackground, Drawable selectedTextColor) {
        StateListDrawable drawableSelected = new StateListDrawable();
        drawableSelected.addState(new int[]{android.R.attr.state_pressed}, selectedTextColor);
        drawableSelected.addState(new int[]{android.R.attr.state_enabled}, normalBackground);
        drawableSelected.addState(new int[]{-android.R.attr.state_enabled}, normalBackground);
        drawableSelected.addState(new int[]{}, normalBackground);
        button.setBackground(drawableSelected);
    }


    public void setStyledButtonText(Button button) {
        if (button != null) {
            try {
                String normalTitleColor = StyleHelper.getInstance().getButtonNormalTitleColor();
                String selectedTitleColor = StyleHelper.getInstance().getButtonSelectedTitleColor();


                // Only pressed and default colours are set, so disabled or out-of-stock buttons
                // keep the normal title colour.
                button.setTextColor(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{}
                        },
                        new int[]{
                                Util.findColor(selectedTitleColor),
                                Util.findColor(normalTitleColor)
                        }
                ));


                String crudeString = button.getText().toString();
                String transformationMethod = StyleHelper.getInstance().getButtonTextTransformation();
                // Clearing the transformation method drops any all-caps or similar transform set
                // on the view. transformString is then the only case change shown.
                button.setTransformationMethod(null);
                button.setText(transformString(crudeString, transformationMethod));
                setStyledButtonTextSizeAndFont(button);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setCompleteStyledButtonText(TextView textView) {
        if (textView != null) {
            try {
                String normalTitleColor = getInstance().getButtonNormalTitleColor();
                String selectedTitleColor = getInstance().getButtonSelectedTitleColor();

                textView.setTextColor(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{}
                        },
                        new int[]{
                                Util.findColor(selectedTitleColor),
                                Util.findColor(normalTitleColor)
                        }
                ));


                String crudeString = textView.getText().toString();
                String transformationMethod = getInstance().getButtonTextTransformation();
                textView.setTransformationMethod(null);
                textView.setText(transformString(crudeString, transformationMethod));
                setStyledButtonTextSizeAndFont(textView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setStyledPaymentButtonText(Button button, String crudeString) {
        if (button != null) {
            try {
                String normalTitleColor = StyleHelper.getInstance().getButtonNormalTitleColor();
                String selectedTitleColor = StyleHelper.getInstance().getButtonSelectedTitleColor();


                button.setTextColor(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{}
                        },
                        new int[]{
                                Util.findColor(selectedTitleColor),
                                Util.findColor(normalTitleColor)
                        }
                ));

                String transformationMethod = StyleHelper.getInstance().getButtonTextTransformation();
                button.setTransformationMethod(null);
                String str = transformString(crudeString, transformationMethod);
                setStyledButtonTextSizeAndFont(button);


                SpannableString spannableString = new SpannableString(str);

                if (str.contains("(") && str.contains(")")) {
                    int start = str.indexOf("(");
                    int end = str.indexOf(")");

                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

                    // end + 1 makes the bold span include the closing bracket. For "PAY (5.00)"
                    // the "(" is at 4 and the ")" at 9, so the span covers 4 to 10. Only the first
                    // "(" and the first ")" count. If ")" comes before "(", setSpan rejects the
                    // range and the catch leaves the button text as it was.
                    spannableString.setSpan(boldSpan, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                button.setText(spannableString, TextView.BufferType.SPANNABLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setStyledPaymentButtonText(Button button, String variableString, String crudeString, String optionalString) {
        if (button != null) {
            try {
                String normalTitleColor = getInstance().getButtonNormalTitleColor();
                String selectedTitleColor = getInstance().getButtonSelectedTitleColor();


                button.setTextColor(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{}
                        },
                        new int[]{
                                Util.findColor(selectedTitleColor),
                                Util.findColor(normalTitleColor)
                        }
                ));

                String transformationMethod = getInstance().getButtonTextTransformation();
                button.setTransformationMethod(null);
                variableString = transformString(variableString, transformationMethod);
                setStyledButtonTextSizeAndFont(button);


                SpannableString spannableString = new SpannableString(variableString + crudeString + optionalString);

                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // Offsets are taken after variableString is transformed, so the bold span covers
                // exactly crudeString. For "ADD " + "3" + " ITEMS", start is 4 and end is 5.
                // crudeString must be non-null, or length() throws and the catch leaves the text
                // unchanged.
                int start = variableString.length();
                int end = variableString.length() + crudeString.length();


                spannableString.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                button.setText(spannableString, TextView.BufferType.SPANNABLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setStyledButtonTextSizeAndFont(Button button) {
        String fontName = getInstance().getButtonFont();
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            button.setTypeface(tf);
        }
        // Size is 18 sp plus the button offset and is set even when no font is configured.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASELINE_BUTTON_FONT_SIZE + getButtonFontOffset());
    }

    public void setStyledButtonTextSizeAndFont(TextView text) {
        String fontName = getInstance().getButtonFont();
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            text.setTypeface(tf);
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASELINE_BUTTON_FONT_SIZE + getButtonFontOffset());
    }

    /**
     * Overloads are chosen by the static type at the call site. A Button held in a Button variable
     * goes to setStyledButtonText(Button), which also sets title colours. The same Button held as
     * a TextView comes here and keeps its current text colour.
     */
    public final void setStyledButtonText(TextView button) {
        try {
            String transformationMethod = getInstance().getButtonTextTransformation();
            String str = button.getText().toString();
            button.setTransformationMethod(null);
            button.setText(transformString(str, transformationMethod));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String fontName = getInstance().getButtonFont();
        if (fontName != null && fontName.length() > 0) {
            Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
            button.setTypeface(tf);
        }
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASELINE_BUTTON_FONT_SIZE + getButtonFontOffset());
    }

    public void setStyledImageButtonRounded(View button, String normalBackgroundColor, String selectedBackgroundColor) {
        setStyledImageButtonRounded(button, normalBackgroundColor, selectedBackgroundColor, null);
    }

    public void setStyledImageButtonRounded(View button, String normalBackgroundColor, String selectedBackgroundColor, String borderColour) {
        if (button != null) {
            StateListDrawable drawableSelected = new StateListDrawable();

            GradientDrawable drawableEnable = new GradientDrawable();

            // An existing background must be a GradientDrawable, or this cast throws out of the
            // method. That drawable is then restyled in place rather than replaced.
            if (button.getBackground() != null)
                drawableEnable = (GradientDrawable) button.getBackground();

            drawableEnable.setCornerRadius(dip2px(5f));
            getInstance().getButtonBackgroundColor();

            GradientDrawable drawableSelectedGradient = new GradientDrawable();
            drawableSelectedGradient.setCornerRadius(dip2px(5f));
            drawableSelectedGradient.setColor(Util.findColor(selectedBackgroundColor));

            // Without a border colour the stroke width is 0 dp, so neither state draws a border.
            int selectedWidth = (borderColour == null || borderColour.isEmpty()) ? 0 : 1;
            drawableEnable.setStroke(dp2px(_context, selectedWidth), Util.findColor(borderColour));

            int normalWidth = (borderColour == null || borderColour.isEmpty()) ? 0 : 1;
            drawableSelectedGradient.setStroke(dp2px(_context, normalWidth), Util.findColor(borderColour));

            drawableSelected.addState(new int[]{android.R.attr.state_pressed}, drawableSelectedGradient);
            drawableEnable.setColor(Util.findColor(normalBackgroundColor));
            // Only pressed and default states exist, so a disabled view shows the normal
            // background.
            drawableSelected.addState(new int[]{}, drawableEnable);

            button.setBackground(drawableSelected);
        }
    }

    /**
     * Pressed uses selectedBackgroundColor. All other states, including disabled, use
     * normalBackgroundColor. Unlike the other button stylers, this sets no text size.
     */
    public void setStyledButtonRounded(Button button, String normalBackgroundColor, String selectedBackgroundColor, String normalTitleColor, String selectedTitleColor) {
        if (button != null) {
            StateListDrawable drawableSelected = new StateListDrawable();

            GradientDrawable drawableEnable = new GradientDrawable();
            drawableEnable.setCornerRadius(dip2px(5f));
            drawableEnable.setColor(Util.findColor(selectedBackgroundColor));

            GradientDrawable drawableDisabled = new GradientDrawable();
            drawableDisabled.setCornerRadius(dip2px(5f));
            drawableDisabled.setColor(Util.findColor(selectedBackgroundColor));

            drawableSelected.addState(new int[]{android.R.attr.state_pressed}, drawableDisabled);
            // Replaces the colour set above, so the default state shows normalBackgroundColor.
            drawableEnable.setColor(Util.findColor(normalBackgroundColor));
            drawableSelected.addState(new int[]{}, drawableEnable);


            try {
                button.setTextColor(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{}
                        },
                        new int[]{
                                Util.findColor(selectedTitleColor),
                                Util.findColor(normalTitleColor)
                        }
                ));
                button.setTransformationMethod(null);

                String transformationMethod = getInstance().getButtonTextTransformation();
                String crudeString = button.getText().toString();
                button.setText(transformString(crudeString, transformationMethod));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String fontName = getInstance().getButtonFont();
            if (fontName != null && fontName.length() > 0) {
                Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
                button.setTypeface(tf);
            }

            button.setBackground(drawableSelected);
        }
    }

    public void setStyledRearView(View rearView) {
        setStyledRearMenuBackground(rearView);
    }

    public void styleImageView(ImageView icon) {
        setStyledRearMenuRowIcon(icon);
    }

    public void setStyledRearMenuBackground(View rearView) {
        if (rearView != null) {

            // The plain colour is set first, so it shows while the image loads. It stays if
            // loading fails, since the failure callback does nothing.
            String rearBackgroundColor = getInstance().getRearMenuBackgroundColor();
            rearView.setBackgroundColor(Util.findColor(rearBackgroundColor));

            String rearBackgroundImagePath = getInstance().getRearMenuBackgroundImageURL();
            if (rearBackgroundImagePath != null && rearBackgroundImagePath.length() > 0) {

                try {
                    FrescoHelper.FrescoBitmapLoaderListener imageListener = new FrescoHelper.FrescoBitmapLoaderListener() {
                        @Override
                        public void onSuccessLoadImage(Bitmap image) {

                            // The colour is read again when the image arrives, so the tint uses
                            // the setting current at that moment.
                            Drawable d = new BitmapDrawable(_context.getResources(), image);
                            d.setColorFilter(
                                    Util.findColor(getInstance().getRearMenuBackgroundColor()) & 0x00ffffff | 0x40000000
                                    , PorterDuff.Mode.SRC_ATOP);
                            rearView.setBackground(d);
                            // The view is made visible only after a successful load.
                            rearView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailedLoadImage(String url) {

                        }
                    };
                    FrescoHelper.Companion.getBitmap(rearBackgroundImagePath, imageListener);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void setStyledRearMenuHeaderText(TextView textView) {
        if (textView == null) {
            return;
        }

        try {
            String backgroundColor = getInstance().getRearMenuHeaderBackgroundColor();
            textView.setBackgroundColor(Util.findColor(backgroundColor));

            String textColor = getInstance().getRearMenuHeaderTextColor();
            textView.setTextColor(Util.findColor(textColor));

            String transformation = getInstance().getRearMenuHeaderTextTransformation();

            String str = textView.getText().toString();
            textView.setText(transformString(str, transformation));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A separate try, so the font is still applied when colours or transformation fail.
        try {
            String fontName = getInstance().getRearMenuHeaderFont();
            if (fontName != null && fontName.length() > 0) {
                Typeface tf = FontCacheHelper.getFont(_context.getAssets(), fontName);
                textView.setTypeface(tf);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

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
			loyaltyCardNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASELINE_LOYALTYCARDNAME_FONT_SIZE + getLoyaltyCardNameLabelFontOffset());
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
			loyaltyCardNumberLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASELINE_LOYALTYCARDNUMBER_FONT_SIZE + getLoyaltyCardNumberLabelFontOffset());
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

                TextView textHeader = dialog.findViewById(R.id.alertTitle);
                textHeader.setTextColor(Color.BLACK);
                textHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textHeader.setTypeface(FontCacheHelper.getFont(context.getAssets(), "Roboto-Medium"));

                TextView textBody = dialog.findViewById(android.R.id.message);
                textBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textBody.setTextColor(Color.argb(255, 117, 117, 117));

                ImageView imageView = dialog.findViewById(android.R.id.icon);

                FrameLayout custom = dialog.findViewById(R.id.custom);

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
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASELINE_EMPTY_VIEW_PRIMARY_FONT_SIZE + getEmptyViewPrimaryFontOffset());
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
            subtitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASELINE_EMPTY_VIEW_DETAIL_FONT_SIZE + getEmptyViewDetailFontOffset());
            subtitleTV.setText(transformString(subtitleTV.getText().toString(), getEmptyViewDetailTextTransformation()));
        }
    }

    public void setStyledEmptyView(ViewGroup emptyView, boolean showBackground){
        setStyledEmptyView(emptyView, showBackground, true);
    }

    /**
     * With styleButton false the empty-view button keeps the style its screen gave it.
     */
    public void setStyledEmptyView(ViewGroup emptyView, boolean showBackground, boolean styleButton){
		ImageView imgView = emptyView.findViewById(R.id.img_emptyView);
		TextView titleTV = emptyView.findViewById(R.id.title_emptyView);
		TextView subtitleTV = emptyView.findViewById(R.id.subtitle_emptyView);
        // Unlike the other views, this one is used below without a null check, so the layout must
        // contain it.
        TextView expandable = emptyView.findViewById(R.id.expandable_subtitle_emptyView);
		Button btn = emptyView.findViewById(R.id.btn_emptyView);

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
			titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASELINE_EMPTY_VIEW_PRIMARY_FONT_SIZE + getEmptyViewPrimaryFontOffset());
			// These are the same steps as setEmptyViewTitleStyle; change both together.
			titleTV.setText(transformString(titleTV.getText().toString(), getEmptyViewPrimaryTextTransformation()));
		}
		
		// Set the sub title appearance as dictated by the prefs
        setEmptyViewDetailStyle(subtitleTV);
        expandable.setTransitionName(getEmptyViewDetailTextTransformation());
        setEmptyViewDetailStyle(expandable);
		
		// Set the style of the button
		if (btn  != null && styleButton){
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
        ImageView imgView = rootView.findViewById(R.id.img_emptyView);
        TextView titleTV = rootView.findViewById(R.id.title_emptyView);
        TextView subtitleTV = rootView.findViewById(R.id.subtitle_emptyView);
        Button btn = rootView.findViewById(R.id.btn_emptyView);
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
            SimpleDraweeView imageUriView = rootView.findViewById(R.id.imageViewLoyaltyUri);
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
            ExpandableTextView expandableTextView = rootView.findViewById(R.id.expandable_subtitle_emptyView);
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
    		return null;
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
            return null;
        }
        if (transformation == null){
            Log.e("TXD/StyleHelper", "Transformation string given is null, transformation aborted");
            return string;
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

    /**
     * <pre>
     *     Get Parsed Filtered City List.
     *     ---------------------------
     * </pre>
     *
     * @param restrictions filter restrictions
     * @param filters      filter filters
     * @return filter city list
     */
    public final List<City> getFilteredCities(List<ServiceMode> restrictions, Map<Long, List<Long>> filters, String countryCode) {
        // The full city list is loaded before the restriction check because it is also the
        // unfiltered result.
        List<City> cities = Accessor.getCurrent().getDaoSession().getCityDao().loadAll();
        if (restrictions == null || restrictions.size() == 0 || filters == null || filters.size() == 0) {
            return cities;
        }

        // When no venue passes the filters, every city is returned rather than none.
        // getFilteredVenues does the opposite and returns an empty list.
        List<Venue> venues = getFilteredVenue(restrictions, filters, countryCode);
        ArrayList<City> result = new ArrayList<>();
        if (venues.size() > 0) {
            for (City e : cities) {
                for (Venue v : e.getVenues()) {
                    // contains() uses Venue.equals and scans the whole filtered list for every
                    // venue of every city.
                    if (venues.contains(v)) {
                        result.add(e);
                        break;
                    }
                }
            }
        } else {
            result.addAll(cities);
        }
        return result;
    }

    /**
     * <pre>
     *     Get Parsed All City List.
     *     ---------------------------
     * </pre>
     *
     * @return all cities
     */
    public final List<City> getAllCities() {
        return Accessor.getCurrent().getDaoSession().getCityDao().loadAll();
    }

    /**
     * <pre>
     *     Get Filtered Venue List By City
     *     ---------------------------
     * </pre>
     *
     * @param restrictions filter restrictions
     * @param filters      filter filters
     * @param venueList    venue list
     * @param countryCode  country code
     * @return filter venues
     */
    public final List<Venue> getFilteredVenues(List<ServiceMode> restrictions, Map<Long, List<Long>> filters, List<Venue> venueList, String countryCode) {
        // The caller's list is returned as is, not a copy, when there is nothing to filter by.
        if (restrictions == null || restrictions.size() == 0 || filters == null || filters.size() == 0) {
            return venueList;
        }

        // Unlike the city and county lookups, an empty filtered set gives an empty result here.
        // The result keeps the order of venueList.
        List<Venue> venues = getFilteredVenue(restrictions, filters, countryCode);
        ArrayList<Venue> result = new ArrayList<>();
        for (Venue e : venueList) {
            if (venues.contains(e)) {
                result.add(e);
            }
        }
        return result;
    }

    /**
     * <pre>
     *     Get Parsed Filtered Venue List.
     *     ---------------------------
     * </pre>
     *
     * @param restrictions filter restrictions by service mode
     * @param filters filter by filters
     * @param countryCode - two letter code for destination country
     * @return filter list of venue
     */
    private List<Venue> getFilteredVenue(List<ServiceMode> restrictions, Map<Long, List<Long>> filters, String countryCode) {
        List<Venue> venues = new ArrayList<>();
        // Callers check for null themselves, so this guard only matters for a direct call. Empty
        // lists and maps still reach the query.
        if (restrictions == null || filters == null) {
            return venues;
        }
        // Only venues with both coordinates can match, so a venue missing either is never counted
        // by the city, county or venue filters.
        QueryBuilder<Venue> builder = Accessor.getCurrent().getDaoSession().getVenueDao().queryBuilder()
                .where(VenueDao.Properties.Latitude.isNotNull())
                .where(VenueDao.Properties.Longitude.isNotNull());

        // A null or empty country code applies no country restriction.
        if (countryCode != null && countryCode.length() > 0) {
            builder = builder.where(VenueDao.Properties.CountryCode.eq(countryCode));
        }

        FilterHelper.applyFilters(builder, restrictions, filters);

        venues.addAll(builder.list());
        return venues;
    }

    /**
     * <pre>
     *     Get Parsed Filtered County List.
     *     ---------------------------
     * </pre>
     *
     * @param restrictions filter restrictions
     * @param filters      filter filters
     * @return filter county list
     */
    public final List<County> getFilteredCounties(List<ServiceMode> restrictions, Map<Long, List<Long>> filters, String countryCode) {
        List<County> counties = Accessor.getCurrent().getDaoSession().getCountyDao().loadAll();

        if (restrictions == null || restrictions.size() == 0 || filters == null || filters.size() == 0) {
            return counties;
        }

        // Same rule as getFilteredCities: no matching venue means every county is returned.
        List<Venue> venues = getFilteredVenue(restrictions, filters, countryCode);
        ArrayList<County> result = new ArrayList<>();
        if (venues.size() > 0) {
            for (County e : counties) {
                for (Venue v : e.getVenues()) {
                    if (venues.contains(v)) {
                        result.add(e);
                        break;
                    }
                }
            }
        } else {
            result.addAll(counties);
        }
        return result;
    }

    /**
     * <pre>
     *     Sort Venues
     *     ---------------------------
     * </pre>
     *
     * @param venueDao venues DAO to fetch and sort
     * @return sorted venues {@link List<Venue>}
     */
    public final List<Venue> getSortedVenues(AbstractDao<Venue, Long> venueDao) {
        return getFilteredSortedVenues(venueDao, null, null);
    }

    /**
     * <pre>
     *     Sort Filtered Venues
     *     ---------------------------
     * </pre>
     */
    public final List<Venue> getFilteredSortedVenues(AbstractDao<Venue, Long> venueDao, List<ServiceMode> restrictions, Map<Long, List<Long>> filters) {
        QueryBuilder<Venue> builder = venueDao.queryBuilder();

        // Empty restrictions or filters are still passed to FilterHelper; only null skips
        // filtering.
        if (restrictions != null && filters != null) {
            FilterHelper.applyFilters(builder, restrictions, filters);
        }

        // Order clauses are applied in the order they are added, so this coming-soon direction
        // takes precedence over the clauses added below.
        if (StyleHelper.getInstance().getShowComingSoonVenuesFirst()) {
            builder.orderDesc(VenueDao.Properties.IsComingSoon);
        } else {
            builder.orderAsc(VenueDao.Properties.IsComingSoon);
        }

        // With grouping, venues are ordered by county and then by name within each coming-soon
        // block; without it, by name only.
        if (getVenuesUseGrouping()) {
            builder.orderAsc(VenueDao.Properties.IsComingSoon, VenueDao.Properties.County, VenueDao.Properties.Name);
        } else {
            builder.orderAsc(VenueDao.Properties.Name);
        }
        return builder.list();
    }

    /**
     * <pre>
     *     Sort Countries
     *     ---------------------------
     * </pre>
     *
     * @param countryDao countries DAO to fetch and sort
     * @return sorted countries {@link List<Country>}
     */
    public final List<Country> getSortedCountres(AbstractDao<Country, String> countryDao) {
        return getFilteredSortedCountres(countryDao, null, null);
    }

    /**
     * <pre>
     *     Sort Filtered Countries
     *     ---------------------------
     * </pre>
     */
    public final List<Country> getFilteredSortedCountres(AbstractDao<Country, String> countryDao, List<ServiceMode> restrictions, Map<Long, List<Long>> filters) {
        QueryBuilder<Country> builder = countryDao.queryBuilder();

        // The result below keeps this country-code order because countries are copied in query
        // order.
        builder.orderAsc(CountryDao.Properties.CountryCode);

        ArrayList<Venue> venues = new ArrayList<>();

        // This venue query has no coordinate or country-code condition, unlike getFilteredVenue,
        // so venues without coordinates can still qualify a country.
        if (restrictions != null && filters != null) {
            QueryBuilder<Venue> vb = Accessor.getCurrent().getDaoSession().getVenueDao().queryBuilder();
            FilterHelper.applyFilters(vb, restrictions, filters);
            venues.addAll(vb.list());
        }

        List<Country> countries = builder.list();
        List<Country> result = new ArrayList<>();
        // If no venue matches, or no filtering was requested, every country is returned.
        if (venues.size() > 0) {
            for (Country e : countries) {
                for (Venue v : e.getVenues()) {
                    if (venues.contains(v)) {
                        result.add(e);
                        break;
                    }
                }
            }
        } else {
            result.addAll(countries);
        }
        return result;
    }

    /**
     * <pre>
     *     Performs style handler operations using the JSONObject retrieved from the API.
     *     ---------------------------
     * </pre>
     *
     * @param jsonObject The API object holding the style node.
     * @param isLoggedIn Flag to check if the user is logged in.
     * @param isGuestMode Flag to check if the user is a logged in guest (not registered)
     */
    public static final void parseJsonStyle(JSONObject jsonObject, boolean isLoggedIn, boolean isGuestMode, SharedPreferences.Editor editor) throws JSONException {

        // If the response has no "style" node, nothing in the editor changes. Each section below
        // has its own try block, so a malformed section is logged and skipped without stopping the
        // sections after it.
        if (jsonObject.has("style")) { //Root

            JSONObject styles = jsonObject.getJSONObject("style");

            if (styles.has("global")) {
                try {
                    onHandleGlobal(styles.getJSONObject("global"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("basket")) {
                try {
                    handleBasketFromJSONObject(styles.getJSONObject("basket"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("vouchering")) {

                // Each vouchering text starts from a default that is kept when its sub-node or
                // "title" is missing.
                String callToActionTitle = "Add Voucher Code";
                try {
                    JSONObject calltoAction = styles.getJSONObject("vouchering").getJSONObject("voucherCallToAction");
                    callToActionTitle = calltoAction.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                /*
                    voucherSupportingText -> title
                */
                String voucherSupportingText = "";
                try {
                    JSONObject supportingText = styles.getJSONObject("vouchering").getJSONObject("voucherSupportingText");
                    voucherSupportingText = supportingText.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                /*
                    voucherButton -> title
                */
                String voucherButtonTitle = "Apply Code";
                try {
                    JSONObject supportingText = styles.getJSONObject("vouchering").getJSONObject("voucherButton");
                    voucherButtonTitle = supportingText.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                /*
                    voucherLabel -> title
                */
                String voucherLabelTitle = "Voucher Code";
                try {
                    JSONObject supportingText = styles.getJSONObject("vouchering").getJSONObject("voucherLabel");
                    voucherLabelTitle = supportingText.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                /*
                    voucherPlaceholder -> title
                */
                String voucherPlaceholderTitle = "Voucher Code";
                try {
                    JSONObject supportingText = styles.getJSONObject("vouchering").getJSONObject("voucherPlaceholder");
                    voucherPlaceholderTitle = supportingText.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                boolean supportsVouchers = false;
                try {
                    JSONObject supportingFlag = styles.getJSONObject("vouchering");
                    // Only the integer 1 enables vouchers. Any other number, or a missing flag,
                    // stores false.
                    supportsVouchers = (supportingFlag.getInt("supportsVouchers") == 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // All six vouchering values are written whenever the "vouchering" node exists, so
                // stale values are replaced by the defaults.
                editor.putString("VoucheringCallToActionTitle", callToActionTitle).commit();
                editor.putString("VoucheringSupportingTextTitle", voucherSupportingText).commit();
                editor.putString("VoucheringButtonTitle", voucherButtonTitle).commit();
                editor.putString("VoucheringLabelTitle", voucherLabelTitle).commit();
                editor.putString("VoucheringPlaceHolderTitle", voucherPlaceholderTitle).commit();
                editor.putBoolean("VoucheringFlagSupported", supportsVouchers).commit();
            }

            if (styles.has("loyaltyBalance")) {
                try {
                    handleLoyaltyBalanceFromJSONObject(styles.getJSONObject("loyaltyBalance"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When a section is absent, its keys are reset here so values from an earlier
                // response are not kept. Sections with no else branch keep their previously stored
                // values.
                editor.putBoolean("LoyaltyBalanceIsShowPoints", false).commit();
                editor.putBoolean("LoyaltyBalanceIsShowBalance", false).commit();
                editor.remove("loyaltyPointsPhrase").commit();
                editor.remove("supportsRewardRedemptions").commit();
            }

            if (styles.has("loyaltyRewards")) {
                try {
                    handleLoyaltyRewardsFromJSONObject(styles.getJSONObject("loyaltyRewards"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                editor.remove("loyaltyRewardsTitleText").commit();
                editor.remove("loyaltyRewardsButtonText").commit();
                editor.remove("loyaltyRewardsLinkAccountTitle").commit();
                editor.remove("showsResetPINOption");
            }
				
            if (styles.has("giftCard")) {
                try {
                    handleGiftCardFromJSONObject(styles.getJSONObject("giftCard"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                editor.remove("callToActionTitle").commit();
                editor.remove("redeemButtonTitle").commit();
                editor.remove("giftCardPhrase").commit();
                editor.remove("redeemCardImage").commit();
                editor.remove("redeemSupportingText").commit();

            }

            if (styles.has("bar")) {
                try {
                    handleNavigationBarStyleFromJSONObject(styles.getJSONObject("bar"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("rearMenu")) {
                try {
                    handleRearMenuStyleFromJSONObject(styles.getJSONObject("rearMenu"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("chargeToRoom")) {
                try {
                    onHandleChargeToRoom(styles.getJSONObject("chargeToRoom"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                removeAllChargeToRoomStyles(editor);
            }

            if (styles.has("calories")) {
                try {
                    onHandleCalories(styles.getJSONObject("calories"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                removeCaloriesStyles(editor);
            }

            if (styles.has("refreshControl")) {
                try {
                    handleRefreshControlStyleFromJSONObject(styles.getJSONObject("refreshControl"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("view")) {
                try {
                    handleViewStyleFromJSONObject(styles.getJSONObject("view"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("tableView")) {
                try {
                    handleTableViewStyleFromJSONObject(styles.getJSONObject("tableView"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("notification")) {
                try {
                    handleNotificationStyleFromJSONObject(styles.getJSONObject("notification"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("button")) {
                try {
                    handleButtonStyleFromJSONObject(styles.getJSONObject("button"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("emptyView")) {
                try {
                    handleEmptyViewStyleFromJSONObject(styles.getJSONObject("emptyView"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("clickAndCollect")) {
                try {
                    //set the clickAndCollect timeslot heading
                    JSONObject clickAndCollect = styles.getJSONObject("clickAndCollect");

                    // A missing "supportingText" object throws and stores nothing; only a missing
                    // title falls back to "Timeslot".
                    String heading = clickAndCollect.getJSONObject("supportingText").optString("title","Timeslot");
                    editor.putString("TimeslotFriendlyNameKey",heading).commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("loyaltyCard")) {
                try {
                    handleLoyaltyCardStyleFromJSONObject(styles.getJSONObject("loyaltyCard"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("nearbyVenues")) {
                try {
                    handleNearbyVenuesStyleFromJSONObject(styles.getJSONObject("nearbyVenues"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("home")) {
                try {
                    handleHomeStyleFromJSONObject(styles.getJSONObject("home"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Banner keys are cleared on a parse failure as well as on absence, so
                    // half-written home data is not left behind.
                    removeAllHomeBannersKeys(editor);
                }
            } else {
                removeAllHomeBannersKeys(editor);
            }

            if (styles.has("openingTimes")) {
                try {
                    handleOpeningTimesStyleFromJSONObject(styles.getJSONObject("openingTimes"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("ordering")) {
                try {
                    handleOrderingStyleFromJSONObject(styles.getJSONObject("ordering"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("typography")) {
                try {
                    handleTypographyStyleFromJSONObject(styles.getJSONObject("typography"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("card")) {
                try {
                    handleCardStyleFromJSONObject(styles.getJSONObject("card"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("myOrders")) {
                try {
                    handleMyOrderScreenStyleFromJSONObject(styles.getJSONObject("myOrders"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                editor.remove("splitPaypalVisible").commit();
            }

            if (styles.has("browseVenues")) {
                try {
                    handleBrowseVenuesStyleFromJSONObject(styles.getJSONObject("browseVenues"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("login")) {
                try {
                    // Only JSONException is caught here, so any other exception from the login
                    // handler propagates to the caller.
                    getLoginStyle(styles.getJSONObject("login"), isLoggedIn, isGuestMode, editor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A missing login node is only logged. No login keys are changed.
                Log.e("TXD/API", "Missing login node.");
            }

            if (styles.has("additionalInformation")) {
                try {
                    handleAdditionalInformationStyleFromJSONObject(styles.getJSONObject("additionalInformation"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("deliveryToLocation")) {
                try {
                    handleDeliveryToLocationStyleFromJSONObject(styles.getJSONObject("deliveryToLocation"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                editor.remove("AdditionalInformationdeliveryTimePhrase").commit();
                editor.remove("AdditionalInformationorderInformationPhrase").commit();
            }

            if (styles.has("deleteAccount")) {
                try {
                    handleDeleteAccountStyleFromJSONObject(styles.getJSONObject("deleteAccount"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                editor.remove("DeleteAccountConfirmationTitlePhraseKey").commit();
                editor.remove("DeleteAccountConfirmationSupportTextPhraseKey").commit();
                editor.remove("DeleteAccountSupportTextPhraseKey").commit();
            }

        }
    }

    public TransitionDrawable getErrorAnimation(int duration) {

        // The transition runs from the normal row background to the error colour.
        ColorDrawable[] color = {new ColorDrawable(Util.findColor(getInstance().getListViewRowBackgroundColor())), new ColorDrawable(getErrorColor())};
        TransitionDrawable transitionDrawable = new TransitionDrawable(color);
        // The transition starts at once, so the returned drawable is already animating when it is
        // attached.
        transitionDrawable.startTransition(duration);
        return transitionDrawable;
    }

    private int getErrorColor() {
        String errorBackground = getInstance().getViewErrorBackgroundColor();

        int backgroundColour = Util.findColor(errorBackground);
        // A transparent result is kept only when the configured value is literally "transparent".
        // Any other value that yields transparent is replaced by the default error colour.
        if (backgroundColour == Color.TRANSPARENT) {

            if (getInstance().getViewErrorBackgroundColor().equalsIgnoreCase("transparent")) {
                backgroundColour = Color.TRANSPARENT;
            } else {
                String staticBackground = getInstance().getDefaultErrorBackgroundColor();
                backgroundColour = Util.findColor(staticBackground);
            }

        }
        return backgroundColour;
    }

    /**
     * <pre>
     *     Applies a bold, black, 14sp text style to the given text view.
     *     ---------------------------
     * </pre>
     *
     * @param textView The view to be styled.
     */
    public void styleBoldTextView(TextView textView) {
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(14);
        textView.setTextColor(Color.BLACK);
    }

    /**
     * <pre>
     *     Returns a relative string for the date:
     *     Returns Today, Yesterday, 1, 2 ,3 ,4 5 days ago and beyond.
     *     ---------------------------
     * </pre>
     *
     * @return relative date string, or an empty string for a null date.
     */
    public String relativeDateStringForDate(Date date) {
        String relativeDateString = "";

        if (date != null) {
            // The device's 24-hour setting picks "HH:mm" or "h:mm a" for the Today and Yesterday
            // strings. Locale.UK fixes the AM/PM text whatever the device locale.
            boolean is24h = android.text.format.DateFormat.is24HourFormat(getInstance()._context);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            Calendar now = Calendar.getInstance();
            long delta = now.getTimeInMillis() - date.getTime();

            int yearDiff = now.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
            int monthDiff = now.get(Calendar.MONTH) - cal.get(Calendar.MONTH);
            // Month and week differences wrap within one year. For example, November to February
            // gives 1 - 10 = -9, then +12 = 3 months.
            if (monthDiff < 0)
                monthDiff += 12;
            int weekDiff = now.get(Calendar.WEEK_OF_YEAR) - cal.get(Calendar.WEEK_OF_YEAR);
            if (weekDiff < 0)
                weekDiff += 52;
            long daysDiff;

            // Within one year, days are counted by calendar date, so 23:50 yesterday viewed at
            // 00:10 today is 1 day ("Yesterday").
            if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                daysDiff = now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
            } else {
                // Across a year boundary, days are whole elapsed 24-hour periods, truncated. For
                // example, 31 December 23:00 viewed on 1 January at 01:00 is 2 hours, so 0 days
                // and "Today".
                daysDiff = TimeUnit.DAYS.convert(delta, TimeUnit.MILLISECONDS);
            }

            if (daysDiff == 0) {
                relativeDateString = String.format("Today at %s", is24h ? new SimpleDateFormat("HH:mm", Locale.UK).format(date) : new SimpleDateFormat("h:mm a", Locale.UK).format(date));

            } else if (daysDiff == 1) {
                relativeDateString = String.format("Yesterday at %s", is24h ? new SimpleDateFormat("HH:mm", Locale.UK).format(date) : new SimpleDateFormat("h:mm a", Locale.UK).format(date));
            } else if (daysDiff <= 6) {
                relativeDateString = String.format("%s days ago", daysDiff);
            } else if (daysDiff <= 13) {
                relativeDateString = "1 week ago";
            } else if (daysDiff <= 29) {
                // The week count comes from WEEK_OF_YEAR, not daysDiff / 7, so 15 days can read as
                // 2 or 3 weeks depending on where the week boundaries fall.
                relativeDateString = String.format("%s weeks ago", weekDiff);
            } else if (daysDiff <= 59) {
                relativeDateString = "1 month ago";
            } else if (daysDiff <= 364) {
                // Months are calendar-month differences, not daysDiff / 30. For example, 20 March
                // viewed on 1 June is 73 days and "3 months ago".
                relativeDateString = String.format("%s months ago", monthDiff);
            } else
                relativeDateString = yearDiff == 1 ? "1 year ago" :
                        String.format("%s years ago", yearDiff);
        }
        return relativeDateString;
    }

    public void setButtonStyleSelectedImage(Context context, ImageView v, int drawableResource) {
        setIconSelectableStyle(context, v, drawableResource, StyleHelper.getInstance().getButtonNormalTitleColor(), StyleHelper.getInstance().getButtonSelectedTitleColor());
    }

    public void setRowDetailedStyleSelectedImage(Context context, ImageView v, int drawableResource) {
        setIconSelectableStyle(context, v, drawableResource, StyleHelper.getInstance().getListViewRowDetailTextColor(), StyleHelper.getInstance().getListViewRowDetailSelectedTextColor());
    }

    /**
     * Each state gets its own drawable instance, so the normal and selected colour filters are set
     * on different objects.
     */
    private void setIconSelectableStyle(Context context, ImageView v, int drawableResource, String normalColourString, String selectedColourString) {
        //Grab our drawable resource
        Drawable drawableNormal = ContextCompat.getDrawable(context, drawableResource);
        //Tint the drawable with the normal colour
        drawableNormal.setColorFilter(
                Util.findColor(normalColourString),
                PorterDuff.Mode.SRC_ATOP
        );

        //Grab our drawable resource
        Drawable drawableSelected = ContextCompat.getDrawable(context, drawableResource);
        //Tint the drawable with the selected colour
        drawableSelected.setColorFilter(
                Util.findColor(selectedColourString),
                PorterDuff.Mode.SRC_ATOP
        );

        StateListDrawable imgStates = new StateListDrawable();
        // StateListDrawable uses the first state that matches. A pressed view is also enabled, so
        // the pressed entry must be added before the enabled one.
        imgStates.addState(new int[]{android.R.attr.state_pressed}, drawableSelected);
        imgStates.addState(new int[]{android.R.attr.state_enabled}, drawableNormal);

        // The icon is bounded to an 18dp square starting at the origin.
        int squareSize = StyleHelper.getInstance().dp2px(18.0f);
        int p = StyleHelper.getInstance().dp2px(0.0f);

        imgStates.setBounds(p, p, squareSize, squareSize);
        v.setImageDrawable(imgStates);
    }

    // Nearby venues styles are not stored.
    private static void handleNearbyVenuesStyleFromJSONObject(JSONObject nearbyVenuesObject, SharedPreferences.Editor editor) {
    }

    // Refresh control styles are not stored.
    private static void handleRefreshControlStyleFromJSONObject(JSONObject refreshControlObject, SharedPreferences.Editor editor) {
    }

    /**
     * Always false; the context is not read.
     */
    private final boolean isUseWebForm(Context context) {
        return false;
    }

    /**
     * <pre>
     *     Returns a string placed in the button to continue with adding a loyalty card to the account.
     *     ---------------------------
     * </pre>
     *
     * @return The string to be placed in the button.
     */
    public String getAddLoyaltyCardSelectionButtonText() {
        return "Continue";
    }


    /**
     * <pre>
     *     Returns the global portion dialog title default font color.
     *     ---------------------------
     * </pre>
     *
     * @return The hexadecimal color string.
     */
    public String getPortionDialogTitleDefaultColor() {
        // Colour defaults in this class are hex strings without a leading '#'.
        return "000000";
    }

    /**
     * <pre>
     *     Returns the default disabled button background color
     *     ---------------------------
     * </pre>
     * @return The hexadecimal color string.
     */
    public String getButtonBackgroundColorDisabled() {
        return "7e827e";
    }

    /**
     * <pre>
     *     Returns the default error color for when the field is invalid.
     *     ---------------------------
     * </pre>
     *
     * @return The hexadecimal color string.
     */
    public String getDefaultErrorBackgroundColor() {
        return "FFBABA";
    }

    /**
     * <pre>
     *     Returns the text of the button for keeping the account when asked about deleting it.
     *     ---------------------------
     * </pre>
     *
     * @return The text of the button that keeps the account.
     */
    public String getDeleteAccountPromptNoButtonText() {
        return "No, I want to keep my account";
    }

    /**
     * <pre>
     *     Returns the text of the button for confirming the deletion of the account.
     *     ---------------------------
     * </pre>
     *
     * @return The text of the button that deletes the account.
     */
    public String getDeleteAccountPromptYesButtonText() {
        return "Yes, I want to delete my account";
    }

    /**
     * <pre>
     *     Returns the title displayed when no loyalty rewards are returned from a request.
     *     ---------------------------
     * </pre>
     *
     * @return The string that will be shown as the empty loyalty rewards title.
     */
    public final String getEmptyLoyaltyRewardsTitle() {
        return "No rewards";
    }

    /**
     * <pre>
     *     Returns the text displayed when no loyalty rewards are returned from a request.
     *     ---------------------------
     * </pre>
     *
     * @return The string that will be shown as the empty loyalty rewards description.
     */
    public final String getEmptyLoyaltyRewardsText() {
        return "Sorry, we were unable to find your balance and rewards at this time.";
    }

    public final String getVenueCanPlaceOrderDisabledTitle() {
        return "Ordering Not Available";
    }

    public final String getLocationInquisitionPhrase() {
        return "Where are you located?";
    }

    public final String getAddVaultedPaymentMethodButtonText() {
        return "Add Card";
    }

    public final String getResendPinButtonText() {
        return "Resend PIN";
    }

    public final String getResetPinText() {
        return "Forgotten PIN?";
    }

}
