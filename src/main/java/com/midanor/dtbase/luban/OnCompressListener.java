package com.midanor.dtbase.luban;

import java.io.File;

/**
 * Luban's callbacks, all on the main thread: onStart once per picture before work begins, then
 * onSuccess with the file to use or onError.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
