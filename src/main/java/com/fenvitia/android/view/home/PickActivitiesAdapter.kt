/*
 * Shows each activity name as a TextView tile. The selection lives only in selectedPosition, which
 * onBindViewHolder compares with each position to pick a green background with white text, or a
 * white background with dark grey text. A tap stores the tapped index and then rebinds every row.
 */
package com.fenvitia.android.view.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.ActivitiesItem

/**
 * The user's recent activities as tiles; a tap selects one ([selectedPosition], -1 for none) and
 * tells the listener "five", the recent-list tag the pickers test for.
 */
class PickActivitiesAdapter(
    val context: Context?,
    val activities: List<ActivitiesItem?>?,
    val listener: onActivityClick
) : RecyclerView.Adapter<PickActivitiesAdapter.ViewHolder>() {

    /**
     * Starts at -1, which matches no position, so no tile is highlighted before the first tap.
     */
    var selectedPosition = -1

    inner class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name) {
        init {
            name.setOnClickListener {
                listener.onActivityclick("five")
                selectedPosition = adapterPosition
                // Rebinding every row is what removes the old tile's highlight as well as drawing
                // the new one.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_pick_activity, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val selected = position == selectedPosition
        // A null list or a null entry leaves the tile's text empty. getItemCount returns 0 for a
        // null list, so no tiles are created.
        holder.name.text = activities?.get(position)?.name
        holder.name.setBackgroundResource(if (selected) R.color.colorMediumGreen else R.color.colorWhite)
        holder.name.setTextColor(ContextCompat.getColor(holder.name.context, if (selected) R.color.colorWhite else R.color.colorDarkGrey))
    }

    override fun getItemCount() = activities?.size ?: 0
}
