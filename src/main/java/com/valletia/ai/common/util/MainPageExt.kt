/*
 * Opens the main page, whose class name comes from ActivityNameProvider, and tells it the reason
 * through the KEY_JUMP_TO_MAIN_FROM extra.
 */
package com.valletia.ai.common.util

import android.app.Activity
import android.content.Intent
import unnamed.ActivityNameProvider
import unnamed.ServiceLocator

const val KEY_JUMP_TO_MAIN_FROM = "jump_to_main_from"

/**
 * Opens the main page when [activity] is the last page of its task, so finishing it returns to the
 * app instead of leaving it. [from] tells the main page why.
 */
fun jumpToMain(activity: Activity, from: String) {
    // A page with others below it in the task goes back to them when it finishes, so nothing is
    // started.
    if (!activity.isTaskRoot) return
    val mainActivity = ServiceLocator.get(ActivityNameProvider::class.java).getActivityName()
    // The main page never starts another copy of itself.
    if (activity.javaClass.name == mainActivity) return
    activity.startActivity(
        Intent().setClassName(activity, mainActivity)
            .putExtra(KEY_JUMP_TO_MAIN_FROM, from)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    )
}
