/*
 * Runs a custom deep link into a venue's ordering flow and builds the bottom-sheet prompt that
 * confirms the link or explains why it failed. verifyDeeplink sets the current venue or sends the
 * user to nearby venues, and proceedWithDeeplinkExecution runs the inherited checks before
 * getTables. finishDeeplinkExecutionProcess routes the user on with a bundle that carries the
 * link. Every prompt text, button, image and click action is chosen from the link's
 * invalidDeeplinkReason, where null means the link passed and the user is asked to confirm it.
 * Text templates use $venueName, $salesAreaName, $city and $venuePhrase placeholders, which are
 * filled from the venue, sales area and preferences held by Accessor.getCurrent().
 */
package com.alnomex.deeplink.customdeeplink.type

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixvonor.data.AztecTableDao
import com.ixvonor.data.SalesAreaImage
import com.ixvonor.data.ServiceModeDao
import com.ixvonor.data.VenueImage
import com.obtavo.model.Accessor
import com.obtavo.txdvenues.BaseActivity
import com.obtavo.txdvenues.CoreActivity
import com.obtavo.txdvenues.VenueActivity
import com.alnomex.base.bottomsimplefragment.BottomSheetButtonFragment
import com.alnomex.base.bottomsimplefragment.SimpleScreenData
import com.alnomex.deeplink.customdeeplink.CustomDeepLink
import com.alnomex.deeplink.customdeeplink.CustomDeeplinkExecution
import com.alnomex.deeplink.customdeeplink.CustomDeeplinkExecution.InvalidDeeplinkReason
import com.alnomex.deeplink.customdeeplink.CustomDepLinkParserHelper
import com.alnomex.salesArea.mvp.view.SalesAreaSelectionActivity
import com.alnomex.start.openapptype.OpenAppAsType
import com.alnomex.stylehelper.StyleHelperStyleKeys
import java.util.Locale

open class CustomMenuOrderDeepLink : CustomDeeplinkExecution() {

    /**
     * The tag is read both when the sheet is shown and when refreshCustomDeeplinkPrompt looks it
     * up. Changing it between those calls means the refresh finds nothing.
     */
    var depplinkFragmentTAG = "deeplinkDialog"

    /**
     * showDeeplinkPrompt calls this from the dialog's dismiss listener, so it fires on any
     * dismissal, not only on a positive click.
     */
    interface DeeplinkButtonListener {
        fun onPositiveButtonClicked()
    }


    /**
     * The current venue is set before getVenues runs, so the venue loading that follows works
     * against this venue.
     */
    override fun verifyDeeplink(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType) {
        if (customDeepLink.venueId != null) {
            Accessor.getCurrent().setCurrentVenue(customDeepLink.venueId!!)
            openAppAs.getVenues(baseActivity, customDeepLink.venueId!!, false)
        } else {
            // A link without a venue id is sent to nearby venues with INVALID_VENUE stored on the
            // link through getDeeplinkBundle.
            openAppAs.redirectToNearbyVenues(baseActivity, getDeeplinkBundle(customDeepLink, openAppAs, InvalidDeeplinkReason.INVALID_VENUE))
        }
    }

    override fun proceedWithDeeplinkExecution(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType) {
        // The && chain short-circuits, so each check runs only when every earlier check returned
        // true, and getTables runs only when all four pass. Reordering the checks changes which
        // ones run.
        if (isVenueValid(baseActivity, customDeepLink, openAppAs)
                && isServiceModeValid(baseActivity, customDeepLink, openAppAs)
                && isVenueCanOrder(baseActivity, customDeepLink, openAppAs)
                && isSalesAreaValid(baseActivity, customDeepLink, openAppAs)) {
            getTables(baseActivity, customDeepLink, openAppAs)
        }
    }

