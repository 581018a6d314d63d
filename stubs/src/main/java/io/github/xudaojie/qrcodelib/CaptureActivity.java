// Stand-in for QrCodeScanner's CaptureActivity (io.github.xudaojie:qrcodelib), the camera screen
// that scans a QR code. There is no camera here: the screen closes at once, returning no result
// (RESULT_CANCELED), as the scanner does when the user backs out without a scan.
package io.github.xudaojie.qrcodelib;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
