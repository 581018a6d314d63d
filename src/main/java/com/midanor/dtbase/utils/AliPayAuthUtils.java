package com.midanor.dtbase.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.midanor.dtbase.auth.AuthFragment;

/**
 * Opens a page that needs the user's face verified first (licences): an AuthFragment is added to
 * the screen, runs the verification, and opens the url only when it is confirmed.
 */
public class AliPayAuthUtils {
    private static final String TAG = "AliPayAuth";

    /**
     * name is the name the page's use is counted under; url is what AuthFragment.gotoNext opens
     * (an "openActivity://router://…" route or a web page). The context must be the current
     * screen; any other context opens nothing.
     */
    public static void openAuth(Context context, String name, String url) {
        if (!(context instanceof AppCompatActivity) || Tools.isEmpty(url)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("name", name);
        AuthFragment fragment = new AuthFragment();
        fragment.setArguments(args);
        ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG)
                .commitAllowingStateLoss();
    }
}
