// Stand-in for Glide 3's GlideAnimation (com.github.bumptech.glide), the older name of the
// animation handed to a target with its resource. This stand-in animates nothing.
package com.bumptech.glide.request.animation;

public interface GlideAnimation<R> {
}
