/*
 * Empty activity that takes all its share-callback handling from Umeng's ShareCallbackActivity.
 */
package com.midanor.qdgovernment.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
