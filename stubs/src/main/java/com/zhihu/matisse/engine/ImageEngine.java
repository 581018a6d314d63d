// Stand-in for Matisse's ImageEngine (com.zhihu.android:matisse): the app's image loader for the
// picking screen's thumbnails. The stand-in picks through the system's picker, which draws its
// own thumbnails, so it asks the engine for nothing.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
