package com.alnomex.logs

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Records the app's own analytics events with Firebase Analytics.
 */
object FirebaseAnalyticsLogs {

    private const val PARAM_COUNT = "count"
    private const val EVENT_CRASH = "app_crash"

    @JvmStatic
    fun logEventRegister(context: Context, type: ILogType, count: Long) {
        log(context, type.eventName, Bundle().apply { putLong(PARAM_COUNT, count) })
    }

    @JvmStatic
    fun logEventRegister(context: Context, type: OrderAgainLogsType, parameters: OrderAgainParameters) {
        log(context, type.eventName, parameters.toBundle())
    }

    /** A screen shown that is no activity of its own, named by its class. */
    @JvmStatic
    fun logClassViewEvent(context: Context, className: String) {
        log(context, FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, className)
            putString(FirebaseAnalytics.Param.SCREEN_NAME, className)
        })
    }

    /** The state of the app and device when it crashed. */
    @JvmStatic
    fun logCrashData(context: Context, estateData: Bundle) {
        log(context, EVENT_CRASH, estateData)
    }

    private fun log(context: Context, name: String, parameters: Bundle) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(name, parameters)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }
}
