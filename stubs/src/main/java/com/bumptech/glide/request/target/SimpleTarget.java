// Stand-in for Glide's SimpleTarget (com.github.bumptech.glide): a target that is handed the
// loaded resource on the main thread. The code overrides either the Glide 4 callback (with a
// Transition) or the Glide 3 one (with a GlideAnimation); the first calls the second, so each
// subclass gets the resource through the one it overrides.
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.transition.Transition;

public abstract class SimpleTarget<Z> {

    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        onResourceReady(resource, (GlideAnimation<? super Z>) null);
    }

    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
    }
}
