/*
 * Recognises custom menu-order links by scheme and host, ignoring case, and turns their query into
 * a CustomDeepLink of type MENU_ORDER. Numeric ids that are missing or not whole numbers become
 * null.
 */
package com.alnomex.deeplink.customdeeplink

import android.net.Uri

/**
 * Reads custom deep links of the form
 * iorder://menuorder?venueId=1&serviceId=1&salesAreaId=2&tableId=5 (all but venueId optional).
 */
class CustomDepLinkParserHelper {
    companion object {
        val CUSTOM_DEEPLINK_INTENT = "CUSTOM_DEEPLINK_INTENT"
        private const val HOST_MENU_ORDER = "menuorder"

        fun isCustomDeepLink(uri: Uri): Boolean {
            return "iorder".equals(uri.scheme, true) && HOST_MENU_ORDER.equals(uri.host, true)
        }

        fun parse(uri: Uri): CustomDeepLink {
            return CustomDeepLink(CustomDeepLink.CustomDeepLinkType.MENU_ORDER, getLong(uri, "venueId"),
                    getLong(uri, "serviceId"), getLong(uri, "salesAreaId"), uri.getQueryParameter("tableId"))
        }

        private fun getLong(uri: Uri, key: String): Long? {
            // "7" gives 7, while "abc", "12x" or an empty value gives null.
            return uri.getQueryParameter(key)?.toLongOrNull()
        }
    }
}
