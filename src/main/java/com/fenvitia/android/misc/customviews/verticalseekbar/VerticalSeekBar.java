/*
 * Draws a vertical bar straight onto the canvas. A background drawable covers the whole view, a
 * progress drawable fills from the bottom up to a 0–100 level, and a text line sits just above
 * that level. Every setter stores its value and invalidates, so onDraw reads the current fields on
 * the next frame. setAnimatedProgress drives the level through setProgress, and the pulse animates
 * the view's alpha on its own.
 */
package com.fenvitia.android.misc.customviews.verticalseekbar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenvitia.android.misc.customviews.OscillatingInterpolator;

/**
 * A zone bar: the background drawable fills the view, the progress drawable (0-100) rises from the
 * bottom, and the score text sits at the top of the bar. The current zone's bar pulses.
 */
public class VerticalSeekBar extends View {
    private Drawable barBackgroundDrawable;
    private Drawable barProgressDrawable;
    private String scoreText = "0";
    private int progress;
    /**
     * Kept so that a new animated target cancels the running animation; otherwise two animators
     * would take turns writing progress.
     */
    private ValueAnimator progressAnimator;
    /**
     * Non-null exactly while pulsing, so the start and stop methods run at most one pulse.
     */
    private ObjectAnimator pulse;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public Drawable getBarBackgroundDrawable() {
        return barBackgroundDrawable;
    }

    public void setBarBackgroundDrawable(Drawable drawable) {
        barBackgroundDrawable = drawable;
        invalidate();
    }

    public Drawable getBarProgressDrawable() {
        return barProgressDrawable;
    }

    public void setBarProgressDrawable(Drawable drawable) {
        barProgressDrawable = drawable;
        invalidate();
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String text) {
        scoreText = text;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int value) {
        // Clamped to 0..100, so onDraw's height math stays inside the view.
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public int getAnimatedProgress() {
        return progress;
    }

    /** Moves the bar to [value] with a short springy rise. */
    public void setAnimatedProgress(int value) {
        if (progressAnimator != null) progressAnimator.cancel();
        progressAnimator = ValueAnimator.ofInt(progress, value);
        progressAnimator.setDuration(600);
        progressAnimator.setInterpolator(new OscillatingInterpolator(0.2, 20.0));
        // The interpolator swings past the end. Going from 60 to 100, the value peaks near 118
        // about 0.16 of the way through, and setProgress clamps that to 100.
        progressAnimator.addUpdateListener(a -> setProgress((Integer) a.getAnimatedValue()));
        progressAnimator.start();
    }

    public void startPulseAnimation() {
        if (pulse != null) return;
        pulse = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.5f);
        pulse.setDuration(500);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
    }

    public void stopPulseAnimation() {
        if (pulse == null) return;
        pulse.cancel();
        pulse = null;
        // cancel leaves alpha wherever the fade had reached, so it is reset to fully opaque.
        setAlpha(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (barBackgroundDrawable != null) {
            barBackgroundDrawable.setBounds(0, 0, w, h);
            barBackgroundDrawable.draw(canvas);
        }
        // Integer math: a 200 px view at progress 30 gives 200 - 6000 / 100 = 140, the bar's top
        // edge.
        int top = h - h * progress / 100;
        if (barProgressDrawable != null && progress > 0) {
            barProgressDrawable.setBounds(0, top, w, h);
            barProgressDrawable.draw(canvas);
        }
        // The baseline sits half a text height above the bar's top, but never closer to the view's
        // top than one text height: with 36 px text, top 140 gives 122 and top 0 gives 36.
        float y = Math.max(top, textPaint.getTextSize() * 1.5f) - textPaint.getTextSize() / 2;
        if (scoreText != null) canvas.drawText(scoreText, w / 2f, y, textPaint);
    }
}
