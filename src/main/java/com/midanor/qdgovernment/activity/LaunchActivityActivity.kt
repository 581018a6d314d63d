/*
 * Reads the url query parameter from the launch URI, decodes it as UTF-8 and opens it through
 * OpenUrlUtil, then closes itself.
 */
package com.midanor.qdgovernment.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.midanor.dtbase.utils.OpenUrlUtil
import java.net.URLDecoder

class LaunchActivityActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let {
            val url = it.getQueryParameter("url") ?: return@let
            OpenUrlUtil.openUrl(this, URLDecoder.decode(url, "UTF-8"))
        }
        // This runs even when the URI or its url parameter is missing, because return@let leaves
        // only the let block.
        finish()
    }
}
