// Stand-in for florent37 viewanimator's ViewAnimator (not served by any registry): one step of a
// chain of view animations, played with Android's AnimatorSet; each step starts when the one
// before it ends.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private final List<AnimationBuilder> builders = new ArrayList<>();
    private ViewAnimator prev, next;
    private long duration = 3000;
    private TimeInterpolator interpolator;
    private AnimationListener.Start startListener;
    private AnimatorSet running;
    private boolean cancelled;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        builders.add(builder);
        return builder;
    }

    /** A new step that starts when this one ends. */
    AnimationBuilder thenAnimate(View... views) {
        ViewAnimator step = new ViewAnimator();
        step.prev = this;
        next = step;
        return step.addAnimationBuilder(views);
    }

    /** Plays the chain from its first step; returns that step, whose cancel() stops the chain. */
    public ViewAnimator start() {
        ViewAnimator first = this;
        while (first.prev != null) first = first.prev;
        first.play();
        return first;
    }

    private void play() {
        if (cancelled) return;
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder b : builders) animators.addAll(b.animators);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        if (interpolator != null) set.setInterpolator(interpolator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) startListener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                running = null;
                if (next != null && !cancelled) next.play();
            }
        });
        running = set;
        set.start();
    }

    /** Stops the running step and every step after it. */
    public void cancel() {
        for (ViewAnimator step = this; step != null; step = step.next) {
            step.cancelled = true;
            if (step.running != null) step.running.cancel();
        }
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public AnimationListener.Start getStartListener() {
        return startListener;
    }

    public void setStartListener(AnimationListener.Start startListener) {
        this.startListener = startListener;
    }
}
