// Stand-in for florent37 viewanimator's AnimationListener (not served by any registry).
package com.github.florent37.viewanimator;

public interface AnimationListener {
    /** Called when a step of the chain starts. */
    interface Start {
        void onStart();
    }
}
