/*
 * Shows at most one transparent, undimmed loading dialog app-wide through a static field; show2
 * skips when one is already visible.
 */
package lorlelin;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

import com.sdk.qrcode.R;

public class LoadingDialog2 {

    private static AlertDialog dialog;

    public static void show2(Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        // Set after show(), since AlertDialog installs its own layout when first shown.
        window.setContentView(R.layout.metro_sdk_layout_progress);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // Skips dismiss when the owner activity is destroyed but still clears the field, so
            // the next show2 builds a new dialog.
            if (dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isDestroyed()) {
                dialog.dismiss();
            } else if (dialog.getOwnerActivity() == null) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

}
