/*
 * Turns a horizontal RecyclerView into a carousel whose children are scaled by a Gaussian of their
 * distance from the view's horizontal centre, so an item in the middle reaches 3x and distant
 * items fall back towards 1x. initialize installs a horizontal LinearLayoutManager and an adapter
 * observer; on the adapter's first full data change it scrolls to the start and attaches a scroll
 * listener. Each scroll then calls onScrollChanged, which posts a pass that rescales every
 * attached child. colorView maps a scale onto saturation, image alpha and text colour for the
 * child views whose ids were given to setViewsToChangeColor.
 */
package com.fenvitia.android.misc.customviews.datepicker

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvitia.android.R
import kotlin.math.pow

class HorizontalCarouselRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : RecyclerView(context, attrs) {
    private val activeColor by lazy { ContextCompat.getColor(context, R.color.colorAccent) }
    private val inactiveColor by lazy { ContextCompat.getColor(context, R.color.colorPrimary) }
    private var viewsToChangeColor = listOf<Int>()
    private var scaleListenerAdded = false

    /**
     * With scales in the 1 to 3 range that getGaussianScale produces, saturation runs from 0 to 2
     * and alpha from 0.5 to 1.5; for example, scale 1.5 gives saturation 0.5 and imageAlpha (255 *
     * 0.75).toInt() = 191, and a TextView gets the colour halfway between inactiveColor and
     * activeColor.
     */
    private fun colorView(parentView: View, scale: Float) {
        val saturation = scale - 1
        val alpha = scale / 2
        val matrix = ColorMatrix()
        matrix.setSaturation(saturation)

        for (id in viewsToChangeColor) {
            // An id that is not found in the child yields null, which fails both type checks, so
            // it is skipped.
            val view = parentView.findViewById<View>(id)
            if (view is ImageView) {
                view.colorFilter = ColorMatrixColorFilter(matrix)
                view.imageAlpha = (255 * alpha).toInt()
            } else if (view is TextView) {
                val color =
                    ArgbEvaluator().evaluate(saturation, inactiveColor, activeColor) as Int
                view.setTextColor(color)
            }
        }
    }

    // Gaussian of the distance between the position and the horizontal centre of this view
    private fun getGaussianScale(
        position: Int,
        middle: Float,
        multiplier: Float,
        width: Double
    ): Float {
        // position is in this view's own coordinates, so x is the distance from (right - left) / 2,
        // using integer division.
        val x = position - (right - left) / 2

        // With multiplier 2, middle 1 and width 150 as passed by onScrollChanged: x = 0 gives 3.0,
        // x = 150 gives 2 * e^-0.5 + 1 ≈ 2.21, and x = 300 gives 2 * e^-2 + 1 ≈ 1.27.
        return (multiplier * Math.E.pow(-(x.toDouble().pow(2.0)) / (2 * width.pow(2.0))) + middle).toFloat()
    }

    internal fun onScrollChanged() {
        // Posted, so child bounds are read on a later main-thread message rather than inside the
        // scroll callback.
        post {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // left and right are layout bounds in this view's coordinates; they are unaffected
                // by the scale applied below, so repeated passes do not feed on their own output.
                val midPoint = (child.right + child.left) / 2

                val scale = getGaussianScale(midPoint, 1f, 2f, 150.0)

                child.scaleX = scale
                child.scaleY = scale
            }
        }
    }

    fun <T : ViewHolder> initialize(newAdapter: Adapter<T>) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The scroll listener is attached only once the adapter reports a full data change, not
        // before data arrives, and only on the first one.
        newAdapter.registerAdapterDataObserver(object : AdapterDataObserver() {
            // Only a full onChanged (such as notifyDataSetChanged) reaches here; item-range
            // notifications do not trigger the scroll reset or the listener setup.
            override fun onChanged() {
                post {
                    scrollToPosition(0)
                    if (!scaleListenerAdded) addOnScrollListener(object : OnScrollListener() {
                        override fun onScrolled(
                            recyclerView: RecyclerView,
                            dx: Int,
                            dy: Int
                        ) {
                            super.onScrolled(recyclerView, dx, dy)
                            onScrollChanged()
                        }
                    })
                    // Set inside the posted block, so later data changes skip adding a second
                    // listener, which would run the scaling pass twice per scroll.
                    scaleListenerAdded = true
                }
            }
        })
        this.adapter = newAdapter
    }

    /**
     * The ids are looked up inside each child by colorView.
     */
    fun setViewsToChangeColor(viewIds: List<Int>) {
        viewsToChangeColor = viewIds
    }
}
