/*
 * Passes Kotlin calls straight to TimeUtilKt and adds nothing; a receiver becomes the first
 * argument.
 */
package com.fenvitia.android.utils

/** TimeUtilKt's helpers in the forms the Kotlin screens call them in. */
fun String?.getFormattedWorkoutTime(userTimeZone: String): String =
    TimeUtilKt.getFormattedWorkoutTime(this, userTimeZone)

/**
 * Renamed on the JVM because the extension above compiles to a static method with the same two
 * String parameters.
 */
@JvmName("formattedWorkoutTimeOf")
fun getFormattedWorkoutTime(workOutDate: String?, userTimeZone: String): String =
    TimeUtilKt.getFormattedWorkoutTime(workOutDate, userTimeZone)

fun String?.getFormattedWorkoutdateTime(userTimeZone: String): String =
    TimeUtilKt.getFormattedWorkoutdateTime(this, userTimeZone)

fun String.addTwoTime(duration: String): String = TimeUtilKt.addTwoTime(this, duration)

fun String?.getCurrentAge(): Int = TimeUtilKt.getCurrentAge(this)
