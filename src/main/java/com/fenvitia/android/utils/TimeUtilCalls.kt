@file:JvmName("TimeUtilCalls")
package com.fenvitia.android.utils

// Kotlin callers import these TimeUtilKt (Java) helpers as top-level and extension functions.

fun getTodayDate(time: Long, zone: String): String = TimeUtilKt.getTodayDate(time, zone)

fun String?.convertTimeToHoursAndMinute(): String = TimeUtilKt.convertTimeToHoursAndMinute(this)
