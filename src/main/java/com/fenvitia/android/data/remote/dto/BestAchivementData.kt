/*
 * Mutable holder for an achievement's name, category, total time and image.
 */
package com.fenvitia.android.data.remote.dto

data class BestAchivementData(
    var name: String,
    var category: String,
    var totalTime: String,
    var image: String = "",
)
