package com.fenvitia.android.misc.ext

/** The heights a user can pick, 120 to 230 cm: "170 cm". Index-aligned with [getHeightListInFeet]. */
fun getHeightListInCM(): List<String> = (120..230).map { "$it cm" }

/** The same heights in feet and inches, rounded to the inch: 170 cm is "5' 7\"". */
fun getHeightListInFeet(): List<String> = (120..230).map {
    val inches = Math.round(it / 2.54).toInt()
    "${inches / 12}' ${inches % 12}\""
}
