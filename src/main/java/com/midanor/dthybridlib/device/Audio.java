/*
 * Handles the page's speech-to-text call: it checks that a HybridActivity shows the page, asks for
 * the microphone when not yet granted, parks the page's callback in Hybrid's shared static field
 * and opens the recognizer dialog, which answers the page through that field.
 */
package com.midanor.dthybridlib.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.midanor.dthybridlib.HybridActivity;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.midanor.dthybridlib.internal.jsbridge.CallBackFunction;
import com.midanor.dthybridlib.internal.module.HybridModule;
import com.midanor.dthybridlib.internal.utils.Hybrid;
import com.midanor.dthybridlib.ui.RecognizerDialog;

/**
 * The page's calls device.audio.*: speech to text.
 */
public class Audio extends HybridModule {

    /**
     * The request HybridActivity explains when the microphone is refused.
     */
    private static final int REQUEST_RECORD_AUDIO = 11;

    public Audio(BridgeWebView webView, Context context) {
        super(webView, context);
    }

    /**
     * device.audio.recognize: the user holds the button and speaks; answers {result} with the text.
     */
    public void recognize(String params, CallBackFunction function) {
        // Null means the page has already been told the call is not available here, so nothing
        // else runs.
        HybridActivity host = host(function);
        if (host == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(host, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The request does not wait for the user's choice; the dialog opens right after it
            // either way.
            ActivityCompat.requestPermissions(host, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
        // A static field holds one callback at a time, so a second call before the dialog answers
        // replaces the first.
        Hybrid.mCallBackFunction = function;
        new RecognizerDialog().show(host.getSupportFragmentManager(), "voice_recognition");
    }
}
