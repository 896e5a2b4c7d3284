package com.fenvitia.android.custom

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/** Labels a bar of [chart] by the day it counts: x 0 is "Day 1". */
class DayAxisValueFormatter(chart: BarChart) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String = "Day ${value.toInt() + 1}"
}
