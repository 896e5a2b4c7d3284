package com.fenvitia.android.ble.util

import java.util.Locale

/** A duration as "HH:mm:ss": 3725 gives "01:02:05" (hours go past 24). */
fun getHoursMinutesFromSeconds(seconds: Int): String =
    String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)

/** [part] as a whole percentage of [total], for a zone bar; 0 while there is no total. */
fun getPointPercentage(part: Int, total: Int): Int = if (total <= 0) 0 else part * 100 / total
