package com.obtavo.txdvenues.prefs;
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

/**
 * This is a process-wide singleton holding the style preference key names and icon drawables sized
 * from the list-row font offset. Use init (or initTest) once, then getInstance.
 */
public class StyleHelper {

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
    private static final String loyaltyRewardsLinkAccountShowUserEmailAddress = "loyaltyRewardsLinkAccountShowUserEmailAddress";
    private static final String caloriesAllowancePhraseTitle = "caloriesAllowancePhraseTitleKey";
    private static final String shouldDisplayDailyCalorieAllowancePhraseOnMenu = "shouldDisplayDailyCalorieAllowancePhraseOnMenuKey";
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

    public interface OnStyleFinderCompletionListener {
        void onStyleFinderCompletionListener(JSONObject json, ApiError apiError);
    }
}
