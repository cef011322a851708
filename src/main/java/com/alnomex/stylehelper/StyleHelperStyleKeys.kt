/*
 * Holds the preference keys, placeholder markers and fallback texts for the app's configurable
 * styling and wording, and provides getters that read them from one shared
 * ObscuredSharedPreferences. Everything lives in the companion object, so setPreferences must run
 * before any getter: every read goes through prefs!! and throws NullPointerException while the
 * store is unset. Most getters are a single read with a fallback. Some use another getter as their
 * fallback. Some hand the text to StyleHelper.getInstance() helpers to fill markers, and a few
 * turn markers such as $WAITTIME$ or {forfeitAmount} into "%s" for later String.format calls. A
 * handful read Accessor.getCurrent() for DAO lists, the current venue or the user's first name
 * instead of prefs.
 */
package com.alnomex.stylehelper

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.ixvonor.data.AztecSalesArea
import com.ixvonor.data.City
import com.ixvonor.data.Country
import com.ixvonor.data.County
import com.ixvonor.data.Venue
import com.ixvonor.types.EOpenAppWith
import com.obtavo.model.Accessor
import com.obtavo.txdvenues.R
import com.obtavo.txdvenues.prefs.ObscuredSharedPreferences
import com.obtavo.util.EGroupBy
import com.obtavo.util.FontCacheHelper
import com.obtavo.util.Util
import com.alnomex.loyalty.rewards.adapter.RewardDisplayStyle
import com.alnomex.salesArea.SalesAreaHelper
import java.util.Locale
import org.greenrobot.greendao.AbstractDao

/**
 * There is no instance state. Every key, default and getter sits in the companion object, so
 * callers write StyleHelperStyleKeys.getX() and all of them share one prefs reference.
 */
