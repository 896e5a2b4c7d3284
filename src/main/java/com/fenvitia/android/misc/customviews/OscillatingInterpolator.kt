package com.fenvitia.android.misc.customviews

import android.view.animation.Interpolator
import kotlin.math.cos
import kotlin.math.exp

/**
 * A damped oscillation that settles on 1: [amplitude] sets how fast it settles, [frequency] how
 * often it swings past the end.
 */
class OscillatingInterpolator(private val amplitude: Double, private val frequency: Double) : Interpolator {
    override fun getInterpolation(time: Float): Float =
        (-exp(-time / amplitude) * cos(frequency * time) + 1).toFloat()
}
