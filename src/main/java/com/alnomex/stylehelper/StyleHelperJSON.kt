package com.alnomex.stylehelper

import android.content.Context
import android.content.SharedPreferences
import com.ixvonor.api.iOrderClient
import com.obtavo.txdvenues.CoreActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Fetches the style from the server (iOrderClient.getStyle) and parses it into the encrypted
 * preferences through the handlers of StyleHelper, which the getters then read.
 */
class StyleHelperJSON {

    interface OnStyleFinderCompletionListener : StyleHelper.OnStyleFinderCompletionListener

    companion object {
        fun getStyle(listener: OnStyleFinderCompletionListener?, activity: CoreActivity, context: Context) {
            StyleHelper.init(context).getStyle(listener, activity)
        }

        fun getStyle(listener: OnStyleFinderCompletionListener?, client: iOrderClient<*>, context: Context) {
            StyleHelper.init(context).getStyle(listener, client)
        }

        /**
         * Expects {"style": {section: {...}, ...}}; absent sections keep or clear their keys as the
         * handlers do, and the getters then fall back to their defaults.
         */
        @Throws(JSONException::class)
        fun parseJsonStyle(json: JSONObject, isLoggedIn: Boolean, isGuestMode: Boolean, editor: SharedPreferences.Editor) {
            StyleHelper.parseJsonStyle(json, isLoggedIn, isGuestMode, editor)
        }
    }
}