    /**
     * Only INVALID_VENUE goes to nearby venues. Every other reason, including null, opens
     * VenueActivity. The cast throws ClassCastException if baseActivity is not a CoreActivity.
     */
    override fun finishDeeplinkExecutionProcess(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType, invalidDeeplinkReason: InvalidDeeplinkReason?) {
        val bundle = getDeeplinkBundle(customDeepLink, openAppAs, invalidDeeplinkReason)
        if (invalidDeeplinkReason == InvalidDeeplinkReason.INVALID_VENUE) {
            openAppAs.redirectToNearbyVenues(baseActivity, bundle)
        } else {
            openAppAs.openActivity(baseActivity as CoreActivity, VenueActivity::class.java, true, bundle, false)
        }
    }

    /**
     * This sets the reason on customDeepLink itself before putting the link into the bundle from
     * initializationBundle. Later prompt text read from the same link therefore sees this reason.
     */
    fun getDeeplinkBundle(customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType, invalidDeeplinkReason: InvalidDeeplinkReason?): Bundle {
        val bundle = openAppAs.initializationBundle
        customDeepLink.invalidDeeplinkReason = invalidDeeplinkReason
        bundle.putParcelable(CustomDepLinkParserHelper.CUSTOM_DEEPLINK_INTENT, customDeepLink)
        return bundle
    }

    /**
     * For VENUE_CAN_PLACE_ORDER_FALSE, no orderable sales area gives "Cancel", while one or more
     * gives "Browse Menus". A null reason, MISSING_TABLE and MISSING_SALES_AREA all fall to the
     * else branch. getDeeplinkData compares this result with the literal "Cancel", so the two
     * strings must match.
     */
    fun getPositiveButtonText(customDeepLink: CustomDeepLink): String {
        val buttonPositiveText: String
        buttonPositiveText = when (customDeepLink.invalidDeeplinkReason) {
            InvalidDeeplinkReason.VENUE_CAN_ORDER_FALSE, InvalidDeeplinkReason.SERVICEMODE_NOT_SUPPORTED, InvalidDeeplinkReason.SALES_AREA_ORDER_MODE_NOT_SUPPORTED, InvalidDeeplinkReason.INVALID_SALES_AREA, InvalidDeeplinkReason.SALESAREA_CANORDER_FALSE, InvalidDeeplinkReason.INVALID_VENUE, InvalidDeeplinkReason.INVALID_SERVICEID -> "Cancel"
            InvalidDeeplinkReason.VENUE_CAN_PLACE_ORDER_FALSE -> if (howManySalesAreaHasCanOrderTrue(customDeepLink) == 0) "Cancel" else "Browse Menus"
            InvalidDeeplinkReason.SALESAREA_CAN_PLACE_ORDER_FALSE -> "Browse Menus"
            InvalidDeeplinkReason.INVALID_TABLE -> "Continue and set " + StyleHelperStyleKeys.getTablePhrase().lowercase(Locale.ROOT) + " later"
            else -> "Yes, that's right"
        }
        return buttonPositiveText
    }

    /**
     * The prefix is written to be joined directly to getTitleMiddle. For INVALID_VENUE with an
     * empty first name, the prefix "The " is followed by an empty middle and the suffix "venue you
     * have selected has not been recognised.".
     */
    fun getTitlePrefix(invalidDeeplinkReason: InvalidDeeplinkReason?): String {
        val title: String
        val preferences = Accessor.getCurrent().preferences
        val firstName = preferences.firstName
        title = when (invalidDeeplinkReason) {
            InvalidDeeplinkReason.VENUE_CAN_ORDER_FALSE, InvalidDeeplinkReason.SERVICEMODE_NOT_SUPPORTED, InvalidDeeplinkReason.SALES_AREA_ORDER_MODE_NOT_SUPPORTED, InvalidDeeplinkReason.SALESAREA_CANORDER_FALSE, InvalidDeeplinkReason.INVALID_SERVICEID, InvalidDeeplinkReason.SALESAREA_CAN_PLACE_ORDER_FALSE, InvalidDeeplinkReason.VENUE_CAN_PLACE_ORDER_FALSE -> if (firstName.isNotEmpty()) firstName + ", " else ""
            InvalidDeeplinkReason.INVALID_VENUE, InvalidDeeplinkReason.INVALID_SALES_AREA, InvalidDeeplinkReason.INVALID_TABLE -> if (firstName.isNotEmpty()) firstName + ", the " else "The "
            else -> if (firstName.isNotEmpty()) firstName + ", do" else "Do"
        }
        return title
    }

