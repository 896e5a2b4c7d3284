/*
 * Turns swipes on RecyclerView rows, in the directions the caller passes, into a listener call,
 * and refuses every move so rows never change order. ItemTouchHelper calls onChildDraw while the
 * row follows the finger and clearView when the gesture ends. Both act only on the row's
 * foreground view, so whatever lies behind it stays in place.
 */
package com.fenvitia.android.misc.customviews

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.fenvitia.android.R

/**
 * Swipe on a list row, reported to [listener] with the row's adapter position; no dragging. Only
 * the row's view_foreground slides, so the view_background behind it (the delete hint) shows.
 */
class RecyclerItemTouchHelper(
    dragDirs: Int,
    swipeDirs: Int,
    private val listener: RecyclerItemTouchHelperListener
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    interface RecyclerItemTouchHelperListener {
        fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int, position: Int)
    }

    /**
     * Returning false means a drag never moves a row to the target's place.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener.onSwiped(viewHolder, direction, viewHolder.adapterPosition)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        getDefaultUIUtil().onDraw(c, recyclerView, foreground(viewHolder), dX, dY, actionState, isCurrentlyActive)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        getDefaultUIUtil().clearView(foreground(viewHolder))
    }

    /**
     * Rows without a view_foreground child slide as a whole.
     */
    private fun foreground(viewHolder: RecyclerView.ViewHolder): View =
        viewHolder.itemView.findViewById(R.id.view_foreground) ?: viewHolder.itemView
}
