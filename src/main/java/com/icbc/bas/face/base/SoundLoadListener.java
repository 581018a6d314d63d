/*
 * Receives SoundPool load-complete notifications for the face-check activity. The handler body is
 * empty, so a finished load triggers no action.
 */
package com.icbc.bas.face.base;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener{

    final BASFaceBaseActivity activity;

    SoundLoadListener(BASFaceBaseActivity activity){
        this.activity =activity;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

    }
}