    fun getTitleMiddle(customDeepLink: CustomDeepLink): String {
        // The greenDAO unique() returns null when no service mode has the link's serviceId. The
        // code below handles that case separately.
        val serviceMode = Accessor.getCurrent()
                .daoSession
                .serviceModeDao
                .queryBuilder()
                .where(ServiceModeDao.Properties.Id.eq(customDeepLink.serviceId))
                .unique()
        if (serviceMode != null) {
            return when (customDeepLink.invalidDeeplinkReason) {
                InvalidDeeplinkReason.VENUE_CAN_ORDER_FALSE, InvalidDeeplinkReason.SERVICEMODE_NOT_SUPPORTED, InvalidDeeplinkReason.SALES_AREA_ORDER_MODE_NOT_SUPPORTED, InvalidDeeplinkReason.SALESAREA_CANORDER_FALSE, InvalidDeeplinkReason.INVALID_SERVICEID -> serviceMode.label + " is currently unavailable "
                InvalidDeeplinkReason.VENUE_CAN_PLACE_ORDER_FALSE, InvalidDeeplinkReason.SALESAREA_CAN_PLACE_ORDER_FALSE -> "Mobile Ordering is currently unavailable "
                InvalidDeeplinkReason.INVALID_SALES_AREA -> StyleHelperStyleKeys.getSalesAreaPhrase()!!.lowercase(Locale.ROOT) + " you have selected has not been recognised for "
                InvalidDeeplinkReason.INVALID_TABLE -> StyleHelperStyleKeys.getTablePhrase().lowercase(Locale.ROOT) + " you have selected has not been recognised for " + serviceMode.label + " "
                InvalidDeeplinkReason.INVALID_VENUE -> ""
                else -> " you want to " + serviceMode.label + " "
            }
        }
        // When no service mode is found, every reason except INVALID_VENUE, including null, gets
        // the unavailable text.
        return if (customDeepLink.invalidDeeplinkReason == InvalidDeeplinkReason.INVALID_VENUE) "" else "Mobile Ordering is currently unavailable "
    }

    // The $-placeholders are filled in by replaceLocationText and the venue phrase below
    fun getTitleSuffix(customDeepLink: CustomDeepLink): String {
        var suffix = ""
        // A non-null reason picks a fixed template. A null reason, meaning the link passed its
        // checks, builds a confirmation question instead.
        if (customDeepLink.invalidDeeplinkReason != null) {
            when (customDeepLink.invalidDeeplinkReason) {
                InvalidDeeplinkReason.INVALID_VENUE -> suffix = "\$venuePhrase you have selected has not been recognised."
                InvalidDeeplinkReason.VENUE_CAN_ORDER_FALSE, InvalidDeeplinkReason.SERVICEMODE_NOT_SUPPORTED, InvalidDeeplinkReason.INVALID_SERVICEID -> suffix = "at \$venueName, in \$city."
                InvalidDeeplinkReason.INVALID_SALES_AREA -> suffix = "\$venueName, in \$city."
                InvalidDeeplinkReason.MISSING_TABLE, InvalidDeeplinkReason.MISSING_SALES_AREA -> suffix = "at \$venueName\$salesAreaName in \$city?"
                InvalidDeeplinkReason.VENUE_CAN_PLACE_ORDER_FALSE, InvalidDeeplinkReason.SALESAREA_CANORDER_FALSE, InvalidDeeplinkReason.SALESAREA_CAN_PLACE_ORDER_FALSE, InvalidDeeplinkReason.SALES_AREA_ORDER_MODE_NOT_SUPPORTED, InvalidDeeplinkReason.INVALID_TABLE -> suffix = "at \$venueName\$salesAreaName in \$city."
                else -> suffix = ""
            }
        } else {
            // The table lookup matches venue, sales area and table number together. Only the first
            // match's name is used.
            val aztecTables = Accessor.getCurrent()
                    .daoSession
                    .aztecTableDao
                    .queryBuilder()
                    .where(AztecTableDao.Properties.VenueId.eq(customDeepLink.venueId),
                            AztecTableDao.Properties.SalesAreaId.eq(customDeepLink.salesAreaId),
                            AztecTableDao.Properties.Number.eq(customDeepLink.tableId))
                    .list()
            // With a matching table named T12, the template becomes "at T12 at
            // $venueName$salesAreaName in $city?". With no match, the whole "at $tableName " piece
            // is removed.
            suffix = if (aztecTables.size > 0) {
                val aztecTable = aztecTables[0]
                val tableName = aztecTable.tableName
                "at \$tableName at \$venueName\$salesAreaName in \$city?".replace("\$tableName", tableName)
            } else {
                "at \$tableName at \$venueName\$salesAreaName in \$city?".replace("at \$tableName ", "")
            }
        }
        // This is false only for INVALID_VENUE, whose suffix has no location placeholders. Its
        // $venuePhrase is still replaced just below.
        if (canCustomLinkSupportLocationCheck(customDeepLink)) {
            suffix = replaceLocationText(suffix, customDeepLink)
        }

        val venueText = StyleHelperStyleKeys.getGlobalVenuePhrase().toString().lowercase(Locale.ROOT)
        suffix = suffix.replace("\$venuePhrase", venueText)
        return suffix
    }

