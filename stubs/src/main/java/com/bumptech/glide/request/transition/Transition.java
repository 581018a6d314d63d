// Stand-in for Glide 4's Transition (com.github.bumptech.glide): the animation handed to a
// target with its resource. This stand-in animates nothing, so targets get none.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
