/*
 * A contract for a button view that draws a background and a spinning progress bar onto a Canvas
 * and switches shape through morphToCircle and morphToSquare. Implementations expose the
 * background drawable, the initial and final corner radii, and the bar's colour, width and
 * padding. They also control spinning, progress and the animation's pause, cancel and finish
 * states.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Extending Drawable.Callback lets the implementation receive invalidate and scheduling calls from
 * the drawables it hosts.
 */
public interface ProgressButtonView extends Drawable.Callback, Releasable {
    void cancelAnimation();

    int getFinalHeight();

    int getFinalWidth();

    void invalidate();
    void setBackground(Drawable background);

    Context getContext();

    Drawable getDrawableBackground();

    float getPaddingProgress();

    int getSpinningBarColor();

    float getSpinningBarWidth();

    /**
     * The listener is a ThunkFunction returning UnitValue, so it takes no input and yields Unit
     * when invoked.
     */
    void morphToCircle(ThunkFunction<UnitValue> animationListener);

    void morphToSquare(ThunkFunction<UnitValue> animationListener);

    void pauseAnimation();

    void resetProgress();

    void startProgress();

    void resetState();

    void drawBackground(Canvas canvas);

    void drawSpinningBar(Canvas canvas);

    void finishAnimation();

    void setClickable(boolean clickable);

    void setCompoundDrawables(Drawable left, Drawable top, Drawable right,
                              Drawable bottom);

    void setDrawableBackground(Drawable drawableBackground);

    void setFinalCorner(float finalCorner);

    void setInitialCorner(float initialCorner);

    void setPaddingProgress(float paddingProgress);

    void setSpinningBarColor(int spinningBarColor);

    void setSpinningBarWidth(float spinningBarWidth);

    void showContent();

    void startSpinning();

    void stopSpinning();
}