    fun getServiceModeName(customDeepLink: CustomDeepLink): String {
        val serviceMode = Accessor.getCurrent()
                .daoSession
                .serviceModeDao
                .queryBuilder()
                .where(ServiceModeDao.Properties.Id.eq(customDeepLink.serviceId))
                .unique()
        // This gives the same fallback label the subtitles use when the service mode row is
        // missing.
        return if (serviceMode != null) serviceMode.label else "Mobile Ordering"
    }

    fun getTitleText(customDeepLink: CustomDeepLink): String {
        return getTitlePrefix(customDeepLink.invalidDeeplinkReason) + getTitleMiddle(customDeepLink) + getTitleSuffix(customDeepLink)
    }

    fun getSubtitleText(customDeepLink: CustomDeepLink): String {
        val shouldAcknowledgeSalesArea = shouldAcknowledgeSalesArea(customDeepLink)
        val salesAreaPhrase = StyleHelperStyleKeys.getSalesAreaPhrase()
        val venuePhrase = StyleHelperStyleKeys.getGlobalVenuePhrase().toString().lowercase(Locale.ROOT)
        val tablePhrase = StyleHelperStyleKeys.getTablePhrase().lowercase(Locale.ROOT)
        var subtitle = ""
        if (customDeepLink.invalidDeeplinkReason != null) {
            when (customDeepLink.invalidDeeplinkReason) {
                InvalidDeeplinkReason.VENUE_CAN_ORDER_FALSE, InvalidDeeplinkReason.SERVICEMODE_NOT_SUPPORTED, InvalidDeeplinkReason.INVALID_SERVICEID -> {
                    val serviceModeName = getServiceModeName(customDeepLink)
                    subtitle = "Unfortunately, $serviceModeName is currently unavailable at this $venuePhrase."
                }
                InvalidDeeplinkReason.VENUE_CAN_PLACE_ORDER_FALSE, InvalidDeeplinkReason.SALESAREA_CAN_PLACE_ORDER_FALSE -> {
                    val value = if (shouldAcknowledgeSalesArea) salesAreaPhrase!!.lowercase(Locale.ROOT) else venuePhrase
                    subtitle = "Unfortunately, Mobile Ordering is currently unavailable at this $value."
                }
                InvalidDeeplinkReason.SALESAREA_CANORDER_FALSE -> {
                    // If at least one sales area can order, the subtitle blames this sales area;
                    // otherwise it blames the whole venue.
                    val suffix = if (howManySalesAreaHasCanOrderTrue(customDeepLink) > 0) salesAreaPhrase!!.lowercase(Locale.ROOT) else venuePhrase
                    subtitle = "Unfortunately, " + getServiceModeName(customDeepLink) + " is currently unavailable at this " + suffix + "."
                }
                InvalidDeeplinkReason.SALES_AREA_ORDER_MODE_NOT_SUPPORTED -> {
                    val serviceModeName = getServiceModeName(customDeepLink)
                    subtitle = "Unfortunately, $serviceModeName is currently unavailable at this " + salesAreaPhrase.toString().lowercase(Locale.ROOT) + "."
                }
                InvalidDeeplinkReason.INVALID_VENUE -> subtitle = "Unfortunately, the $venuePhrase you have selected has not been recognised."
                InvalidDeeplinkReason.INVALID_SALES_AREA -> subtitle = "Unfortunately, the " + salesAreaPhrase.toString().lowercase(Locale.ROOT) + " you have selected has not been recognised."
                // Only this subtitle branch contains location placeholders, so it alone passes
                // through replaceLocationText.
                InvalidDeeplinkReason.INVALID_TABLE -> subtitle = replaceLocationText("It appears that the $tablePhrase you have selected has not been recognised at \$venueName\$salesAreaName in \$city.", customDeepLink)
                else -> {
                    val secondBitOfSubtitle = if (shouldAcknowledgeSalesArea) " and " + salesAreaPhrase!!.lowercase(Locale.ROOT) else ""
                    subtitle = "We just want to make sure you have selected the correct $venuePhrase$secondBitOfSubtitle."
                }
            }
        } else {
            // A null reason asks about venue, sales area and table together. When the sales area
            // is acknowledged, this reads "the correct venue, area and table.", using the
            // configured phrases.
            val secondBitOfSubtitle = if (shouldAcknowledgeSalesArea) ", " + salesAreaPhrase!!.lowercase(Locale.ROOT) else ""
            subtitle = "We just want to make sure you have selected the correct $venuePhrase$secondBitOfSubtitle and $tablePhrase."
        }
        return subtitle
    }

