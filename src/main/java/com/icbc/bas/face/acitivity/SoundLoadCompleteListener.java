package com.icbc.bas.face.acitivity;

import android.media.SoundPool;

import com.icbc.bas.face.utils.LOG;

/**
 * Listener for the prompt sounds' loads. A prompt is played by its id whether or not its load has
 * finished, so a load is only logged here.
 */
class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

    final AliveBaseActivity activity;

    SoundLoadCompleteListener(AliveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        LOG.d("Sound %d loaded, status %d.", sampleId, status);
    }
}
