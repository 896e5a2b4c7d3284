/*
 * Holds one minute's workout figures: points per colour zone, heart rate, calories, totals and
 * matching time strings.
 */
package com.fenvitia.android.data.remote.dto

/**
 * All properties are mutable and default to zero or an empty string, so an instance can start
 * empty and be filled later.
 */
data class WorkoutPerMinute(
    var bluePoints : Int = 0,
    var greenPoints : Int = 0,
    var orangePoints : Int = 0,
    var yellowPoints : Int = 0,
    var redPoints : Int = 0,
    var heartRate : Int = 0,
    var totalCalories : Int = 0,
    var totalPoints : Int = 0,
    var createdDt : String = "",
    var bluePointsTime : String = "",
    var greenPointsTime : String = "",
    var orangePointsTime : String = "",
    var yellowPointsTime : String = "",
    var redPointsTime : String = "",
    var totalTime : String = "",
)