    // The sales area is only mentioned when the venue has several and the selected one is not the only orderable one
    fun shouldAcknowledgeSalesArea(customDeepLink: CustomDeepLink): Boolean {
        // Example: a venue with 3 sales areas where only the current one can order gives false.
        // The same venue with 2 orderable areas gives true. INVALID_VENUE always gives false, and
        // so does a null current sales area.
        return if (!canCustomLinkSupportLocationCheck(customDeepLink)) {
            false
        } else Accessor.getCurrent().currentSalesArea != null
                && Accessor.getCurrent().currentVenue.salesAreas.size > 1
                && howManySalesAreaHasCanOrderTrue(customDeepLink) > 0
                && !(howManySalesAreaHasCanOrderTrue(customDeepLink) == 1
                && Accessor.getCurrent().currentSalesArea != null
                && Accessor.getCurrent().currentSalesArea.canOrder)
    }

    /**
     * $salesAreaName is always replaced first, with " (name)," or ",", then $venueName, then
     * $city. Example: "at $venueName$salesAreaName in $city." with area Terrace and no city
     * becomes "at V (Terrace), in $city.", and then ", in $city" is removed to give "at V
     * (Terrace).".
     */
    fun replaceLocationText(text: String, customDeepLink: CustomDeepLink): String {
        var text = text
        text = if (shouldAcknowledgeSalesArea(customDeepLink)) {
            if (Accessor.getCurrent().currentSalesArea.displayName.isNotEmpty()) {
                text.replace("\$salesAreaName", " (" + Accessor.getCurrent().currentSalesArea.displayName + "),")
            } else {
                text.replace("\$salesAreaName", ",")
            }
        } else {
            text.replace("\$salesAreaName", ",")
        }
        // With no current venue, the $venueName placeholder stays in the text.
        if (Accessor.getCurrent().currentVenue != null) {
            text = text.replace("\$venueName", Accessor.getCurrent().currentVenue.name)
        }
        if (text.contains("\$city")) {
            text = if (Accessor.getCurrent().currentVenue != null && Accessor.getCurrent().currentVenue.city.isNotEmpty()) {
                text.replace("\$city", Accessor.getCurrent().currentVenue.city)
            } else {
                // Only the ", in $city" form is removed. A template with " in $city" and no comma,
                // such as the confirmation suffix, keeps the placeholder.
                text.replace(", in \$city", "")
            }
        }
        return text
    }

