/*
 * Forwards to TimeUtilKt. Each plain function is renamed for the JVM because it and its extension
 * twin compile to the same static signature.
 */
package com.fenvitia.android.utils

/** The Kotlin call forms of TimeUtilKt's time-ago texts. */
fun String?.getTimeAgo(): String? = TimeUtilKt.getTimeAgo(this)

fun String?.getTimeAgoCo(userTimeZone: String): String? = TimeUtilKt.getTimeAgoCo(this, userTimeZone)

@JvmName("timeAgoOf")
fun getTimeAgo(time: String?): String? = TimeUtilKt.getTimeAgo(time)

@JvmName("timeAgoCoOf")
fun getTimeAgoCo(time: String?, userTimeZone: String): String? = TimeUtilKt.getTimeAgoCo(time, userTimeZone)
