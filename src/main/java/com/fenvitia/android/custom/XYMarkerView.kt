package com.fenvitia.android.custom

import android.content.Context
import android.widget.TextView
import com.fenvitia.android.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight

/** The marker over a highlighted value: its x label, by [xAxisValueFormatter], and its y. */
class XYMarkerView(context: Context, private val xAxisValueFormatter: IAxisValueFormatter) :
    MarkerView(context, R.layout.custom_marker_view) {

    private val tvContent: TextView = findViewById(R.id.tvContent)

    override fun refreshContent(e: Entry, highlight: Highlight?) {
        tvContent.text = context.getString(R.string.marker_xy, xAxisValueFormatter.getFormattedValue(e.x, null), e.y.toInt())
        super.refreshContent(e, highlight)
    }
}
