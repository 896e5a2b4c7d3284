// Stand-in for the loading-button library's CircularProgressButton (not served by any registry):
// a plain button that greys out and ignores taps while "loading", with the members the app calls.
package br.com.simplepass.loadingbutton.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CircularProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    var isAnimating = false
        private set

    fun startAnimation(onAnimationStarted: () -> Unit = {}) {
        isAnimating = true
        isEnabled = false
        alpha = 0.6f
        onAnimationStarted()
    }

    fun revertAnimation(onAnimationEnded: () -> Unit = {}) {
        isAnimating = false
        isEnabled = true
        alpha = 1f
        onAnimationEnded()
    }

    fun dispose() {
        isAnimating = false
    }
}
