package com.alnomex.logs

import android.app.Activity
import com.crashlytics.android.Crashlytics
import java.util.ArrayDeque

/**
 * Keeps the trail of screens the user went through (the last few), for crash reports.
 */
object StepsLogHelper {

    private const val MAX_STEPS = 10
    private val steps = ArrayDeque<String>()

    /** Records that the screen (an activity or a fragment of it) was entered. */
    @JvmStatic
    fun enterActivity(activity: Activity?, screen: Any) {
        val step = screen.javaClass.simpleName + if (activity != null && activity !== screen) " in " + activity.javaClass.simpleName else ""
        synchronized(steps) {
            if (steps.size == MAX_STEPS) steps.removeFirst()
            steps.addLast(step)
        }
        Crashlytics.log("Entered $step")
    }

    /** The recorded steps, oldest first. */
    @JvmStatic
    fun getSteps(): List<String> = synchronized(steps) { ArrayList(steps) }
}