class StyleHelperStyleKeys {
    companion object {
//        JSON Style keys
        const val JSONStyleForfeitedBasketAmountPhraseKey =        "forfeitAmountPhrase"
        /**
         * This default has no {forfeitAmount} marker, so forfeitedAmountPhrase returns it
         * unchanged when nothing is stored.
         */
        const val JSONStyleForfeitedBasketAmountPhraseDefault =    "The value of the vouchers exceeds the value of the qualifying items in your basket. You may lose the remaining voucher value if you complete this order."

        /**
         * Its apiEquivalent, not the enum value itself, is the string fallback used by
         * getOpenAppWithDefaultSetting.
         */
        val DEFAULT_OPEN_APP_WITH = EOpenAppWith.NEARBY
    /**
     * The backslash stops Kotlin string templating, so the constant is the literal marker text
     * with a dollar sign on each side. The same marker appears inside the default of
     * addLoyaltyCardDescription.
     */
    const val AppNamePlaceHolder = "\$appname\$"
    /**
     * These four share their string values with JSONStyleFontKey, JSONStyleFontOffsetKey,
     * JSONStyleTextColorKey and JSONStyleTextTransformationKey. Note that the "fontSize" value
     * sits under a name ending in FontOffsetKey there.
     */
    const val fontSizeText = "fontSize"
        const val fontText = "font"
        const val fontTextColor = "textColor"
        const val fontTextTransformation = "textTransformation"
        /**
         * These JSONStyle names are not what the basket getters read. isLiveBasketEnabled reads
         * BasketUseLiveBasketKey and getPaymentSessionTime reads
         * BasketPaymentSessionPermittedTimeKey, whose stored strings differ from these.
         */
        const val JSONStyleUseLiveBasketKey =       "useLiveBasket"
        const val JSONStylePermittedTimeKey =       "permittedTime"
        const val JSONStylePaymentSessionKey =      "paymentSession"
        const val JSONStyleConfirmOrderButtonKey =  "confirmOrderButton"
        const val JSONStyleButtonTitleKey =         "title"
        const val JSONStyleTextColorKey =           "textColor"
        const val JSONStyleButtonTitleColorKey =    "buttonTitleColor"
        const val JSONStyleBackgroundColorKey =     "backgroundColor"
        const val JSONStyleFontKey =                "font"
        const val JSONStyleFontOffsetKey =          "fontSize"
        const val JSONStyleTextTransformationKey =  "textTransformation"
        const val JSONStyleNormalKey =              "normal"
        const val JSONStyleSelectedKey =            "selected"
        const val JSONStyleAlternativeKey =         "alternative"
        const val JSONStyleSeparatorColorKey =      "separatorColor"
        const val JSONStyleTintColorKey =           "tintColor"
        const val JsonStyleSplitPaypalVisibility = "splitPaypalVisible"
        const val JsonStyleSplitPaypalDescriptionText = "splitPaypalDescriptionText"
        /**
         * Colour defaults in this file come in two shapes. Some are bare six-digit hex as here,
         * which getProgressBarColour reads back with a "#" prepended. Others carry a leading "#",
         * such as the typography, card and min-age defaults. A changed default should keep the
         * shape its neighbours use.
         */
        const val DefaultStyleBackgroundColor = "000000"
        const val DefaultStyleTitleColor = "000000"
        const val DefaultStyleStatusBarColor = "000000"
        const val DefaultStyleFont = "normal"
        /**
         * This transformation value is the same text as the NONE key below, which is the fallback
         * of most *TextTransformation getters.
         */
        const val DefaultStyleTextTransformation = "none"
        /**
         * From here on, the constants are mostly the names the getters pass to prefs. An entry is
         * found by the string value, not by the constant's name.
         */
        const val BannerSpacing = "BannerSpacingKey"
        const val StatusBarColorKey = "StatusBarColorKey"
        const val UsesLightContentStatusBar = "usesLightContentStatusBar"
        const val SeekBarColorKey = "SeekBarColorKey"
        const val SwitchThumbColorKey = "SwitchThumbColorKey"
        const val SwitchTrackColorKey = "SwitchTrackColorKey"
        const val SwitchSelectedTrackColorKey = "SwitchSelectedTrackColorKey"
        const val SwitchSelectedThumbColorKey = "SwitchSelectedThumbColorKey"
        /**
         * Read by getHomeBackgroundImageUrl, which falls back to null, and by
         * getShouldHomeShowHeader and getShouldHomeShowFooter, which both fall back to true.
         */
        const val HomeBackgroundImageURLKey = "HomeBackgroundImageURLKey"
        const val HomeShouldShowHeaderKey = "HomeShouldShowHeaderKey"
        const val HomeShouldShowFooterKey = "HomeShouldShowFooterKey"

//        Basket values
        const val BasketUseLiveBasketKey = "basketUseLiveBasketKey"
        const val BasketPaymentSessionPermittedTimeKey = "basketPaymentSessionPermittedTimeKey"
        const val BasketForfeitedAmountPhrase = "forfeitAmountPhrase"

//        Toolbar Values
        const val ToolbarBackgroundColorKey = "ToolbarBackgroundColorKey"
        const val ToolbarTintColorKey = "ToolbarTintColorKey"
        const val ToolbarTitleColorKey = "ToolbarTitleColorKey"
        const val ToolbarTitleFontKey = "ToolbarTitleFontKey"
        const val ToolbarTitleFontOffsetKey = "ToolbarTitleFontOffsetKey"
        const val ToolbarTitleTextTransformationKey = "ToolbarTitleTextTransformationKey"
        const val ToolbarNavigationFontKey = "ToolbarNavigationFontKey"
        const val ToolbarNavigationFontOffsetKey = "ToolbarNavigationFontOffsetKey"
        const val ToolbarNavigationTextTransformation = "ToolbarNavigationTextTransformation"
        const val ToolbarShadowColorKey = "ToolbarShadowColorKey"
        /**
         * getAllergenLinkColor looks the entry up by this exact value, with a bare hex fallback.
         */
        const val HoritzontalMenuAllergenLinkColorKey = "HoritzontalMenuAllergenLinkColorKey"

        const val GlobalMarkerUrlKey = "GlobalMarkerUrlKey"
        /**
         * Read by getOpenAppWithDefaultSetting. It returns the raw stored string, or
         * DEFAULT_OPEN_APP_WITH.apiEquivalent when the entry is unset.
         */
        const val GlobalOpenAppWithDefaultSettingKey = "GlobalOpenAppWithDefaultSettingKey"

//        Global
        const val GlobalVenuePhraseKey = "GlobalVenuePhraseKey"
        const val HasTermsConditionsKey = "HasTermsConditionsKey"

//        Refresh Control
        const val RefreshControlBackgroundColorKey = "RefreshControlBackgroundColorKey"
        const val RefreshControlColorKey = "RefreshControlColorKey"

//        Notification Values
        const val NotificationBackgroundColorKey = "NotificationBackgroundColorKey"
        const val NotificationTextColorKey = "NotificationTextColorKey"
        const val NotificationFontKey = "NotificationFontKey"
        const val NotificationFontOffsetKey = "NotificationFontOffsetKey"
        const val NotificationTextTransformationKey = "NotificationTextTransformationKey"
        const val NotificationProductFontKey = "NotificationProductFontKey"
        const val NotificationProductFontOffsetKey = "NotificationProductFontOffsetKey"
        const val NotificationProductTextTransformationKey = "NotificationProductTextTransformationKey"
        /**
         * The stored title may contain the $VENUENAME$ marker, which
         * getNotificationClickAndCollectTitle turns into "%s".
         */
        const val NotificationClickAndCollectTitleKey =
                "NotificationClickAndCollectTitleKey"
        const val NotificationClickAndCollectDescriptionKey =
                "NotificationClickAndCollectDescriptionKey"

//        Button Values
        const val ButtonTitleColorKey = "ButtonTitleColorKey"
        const val ButtonBackgroundColorKey = "ButtonBackgroundColorKey"
        const val ButtonSelectedTitleColorKey = "ButtonSelectedTitleColorKey"
        const val ButtonSelectedBackgroundColorKey = "ButtonSelectedBackgroundColorKey"
        const val ButtonTextTransformationKey = "ButtonTextTransformationKey"
        const val ButtonFontKey = "ButtonFontKey"
        const val ButtonFontOffsetKey = "ButtonFontOffsetKey"
        const val ButtonProductTextTransformationKey = "ButtonProductTextTransformationKey"
        const val ButtonProductFontKey = "ButtonProductFontKey"
        const val ButtonProductFontOffsetKey = "ButtonProductFontOffsetKey"

//        Confirm Order Button
        const val BasketConfirmOrderButtonTitleKey = "confirmOrderButtonTitleKey"

//        Tab Layout Values
        const val HorizontalMenuBackgroundColorKey = "HorizontalMenuBackgroundColorKey"
        const val HorizontalMenuTextColorKey = "HorizontalMenuTextColorKey"
        const val HorizontalMenuSelectedTextColorKey = "HorizontalMenuSelectedTextColorKey"
        const val HorizontalMenuSelectedIndicatorColorKey = "HorizontalMenuSelectedIndicatorColorKey"
        const val HorizontalMenuTitleFontKey = "HorizontalMenuTitleFontKey"
        const val HorizontalMenuTitleFontOffsetKey = "HorizontalMenuTitleFontOffsetKey"
        const val HorizontalMenuTitleTextTransformationKey = "HorizontalMenuTitleTextTransformationKey"
        const val HorizontalMenuSelectedTitleFontKey = "HorizontalMenuSelectedTitleFontKey"
        const val HorizontalMenuSelectedTitleFontOffsetKey = "HorizontalMenuSelectedTitleFontOffsetKey"
        const val HorizontalMenuSelectedTitleTextTransformationKey = "HorizontalMenuSelectedTitleTextTransformationKey"
        const val HorizontalMenuShadowColorKey = "HorizontalMenuShadowColorKey"

//        List view Values
        const val ListViewRowBackgroundColorKey = "ListViewRowBackgroundColorKey"
        const val ListViewRowSelectedBackgroundColorKey = "ListViewRowSelectedBackgroundColorKey"
        /**
         * The stored key string differs from the constant name by one letter. Code that writes
         * this setting must use this constant so that it reaches the same entry the getter reads.
         */
        const val ListViewRowAlternativeBackgroundColorKey = "ListViewRowAlterativeBackgroundColorKey"
        const val TableViewRowSeparatorColorKey = "TableViewRowSeparatorColorKey"
        const val ListViewRowPrimaryFontKey = "ListViewRowPrimaryFontKey"
        const val ListViewRowPrimaryFontOffsetKey = "ListViewRowPrimaryFontOffsetKey"
        const val ListViewRowPrimaryTextColorKey = "ListViewRowPrimaryTextColorKey"
        const val ListViewRowSelectedPrimaryTextColorKey = "ListViewRowSelectedPrimaryTextColorKey"
        const val ListViewRowPrimaryTextTransformationKey = "ListViewRowPrimaryTextTransformationKey"
        const val ListViewRowSecondaryFontKey = "ListViewRowSecondaryFontKey"
        const val ListViewRowSecondaryFontOffsetKey = "ListViewRowSecondaryFontOffsetKey"
        const val ListViewRowSecondaryTextColorKey = "ListViewRowSecondaryTextColorKey"
        const val ListViewRowSelectedSecondaryTextColorKey = "ListViewRowSelectedSecondaryTextColorKey"
        const val ListViewRowSecondaryTextTransformationKey = "ListViewRowSecondaryTextTransformationKey"
        const val ListViewHeaderFontKey = "ListViewHeaderFontKey"
        const val ListViewHeaderTextColorKey = "ListViewHeaderTextColorKey"
        const val ListViewHeaderTitleTextTransformationKey = "ListViewHeaderTitleTextTransformationKey"
        const val ListViewHeaderFontOffsetKey = "ListViewHeaderFontOffsetKey"
        const val ListViewSubHeaderFontKey = "ListViewSubHeaderFontKey"
        const val ListViewSubHeaderTextColorKey = "ListViewSubHeaderTextColorKey"
        const val ListViewSubHeaderTitleTextTransformationKey = "ListViewSubHeaderTitleTextTransformationKey"
        const val ListViewSubHeaderFontOffsetKey = "ListViewSubHeaderFontOffsetKey"
        const val TableViewRowDetailFontKey = "TableViewRowDetailFontKey"
        const val TableViewRowDetailFontOffsetKey = "TableViewRowDetailFontOffsetKey"
        const val TableViewRowDetailTextColorKey = "TableViewRowDetailTextColorKey"
        const val TableViewRowSelectedDetailTextColorKey = "TableViewRowSelectedDetailTextColorKey"
        const val TableViewRowDetailTextTransformationKey = "TableViewRowDetailTextTransformationKey"




//        Rear Menu Values
        const val RearMenuBackgroundColorKey = "RearMenuBackgroundColorKey"
        const val RearMenuBackgroundImageURLKey = "RearMenuBackgroundImageURLKey"
        const val RearMenuHeaderBackgroundColorKey = "RearMenuHeaderBackgroundColorKey"
        const val RearMenuHeaderTextColorKey = "RearMenuHeaderTextColorKey"
        const val RearMenuHeaderTextFontKey = "RearMenuHeaderTextFontKey"
        const val RearMenuHeaderTextFontOffsetKey = "RearMenuHeaderTextFontOffsetKey"
        const val RearMenuHeaderTextTransformationKey = "RearMenuHeaderTextTransformationKey"
        const val RearMenuRowBackgroundColorKey = "RearMenuRowBackgroundColorKey"
        const val RearMenuRowFontKey = "RearMenuRowFontKey"
        const val RearMenuRowFontOffsetKey = "RearMenuRowFontOffsetKey"
        const val RearMenuRowSeparatorColorKey = "RearMenuRowSeparatorColorKey"
        const val RearMenuRowTextColorKey = "RearMenuRowTextColorKey"
        const val RearMenuRowTextTransformationKey = "RearMenuRowTextTransformationKey"
        const val RearMenuRowIconTintColorKey = "RearMenuRowIconTintColorKey"
        /**
         * Defaults to true. RearMenuLoyaltyCardPhraseKey below defaults to text containing the
         * $loyaltyCardPhrase$ marker, which getRearMenuLoyaltyCardPhrase passes on for
         * replacement.
         */
        const val RearMenuShouldShowLoyaltyCardKey = "RearMenuShouldShowLoyaltyCardKey"
        const val RearMenuLoyaltyCardPhraseKey = "RearMenuLoyaltyCardPhraseKey"
        const val RearMenuSignUpPhraseKey = "RearMenuSignUpPhraseKey"

//        View Values
        const val ViewBackgroundColorKey = "ViewBackgroundColorKey"
        /**
         * Read by getViewErrorBackgroundColor. errorColor then resolves that result to an Int.
         */
        const val ViewErrorBackgroundColorKey = "ViewErrorBackgroundColorKey"
        const val ViewBackgroundImageURLKey = "ViewBackgroundImageURLKey"
        const val ViewTintColorKey = "ViewTintColorKey"


//        Browse Venues Values
        const val BrowseVenuesTitleKey = "BrowseVenuesTitleKey"
        const val BrowseVenuesUseVisualDisplayStyleKey = "BrowseVenuesUseVisualDisplayStyleKey"
        const val BrowseVenuesUseGroupingKey = "BrowseVenuesUseGroupingKey"
        const val BrowseVenuesShowComingSoonVenuesFirstKey = "BrowseVenuesShowComingSoonVenuesFirstKey"
        const val BrowseVenuesShowCountrySelectorKey = "BrowseVenuesShowCountrySelectorKey"
        const val BrowseVenuesGroupByKey = "BrowseVenuesGroupByKey"
        /**
         * The stored key string is "venueThumbnailBorderColor", not the constant name.
         * getVenuesThumbnailBackgroundColor falls back to the row separator colour when the entry
         * is absent.
         */
        const val BrowseVenuesThumbBackgroundColorKey = "venueThumbnailBorderColor"

//        Accessory  View BackgroundColor
        const val TableViewAccessoryViewBackgroundColorKey = "TableViewAccessoryViewBackgroundColorKey"
        const val TableViewAccessoryViewTextColorKey = "TableViewAccessoryViewTextColorKey"

//        Max Size Width
        const val MAX_KEYWORD_THUMB_WIDTH_DP = 240f

//        Empty List View Values
        const val EmptyViewImageTintColorKey = "EmptyViewImageTintColorKey"
        const val EmptyViewPrimaryFontKey = "EmptyViewPrimaryFontKey"
        const val EmptyViewPrimaryTextColorKey = "EmptyViewPrimaryTextColorKey"
        const val EmptyViewPrimaryTextTransformationKey = "EmptyViewPrimaryTextTransformationKey"
        const val EmptyViewPrimaryFontOffsetKey = "EmptyViewPrimaryFontOffsetKey"
        const val EmptyViewDetailFontKey = "EmptyViewDetailFontKey"
        const val EmptyViewDetailTextColorKey = "EmptyViewDetailTextColorKey"
        const val EmptyViewDetailTextTransformationKey = "EmptyViewDetailTextTransformationKey"
        const val EmptyViewDetailFontOffsetKey =        "EmptyViewDetailFontOffsetKey"

        //WaitTime  Values
        const val WaitTimeBackgroundColorKey = "WaitTimeBackgroundColorKey"
        const val WaitTimeTextColorKey = "WaitTimeTextColorKey"
        const val WaitTimeDisplayTypeKey = "WaitTimeDisplayTypeKey"

        //Loyalty Card Name Label Values
        const val LoyaltyCardNameLabelFontKey = "LoyaltyCardNameLabelFontKey"
        const val LoyaltyCardNameLabelTextColorKey = "LoyaltyCardNameLabelTextColorKey"
        const val LoyaltyCardNameLabelTransformationKey = "LoyaltyCardNameLabelTransformationKey"
        const val LoyaltyCardNameLabelFontOffsetKey = "LoyaltyCardNameLabelFontOffsetKey"

        // Loyalty Card Number Label Values
        const val LoyaltyCardNumberLabelFontKey = "LoyaltyCardNumberLabelFontKey"
        const val LoyaltyCardNumberLabelTextColorKey = "LoyaltyCardNumberLabelTextColorKey"
        const val LoyaltyCardNumberLabelTransformationKey = "LoyaltyCardNumberLabelTransformationKey"
        const val LoyaltyCardNumberLabelFontOffsetKey = "LoyaltyCardNumberLabelFontOffsetKey"

//        Loyalty Reward/Card phrase
        const val LoyaltyCardPhrasePlaceHolder = "\$loyaltyCardPhrase\$"
        const val LoyaltyCardPhraseKey = "loyaltyCardPhraseKey"
        const val LoyaltyCardShouldPromptForAssociationPostSignUp = "shouldPromptForAssociationPostSignUp"
        const val LoyaltyRewardPhrasePlaceHolder = "\$loyaltyRewardPhrase\$"
        const val LoyaltyRewardPhraseKey = "loyaltyRewardPhrase"
        const val LoyaltyPointsPhraseKey = "loyaltyPointsPhrase"
        /**
         * Read by getSupportLoyaltyRedeem, with false as the fallback.
         */
        const val LoyaltyRedeemSupport = "supportsRewardRedemptions"
        /**
         * Fallback of getLoyaltyPointsPhrase. The reward default below also feeds
         * getPluralLoyaltyRewardPhrase, which gives "Rewards".
         */
        const val loyaltyPointsPhraseDefaultValue = "Points Balance"
        const val LoyaltyRewardPhraseDefaultValue = "Reward"
        const val LoyaltyBalanceIsShowBalance = "LoyaltyBalanceIsShowBalance"
        const val LoyaltyBalanceIsShowPoints = "LoyaltyBalanceIsShowPoints"
        const val showsResetPINOption = "showsResetPINOption"

//        Login Screen Text
        const val LoginOTPSupportext = "LoginOTPSupportext"
        const val LoginForgottenPasswordButtonTitle = "LoginForgottenPasswordButtonTitle"
        const val LoginLoginButtonTitle = "LoginLoginButtonTitle"
        const val LoginLoyaltyCardPromptTitle =         "LoginLoyaltyCardPromptTitle"
        const val LoginLoyaltyCardPromptMessage =        "LoginLoyaltyCardPromptMessage"
        const val LoginResetPasswordButton = "LoginResetPasswordButton"
        const val LoginUpdateAccountDetailsTitle = "LoginUpdateAccountDetailsTitle"
        const val LoginUpdateAccountButtonTitle = "LoginUpdateAccountButtonTitle"
        const val LoginCreateAccountButtonTitle = "LoginCreateAccountButtonTitle"
        const val LoginContinueAsGuestButtonTitle = "LoginContinueAsGuestButtonTitle"
        const val LoginBackgroundColor = "LoginBackgroundColor"
        const val LoginCaptionColor = "LoginCaptionColor"
        const val LoginBackgroundImageUrl = "LoginBackgroundImageUrl"
        const val LoginHeaderImageUrl =                 "LoginHeaderImageUrl"
        const val LoginEditAccountBottomSheetTitle =                 "LoginEditAccountBottomSheetTitle"
        const val LoginShouldUseWebForm = "LoginShouldUseWebForm"
        const val LoginSubtitleTextColor = "LoginSubtitleTextColor"

//        Gift Card
        const val GiftCardPhrasePlaceHolder =           "\$giftCardPhrase\$"
        const val GiftCardGiftCardPhrase =              "giftCardPhrase"
        const val GiftCardSupportsGiftCardRedemption =  "supportsGiftCardRedemption"
        const val GiftCardRedeemButtonTitle =           "redeemButtonTitle"
        const val GiftCardRedeemCardImage =             "redeemCardImage"
        const val GiftCardRedeemSupportingText =        "redeemSupportingText"
        const val GiftCardCallToActionTitle =           "callToActionTitle"

//        Charge to room
        const val ChargeToRoomButtonTitle = "chargeToRoomButtonTitleKey"
        const val ChargeToRoomShouldPrefixRoomPhrase = "chargeToRoomShouldPrefixRoomPhraseKey"
        const val ChargeToRoomRoomSelectorTitle = "chargeToRoomRoomSelectorTitleKey"
        const val ChargeToRoomRoomSelectorSubtitle = "chargeToRoomRoomSelectorSubtitleKey"
        const val ChargeToRoomRoomSelectorGuestNamePhrase = "chargeToRoomRoomSelectorGuestNamePhraseKey"
        const val ChargeToRoomRoomSelectorRoomNumberPhrase = "chargeToRoomRoomSelectorRoomNumberPhraseKey"
        const val ChargeToRoomRoomSelectorSupportingText = "chargeToRoomRoomSelectorSupportingTextKey"
        const val ChargeToRoomRoomSelectorButtonTitle = "chargeToRoomRoomSelectorButtonTitleKey"
        const val ChargeToRoomFolioSelectorSupportingText = "chargeToRoomFolioSelectorSupportingTextKey"
        const val ChargeToRoomFolioSelectorShowFolioBalance = "chargeToRoomFolioSelectorShowFolioBalanceKey"

//        Vouchering
        const val VoucheringSupportingTextTitle = "VoucheringSupportingTextTitle"
        const val VoucheringCallToActionTitle = "VoucheringCallToActionTitle"
        const val VoucheringLabelTitle = "VoucheringLabelTitle"
        const val VoucheringButtonTitle = "VoucheringButtonTitle"
        const val VoucheringPlaceHolderTitle = "VoucheringPlaceHolderTitle"
        const val VoucheringFlagSupported = "VoucheringFlagSupported"

//        Global Phrases
        const val GlobalHotelPhrase = "globalHotelPhraseKey"
        const val GlobalRoomPhrase = "globalRoomPhraseKey"
        const val GlobalFolioPhrase = "globalFolioPhraseKey"


        /**
         * When the stored phrase contains $WAITTIME$, getWaitTimePhrase turns it into a format
         * string and getWaitTimeDescription fills in the value.
         */
        const val WaitTimePhraseKey = "WaitTimePhraseKey"

//        Timeslot friendly name
        const val TimeslotFriendlyNameKey = "TimeslotFriendlyNameKey"
        const val TimeslotFriendyNameDefault = "Timeslot"

        //Opening Times labels
        const val OpeningTimesHappyHourPhraseKey = "OpeningTimesHappyHourPhraseKey"

//        Delivery location additional information
        const val AdditionalInformationTitleKey = "AdditionalInformationTitleKey"
        const val AdditionalInformationSubtitleKey = "AdditionalInformationSubtitleKey"
        const val AdditionalInformationSupportKey = "AdditionalInformationSupportKey"
        const val AdditionalInformationTimePhrase = "AdditionalInformationdeliveryTimePhrase"
        const val AdditionalInformationOrderInformationPhrase = "AdditionalInformationorderInformationPhrase"
        const val AdditionalInformationTitleDefault = "Where can we find you?"
        const val AdditionalInformationSubtitleDefault = "Let us know where we need to deliver your order."

//        NearBy control
        const val NearbyControlNearTextColorKey = "NearbyControlNearTextColorKey"
        const val NearbyControlNearFontKey = "NearbyControlNearFontKey"
        const val NearbyControlNearFontOffsetKey = "ZoneNearbyControlNearFontOffsetKey"
        const val NearbyControlBackgroundColorKey = "NearbyControlBackgroundColorKey"
        const val NearbyControlLocationFontKey = "NearbyControlLocationFontKey"
        const val NearbyControlLocationFontOffsetKey = "NearbyControlLocationFontOffsetKey"
        const val NearbyControlLocationTextColorKey = "NearbyControlLocationTextColorKey"
        const val NearbyControlNearTextTransformationKey = "NearbyControlNearTextTransformationKey"
        const val NearbyControlLocationTextTransformationKey = "NearbyControlLocationTextTransformationKey"

        /**
         * Defaults for the gift-card, login and reset-password getters. The two that contain
         * $giftCardPhrase$ are handed to supportGiftCardPlaceholder together with any stored text.
         */
        const val DEFAULT_GIFT_CARD_SUPPORTS_GIFT_CARD_REDEMPTION = false
        const val DEFAULT_GIFT_CARD_REDEEM_BUTTON_TITLE =           "Redeem \$giftCardPhrase\$"
        const val DEFAULT_GIFT_CARD_GIFT_CARD_PHRASE =              "Gift Card"
        const val DEFAULT_CONTINUE_AS_GUEST_TEXT =                  "Continue as guest >"
        const val DEFAULT_GIFT_CARD_REDEEM_CARD_IMAGE =             ""
        const val DEFAULT_GIFT_CARD_REDEEM_SUPPORTING_TEXT =        ""
        const val DEFAULT_GIFT_CARD_CALL_TO_ACTION_TITLE =          "Add \$giftCardPhrase\$"
        /**
         * Bare hex fallback of getLoginCaptionColor.
         */
        const val DEFAULT_LOGIN_CAPTION_COLOR =                     "AAAAAA"
        const val DEFAULT_RESET_PASSWORD_TEXT =                     "Reset Password"

        //Get Rewards
        const val LoyaltyRewardsLinkAccountSupportingText = "loyaltyRewardsLinkAccountSupportingText"
        const val LoyaltyCardcanAssociateLoyaltyCard = "canAssociateLoyaltyCard"
        const val LoyaltyCardcanDisassociateLoyaltyCard = "canDisassociateLoyaltyCard"
        const val LoyaltyRewardsLinkAccountButton = "loyaltyRewardsLinkAccountButton"
        const val loyaltyRewardsTitleText = "loyaltyRewardsTitleText"
        const val loyaltyRewardsButtonText = "loyaltyRewardsButtonText"
        const val LoyaltyRewardsSiteAvailabilityPhrase = "loyaltyRewardsSiteAvailabilityPhrase"
        const val LoyaltyCardViewAccountButtonTitleKey = "LoyaltyCardViewAccountButtonTitleKey"
        const val LoyaltyCardViewBalanceButtonTitleKey = "LoyaltyCardViewBalanceButtonTitleKey"
        const val loyaltyRewardsLinkAccountTitle = "loyaltyRewardsLinkAccountTitle"
        const val LoyaltyRewardsLinkAccountShowUserEmailAddress = "loyaltyRewardsLinkAccountShowUserEmailAddress"
        const val LoyaltyRewardBasketIndicatorStyle = "loyaltyRewardBasketIndicatorStyle"

//        Class keys
        const val CAPITALISED = "capitalised"
        const val UPPERCASE = "uppercase"
        const val LOWERCASE = "lowercase"
        const val NONE = "none"
        const val UNIT_KILO_CALORIES = "kcal"

        /**
         * DefaultAllergensMissingMessage is the fallback of getMissingAllergensMessage. The title
         * message has the same text as the literal fallback in allergensLinkTitle.
         */
        const val DefaultAllergensMissingMessage = "Allergens information is not available. Please see a member of staff."
        const val DefaultAllergensTitleMessage = "Read about allergens"

        //DeleteAccount
        const val DeleteAccountSupportTextPhraseKey = "DeleteAccountSupportTextPhraseKey"
        const val DeleteAccountConfirmationTitlePhraseKey = "DeleteAccountConfirmationTitlePhraseKey"
        const val DeleteAccountConfirmationSupportTextPhraseKey = "DeleteAccountConfirmationSupportTextPhraseKey"

        //delivery2
        const val ClickAndCollectOrderPrefix = "clickAndCollectMyOrdersPrefix"

        //Sales area typography
        const val JsonStyleSalesAreaLargeTitleFontKEY                           =      "typographyLargeTitleFont"
        const val JsonStyleSalesAreaLargeTitleTextColorKEY                      =      "typographyLargeTitleTextColor"
        const val JsonStyleSalesAreaLargeTitleFontSizeKEY                       =      "typographyLargeTitleFontSize"
        const val JsonStyleSalesAreaLargeTitleTextTransformationKEY            =      "typographyLargeTitleTextTransformation"

        const val JsonStyleSalesAreaSubtitleFontKEY                         =      "typographySubitleFont"
        const val JsonStyleSalesAreaSubtitleTextColorKEY                    =      "typographySubitleTextColor"
        const val JsonStyleSalesAreaSubtitleFontSizeKEY                    =      "typographySubitleFontSize"
        const val JsonStyleSalesAreaSubtitleTextTransformationKEY          =       "typographySubitleTextTransformation"
        const val JsonStyleSalesAreaSubtitleSubjectFontKEY                    =      "typographySubitleSubjectFont"
        const val JsonStyleSalesAreaSubtitleSubjectTextColorKEY            =      "typographySubitleSubjectTextColor"
        const val JsonStyleSalesAreaSubtitleSubjectFontSizeKEY                    =      "typographySubitleSubjectFontSize"
        const val JsonStyleSalesAreaSubtitleSubjectTextTransformationKEY          =      "typographySubitleSubjectTextTransformation"

        /**
         * Read by getViewFullScreenLayoutButtonTintColor, which falls back to the button
         * background colour, and by getViewFullScreenLayoutUseLightContentStatusBar, which falls
         * back to false.
         */
        const val JsonStyleSalesAreaFullScreenLayoutButtonTintColorKEY     =      "fullScreenLayoutButtonTintColor"
        const val JsonStyleSalesAreaFullScreenLayoutUsesLightContentStatusBarKEY                            =      "fullScreenLayoutUsesLightContentStatusBar"

        //SalesArea Card
        const val JsonStyleSalesAreaCardTitleFontKEY                                =      "SACardTitlefont"
        const val JsonStyleSalesAreaCardTitleColorKEY                               =      "SACardTitletextColor"
        const val JsonStyleSalesAreaCardTitleFontSizeKEY                            =      "SACardTitlefontSize"
        const val JsonStyleSalesAreaCardTitleTransformationKEY                      =      "SACardTitletextTransformation"

        const val JsonStyleSalesAreaCardSubtitleFontKEY                             =      "SACardSubTitlefont"
        const val JsonStyleSalesAreaCardSubtitleColorKEY                            =      "SACardSubTitletextColor"
        const val JsonStyleSalesAreaCardSubtitleFontSizeKEY                         =      "SACardSubTitlefontSize"
        const val JsonStyleSalesAreaCardSubtitleTransformationKEY                   =      "SACardSubTitletextTransformation"

        /**
         * There are two pairs of gradient keys. cardShouldShowGradient and cardGradientTintColor
         * read the SACard* strings. The shouldShowGradient and gradientTintColor strings are
         * separate entries.
         */
        const val JsonStyleSalesAreaCardShouldShowGradientKEY                       =      "SACardShouldShowGradient"
        const val JsonStyleSalesAreaCardGradientTintColorKEY                        =      "SACardGradientTintColor"
        const val JsonStyleSalesAreaCardShouldShowGradient                          =      "shouldShowGradient"
        const val JsonStyleSalesAreaCardGradientTintColor                           =      "gradientTintColor"

        /**
         * Read by getCardIconColor. Its default carries a leading "#".
         */
        const val JsonStyleSalesAreaCardIconColor                                   =      "iconColor"
        const val JsonStyleSalesAreaCardIconColorDefault                            =      "#ffffff"

        /**
         * Returned directly by getDefaultErrorBackgroundColor and used as the fallback of
         * getViewErrorBackgroundColor. errorColor ends up with it when the configured colour
         * resolves to 0 and is not "transparent".
         */
        const val DefaultViewErrorBackgroundColor =     "FFBABA"
        const val TableViewAccessoryViewTextColorDefault = "FFFFFF"


//        AddLoyalty
        const val AddLoyaltyCardTitle = "AddLoyaltyCardTitle"
        const val AddLoyaltyCardDescription = "AddLoyaltyCardDescription"
        const val AddLoyaltyCardImageUrl = "AddLoyaltyCardImageUrl"
        const val RemoveLoyaltyCardDescription = "removeLoyaltyCardDescription"
        const val AddLoyaltyCardButtonTitle = "AddLoyaltyCardButtonTitle"

        const val JsonStyleAllergenTitleLabel = "allergensTitleLabel"
        const val JsonStylepayMyBillTitle = "payMyBillSelectorText"
        const val JsonStylepayMyBillTablePlaceholderText = "payMyBillEnterTablePlaceholder"
        const val JsonStylepayMyBillRetrieveButtonText = "retrieveMyBillButtonText"
        const val JsonStylepayMyBillBalanceText = "payMyBillBalanceText"
        const val JsonStylepayMyBillTotalText = "payMyBillTotalText"
        const val JsonStyleTablePhrase = "tablePhrase"
        /**
         * The stored text may contain the {tablePhrase} marker, which getTableRequiresPhrase
         * replaces. SET_TABLE_TEXT is the fallback and has no marker.
         */
        const val JsonStyleSittingTablePhrase = "tableRequiresPhrase"
        const val JsonStyleMissingAllergenMessage = "missingAllergensMessage"
        const val JsonStyleShareOrderPhrase = "shareOrderPhrase"
        const val JsonStyleOrderingUnavailablePhrase = "orderingUnavailablePhrase"
        /**
         * getAdditionalUsageSupportText reads JsonStyleAdditionalInformationUsagePhraseKey further
         * down, whose value ends in "Key". It does not read this entry.
         */
        const val JsonStyleAdditionalInformationUsagePhrase = "additionalInformationUsagePhrase"
        const val JsonStyleUpsellingAcceptButtonText = "upsellingAcceptButtonText"
        const val JsonStyleUpsellingDeclineButtonText = "upsellingDeclineButtonText"
        const val JsonStyleSupportsGuestCheckoutKey = "supportsGuestCheckout"
        const val JsonStyleSupportTip = "supportsTip"
        const val JsonStyleButtonTextTip = "tipButtonText"
        const val tipSupportingTextKey = "tipSupportingText"
        const val JsonStyleCarveryAlertMessage = "carveryMessage"
        const val JsonStyleShowAllergensButton = "showAllergensButton"
        const val JsonStyleLocationKnownPhrase = "locationKnownPhrase"
        const val JsonStyleLocationUnknownPhrase = "locationUnknownPhrase"
        const val JsonStyleSalesAreaPhrase = "salesAreaPhrase"
        const val JsonStyleSalesAreaPhraseDefault = "Area"
        const val JsonStyleVenueSalesAreaFormat = "venueSalesAreaFormat"
        /**
         * This default combines $siteName$ and $salesAreaName$. getVenueSalesAreaFormat returns it
         * with the markers still in place.
         */
        const val JsonStyleVenueSalesAreaFormatDefault = "\$siteName\$ (\$salesAreaName\$)"
        const val JsonStyleInMenuReorderPhrase = "inMenuReorderPhrase"
        const val JsonStyleSupportsInMenuReordering = "supportsInMenuReordering"
        const val JsonStyleVaultedPaymentPhrase = "vaultedPaymentPhrase"


        const val JsonStyleAdditionalInformationUsagePhraseKey = "additionalInformationUsagePhraseKey"

        const val JsonStyleGuestCheckoutPhrase = "guestCheckoutPhrase"
        const val JsonStyleClickAndCollectHeadline = "clickAndCollectHeadline"
        const val JsonStyleClickAndCollectSubtitle = "clickAndCollectSubtitle"
        const val JsonStyleAtTableHeadline = "atTableHeadline"
        const val JsonStyleAtTableSubtitle = "atTableSubtitle"
        const val JsonStyleDeliveryHeadline = "deliveryToHeadline"
        const val JsonStyleDeliverySubtitle = "deliveryToSubtitle"
        /**
         * Three of these defaults contain $siteName$. The getVenueSalesArea*SubtitlePhrase getters
         * return them without replacing it.
         */
        const val JsonStyleAtTableHeadlineDefault = "Where are you seated?"
        const val JsonStyleAtTableSubtitleDefault = "Let us know where in \$siteName\$ you would like to order."
        const val JsonStyleClickAndCollectHeadlineDefault = "Where are you collecting from?"
        const val JsonStyleClickAndCollectSubtitleDefault = "Let us know where in \$siteName\$ you would like to order."
        const val JsonStyleDeliveryHeadlineDefault = "Where would you like to order from?"
        const val JsonStyleDeliverySubtitleDefault = "Let us know where in \$siteName\$ you would like to order."

        const val JsonStyleSupportsFiltering = "supportsFiltering"
        const val JsonStyleSupportsVenueFiltering = "supportsVenueFiltering"


//        Theme keys
        const val DefaultStyleButtonDisabled = "ffaeaeae"
        const val DefaultStyleTextDisabled = "ffaeaeae"
        const val DefaultStyleTextColorDisabled = "aeaeae"
        const val DefaultStyleBackgroundDisabled = "fff2f2f2"
        const val DefaultStyleSeparatorColor = "EEEEEE"
        const val DefaultStyleGrey = "808080"
        /**
         * Fallback of getTableRequiresPhrase. It contains no {tablePhrase} marker, so that method
         * returns it unchanged.
         */
        const val SET_TABLE_TEXT = "Requires you to be sitting at a table."


        /**
         * The banner shadow offsets and corner radii are read as integers and converted with dp2px
         * in their getters. The opacity is read as a float.
         */
        const val BannerShadowColor = "BannerShadowColorKey"
        const val BannerShadowOpacity = "BannerShadowOpacityKey"
        const val BannerShadowOffsetX = "BannerShadowOffsetXKey"
        const val BannerShadowOffsetY = "BannerShadowOffseYtKey"
        const val BannerCornerRadiusTopLeft = "BannerCornerRadiusTopLeftKey"
        const val BannerCornerRadiusTopRight = "BannerCornerRadiusTopRightKey"
        const val BannerCornerRadiusBottomRight = "BannerCornerRadiusBottomRightKey"
        const val BannerCornerRadiusBottomLeft = "BannerCornerRadiusBottomLeftKey"

        //App update prompts
        const val EncourageUpdatePhraseKey                  = "encouragedUpdatePhrase"
        const val EnforceUpdatePhraseKey                    = "forcedUpdatePhrase"

//        Calories
        const val CaloriesAllowancePhraseTitle = "caloriesAllowancePhraseTitleKey"
        const val ShouldDisplayDailyCalorieAllowancePhraseOnMenu = "shouldDisplayDailyCalorieAllowancePhraseOnMenuKey"

//        Min age prompt
        const val MinAgePromptPhraseKey = "MinAgePromptPhraseKey"
        const val MinAgePromptBackgroundColorKey = "MinAgePromptBackgroundColorKey"
        const val MinAgePromptTextColorKey = "MinAgePromptTextColorKey"


        /**
         * Returned by getConfirmOrderButtonTitlePhrase whenever the live basket is enabled,
         * regardless of any stored confirm-button title.
         */
        const val BASKET_SUBMIT_BUTTON_TEXT = "Proceed to payment"

        const val DEFAULT_VOUCHERING_LABEL_TITLE =              "Voucher Code"
        const val DEFAULT_VOUCHERING_BUTTON_TITLE =            "Apply Code"
        const val DEFAULT_VOUCHERING_PLACEHOLDER_TITLE =       "Voucher Code"
        const val DEFAULT_VOUCHERING_CALL_TO_ACTION =          "Add Voucher Code"
        const val DEFAULT_VOUCHERING_SUPPORTING_TEXT =         ""
        const val DEFAULT_VOUCHERING_ENABLED =                 false

        /**
         * Fixed baseline sizes. The *FontOffset getters return separate stored integers that
         * default to 0.
         */
        const val BASELINE_BUTTON_FONT_SIZE = 18

        const val BASELINE_NAV_BAR_TITLE_FONT_SIZE = 14
        const val BASELINE_NAV_BAR_SUBTITLE_FONT_SIZE = 10

        const val BASELINE_ROW_LARGE_HEADER_FONT_SIZE = 34
        const val BASELINE_ROW_HEADER_FONT_SIZE = 16
        const val BASELINE_ROW_SUBHEADER_FONT_SIZE = 14
        const val BASELINE_ROW_PRIMARY_FONT_SIZE = 18
        const val BASELINE_ROW_DETAIL_FONT_SIZE = 16


        const val BASELINE_EMPTY_VIEW_PRIMARY_FONT_SIZE = 19
        const val BASELINE_EMPTY_VIEW_DETAIL_FONT_SIZE = 16

        const val BASELINE_LOYALTYCARDNAME_FONT_SIZE = 16
        const val BASELINE_LOYALTYCARDNUMBER_FONT_SIZE = 16

        /**
         * The single preference store behind every prefs-based getter. It is null until
         * setPreferences runs, and all reads use !!, so any read before then throws
         * NullPointerException.
         */
        private var prefs: ObscuredSharedPreferences? = null

        /**
         * Replaces the store for all callers at once. Passing null puts every prefs-based getter
         * back into the throwing state, and nothing synchronises access to the field.
         */
        fun setPreferences(preferences: ObscuredSharedPreferences?) {
            prefs = preferences
        }

        /**
         * Defaults to false. getConfirmOrderButtonTitlePhrase branches on this value.
         */
        fun isLiveBasketEnabled(): Boolean {
            return prefs!!.getBoolean(BasketUseLiveBasketKey, false)
        }

        fun getPaymentSessionTime(): Int {
//         Live default value 120
            return prefs!!.getInt(BasketPaymentSessionPermittedTimeKey, 120)
        }

        /**
         * The fallback is bare six-digit hex with no "#".
         */
        fun getToolbarBackgroundColor(): String? {
            return prefs!!.getString(ToolbarBackgroundColorKey, "FFFFFF")
        }

        fun getToolbarItemTintColor(): String? {
            return prefs!!.getString(ToolbarTintColorKey, "000000")
        }

        fun getToolbarTitleColor(): String? {
            return prefs!!.getString(ToolbarTitleColorKey, "000000")
        }

        /**
         * null means no font is configured. Callers get null here, not a default font name.
         */
        fun getToolbarTitleFont(): String? {
            return prefs!!.getString(ToolbarTitleFontKey, null)
        }

        /**
         * The offset is returned as stored and defaults to 0. Nothing in this object adds it to a
         * baseline size.
         */
        fun getToolbarTitleFontOffset(): Int {
            return prefs!!.getInt(ToolbarTitleFontOffsetKey, 0)
        }

        fun getToolbarTitleTextTransformation(): String? {
            return prefs!!.getString(ToolbarTitleTextTransformationKey, NONE)
        }


        fun getToolbarNavigationFont(): String? {
            return prefs!!.getString(ToolbarNavigationFontKey, null)
        }

        fun getToolbarNavigationFontOffset(): Int {
            return prefs!!.getInt(ToolbarNavigationFontOffsetKey, 0)
        }

        fun getToolbarNavigationTextTransformation(): String? {
            return prefs!!.getString(ToolbarNavigationTextTransformation, NONE)
        }

        /**
         * The sales-area typography getters start here. Their colour fallbacks carry a leading
         * "#", unlike the toolbar colours above.
         */
        fun getTypographyLargeTitleFont(): String? {
            return prefs!!.getString(JsonStyleSalesAreaLargeTitleFontKEY, null)
        }

        fun getTypographyLargeTitleFontOffset(): Int {
            return prefs!!.getInt(JsonStyleSalesAreaLargeTitleFontSizeKEY, 0)
        }

        fun getTypographyLargeTitleTextColor(): String? {
            return prefs!!.getString(JsonStyleSalesAreaLargeTitleTextColorKEY, "#000000")
        }

        fun getTypographyLargeTitleTextTransformation(): String? {
            return prefs!!.getString(JsonStyleSalesAreaLargeTitleTextTransformationKEY, NONE)
        }

        fun getTypographySubtitleFont(): String? {
            return prefs!!.getString(JsonStyleSalesAreaSubtitleFontKEY, null)
        }

        fun getTypographySubtitleFontOffset(): Int {
            return prefs!!.getInt(JsonStyleSalesAreaSubtitleFontSizeKEY, 0)
        }

        fun getTypographySubtitleTextColor(): String? {
            return prefs!!.getString(JsonStyleSalesAreaSubtitleTextColorKEY, "#000000")
        }

        fun getTypographySubtitleTextTransformation(): String? {
            return prefs!!.getString(JsonStyleSalesAreaSubtitleTextTransformationKEY, NONE)
        }

        fun getTypographySubtitleSubjectFont(): String? {
            return prefs!!.getString(JsonStyleSalesAreaSubtitleSubjectFontKEY, null)
        }

        fun getTypographySubtitleSubjectFontOffset(): Int {
            return prefs!!.getInt(JsonStyleSalesAreaSubtitleSubjectFontSizeKEY, 0)
        }

        /**
         * The fallback is another getter, so an unset subject colour takes the subtitle colour,
         * and an unset subtitle colour gives "#000000". Kotlin evaluates that fallback argument on
         * every call, even when a subject colour is stored.
         */
        fun getTypographySubtitleSubjectTextColor(): String? {
            return prefs!!.getString(
                JsonStyleSalesAreaSubtitleSubjectTextColorKEY,
                getTypographySubtitleTextColor()
            )
        }

        fun getTypographySubtitleSubjectTextTransformation(): String? {
            return prefs!!.getString(JsonStyleSalesAreaSubtitleSubjectTextTransformationKEY, NONE)
        }

        //Card title
        fun getCardTitleFont(): String? {
            return prefs!!.getString(JsonStyleSalesAreaCardTitleFontKEY, null)
        }

        fun getCardTitleFontOffset(): Int {
            return prefs!!.getInt(JsonStyleSalesAreaCardTitleFontSizeKEY, 0)
        }

        /**
         * The title colour defaults to "#ffffff" and the subtitle colour below to "#D0CFCE". Both
         * carry a "#", unlike the row colours.
         */
        fun getCardTitleColor(): String? {
            return prefs!!.getString(JsonStyleSalesAreaCardTitleColorKEY, "#ffffff")
        }

        fun getCardTitleTextTransformation(): String? {
            return prefs!!.getString(JsonStyleSalesAreaCardTitleTransformationKEY, NONE)
        }


        //Card subtitle
        fun getCardSubtitleFont(): String? {
            return prefs!!.getString(JsonStyleSalesAreaCardSubtitleFontKEY, null)
        }

        fun getCardSubtitleFontOffset(): Int {
            return prefs!!.getInt(JsonStyleSalesAreaCardSubtitleFontSizeKEY, 0)
        }

        fun getCardSubtitleColor(): String? {
            return prefs!!.getString(JsonStyleSalesAreaCardSubtitleColorKEY, "#D0CFCE")
        }

        fun getCardSubtitleTextTransformation(): String? {
            return prefs!!.getString(JsonStyleSalesAreaCardSubtitleTransformationKEY, NONE)
        }

        //Card Icon ImageView tint color
        fun getCardIconColor(): String? {
            return prefs!!.getString(
                JsonStyleSalesAreaCardIconColor,
                JsonStyleSalesAreaCardIconColorDefault
            )
        }

        /**
         * The default phrase contains $LOCATIONACCURACY$, $DISTANCE$, $VENUENAME$ and $VENUETOWN$.
         * They are returned without being replaced.
         */
        fun getUserLocationKnownPhrase(): String? {
            return prefs!!.getString(
                "locationKnownPhrase",
                "Based on your \$LOCATIONACCURACY\$ location, you are approximately \$DISTANCE\$ from \$VENUENAME\$, in \$VENUETOWN\$."
            )
        }

        /**
         * Reads the same "locationKnownPhrase" entry as getUserLocationKnownPhrase. Only the
         * fallback differs: it drops the ", in $VENUETOWN$" clause. When the entry is stored, both
         * methods return the same text.
         */
        fun getUserLocationKnownPhraseWithSalesArea(): String? {
            return prefs!!.getString(
                "locationKnownPhrase",
                "Based on your \$LOCATIONACCURACY\$ location, you are approximately \$DISTANCE\$ from \$VENUENAME\$."
            )
        }

        /**
         * The default contains $PHRASE$, returned without being replaced.
         */
        fun getUserLocationUnknownPhrase(): String? {
            return prefs!!.getString(
                "locationUnknownPhrase",
                "We just want to make sure you have selected the correct \$PHRASE\$."
            )
        }

        /**
         * Uses the stored button background colour only when that key exists, prefixing "#" to the
         * stored bare hex, so "1A2B3C" becomes "#1A2B3C". Color.parseColor throws
         * IllegalArgumentException for anything it cannot parse, including a stored value that
         * already starts with "#". Without the key, the colour comes from the
         * venue_primary_default resource through the given context.
         */
        fun getProgressBarColour(pContext: Context): Int {
            return if ((prefs!!.contains(ButtonBackgroundColorKey))) {
                Color.parseColor("#" + prefs!!.getString(ButtonBackgroundColorKey, "000000"))
            } else {
                ContextCompat.getColor(
                    pContext,
                    R.color.venue_primary_default
                )
            }
        }

        /**
         * Loads every County row through greenDAO's loadAll, without sorting and synchronously on
         * the calling thread.
         */
        fun getAllCounties(): List<County> {
            return Accessor.getCurrent().daoSession.countyDao.loadAll()
        }

        /**
         * Same as getAllCounties, for City rows.
         */
        fun getAllCities(): List<City> {
            return Accessor.getCurrent().daoSession.cityDao.loadAll()
        }

        /**
         * The venue DAO is cast to AbstractDao<Venue, Long> and then sorted by
         * StyleHelper.getInstance().getSortedVenues. The cast is unchecked for the generic types.
         */
        fun getAllVenues(): List<Venue>? {
            return StyleHelper.getInstance().getSortedVenues(
                Accessor.getCurrent().daoSession.venueDao as AbstractDao<Venue, Long>
            )
        }

        /**
         * Same pattern for countries, with String as the key type.
         */
        fun getAllCountries(): List<Country>? {
            return StyleHelper.getInstance().getSortedCountres(
                Accessor.getCurrent().daoSession.countryDao as AbstractDao<Country, String>
            )
        }

        /**
         * Returns an empty string, not null, when the entry is absent.
         */
        fun getOTPsupportText(): String? {
            return prefs!!.getString(LoginOTPSupportext, "")
        }

        fun getLoginForgottenPasswordButtonTitle(): String? {
            return prefs!!.getString(
                LoginForgottenPasswordButtonTitle,
                "Forgotten Password?"
            )
        }

        fun getLoginButtonTitle(): String? {
            return prefs!!.getString(LoginLoginButtonTitle, "Login")
        }

        /**
         * The login background falls back to bare hex. The caption colour below uses
         * DEFAULT_LOGIN_CAPTION_COLOR.
         */
        fun getLoginBackgroundColor(): String? {
            return prefs!!.getString(LoginBackgroundColor, "FFFFFF")
        }

        fun getLoginCaptionColor(): String? {
            return prefs!!.getString(LoginCaptionColor,
                DEFAULT_LOGIN_CAPTION_COLOR
            )
        }

        /**
         * null means no background image is configured.
         */
        fun getLoginBackgroundImageUrl(): String? {
            return prefs!!.getString(LoginBackgroundImageUrl, null)
        }

        fun getLoginCreateAccountButtonTitle(): String? {
            return prefs!!.getString(
                LoginCreateAccountButtonTitle,
                "Create Account"
            )
        }

        fun getLoginUpdateAccountButtonTitle(): String? {
            return prefs!!.getString(LoginUpdateAccountButtonTitle, "Update Details")
        }

        fun getLoginUpdateAccountScreenTitle(): String? {
            return prefs!!.getString(LoginUpdateAccountDetailsTitle, "Edit Details")
        }

        fun getLoginResetPasswordButtonTitle(): String? {
            return prefs!!.getString(LoginResetPasswordButton, DEFAULT_RESET_PASSWORD_TEXT)
        }


        /**
         * Falls back to DEFAULT_CONTINUE_AS_GUEST_TEXT.
         */
        fun getLoginContinueAsGuestButtonTitle(): String? {
            return prefs!!.getString(
                LoginContinueAsGuestButtonTitle,
                DEFAULT_CONTINUE_AS_GUEST_TEXT
            )
        }

        fun getLoginSubtitleTextColor(): String? {
            return prefs!!.getString(LoginSubtitleTextColor, "CCCCCC")
        }

        fun getLoginEditAccountBottomSheetTitle(): String? {
            return prefs!!.getString(LoginEditAccountBottomSheetTitle, "Edit Account")
        }

        /**
         * Both this flag and getShowResetPinOption below default to false.
         */
        fun getSupportLoyaltyRedeem(): Boolean {
            return prefs!!.getBoolean(LoyaltyRedeemSupport, false)
        }

        fun getShowResetPinOption(): Boolean {
            return prefs!!.getBoolean(showsResetPINOption, false)
        }


        fun getLoginHeaderImageUrl(): String? {
            return prefs!!.getString(LoginHeaderImageUrl, null)
        }

        fun getLoginLoyaltyCardPromptTitle(): String? {
            return prefs!!.getString(LoginLoyaltyCardPromptTitle, "Show your loyalty!")
        }

        /**
         * Kotlin evaluates the fallback on every call, even when a message is stored. The fallback
         * passes the plural venue phrase ("Venues" by default) with LOWERCASE to transformString
         * on a new StyleHelper instance, not the shared one.
         */
        fun getLoginLoyaltyCardPromptMessage(): String? {
            return prefs!!.getString(
                LoginLoyaltyCardPromptMessage,
                "Have you picked up a plastic card at one of our local " +
                        StyleHelper().transformString(getGlobalPluralVenuePhrase(), LOWERCASE) + "?"
            )
        }


        /**
         * Falls back to DEFAULT_GIFT_CARD_SUPPORTS_GIFT_CARD_REDEMPTION.
         */
        fun isGiftCardSupported(): Boolean {
            return prefs!!.getBoolean(
                GiftCardSupportsGiftCardRedemption,
                DEFAULT_GIFT_CARD_SUPPORTS_GIFT_CARD_REDEMPTION
            )
        }

        fun getGiftCardPhrase(): String? {
            return prefs!!.getString(GiftCardGiftCardPhrase,
                DEFAULT_GIFT_CARD_GIFT_CARD_PHRASE
            )
        }

        /**
         * Appends "s" to the stored or default phrase, so "Gift Card" gives "Gift Cards". A stored
         * phrase that is already plural gets a second "s".
         */
        fun getPluralGiftCardPhrase(): String? {
            return prefs!!.getString(GiftCardGiftCardPhrase,
                DEFAULT_GIFT_CARD_GIFT_CARD_PHRASE
            ) + "s"
        }



        /**
         * The raw text, with any $giftCardPhrase$ marker as in the default "Redeem
         * $giftCardPhrase$", is handed to supportGiftCardPlaceholder.
         */
        fun getGiftCardRedeemButtonTitle(): String? {
            return StyleHelper.getInstance().supportGiftCardPlaceholder(
                prefs!!.getString(GiftCardRedeemButtonTitle,
                    DEFAULT_GIFT_CARD_REDEEM_BUTTON_TITLE
                )
            )
        }

        /**
         * Same path as the redeem button title. The default is the empty
         * DEFAULT_GIFT_CARD_REDEEM_CARD_IMAGE.
         */
        fun getGiftCardRedeemCardImage(): String? {
            return StyleHelper.getInstance().supportGiftCardPlaceholder(
                prefs!!.getString(GiftCardRedeemCardImage,
                    DEFAULT_GIFT_CARD_REDEEM_CARD_IMAGE
                )
            )
        }

        fun getGiftCardRedeemSupportingText(): String? {
            return StyleHelper.getInstance().supportGiftCardPlaceholder(
                prefs!!.getString(
                    GiftCardRedeemSupportingText,
                    DEFAULT_GIFT_CARD_REDEEM_SUPPORTING_TEXT
                )
            )
        }

        /**
         * The default "Add $giftCardPhrase$" goes through the same placeholder call as the other
         * gift-card texts.
         */
        fun getGiftCardCallToActionTitle(): String? {
            return StyleHelper.getInstance().supportGiftCardPlaceholder(
                prefs!!.getString(
                    GiftCardCallToActionTitle,
                    DEFAULT_GIFT_CARD_CALL_TO_ACTION_TITLE
                )
            )
        }

        /**
         * The default contains $roomPhrase$ for getTextWithVenueDynamicMarkers to act on.
         */
        fun getChargeToRoomButtonTitle(): String? {
            return StyleHelper.getInstance().getTextWithVenueDynamicMarkers(
                prefs!!.getString(
                    ChargeToRoomButtonTitle,
                    "Charge to \$roomPhrase\$"
                )
            )
        }

        /**
         * Defaults to true, unlike most flags in this object.
         */
        fun getShouldPrefixChargeToRoomPhrase(): Boolean {
            return prefs!!.getBoolean(ChargeToRoomShouldPrefixRoomPhrase, true)
        }

        fun getChargeToRoomRoomSelectorTitle(): String? {
            return StyleHelper.getInstance().getTextWithVenueDynamicMarkers(
                prefs!!.getString(
                    ChargeToRoomRoomSelectorTitle,
                    "Which \$roomPhrase\$ are you staying in?"
                )
            )
        }

        /**
         * Unlike the other charge-to-room texts, this one does not go through
         * getTextWithVenueDynamicMarkers, so $roomPhrase$ and $siteName$ come back as written. The
         * !! relies on the non-null default.
         */
        fun getChargeToRoomRoomSelectorSubtitle(): String {
            return prefs!!.getString(
                ChargeToRoomRoomSelectorSubtitle,
                "Let us know which \$roomPhrase\$ in \$siteName\$ you are staying in."
            )!!
        }

        fun getChargeToRoomRoomSelectorGuestNamePhrase(): String? {
            return StyleHelper.getInstance().getTextWithVenueDynamicMarkers(
                prefs!!.getString(
                    ChargeToRoomRoomSelectorGuestNamePhrase,
                    "Guest Name"
                )
            )
        }

        /**
         * Passes false as a second argument to getTextWithVenueDynamicMarkers. It is the only call
         * in this object that does.
         */
        fun getChargeToRoomRoomSelectorRoomNumberPhrase(): String? {
            return StyleHelper.getInstance().getTextWithVenueDynamicMarkers(
                prefs!!.getString(
                    ChargeToRoomRoomSelectorRoomNumberPhrase,
                    "Room Number"
                ),
                false
            )
        }

        /**
         * The empty default still goes through getTextWithVenueDynamicMarkers.
         */
        fun getChargeToRoomRoomSelectorSupportingText(): String? {
            return StyleHelper.getInstance().getTextWithVenueDynamicMarkers(
                prefs!!.getString(
                    ChargeToRoomRoomSelectorSupportingText,
                    ""
                )
            )
        }

        fun getChargeToRoomRoomSelectorButtonTitle(): String? {
            return StyleHelper.getInstance().getTextWithVenueDynamicMarkers(
                prefs!!.getString(
                    ChargeToRoomRoomSelectorButtonTitle,
                    "Find my \$roomPhrase\$"
                )
            )
        }

        fun getChargeToRoomFolioSelectorSupportingText(): String? {
            return StyleHelper.getInstance().getTextWithVenueDynamicMarkers(
                prefs!!.getString(
                    ChargeToRoomFolioSelectorSupportingText,
                    ""
                )
            )
        }

        /**
         * Defaults to false.
         */
        fun getShouldShowChargeToRoomFolioBalance(): Boolean {
            return prefs!!.getBoolean(ChargeToRoomFolioSelectorShowFolioBalance, false)
        }

        fun getVoucheringSupportingTextTitle(): String? {
            return prefs!!.getString(VoucheringSupportingTextTitle, "")
        }

        fun getVoucheringCallToActionTitle(): String? {
            return prefs!!.getString(
                VoucheringCallToActionTitle,
                DEFAULT_VOUCHERING_CALL_TO_ACTION
            )
        }

        fun getVoucheringLabelTitle(): String? {
            return prefs!!.getString(VoucheringLabelTitle, DEFAULT_VOUCHERING_LABEL_TITLE)
        }

        fun getVoucheringButtonTitle(): String? {
            return prefs!!.getString(
                VoucheringButtonTitle,
                DEFAULT_VOUCHERING_BUTTON_TITLE
            )
        }

        fun getVoucheringPlaceHolderTitle(): String? {
            return prefs!!.getString(
                VoucheringPlaceHolderTitle,
                DEFAULT_VOUCHERING_PLACEHOLDER_TITLE
            )
        }

        /**
         * Falls back to false through DEFAULT_VOUCHERING_ENABLED.
         */
        fun isVoucheringEnabled(): Boolean {
            return prefs!!.getBoolean(
                VoucheringFlagSupported,
                DEFAULT_VOUCHERING_ENABLED
            )
        }

        //      Delivery location additional information
        fun getDelivery2LocationAdditionalInfoTitle(): String? {
            return prefs!!.getString(AdditionalInformationTitleKey, AdditionalInformationTitleDefault)
        }

        fun getDelivery2LocationAdditionalInfoSubtitle(): String? {
            return prefs!!.getString(AdditionalInformationSubtitleKey, AdditionalInformationSubtitleDefault)
        }

        fun getDelivery2LocationAdditionalInfoSupportText(): String? {
            return prefs!!.getString(AdditionalInformationSupportKey, "")
        }


        fun getDelivery2LocationTimePhrasePhrase(): String? {
            return prefs!!.getString(AdditionalInformationTimePhrase, "Delivery Time")
        }

        fun getDelivery2LocationOrderInformationPhrasePhrase(): String? {
            return prefs!!.getString(AdditionalInformationOrderInformationPhrase, "Order Information")
        }

        /**
         * null when no marker URL is configured.
         */
        fun getGlobalMarkerUrl(): String? {
            return prefs!!.getString(GlobalMarkerUrlKey, null)
        }

        fun getGlobalVenuePhrase(): String? {
            return prefs!!.getString(GlobalVenuePhraseKey, "Venue")
        }

        /**
         * Formats with "%ss", so "Venue" becomes "Venues". A stored phrase that is already plural
         * gets a second "s".
         */
        fun getGlobalPluralVenuePhrase(): String {
            return String.format("%ss", getGlobalVenuePhrase())
        }

        fun getNotificationBackgroundColor(): String? {
            return prefs!!.getString(NotificationBackgroundColorKey, "000000")
        }

        fun getNotificationTextColor(): String? {
            return prefs!!.getString(NotificationTextColorKey, "FFFFFF")
        }

        /**
         * The notification product font falls back to null, its offset to 0 and its transformation
         * to NONE, matching the plain notification entries below.
         */
        fun getNotificationProductFont(): String? {
            return prefs!!.getString(NotificationProductFontKey, null)
        }

        fun getNotificationProductFontOffset(): Int {
            return prefs!!.getInt(NotificationProductFontOffsetKey, 0)
        }

        fun getNotificationProductTextTransformation(): String? {
            return prefs!!.getString(
                NotificationProductTextTransformationKey,
                NONE
            )
        }

        fun getNotificationFont(): String? {
            return prefs!!.getString(NotificationFontKey, null)
        }

        fun getNotificationFontOffset(): Int {
            return prefs!!.getInt(NotificationFontOffsetKey, 0)
        }

        fun getNotificationTextTransformation(): String? {
            return prefs!!.getString(NotificationTextTransformationKey, NONE)
        }

        /**
         * Swaps $VENUENAME$ for "%s" so the result can be given to String.format, so "Ready at
         * $VENUENAME$" becomes "Ready at %s". Other "%" characters are left as they are. An absent
         * entry yields "", and the length check only skips the replace for empty text.
         */
        fun getNotificationClickAndCollectTitle(): String {
            var title =
                prefs!!.getString(NotificationClickAndCollectTitleKey, "")!!
            if (title.length > 0) {
                title = title.replace("\$VENUENAME\$", "%s")
            }
            return title
        }

        fun getNotificationClickAndCollectDescription(): String? {
            return prefs!!.getString(NotificationClickAndCollectDescriptionKey, "")
        }

        /**
         * The button colour getters fall back to bare hex. The background itself is read by
         * getButtonBackgroundColor further down.
         */
        fun getButtonSelectedBackgroundColor(): String? {
            return prefs!!.getString(ButtonSelectedBackgroundColorKey, "DDDDDD")
        }

        fun getButtonNormalTitleColor(): String? {
            return prefs!!.getString(ButtonTitleColorKey, "000000")
        }

        fun getButtonSelectedTitleColor(): String? {
            return prefs!!.getString(ButtonSelectedTitleColorKey, "000000")
        }

        fun getButtonTextTransformation(): String? {
            return prefs!!.getString(ButtonTextTransformationKey, NONE)
        }

        fun getButtonFont(): String? {
            return prefs!!.getString(ButtonFontKey, null)
        }

        fun getButtonFontOffset(): Int {
            return prefs!!.getInt(ButtonFontOffsetKey, 0)
        }

        /**
         * With the live basket on, the fixed BASKET_SUBMIT_BUTTON_TEXT wins over any stored title.
         * Otherwise the stored title is used, or "Confirm Order" when none is stored.
         */
        fun getConfirmOrderButtonTitlePhrase(): String {
            return if (isLiveBasketEnabled()) {
                BASKET_SUBMIT_BUTTON_TEXT
            } else prefs!!.getString(BasketConfirmOrderButtonTitleKey, "Confirm Order")!!

        }

        fun getAllergenLinkColor(): String? {
            return prefs!!.getString(HoritzontalMenuAllergenLinkColorKey, "AAAAAA")
        }

        /**
         * The row background, selected and alternative colours and the separator colour all fall
         * back to the same bare hex.
         */
        fun getListViewRowBackgroundColor(): String? {
            return prefs!!.getString(ListViewRowBackgroundColorKey, "FFFFFF")
        }

        fun getListViewRowSelectedBackgroundColor(): String? {
            return prefs!!.getString(ListViewRowSelectedBackgroundColorKey, "FFFFFF")
        }

        fun getListViewRowAlternativeBackgroundColor(): String? {
            return prefs!!.getString(ListViewRowAlternativeBackgroundColorKey, "FFFFFF")
        }

        fun getListViewRowSeparatorColor(): String? {
            return prefs!!.getString(TableViewRowSeparatorColorKey, "FFFFFF")
        }

        fun getListViewRowPrimaryFont(): String? {
            return prefs!!.getString(ListViewRowPrimaryFontKey, null)
        }

        fun getListViewRowPrimaryFontOffset(): Int {
            return prefs!!.getInt(ListViewRowPrimaryFontOffsetKey, 0)
        }

        fun getListViewRowPrimaryTextColor(): String? {
            return prefs!!.getString(ListViewRowPrimaryTextColorKey, "000000")
        }

        fun getListViewRowPrimarySelectedTextColor(): String? {
            return prefs!!.getString(ListViewRowSelectedPrimaryTextColorKey, "000000")
        }

        fun getListViewRowPrimaryTextTransformation(): String? {
            // The literal "none" is the same text as NONE.
            return prefs!!.getString(ListViewRowPrimaryTextTransformationKey, "none")
        }

        fun getRearMenuUserSignUpPhrase(): String? {
            return prefs!!.getString(RearMenuSignUpPhraseKey, "Sign up to receive offers")
        }

        /**
         * Defaults to true.
         */
        fun getShouldShowRearMenuLoyaltyCard(): Boolean {
            return prefs!!.getBoolean(RearMenuShouldShowLoyaltyCardKey, true)
        }

        /**
         * The default "My $loyaltyCardPhrase$" keeps its marker until
         * supportLoyaltyAndRewardPlaceholder processes it.
         */
        fun getRearMenuLoyaltyCardPhrase(): String? {
            val loyaltyCardPhrase = prefs!!.getString(
                RearMenuLoyaltyCardPhraseKey,
                "My " + LoyaltyCardPhrasePlaceHolder
            )
            return StyleHelper.getInstance().supportLoyaltyAndRewardPlaceholder(loyaltyCardPhrase)
        }

        fun getRearMenuHeaderBackgroundColor(): String? {
            // Falls back to the word "transparent", not a hex string.
            return prefs!!.getString(RearMenuHeaderBackgroundColorKey, "transparent")
        }

        fun getRearMenuHeaderTextColor(): String? {
            return prefs!!.getString(RearMenuHeaderTextColorKey, "000000")
        }

        fun getRearMenuHeaderFont(): String? {
            return prefs!!.getString(RearMenuHeaderTextFontKey, null)
        }

        fun getRearMenuHeaderTextTransformation(): String? {
            return prefs!!.getString(RearMenuHeaderTextTransformationKey, NONE)
        }

        fun getRearMenuRowBackgroundColor(): String? {
            return prefs!!.getString(RearMenuRowBackgroundColorKey, "000000")
        }

        fun getRearMenuRowTextColor(): String? {
            return prefs!!.getString(RearMenuRowTextColorKey, "000000")
        }

        fun getRearMenuRowTextTransformation(): String? {
            return prefs!!.getString(RearMenuRowTextTransformationKey, NONE)
        }

        fun getRearMenuRowIconTintColor(): String? {
            return prefs!!.getString(RearMenuRowIconTintColorKey, "000000")
        }


        fun getRearMenuRowFont(): String? {
            return prefs!!.getString(RearMenuRowFontKey, null)
        }

        /**
         * null from getRearMenuBackgroundImageURL below means no image is configured. The colour
         * has a bare hex fallback.
         */
        fun getRearMenuBackgroundColor(): String? {
            return prefs!!.getString(RearMenuBackgroundColorKey, "FFFFFF")
        }

        fun getRearMenuBackgroundImageURL(): String? {
            return prefs!!.getString(RearMenuBackgroundImageURLKey, null)
        }

        fun getEmptyViewImageTintColor(): String? {
            return prefs!!.getString(EmptyViewImageTintColorKey, "FFFFFF")
        }

        fun getEmptyViewPrimaryFont(): String? {
            // Falls back to the string "none", not null. getEmptyViewDetailFont below does the
            // same.
            return prefs!!.getString(EmptyViewPrimaryFontKey, "none")
        }

        fun getEmptyViewPrimaryTextColor(): String? {
            return prefs!!.getString(EmptyViewPrimaryTextColorKey, "FFFFFF")
        }

        fun getEmptyViewPrimaryTextTransformation(): String? {
            return prefs!!.getString(
                EmptyViewPrimaryTextTransformationKey,
                NONE
            )
        }

        fun getEmptyViewPrimaryFontOffset(): Int {
            return prefs!!.getInt(EmptyViewPrimaryFontOffsetKey, 0)
        }

        fun getEmptyViewDetailFont(): String? {
            return prefs!!.getString(EmptyViewDetailFontKey, "none")
        }

        fun getEmptyViewDetailTextColor(): String? {
            return prefs!!.getString(EmptyViewDetailTextColorKey, "FFFFFF")
        }

        fun getEmptyViewDetailTextTransformation(): String? {
            return prefs!!.getString(
                EmptyViewDetailTextTransformationKey,
                NONE
            )
        }

        fun getEmptyViewDetailFontOffset(): Int {
            return prefs!!.getInt(EmptyViewDetailFontOffsetKey, 0)
        }

        /**
         * Falls back to TableViewAccessoryViewTextColorDefault.
         */
        fun getListViewAccessoryViewTextColor(): String? {
            return prefs!!.getString(
                TableViewAccessoryViewTextColorKey,
                TableViewAccessoryViewTextColorDefault
            )
        }

        /**
         * Falls back to the row primary text colour, so the accessory background matches that text
         * colour unless it is configured. The fallback read happens on every call.
         */
        fun getListViewAccessoryViewBackgroundColor(): String? {
            return prefs!!.getString(
                TableViewAccessoryViewBackgroundColorKey,
                getListViewRowPrimaryTextColor()
            )
        }

        fun getListViewHeaderTextColor(): String? {
            return prefs!!.getString(ListViewHeaderTextColorKey, "000000")
        }

        fun getListViewHeaderTextTransformation(): String? {
            return prefs!!.getString(
                ListViewHeaderTitleTextTransformationKey,
                NONE
            )
        }

        /**
         * null means no header font is configured. getGroupedListViewHeaderFontFace relies on
         * this.
         */
        fun getListViewHeaderFont(): String? {
            return prefs!!.getString(ListViewHeaderFontKey, null)
        }

        fun getListViewHeaderFontOffset(): Int {
            return prefs!!.getInt(ListViewHeaderFontOffsetKey, 0)
        }

        fun getListViewSubHeaderTextColor(): String? {
            return prefs!!.getString(ListViewSubHeaderTextColorKey, "000000")
        }

        fun getListViewSubHeaderTextTransformation(): String? {
            return prefs!!.getString(
                ListViewSubHeaderTitleTextTransformationKey,
                NONE
            )
        }

        fun getListViewSubHeaderFont(): String? {
            return prefs!!.getString(ListViewSubHeaderFontKey, null)
        }

        fun getListViewSubHeaderFontOffset(): Int {
            return prefs!!.getInt(ListViewSubHeaderFontOffsetKey, 0)
        }

        fun getListViewRowSecondaryFont(): String? {
            return prefs!!.getString(ListViewRowSecondaryFontKey, null)
        }

        fun getListViewRowSecondaryFontOffset(): Int {
            return prefs!!.getInt(ListViewRowSecondaryFontOffsetKey, 0)
        }

        fun getListViewRowSecondaryTextColor(): String? {
            return prefs!!.getString(ListViewRowSecondaryTextColorKey, "000000")
        }

        fun getListViewRowSecondarySelectedTextColor(): String? {
            return prefs!!.getString(ListViewRowSelectedSecondaryTextColorKey, "000000")
        }

        fun getListViewRowSecondaryTextTransformation(): String? {
            return prefs!!.getString(
                ListViewRowSecondaryTextTransformationKey,
                NONE
            )
        }

        fun getListViewRowDetailFont(): String? {
            return prefs!!.getString(TableViewRowDetailFontKey, null)
        }

        fun getListViewRowDetailFontOffset(): Int {
            return prefs!!.getInt(TableViewRowDetailFontOffsetKey, 0)
        }

        fun getListViewRowDetailTextColor(): String? {
            return prefs!!.getString(TableViewRowDetailTextColorKey, "000000")
        }

        fun getListViewRowDetailSelectedTextColor(): String? {
            return prefs!!.getString(TableViewRowSelectedDetailTextColorKey, "000000")
        }

        fun getListViewRowDetailTextTransformation(): String? {
            return prefs!!.getString(
                TableViewRowDetailTextTransformationKey,
                NONE
            )
        }

        /**
         * Returns null when no header font is configured or the name is empty. It also returns
         * null when loading throws, after printing the stack trace. With a null context, null
         * assets are handed to FontCacheHelper.getFont, and any exception from that call ends up
         * in the same catch.
         */
        fun getGroupedListViewHeaderFontFace(context: Context?): Typeface? {
            try {
                val listViewFont = getListViewHeaderFont()
                return if (listViewFont != null && listViewFont.length > 0) {
                    FontCacheHelper.getFont(context?.assets, listViewFont)
                } else {
                    null
                }
            } catch (pException: Exception) {
                pException.printStackTrace()
                return null
            }

        }

        /**
         * The hotel, room and folio phrases are returned as stored, with no capitalisation or
         * marker handling.
         */
        fun getHotelPhrase(): String? {
            return prefs!!.getString(GlobalHotelPhrase, "Hotel")
        }

        fun getRoomPhrase(): String? {
            return prefs!!.getString(GlobalRoomPhrase, "Room")
        }

        fun getFolioPhrase(): String? {
            return prefs!!.getString(GlobalFolioPhrase, "Folio")
        }

        /**
         * Every {tablePhrase} is replaced by the lower-cased table phrase as plain text. Example:
         * "Requires you to sit at a {tablePhrase}." with the phrase "Table" gives "Requires you to
         * sit at a table.". Any '%' in the text is kept as it is. Text without the marker is
         * returned untouched.
         */
        fun getTableRequiresPhrase(): String {
            var key = prefs!!.getString(JsonStyleSittingTablePhrase, SET_TABLE_TEXT)!!
            if (key.contains("{tablePhrase}")) {
                key = key.replace("{tablePhrase}", getTableLowerCasePhrase())
            }
            return key
        }

        /**
         * Capitalises the stored phrase, or "Table" when none is stored, using
         * capitalizeFirstLetter on a new StyleHelper instance.
         */
        fun getTablePhrase(): String {
            return StyleHelper().capitalizeFirstLetter(prefs!!.getString(JsonStyleTablePhrase,  "Table"))
        }

        /**
         * Lower-cases with Locale.getDefault(), so the result follows the device locale's casing
         * rules. getTableRequiresPhrase, payMyBillEnterTablePlaceholder and getTableSelectionTitle
         * use this form.
         */
        fun getTableLowerCasePhrase(): String {
            return getTablePhrase().lowercase(Locale.getDefault())
        }

        /**
         * The default "Estimate Wait $WAITTIME$mins." becomes "Estimate Wait %smins.", and a
         * stored "50% faster: $WAITTIME$" becomes "50%% faster: %s". Text without the marker is
         * returned unescaped, so its "%" stays single.
         */
        fun getWaitTimePhrase(): String {
            val key = prefs!!.getString(WaitTimePhraseKey, "Estimate Wait \$WAITTIME\$mins.")!!
            // Escape literal percent signs so the phrase can be used as a format string
            return if (key.contains("\$WAITTIME\$"))
                "%".toRegex().replace(key, "%%").replace("\$WAITTIME\$", "%s")
            else
                key
        }

        fun isSplitWithPayPalVisible(): Boolean {
            return prefs!!.getBoolean(JsonStyleSplitPaypalVisibility, false)
        }

        /**
         * Defaults to true, unlike venue filtering below, which defaults to false.
         */
        fun isFilteringSupportEnable(): Boolean {
            return prefs!!.getBoolean(JsonStyleSupportsFiltering, true)
        }

        fun isVenueFilteringSupportEnable(): Boolean {
            return prefs!!.getBoolean(JsonStyleSupportsVenueFiltering, false)
        }


        /**
         * Returns the constant without reading prefs.
         */
        fun getDefaultErrorBackgroundColor(): String? {
            return DefaultViewErrorBackgroundColor
        }

        /**
         * These disabled colours come from Util.findColor on fixed constants and cannot be
         * configured through prefs.
         */
        fun getDisabledColor(): Int {
            return Util.findColor(DefaultStyleButtonDisabled)
        }

        fun getDisabledTextColor(): Int {
            return Util.findColor(DefaultStyleTextDisabled)
        }

        fun getDisabledBackgroundColor(): Int {
            return Util.findColor(DefaultStyleBackgroundDisabled)
        }

        /**
         * Reads the same entry with the same fallback as getViewBackgroundColor.
         */
        fun getGetViewBackgroundColor(): String? {
            return prefs!!.getString(ViewBackgroundColorKey, "FFFFFF")
        }

        fun getGetViewBackgroundImageURL(): String? {
            return prefs!!.getString(ViewBackgroundImageURLKey, null)
        }

        fun getHorizontalMenuBackgroundColor(): String? {
            return prefs!!.getString(HorizontalMenuBackgroundColorKey, "FFFFFF")
        }

        fun getHorizontalMenuNormalTextColor(): String? {
            return prefs!!.getString(HorizontalMenuTextColorKey, "000000")
        }

        fun getHorizontalMenuSelectedTextColor(): String? {
            return prefs!!.getString(HorizontalMenuSelectedTextColorKey, "000000")
        }

        fun getHorizontalMenuSelectedIndicatorColor(): String? {
            return prefs!!.getString(HorizontalMenuSelectedIndicatorColorKey, "000000")
        }


        fun getHorizontalMenuTextTransformation(): String? {
            return prefs!!.getString(HorizontalMenuTitleTextTransformationKey, NONE)
        }


        fun getHorizontalMenuSelectedTextFont(): String? {
            return prefs!!.getString(HorizontalMenuSelectedTitleFontKey, null)
        }

        fun getHorizontalMenuSelectedTextOffset(): Int {
            return prefs!!.getInt(HorizontalMenuSelectedTitleFontOffsetKey, 0)
        }


        fun getHorizontalMenuSelectedTextTransformation(): String? {
            return prefs!!.getString(
                HorizontalMenuSelectedTitleTextTransformationKey,
                NONE
            )
        }


        fun getHorizontalMenuTextFont(): String? {
            return prefs!!.getString(HorizontalMenuTitleFontKey, null)
        }

        fun getHorizontalMenuTextOffset(): Int {
            return prefs!!.getInt(HorizontalMenuTitleFontOffsetKey, 0)
        }


        /**
         * Resolves the configured error colour to an Int, treating a findColor result of 0 as
         * unresolved. In that case, the word "transparent" in any letter case selects
         * Color.TRANSPARENT. Anything else falls back to findColor of
         * DefaultViewErrorBackgroundColor.
         */
        val errorColor: Int
            get() {
                var errorColor = Util.findColor(getViewErrorBackgroundColor())

                if (errorColor == 0) {
                    // Color.TRANSPARENT is itself 0, so this branch leaves the value at 0 but
                    // skips the fallback to the default error colour.
                    if (getViewErrorBackgroundColor().equals("transparent", ignoreCase = true)) {
                        errorColor = Color.TRANSPARENT
                    } else {
                        errorColor = Util.findColor(getDefaultErrorBackgroundColor())
                    }
                }

                return errorColor
            }


        fun getUseVisualDisplayStyle(): Boolean {
            return prefs!!.getBoolean(BrowseVenuesUseVisualDisplayStyleKey, false)
        }

        fun getVenuesUseGrouping(): Boolean {
            return prefs!!.getBoolean(BrowseVenuesUseGroupingKey, false)
        }

        fun getShowComingSoonVenuesFirst(): Boolean {
            return prefs!!.getBoolean(BrowseVenuesShowComingSoonVenuesFirstKey, false)
        }

        fun getVenuesShowCountrySelector(): Boolean {
            return prefs!!.getBoolean(BrowseVenuesShowCountrySelectorKey, false)
        }

        /**
         * An unset key passes "" to EGroupBy.getGroupBy, which decides the resulting value.
         */
        fun getVenuesGroupBySelector(): EGroupBy {
            return EGroupBy.getGroupBy(prefs!!.getString(BrowseVenuesGroupByKey, ""))
        }

        /**
         * Falls back to the list row separator colour, which itself has a bare hex fallback.
         */
        fun getVenuesThumbnailBackgroundColor(): String? {
            return prefs!!.getString(
                BrowseVenuesThumbBackgroundColorKey,
                getListViewRowSeparatorColor()
            )
        }

        fun getViewErrorBackgroundColor(): String? {
            return prefs!!.getString(ViewErrorBackgroundColorKey, DefaultViewErrorBackgroundColor)
        }

        /**
         * The loyalty-card phrase falls back to "Loyalty Card", and the reward phrase to
         * LoyaltyRewardPhraseDefaultValue.
         */
        fun getLoyaltyCardPhrase(): String? {
            return prefs!!.getString(LoyaltyCardPhraseKey, "Loyalty Card")
        }

        fun getLoyaltyRewardPhrase(): String? {
            return prefs!!.getString(LoyaltyRewardPhraseKey,
                LoyaltyRewardPhraseDefaultValue
            )
        }

        /**
         * Falls back to DefaultStyleBackgroundColor. The disabled variant below is a fixed string,
         * not read from prefs.
         */
        fun getButtonBackgroundColor(): String? {
            return prefs!!.getString(ButtonBackgroundColorKey, DefaultStyleBackgroundColor)
        }

        fun getButtonBackgroundColorDisabled(): String {
            return "7e827e"
        }

        fun getLoyaltyPointsPhrase(): String? {
            return prefs!!.getString(LoyaltyPointsPhraseKey,
                loyaltyPointsPhraseDefaultValue
            )
        }

        /**
         * The loyalty-card label fonts fall back to "none", like the empty-view fonts. The colours
         * have bare hex fallbacks.
         */
        fun getLoyaltyCardNameLabelFont(): String? {
            return prefs!!.getString(LoyaltyCardNameLabelFontKey, "none")
        }

        fun getLoyaltyCardNameLabelTextColor(): String? {
            return prefs!!.getString(LoyaltyCardNameLabelTextColorKey, "FFFFFF")
        }

        fun getLoyaltyCardNameLabelTextTransformation(): String? {
            return prefs!!.getString(
                LoyaltyCardNameLabelTransformationKey,
                NONE
            )
        }

        fun getLoyaltyCardNameLabelFontOffset(): Int {
            return prefs!!.getInt(LoyaltyCardNameLabelFontOffsetKey, 0)
        }

        fun getLoyaltyCardNumberLabelFont(): String? {
            return prefs!!.getString(LoyaltyCardNumberLabelFontKey, "none")
        }

        fun getLoyaltyCardNumberLabelTextColor(): String? {
            return prefs!!.getString(LoyaltyCardNumberLabelTextColorKey, "FFFFFF")
        }

        fun getLoyaltyCardNumberLabelTextTransformation(): String? {
            return prefs!!.getString(
                LoyaltyCardNumberLabelTransformationKey,
                NONE
            )
        }

        fun getLoyaltyCardNumberLabelFontOffset(): Int {
            return prefs!!.getInt(LoyaltyCardNumberLabelFontOffsetKey, 0)
        }

        fun getViewBackgroundColor(): String? {
            return prefs!!.getString(ViewBackgroundColorKey, "FFFFFF")
        }

        fun getViewBackgroundImageURL(): String? {
            return prefs!!.getString(ViewBackgroundImageURLKey, null)
        }

        fun getSplitPaypalDescriptionText(): String? {
            return prefs!!.getString(JsonStyleSplitPaypalDescriptionText, "")
        }

        /**
         * Falls back to getButtonBackgroundColor, so an unset tint uses the button colour, and
         * DefaultStyleBackgroundColor applies when that is also unset.
         */
        fun getViewFullScreenLayoutButtonTintColor(): String? {
            return prefs!!.getString(JsonStyleSalesAreaFullScreenLayoutButtonTintColorKEY, getButtonBackgroundColor())
        }


        fun isShowLoyaltyBalance(): Boolean {
            return prefs!!.getBoolean(LoyaltyBalanceIsShowBalance, false)
        }

        fun isShowLoyaltyPoints(): Boolean {
            return prefs!!.getBoolean(LoyaltyBalanceIsShowPoints, false)
        }


        /**
         * The empty-rewards title and text are fixed strings, not read from prefs.
         */
        fun getEmptyLoyaltyRewardsTitle(): String {
            return "No rewards"
        }

        fun getEmptyLoyaltyRewardsText(): String {
            return "Sorry, we were unable to find your balance and rewards at this time."
        }

        /**
         * Reads the current venue's name from Accessor and puts it in place of $siteName$ in a
         * fixed text. No prefs entry is involved.
         */
        fun getEmptyLoyaltyRewardsSubtitle(): String {
            val sVenue = Accessor.getCurrent().currentVenue.name
            val text =
                "There are no rewards currently available for you to redeem at \$siteName\$. Please check again soon."
            return text.replace("\$siteName\$", sVenue)
        }

        fun isUseGuestCheckout(): Boolean {
            return prefs!!.getBoolean(JsonStyleSupportsGuestCheckoutKey, false)
        }

        fun getLoyaltyRewardsLinkAccountShowUserEmailAddress(): Boolean {
            return prefs!!.getBoolean(LoyaltyRewardsLinkAccountShowUserEmailAddress, false)
        }

        /**
         * Appends "s", so "Reward" gives "Rewards".
         */
        fun getPluralLoyaltyRewardPhrase(): String {
            return prefs!!.getString(LoyaltyRewardPhraseKey,
                LoyaltyRewardPhraseDefaultValue
            ) + "s"
        }

        fun getSalesAreaPhrase(): String? {
            return prefs!!.getString(JsonStyleSalesAreaPhrase, JsonStyleSalesAreaPhraseDefault)
        }

        fun getVenueCanPlaceOrderDisabledTitle(): String {
            return "Ordering Not Available"
        }

        fun getVenueCanPlaceOrderDisabledMessage(): String? {
            return prefs!!.getString(
                JsonStyleOrderingUnavailablePhrase,
                "Mobile Ordering is currently unavailable."
            )
        }

        fun getMissingAllergensMessage(): String? {
            return prefs!!.getString(
                JsonStyleMissingAllergenMessage,
                DefaultAllergensMissingMessage
            )
        }

        /**
         * Returns the raw stored string. When the entry is unset, it returns NEARBY's
         * apiEquivalent.
         */
        fun getOpenAppWithDefaultSetting(): String? {
            return prefs!!.getString(
                GlobalOpenAppWithDefaultSettingKey,
                DEFAULT_OPEN_APP_WITH.apiEquivalent
            )
        }

        fun getVenueSalesAreaFormat(): String? {
            return prefs!!.getString(JsonStyleVenueSalesAreaFormat, JsonStyleVenueSalesAreaFormatDefault)
        }

        fun getHasTermsConditions(): Boolean {
            return prefs!!.getBoolean(HasTermsConditionsKey, false)
        }

        fun getOrderAgainPhrase(): String? {
            return prefs!!.getString(JsonStyleInMenuReorderPhrase, "Order again")
        }

        /**
         * Defaults to true.
         */
        fun isSupportOrderAgain(): Boolean {
            return prefs!!.getBoolean(JsonStyleSupportsInMenuReordering, true)
        }

        /**
         * Replaces {forfeitAmount} with "%s" for String.format, so "You lose {forfeitAmount}"
         * becomes "You lose %s". Other "%" characters are not escaped.
         */
        val forfeitedAmountPhrase: String
            get() {
                val key =
                    prefs!!.getString(
                        BasketForfeitedAmountPhrase,
                        JSONStyleForfeitedBasketAmountPhraseDefault
                    )
                return key!!.replace("{forfeitAmount}", "%s")
            }

        fun getTippingSupportiveText(): String? {
            return prefs!!.getString(tipSupportingTextKey, "")
        }

        /**
         * Falls back to "" when no carvery message is stored.
         */
        val carveryMessage: String?
            get() = prefs!!.getString(JsonStyleCarveryAlertMessage, "")

        fun getShowAllergensButton(): Boolean {
            return prefs!!
                .getBoolean(JsonStyleShowAllergensButton, false)
        }

        fun getViewFullScreenLayoutUseLightContentStatusBar(): Boolean {
            return prefs!!.getBoolean(
                JsonStyleSalesAreaFullScreenLayoutUsesLightContentStatusBarKEY,
                false
            )
        }

        fun getSupportTip(): Boolean {
            return prefs!!.getBoolean(JsonStyleSupportTip, false)
        }

        fun getLeaveTipText(): String? {
            return prefs!!.getString(JsonStyleButtonTextTip, "Add a tip")
        }

        /**
         * All four switch colours fall back to DefaultStyleBackgroundColor.
         */
        fun getSwitchTrackColor(): String? {
            return prefs!!.getString(SwitchTrackColorKey, DefaultStyleBackgroundColor)
        }

        fun getSwitchThumbColor(): String? {
            return prefs!!.getString(SwitchThumbColorKey, DefaultStyleBackgroundColor)
        }

        fun getSwitchSelectedTrackColor(): String? {
            return prefs!!.getString(SwitchSelectedTrackColorKey, DefaultStyleBackgroundColor)
        }

        fun getSwitchSelectedThumbColor(): String? {
            return prefs!!.getString(SwitchSelectedThumbColorKey, DefaultStyleBackgroundColor)
        }

        fun getStatusBarColor(): String? {
            return prefs!!.getString(StatusBarColorKey, DefaultStyleStatusBarColor)
        }

        /**
         * Returns a string flag, "no" by default, not a Boolean like
         * getViewFullScreenLayoutUseLightContentStatusBar.
         */
        fun getUsesLightContentStatBar(): String? {
            return prefs!!.getString(UsesLightContentStatusBar, "no")
        }

        /**
         * Returned as a raw integer, not passed through dp2px like the banner offsets below.
         */
        fun getBannerSpacing(): Int {
            return prefs!!.getInt(BannerSpacing, 10)
        }

        fun getHomeBackgroundImageUrl(): String? {
            return prefs!!.getString(HomeBackgroundImageURLKey, null)
        }

        fun getShouldHomeShowHeader(): Boolean {
            return prefs!!.getBoolean(HomeShouldShowHeaderKey, true)
        }

        fun getShouldHomeShowFooter(): Boolean {
            return prefs!!.getBoolean(HomeShouldShowFooterKey, true)
        }

        /**
         * The banner shadow colour falls back with a leading "#". The opacity is read as a float
         * that defaults to 1f.
         */
        fun getBannerShadowColor(): String? {
            return prefs!!.getString(BannerShadowColor, "#000000")
        }

        fun getBannerShadowOpacity(): Float {
            return prefs!!.getFloat(BannerShadowOpacity, 1f)
        }

        /**
         * The stored integer is passed to dp2px as a float. An unset value gives dp2px(0f). The
         * four corner-radius getters below work the same way.
         */
        fun getBannerShadowOffsetX(): Int {
            return StyleHelper.getInstance().dp2px(prefs!!.getInt(BannerShadowOffsetX, 0).toFloat())
        }

        fun getBannerShadowOffsetY(): Int {
            return StyleHelper.getInstance().dp2px(prefs!!.getInt(BannerShadowOffsetY, 0).toFloat())
        }

        fun getBannerCornerRadiusTopLeft(): Int {
            return StyleHelper.getInstance().dp2px(prefs!!.getInt(BannerCornerRadiusTopLeft, 0).toFloat())
        }

        fun getBannerCornerRadiusTopRight(): Int {
            return StyleHelper.getInstance().dp2px(prefs!!.getInt(BannerCornerRadiusTopRight, 0).toFloat())
        }

        fun getBannerCornerRadiusBottomRight(): Int {
            return StyleHelper.getInstance().dp2px(prefs!!.getInt(BannerCornerRadiusBottomRight, 0).toFloat())
        }

        fun getBannerCornerRadiusBottomLeft(): Int {
            return StyleHelper.getInstance().dp2px(prefs!!.getInt(BannerCornerRadiusBottomLeft, 0).toFloat())
        }


        // ------------------------
        // Delete Account
        // ------------------------

        fun getDeleteAccountPromptTitle(): String {
            val firstName = Accessor.getCurrent().preferences.firstName
            val areYouString: String
            if (firstName.isNotEmpty()) {
                areYouString = ", are"
            } else {
                areYouString = "Are"
            }
            val postFix = " you sure you want to delete your account?"

            return firstName + areYouString + postFix
        }

        fun getDeleteAccountPromptSupportText(): String? {
            return prefs!!.getString(DeleteAccountSupportTextPhraseKey, "")
        }

        /**
         * The no and yes button texts are fixed strings.
         */
        fun getDeleteAccountPromptNoButtonText(): String {
            return "No, I want to keep my account"
        }

        fun getDeleteAccountPromptYesButtonText(): String {
            return "Yes, I want to delete my account"
        }

        fun getDeleteAccountConfirmationTitle(): String? {
            return prefs!!.getString(
                DeleteAccountConfirmationTitlePhraseKey,
                "Your account deletion request has been accepted"
            )
        }

        fun getDeleteAccountConfirmationSupportText(): String? {
            return prefs!!.getString(DeleteAccountConfirmationSupportTextPhraseKey, "")
        }

        /**
         * Both association flags default to false.
         */
        fun getCardCanAssociateLoyaltyCard(): Boolean {
            return prefs!!.getBoolean(
                LoyaltyCardcanAssociateLoyaltyCard,
                false
            )
        }

        fun getCardCanDisassociateLoyaltyCard(): Boolean {
            return prefs!!.getBoolean(
                LoyaltyCardcanDisassociateLoyaltyCard,
                false
            )
        }

        fun getGuestCheckoutPhrase(): String? {
            return prefs!!.getString(
                JsonStyleGuestCheckoutPhrase,
                "Your email address will be used to send you an order confirmation."
            )
        }

        fun getAdditionalUsageSupportText(): String? {
            return prefs!!.getString(
                JsonStyleAdditionalInformationUsagePhraseKey,
                "Your contact details may be used to contact you if there is an issue with your order."
            )
        }


        /**
         * Falls back to "To-go order".
         */
        val clickAndCollectOrderName: String?
            get() = prefs!!.getString(ClickAndCollectOrderPrefix, "To-go order")

        // ----------------------------
        // Add loyalty
        // ----------------------------
        val addLoyaltyCardImageUrl: String?
            get() = prefs!!.getString(AddLoyaltyCardImageUrl, "")

        /**
         * Prefixes a fixed sentence to addLoyaltyCardTitle. That text has already been through
         * supportLoyaltyAndRewardPlaceholder, so the placeholder step runs a second time on it.
         */
        fun getAddLoyaltyCardTitleAfterSignUp(): String? {
            val title = "Thank you for signing up. "
            return title + StyleHelper.getInstance()!!.supportLoyaltyAndRewardPlaceholder(
                addLoyaltyCardTitle
            )
        }

        /**
         * The default contains $loyaltyCardPhrase$ twice plus $appname$. Each is escaped, so it
         * stays literal text until supportLoyaltyAndRewardPlaceholder handles it.
         */
        val addLoyaltyCardDescription: String?
            get() {
                val description = prefs!!.getString(
                    AddLoyaltyCardDescription,
                    "If you have an existing \$loyaltyCardPhrase\$, you can now link your \$loyaltyCardPhrase\$ to your \$appname\$ account."
                )
                return StyleHelper.getInstance()!!.supportLoyaltyAndRewardPlaceholder(description)
            }

        /**
         * "$LoyaltyCardPhrasePlaceHolder" here is a Kotlin template, so the constant's text is
         * inlined and the default becomes "Add $loyaltyCardPhrase$". That is the same marker the
         * escaped defaults produce.
         */
        val addLoyaltyCardButtonTitle: String?
            get() {
                val title = prefs!!.getString(
                    AddLoyaltyCardButtonTitle,
                    "Add $LoyaltyCardPhrasePlaceHolder"
                )
                return StyleHelper.getInstance()!!.supportLoyaltyAndRewardPlaceholder(title)
            }

        val removeLoyaltyCardDescription: String?
            get() {
                val description = prefs!!.getString(
                    RemoveLoyaltyCardDescription,
                    "Would you like to remove your $LoyaltyCardPhrasePlaceHolder?"
                )
                return StyleHelper.getInstance()!!.supportLoyaltyAndRewardPlaceholder(description)
            }

        /**
         * The default "Do you have a $loyaltyCardPhrase$?" is built by the same template inlining
         * and then handed to the placeholder call.
         */
        val addLoyaltyCardTitle: String
            get() {
                val description = prefs!!.getString(
                    AddLoyaltyCardTitle,
                    "Do you have a $LoyaltyCardPhrasePlaceHolder?"
                )
                return StyleHelper.getInstance()!!.supportLoyaltyAndRewardPlaceholder(description)
            }

        /**
         * Both update titles share the same fallback text.
         */
        val encourageUpdateTitle: String?
            get() {
                return prefs!!.getString(EncourageUpdatePhraseKey, "New Version Available")
            }

        val enforceUpdateTitle: String?
            get() {
                return prefs!!.getString(EnforceUpdatePhraseKey, "New Version Available")
            }

        fun getAddLoyaltyCardSelectionButtonText(): String? {
            return "Continue"
        }

        fun getAddLoyaltyCardSelectionNoText(): String? {
            return "No, I don’t have a " + getLoyaltyCardPhrase() + "."
        }

        fun getAddLoyaltyCardSelectionYesText(): String? {
            return "Yes, I have a " + getLoyaltyCardPhrase() + "."
        }

//    ---------------------------------
    // Get Rewards
//    ---------------------------------

        val loyaltyRewardsLinkAccountSupportingText: String
            get() = StyleHelper.getInstance()!!.supportLoyaltyAndRewardPlaceholder(prefs!!.getString(
                LoyaltyRewardsLinkAccountSupportingText, ""))

        /**
         * The default contains $loyaltyRewardPhrase$ followed by "s" to make a plural, plus
         * $siteName$ and $siteTown$. All of it goes to supportLoyaltyAndRewardPlaceholder.
         */
        fun getLoyaltyRewardsSiteAvailabilityPhrase(): String? {
            return  StyleHelper.getInstance()!!.supportLoyaltyAndRewardPlaceholder(
                prefs!!.getString(LoyaltyRewardsSiteAvailabilityPhrase,
                "The following \$loyaltyRewardPhrase\$s can be redeemed at \$siteName\$ in \$siteTown\$.")
            )
        }

        fun getLoyaltyRewardsLinkAccountButton(): String {
            return StyleHelper.getInstance()!!.supportLoyaltyAndRewardPlaceholder(
                prefs!!.getString(
                    LoyaltyRewardsLinkAccountButton,
                    "Verify"
                )
            )
        }



        /**
         * The stored name, or BOOKMARK's name when the entry is unset, is mapped back through
         * RewardDisplayStyle.getValue. The return type allows null.
         */
        fun getLoyaltyRewardBasketIndicatorStyle(): RewardDisplayStyle? {
            return RewardDisplayStyle.getValue(
                prefs!!.getString(LoyaltyRewardBasketIndicatorStyle,
                    RewardDisplayStyle.BOOKMARK.getName())
            )
        }

        /**
         * The view-account and balance-enquiry titles are returned as stored, with no placeholder
         * handling.
         */
        fun getLoyaltyCardViewAccountButtonTitle(): String? {
            return prefs!!.getString(
                LoyaltyCardViewAccountButtonTitleKey,
                "View My Account"
            )
        }

        fun getLoyaltyCardViewBalanceButtonTitle(): String? {
            return prefs!!.getString(
                LoyaltyCardViewBalanceButtonTitleKey,
                "Make Balance Enquiry"
            )
        }

        /**
         * The template default is "Add $loyaltyRewardPhrase$", handled the same way as the card
         * titles.
         */
        val loyaltyRewardsTitle: String
            get() {
                val titleText = prefs!!.getString(loyaltyRewardsTitleText, "Add $LoyaltyRewardPhrasePlaceHolder")
                return StyleHelper.getInstance()!!.supportLoyaltyAndRewardPlaceholder(titleText)
            }

        val loyaltyRewardButtonText: String
            get() {
                val titleText = prefs!!.getString(loyaltyRewardsButtonText, "Add $LoyaltyRewardPhrasePlaceHolder")
                return StyleHelper.getInstance()!!.supportLoyaltyAndRewardPlaceholder(titleText)
            }

        /**
         * The template default is "Verify your $loyaltyCardPhrase$".
         */
        fun getLinkAccountTitle(): String {
            val titleText = prefs!!.getString(loyaltyRewardsLinkAccountTitle, "Verify your $LoyaltyCardPhrasePlaceHolder")
            return StyleHelper.getInstance()!!.supportLoyaltyAndRewardPlaceholder(titleText)
        }

        /**
         * Returns the stored or default headline. The subtitle getters below return their
         * $siteName$ markers without replacing them.
         */
        fun getVenueSalesAreaAtTableHeadlinePhrase(): String? {
            return prefs!!.getString(JsonStyleAtTableHeadline, JsonStyleAtTableHeadlineDefault)
        }

        fun getVenueSalesAreaAtTableSubtitlePhrase(): String? {
            return prefs!!.getString(JsonStyleAtTableSubtitle, JsonStyleAtTableSubtitleDefault)
        }

        fun getVenueSalesAreaCollectHeadlinePhrase(): String? {
            return prefs!!.getString(
                JsonStyleClickAndCollectHeadline,
                JsonStyleClickAndCollectHeadlineDefault
            )
        }

        fun getVenueSalesAreaCollectSubtitlePhrase(): String? {
            return prefs!!.getString(
                JsonStyleClickAndCollectSubtitle,
                JsonStyleClickAndCollectSubtitleDefault
            )
        }

        fun getVenueSalesAreaDeliveryHeadlinePhrase(): String? {
            return prefs!!.getString(JsonStyleDeliveryHeadline, JsonStyleDeliveryHeadlineDefault)
        }

        fun getVenueSalesAreaDeliverySubtitlePhrase(): String? {
            return prefs!!.getString(JsonStyleDeliverySubtitle, JsonStyleDeliverySubtitleDefault)
        }

        /**
         * Delegates to StyleHelper with the current ordering mode from Accessor.
         * TimeslotFriendlyNameKey is not read here.
         */
        val timeslotFriendlyName: String
            get() {
                return StyleHelper.getInstance().getTimeslotFriendlyName(Accessor.getCurrent().orderingMode)
            }


        /**
         * The upselling accept and decline texts fall back to fixed phrases.
         */
        fun getUpsellingAcceptButtonText(): String? {
            return prefs!!.getString(
                JsonStyleUpsellingAcceptButtonText,
                "Add to basket"
            )
        }

        fun getUpsellingDeclineButtonText(): String? {
            return prefs!!.getString(
                JsonStyleUpsellingDeclineButtonText,
                "No thanks"
            )
        }

        /**
         * The wait-time text colour falls back to bare hex and the background to
         * DefaultStyleBackgroundColor.
         */
        fun getWaitTimeTextColor(): String? {
            return prefs!!.getString(WaitTimeTextColorKey, "FFFFFF")
        }

        fun getWaitTimeBackgroundColor(): String? {
            return prefs!!.getString(WaitTimeBackgroundColorKey, DefaultStyleBackgroundColor)
        }

        fun getWaitTimeDisplayType(): String? {
            return prefs!!.getString(WaitTimeDisplayTypeKey, NONE)
        }

        fun getOpeningTimesHappyHourPhrase(): String? {
            return prefs!!.getString(OpeningTimesHappyHourPhraseKey, "Special Opening Times")
        }

        /**
         * Inserts the value by plain text replacement, not String.format, so every "%s" in the
         * phrase gets waitingTimeValue and the doubled "%%" turns back into "%". Example: the default phrase becomes "Estimate Wait
         * %smins.", and "12" turns it into "Estimate Wait 12mins.". A null waitingTimeValue throws
         * NullPointerException at the !!.
         */
        fun getWaitTimeDescription(waitingTimeValue: String?): String {
            val description = getWaitTimePhrase()
            val value = waitingTimeValue!!
            // The lambda's result is inserted as it is, so "$" or "\" in the value are not read as
            // group references. Each match is handled once in a single left-to-right pass, so a
            // value containing "%s" is not filled again.
            return Regex("%%|%s").replace(description) { if (it.value == "%%") "%" else value }
        }

        /**
         * A new ColorDrawable is built on every access, coloured from the row background setting
         * through Util.findColor. The selected variant below does the same.
         */
        val backgroundRowShape: ColorDrawable
            get() = ColorDrawable(Util.findColor(getListViewRowBackgroundColor()))

        val backgroundSelectedRowShape: ColorDrawable
            get() = ColorDrawable(Util.findColor(getListViewRowSelectedBackgroundColor()))

        fun getVaultedPaymentPhrase(): String? {
            return prefs!!.getString(
                JsonStyleVaultedPaymentPhrase,
                "Securely save your card details for future use."
            )
        }

        /**
         * A fixed string, not read from prefs.
         */
        val addVaultedPaymentMethodButtonText: String?
            get() = "Add Card"

        /**
         * The pay-my-bill balance, total and retrieve texts fall back to fixed words.
         */
        val payMyBillBalanceText: String?
            get() = prefs!!.getString(JsonStylepayMyBillBalanceText, "Balance")

        val payMyBillTotalText: String?
            get() = prefs!!.getString(JsonStylepayMyBillTotalText, "Total")

        val tableSelectionButtonText: String?
            get() = prefs!!.getString(
                JsonStylepayMyBillRetrieveButtonText,
                "Retrieve my bill"
            )

        /**
         * The default is built from the capitalised phrase ("Table number"), but a configured
         * {tablePhrase} receives the lower-cased one. The marker is replaced as plain text, as in
         * getTableRequiresPhrase.
         */
        val payMyBillEnterTablePlaceholder: String
            get() {
                val defaultValue = String.format("%s number", getTablePhrase())
                var key = prefs!!.getString(JsonStylepayMyBillTablePlaceholderText, defaultValue)!!
                if (key.contains("{tablePhrase}")) {
                    key = key.replace("{tablePhrase}", getTableLowerCasePhrase())
                }
                return key
            }

        /**
         * A stored "Enter your {tablePhrase} number" with the phrase "Table" becomes "Enter your
         * %s number" and then "Enter your table number". Unlike payMyBillEnterTablePlaceholder,
         * this goes through String.format, so the rest of the stored text is read as a format
         * string. The default "Enter table number" has no marker and is returned as built.
         */
        fun getTableSelectionTitle(): String {
            val defaultValue = String.format("Enter %s number", getTableLowerCasePhrase())
            var key = prefs!!.getString(JsonStylepayMyBillTitle, defaultValue)!!
            if (key.contains("{tablePhrase}")) {
                key = key.replace("{tablePhrase}", "%s")
                key = String.format(key, getTableLowerCasePhrase())
            }
            return key
        }

        /**
         * Defaults to true. The tint below falls back to "#000000".
         */
        val cardShouldShowGradient: Boolean
            get() = prefs!!.getBoolean(JsonStyleSalesAreaCardShouldShowGradientKEY, true)

        val cardGradientTintColor: String?
            get() = prefs!!.getString(JsonStyleSalesAreaCardGradientTintColorKEY, "#000000")


        /**
         * With several sales areas, the name comes from titleInSalesAreaFormat. Otherwise it is
         * the current venue's name, a comma and a space, then its city, as in "<name>, <city>".
         */
        val venueSalesAreaName: String?
            get() {
                if (SalesAreaHelper.isMultiSalesArea()) {
                    return titleInSalesAreaFormat
                } else {
                    return Accessor.getCurrent().currentVenue.name +
                            ", " + Accessor.getCurrent().currentVenue.city
                }
            }


        /**
         * A missing current sales area gives "" as the display name passed to
         * getTitleInSalesAreaFormat.
         */
        val titleInSalesAreaFormat: String
            get() {
                val currentSalesArea: AztecSalesArea? = Accessor.getCurrent().currentSalesArea

                val displayName: String =
                    if (currentSalesArea != null) currentSalesArea.displayName else ""
                return StyleHelper.getInstance().getTitleInSalesAreaFormat(displayName)
            }

        /**
         * Defaults to true.
         */
        fun getShouldDisplayDailyCalorieAllowancePhraseOnMenu(): Boolean {
            return prefs!!.getBoolean(
                ShouldDisplayDailyCalorieAllowancePhraseOnMenu,
                true
            )
        }

        /**
         * The default calorie sentence goes through getTextWithVenueDynamicMarkers like any stored
         * text.
         */
        val caloriesAllowancePhraseText: String?
            get() = StyleHelper.getInstance().getTextWithVenueDynamicMarkers(
                prefs!!.getString(
                    CaloriesAllowancePhraseTitle,
                    "Adults need around 2000 kcal a day."
                )
            )

        /**
         * Turns $DATEOFBIRTH$ into "%s" for later formatting. Other "%" characters are left as
         * they are.
         */
        fun getMinAgePromptPhrase(): String? {
            val prompt =
                prefs!!.getString(
                    MinAgePromptPhraseKey,
                    "By adding this product, you are saying you were born on or before \$DATEOFBIRTH\$. Proof of age may be required."
                )
            return prompt!!.replace("\$DATEOFBIRTH\$", "%s")
        }

        fun getMinAgePromptBackgroundColor(): String? {
            return prefs!!.getString(
                MinAgePromptBackgroundColorKey,
                "#000000"
            )
        }

        fun getMinAgePromptTextColor(): String? {
            return prefs!!.getString(MinAgePromptTextColorKey, "#FFFFFF")
        }

        /**
         * The fallback is the same text as DefaultAllergensTitleMessage, written as a literal.
         */
        val allergensLinkTitle: String?
            get() = prefs!!.getString(JsonStyleAllergenTitleLabel, "Read about allergens")

        /**
         * Defaults to false.
         */
        fun getShouldPromptForAssociationPostSignUp(): Boolean {
            return prefs!!.getBoolean(
                LoyaltyCardShouldPromptForAssociationPostSignUp,
                false
            )
        }

        /**
         * The remaining getters return fixed strings and do not read prefs.
         */
        fun getPortionDialogTitleDefaultColor(): String {
            return "000000"
        }

        fun getResendPinButtonText(): String {
            return "Resend PIN"
        }

        fun getResetPinText(): String {
            return "Forgotten PIN?"
        }
    }
}
