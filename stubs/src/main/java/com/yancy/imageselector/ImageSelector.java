// Stand-in for ImageSelector (com.yancy.imageselector): opens the picking screen for a result.
// The chosen paths come back to the activity's onActivityResult under request code 1002, as a
// string list extra "select_result".
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    public static final int IMAGE_REQUEST_CODE = 1002;
    public static final String EXTRA_RESULT = "select_result";

    private ImageSelector() {
    }

    public static void open(Activity activity, ImageConfig config) {
        ImageSelectorActivity.sConfig = config;
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), IMAGE_REQUEST_CODE);
    }
}
