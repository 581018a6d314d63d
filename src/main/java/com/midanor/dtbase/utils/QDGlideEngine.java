package com.midanor.dtbase.utils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image loader handed to Matisse's picking screen. The picker in this build is the system's,
 * which draws its own thumbnails and asks the engine for nothing.
 */
public class QDGlideEngine implements ImageEngine {
}
