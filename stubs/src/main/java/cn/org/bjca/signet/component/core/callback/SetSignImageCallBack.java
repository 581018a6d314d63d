// Stand-in for the BJCA Signet signing component's request to set a user's signature image (e.g.
// handwritten); the answer comes to onSetSignImageResult (see SignetCoreApi). There is no
// handwriting pad here: a held user's signature becomes a plain placeholder stroke (a PNG, Base64),
// kept with the user. Anyone else gets the "no certificate" code.
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import cn.org.bjca.signet.component.core.activity.SignetDevice;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.enums.SetSignImgType;

import java.io.ByteArrayOutputStream;

public abstract class SetSignImageCallBack extends SignetCallBack {

    private final String mUserId;

    public SetSignImageCallBack(Context context, String userId, SetSignImgType type) {
        super(context);
        mUserId = userId;
    }

    public abstract void onSetSignImageResult(SignImageResult result);

    @Override
    protected void answer(SignetDevice device) {
        if (!device.holds(mUserId)) {
            onSetSignImageResult(new SignImageResult(SignetDevice.NO_CERTIFICATE, SignetDevice.NO_CERTIFICATE_MSG, null));
            return;
        }
        Bitmap stroke = Bitmap.createBitmap(240, 80, Bitmap.Config.ARGB_8888);
        Paint ink = new Paint();
        ink.setColor(Color.BLACK);
        new Canvas(stroke).drawRect(20, 36, 220, 44, ink);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        stroke.compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        device.setSignImage(mUserId, image);
        onSetSignImageResult(new SignImageResult(SignetDevice.OK, "", image));
    }
}