    fun getDeeplinkData(baseActivity: BaseActivity, customDeepLink: CustomDeepLink): SimpleScreenData {
        val titleText = getTitleText(customDeepLink)
        val subtitleText = getSubtitleText(customDeepLink)
        val buttonPositiveText = getPositiveButtonText(customDeepLink)
        // The negative button text is empty when the positive one already reads "Cancel", so the
        // sheet never shows two Cancel buttons.
        val buttonNegativeText = if (buttonPositiveText.equals("Cancel")) "" else "Cancel"
        val screenData = SimpleScreenData(SpannableString(titleText) as Spanned,
                SpannableStringBuilder(subtitleText),
                SpannableStringBuilder(""),
                buttonPositiveText,
                buttonNegativeText,
                false,
                object : SimpleScreenData.BottomSheetFragmentListener<Any?> {
                    // The dialog is dismissed before clickOnActionButton runs. That dismissal also
                    // triggers the dismiss listener set in showDeeplinkPrompt.
                    override fun onPositiveButtonClicked(view: Any?, progressBar: ProgressBar?, button: Button?) {
                        if (view is Dialog) {
                            view.dismiss()
                        }
                        clickOnActionButton(baseActivity, customDeepLink)
                    }

                    override fun onNegativeButtonClicked(view: Any?, progressBar: ProgressBar?) {
                        if (view is Dialog) {
                            view.dismiss()
                        }
                    }
                })
        screenData.isShowEnabledActionButton = true
        screenData.titleGravity = Gravity.START
        screenData.subtitleGravity = Gravity.START
        screenData.setShowStickySupportText(true)
        screenData.setShowHairLine(true)
        screenData.setSubTitleTextWithLineSpacing(false)
        // INVALID_VENUE gets no image, because there is no venue or sales area to take one from.
        if (customDeepLink.invalidDeeplinkReason != InvalidDeeplinkReason.INVALID_VENUE) {
            screenData.imageUrl = getImage(customDeepLink)
        }
        return screenData
    }

