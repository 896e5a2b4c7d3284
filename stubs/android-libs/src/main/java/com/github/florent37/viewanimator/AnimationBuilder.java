// Stand-in for florent37 viewanimator's AnimationBuilder (not served by any registry): the
// property animations of one step of a ViewAnimator chain, on its views.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final ViewAnimator animator;
    final View[] views;
    final List<Animator> animators = new ArrayList<>();

    AnimationBuilder(ViewAnimator animator, View... views) {
        this.animator = animator;
        this.views = views;
    }

    public ViewAnimator getAnimator() {
        return animator;
    }

    /** Animates the named view property through the values, on every view of the step. */
    public AnimationBuilder property(String name, float... values) {
        for (View v : views) animators.add(ObjectAnimator.ofFloat(v, name, values));
        return this;
    }

    /** Rises from below its place while fading in. */
    public AnimationBuilder slideUp() {
        for (View v : views) {
            float from = v.getHeight() > 0 ? v.getHeight() : 200f;
            animators.add(ObjectAnimator.ofFloat(v, "translationY", from, 0f));
            animators.add(ObjectAnimator.ofFloat(v, "alpha", 0f, 1f));
        }
        return this;
    }

    public AnimationBuilder zoomIn() {
        property("scaleX", 0.45f, 1f);
        property("scaleY", 0.45f, 1f);
        return property("alpha", 0f, 1f);
    }

    public AnimationBuilder fadeIn() {
        return property("alpha", 0f, 1f);
    }

    public AnimationBuilder duration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public AnimationBuilder thenAnimate(View... views) {
        return animator.thenAnimate(views);
    }

    public ViewAnimator start() {
        return animator.start();
    }
}
