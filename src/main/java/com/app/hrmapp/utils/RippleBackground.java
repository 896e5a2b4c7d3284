/*
 * Draws an animated ripple of concentric circles behind its content. The constructor reads the
 * styled attributes, adds rippleCount centered RippleCircle children that start hidden, and builds
 * one AnimatorSet in which every circle grows from 1 to scaleFactor while fading from opaque to
 * clear. Each circle's animation is offset by delayStep, so the circles spread out in sequence.
 * startRippleAnimation and stopRippleAnimation toggle visibility and the set, and the active flag
 * makes repeated calls harmless. RippleCircle reads the outer paint and strokeWidth when it draws.
 */
package com.app.hrmapp.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.fenvitia.android.R;

import java.util.ArrayList;

public final class RippleBackground extends RelativeLayout {

    public final ArrayList<RippleCircle> circles;
    public int rippleColor;
    public float strokeWidth;
    public float rippleRadius;
    public int rippleDuration;
    public int rippleCount;
    public int delayStep;
    public float scaleFactor;
    public Paint paint;
    public boolean active;
    public RelativeLayout.LayoutParams layoutParams;
    public AnimatorSet animatorSet;
    public ArrayList<Animator> animators;
    public int style;

    public RippleBackground(Context context, AttributeSet attrs) {


        super(context, attrs);
        circles = new ArrayList<>();
        // In the layout editor no attributes are read and no circles or animators are built, so
        // animatorSet stays null there.
        if (!isInEditMode()) {
            if (attrs == null) {
                throw new IllegalArgumentException("Attributes should be provided to this view,".toString());
            }
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
            rippleColor = typedArray.getColor(R.styleable.RippleBackground_rb_color, this.getResources().getColor(R.color.colorRipple, null));
            strokeWidth = typedArray.getDimension(R.styleable.RippleBackground_rb_strokeWidth, this.getResources().getDimension(R.dimen.rippleStrokeWidth));
            rippleRadius = typedArray.getDimension(R.styleable.RippleBackground_rb_radius, this.getResources().getDimension(R.dimen.rippleRadius));
            rippleDuration = typedArray.getInt(R.styleable.RippleBackground_rb_duration, 3000);
            rippleCount = typedArray.getInt(R.styleable.RippleBackground_rb_rippleAmount, 6);
            scaleFactor = typedArray.getFloat(R.styleable.RippleBackground_rb_scale, 6.0F);
            style = typedArray.getInt(R.styleable.RippleBackground_rb_type, 0);
            typedArray.recycle();
            // rb_rippleAmount must be non-zero, because integer division by 0 throws
            // ArithmeticException; the defaults give 3000 / 6 = 500 ms between circle starts.
            delayStep = rippleDuration / rippleCount;
            paint = new Paint();
            paint.setAntiAlias(true);
            // Style 0 draws filled circles without a stroke.
            if (style == 0) {
                // Zeroing the stroke keeps it out of both the circle size and the drawn radius, so
                // a filled circle is exactly rippleRadius.
                strokeWidth = 0.0F;
                paint.setStyle(Paint.Style.FILL);
            } else {
                paint.setStyle(Paint.Style.STROKE);
            }

            paint.setColor(rippleColor);
            // The view is twice the radius plus stroke on a side; for example, radius 64 and
            // stroke 2 give a 132 px square for every circle.
            int radius = (int) ((rippleRadius + strokeWidth) * (float) 2);
            layoutParams = new LayoutParams(radius, radius);
            // Every circle is stacked at the center.
            layoutParams.addRule(CENTER_IN_PARENT, TRUE);
            animatorSet = new AnimatorSet();
            // An interpolator set on the AnimatorSet is passed to each child animator, so all
            // three properties ease the same way.
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animators = new ArrayList<>();

            int count = rippleCount;

            // Each circle scales up and fades out, starting one delay step after the previous one.
            for (int i = 0; i < count; ++i) {
                RippleCircle rippleView = new RippleCircle(this.getContext());
                this.addView(rippleView, layoutParams);
                circles.add(rippleView);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", new float[]{1.0F, this.scaleFactor});
                scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
                // With the defaults, circle i starts after i × 500 ms (0, 500, … 2500), and
                // because each repeats on a 3000 ms cycle the six stay evenly staggered.
                scaleXAnimator.setStartDelay(this.delayStep * (long) i);
                scaleXAnimator.setDuration((long) this.rippleDuration);
                animators.add(scaleXAnimator);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", new float[]{1.0F, this.scaleFactor});
                scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
                scaleYAnimator.setStartDelay(this.delayStep * (long) i);
                scaleYAnimator.setDuration((long) rippleDuration);
                animators.add(scaleYAnimator);
                // Fading to 0 while scaling up makes each circle vanish as it reaches its full
                // size before it restarts.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", new float[]{1.0F, 0.0F});
                alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
                alphaAnimator.setStartDelay((long) i * delayStep);
                alphaAnimator.setDuration((long) rippleDuration);
                animators.add(alphaAnimator);
            }

            animatorSet.playTogether(animators);
        }

    }

    // Shows the circles and runs the set built above until stopRippleAnimation.
    public void startRippleAnimation() {
        // Returning early on a second call keeps the already running set from being restarted.
        if (active) {
            return;
        }
        for (RippleCircle circle : circles) {
            circle.setVisibility(VISIBLE);
        }
        animatorSet.start();
        active = true;
    }

    public void stopRippleAnimation() {
        if (!active) {
            return;
        }
        // The set is ended before the circles are hidden, and active is cleared so that a later
        // start runs the set again.
        animatorSet.end();
        for (RippleCircle circle : circles) {
            circle.setVisibility(INVISIBLE);
        }
        active = false;
    }

    public final class RippleCircle extends View {
        public RippleCircle(Context context) {
            super(context);
            // Circles stay hidden until made visible.
            this.setVisibility(INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The integer division happens before the cast, so an odd 133 px side gives 66.
            float radius = (float) (Math.min(this.getWidth(), this.getHeight()) / 2);
            // The circle is centered in the view and inset by strokeWidth, so in the 132 px
            // example it is drawn with radius 66 − 2 = 64.
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }
    }
}