    override fun showDeeplinkPrompt(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, deepLinkListener: DeeplinkButtonListener?) {
        // The sheet's content is built once, from the link's state at this moment.
        val fragment = BottomSheetButtonFragment(getDeeplinkData(baseActivity, customDeepLink))
        val fragmentManager = baseActivity.supportFragmentManager
        fragment.show(fragmentManager, depplinkFragmentTAG)
        fragment.isPositiveButtonEnabled = true
        // executePendingTransactions makes show() complete now, so fragment.dialog exists here.
        // Without it, dialog would be null and no dismiss listener would be attached.
        fragmentManager.executePendingTransactions()
        val dialog: Dialog? = fragment.dialog
        if (dialog != null) {
            dialog.setOnDismissListener { dialog1: DialogInterface? ->
                if (deepLinkListener != null) {
                    deepLinkListener.onPositiveButtonClicked()
                }
                // The listener runs before the fragment is removed. commitAllowingStateLoss lets
                // the removal go ahead even if the activity state has already been saved.
                fragmentManager.beginTransaction().remove(fragment as Fragment).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Only the title is rebuilt; the subtitle, buttons and image keep their earlier values.
     * Nothing happens if no fragment carries depplinkFragmentTAG.
     */
    override fun refreshCustomDeeplinkPrompt(baseActivity: BaseActivity, customDeepLink: CustomDeepLink) {
        val titleText = getTitleText(customDeepLink)
        val fragmentManager = baseActivity.supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(depplinkFragmentTAG) as BottomSheetButtonFragment?
        if (fragment != null) {
            fragment.setTitle(fragment.contentView, SpannableString(titleText) as Spanned)
        }
    }

    /**
     * A failed venue list call is handled as an unrecognised venue.
     */
    override fun onVenueListCallFailed(baseActivity: BaseActivity, customDeepLink: CustomDeepLink, openAppAs: OpenAppAsType) {
        openAppAs.redirectToNearbyVenues(baseActivity, getDeeplinkBundle(customDeepLink, openAppAs, InvalidDeeplinkReason.INVALID_VENUE))
    }

    fun clickOnActionButton(baseActivity: BaseActivity, customDeepLink: CustomDeepLink) {
        // Reasons in the first branch do nothing here, so the positive button only closes the
        // sheet.
        when (customDeepLink.invalidDeeplinkReason) {
            InvalidDeeplinkReason.INVALID_VENUE, InvalidDeeplinkReason.VENUE_CAN_ORDER_FALSE, InvalidDeeplinkReason.SERVICEMODE_NOT_SUPPORTED, InvalidDeeplinkReason.SALES_AREA_ORDER_MODE_NOT_SUPPORTED, InvalidDeeplinkReason.INVALID_SALES_AREA, InvalidDeeplinkReason.SALESAREA_CANORDER_FALSE, InvalidDeeplinkReason.INVALID_SERVICEID -> {
            }
            // With exactly one orderable sales area, it is stored in preferences and the user goes
            // straight to menus. With two or more, the user picks an area. With zero, nothing
            // happens.
            InvalidDeeplinkReason.VENUE_CAN_PLACE_ORDER_FALSE, InvalidDeeplinkReason.MISSING_SALES_AREA -> when (howManySalesAreaHasCanOrderTrue(customDeepLink)) {
                0 -> {
                }
                1 -> {
                    Accessor.getCurrent().preferences.salesAreaId = selectOneSalesAreaWithCanOrderTrue(customDeepLink)
                    baseActivity.redirectToMenuSelection()
                }
                else -> baseActivity.redirectTo(SalesAreaSelectionActivity::class.java)
            }
            // A null reason means the link passed, so its table is applied before menu selection.
            null -> {
                setTable(customDeepLink)
                baseActivity.redirectToMenuSelection()
            }
            // For an unrecognised table, any table already on the basket is cleared before the
            // user continues to menus.
            InvalidDeeplinkReason.INVALID_TABLE -> {
                val basket = Accessor.getCurrent().currentBasket
                if (basket != null) {
                    basket.removeTableSelection()
                }
                baseActivity.redirectToMenuSelection()
            }
            else -> baseActivity.redirectToMenuSelection()
        }
    }

    /**
     * An acknowledged sales area uses that area's first image, but only when
     * howManySalesAreaVenueHas is above 1. Otherwise the acknowledged case returns null. When the
     * area is not acknowledged, the venue's first image is used.
     */
    fun getImage(customDeepLink: CustomDeepLink): String? {
        var url: String? = null
        if (shouldAcknowledgeSalesArea(customDeepLink)) {
            if (howManySalesAreaVenueHas(customDeepLink) > 1) {
                if (Accessor.getCurrent().currentSalesArea.images != null && Accessor.getCurrent().currentSalesArea.images.size > 0) {
                    url = (Accessor.getCurrent().currentSalesArea.images[0] as SalesAreaImage).url
                }
            }
        } else {
            if (Accessor.getCurrent().currentVenue != null && Accessor.getCurrent().currentVenue.images != null && Accessor.getCurrent().currentVenue.images.size > 0) {
                url = (Accessor.getCurrent().currentVenue.images[0] as VenueImage).url
            }
        }
        return url
    }

    /**
     * This is true for every reason except INVALID_VENUE, including null.
     */
    fun canCustomLinkSupportLocationCheck(customDeepLink: CustomDeepLink): Boolean {
        return customDeepLink.invalidDeeplinkReason == null || customDeepLink.invalidDeeplinkReason != InvalidDeeplinkReason.INVALID_VENUE
    }

}
