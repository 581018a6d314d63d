/*
 * Follows the metro code from a service link through OpenUrlUtil and the SDK's certification to
 * QdMetroSdkCodeActivity, with a StandInServer started before each test answering as the metro
 * service. The page script itself never runs: each test calls the activity's jsBridge as the page
 * would and reads the reply from the WebView's last loaded javascript: url through pageCall. The
 * first test turns Bluetooth on, decodes the returned JPEG as a QR code and checks its fields
 * against PHONE. The others check that a refused certification reaches OnInitListener and that a
 * phone without Bluetooth gets no code. NATIVE graphics mode gives bitmaps real pixels, so ZXing
 * can read them.
 */
package com.sdk.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.standin.StandInServer;
import com.sdk.qrcode.listener.OnInitListener;
import com.sdk.qrcode.module.page.QdMetroSdkBaseActivity;
import com.sdk.qrcode.module.page.QdMetroSdkCodeActivity;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lorlelin.AppUtils;
import lorlelin.Md5Util;
import lorlelin.QrCodeParser;

/**
 * The metro code as the app opens it: a service link "qdzwfw://Qdmetro/person" through OpenUrlUtil,
 * the SDK's certification at the metro service (the stand-in backend), then the code page, which
 * shows the code the service made for the signed-in phone once Bluetooth is on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetroCodeTest {

    private static final String PHONE = "13800000000";
    private StandInServer server;

    /** Started once MainApp has set RetrofitUtil's ports, so it listens where the app calls. */
    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        server.start();
        // The SDK takes the signed-in user from these preferences. PHONE also feeds the user id
        // expected inside the code.
        SharedPreferencesUtil.putString("access_token", "tk");
        SharedPreferencesUtil.putString("phone", PHONE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs up to 200 rounds of a 50 ms sleep followed by a looper idle, about 10 s in all, then
     * fails unless the condition held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean reached = false;
        for (int i = 0; i < 200 && !reached; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            reached = done.getAsBoolean();
        }
        assertTrue(reached);
    }

    /** The JSON handed to the page's function: javascript:fn("{...}"). */
    private static JSONObject pageCall(WebView web, String function) throws Exception {
        // Expects javascript:fn("...") as the last url. The prefix and the closing parenthesis are
        // cut off, JSONTokener reads the rest as one quoted JSON string and unescapes it, and that
        // string is parsed again as an object. For example, the literal "{\"code\":\"90001\"}"
        // yields an object whose code is 90001.
        String url = shadowOf(web).getLastLoadedUrl();
        String prefix = "javascript:" + function + "(";
        assertTrue(url, url.startsWith(prefix));
        String literal = url.substring(prefix.length(), url.length() - 1);
        return new JSONObject((String) new JSONTokener(literal).nextValue());
    }

    private static String readQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                // the image is the code alone; ZXing's finder-pattern search misses about one code in
                // fifty of these, which the pure-barcode read does not
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void serviceLinkOpensTheCodePageShowingTheUsersCode() throws Exception {
        // a phone with Bluetooth LE, which the code page checks for before it fetches a code
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // A bare Activity is the screen the link is opened from. Its started queue is polled until
        // the code page's intent appears, which the lambda keeps in opened[0].
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUrlUtil.mName = "地铁乘车码";
        OpenUrlUtil.openUrl(home, "qdzwfw://Qdmetro/person", 2, 1, 1, 101, "", null);
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(QdMetroSdkCodeActivity.class.getName(), opened[0].getComponent().getClassName());
        String page = opened[0].getStringExtra(QdMetroSdkBaseActivity.EXTRA_URL);
        assertEquals("http://127.0.0.1" + QDMetroSDK.SERVICE_PORT + "/h5/code", page);

        // Building the activity from that same intent must load the same url into its webView.
        QdMetroSdkCodeActivity code = Robolectric.buildActivity(QdMetroSdkCodeActivity.class, opened[0]).setup().get();
        WebView web = code.webView;
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // the page's script registers its functions, then the page finishes loading
        code.jsBridge.initQrCode(300, "onQrState", "onQrImage");
        // Called by hand because Robolectric's WebView runs no page. It must follow initQrCode,
        // since the state is then sent to the function named there.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);

        // Bluetooth is off: the page is told, and the user's tap turns it on
        JSONObject state = pageCall(web, "onQrState");
        // 90001 reports Bluetooth off. Echoing it through onQrCodeState acts as the user's tap,
        // which must enable the adapter. The STATE_ON broadcast is sent by hand so the activity
        // goes on to fetch the code.
        assertEquals("90001", state.getString("code"));
        code.jsBridge.onQrCodeState("90001");
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        code.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));

        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onQrImage("));
        JSONObject shown = pageCall(web, "onQrImage");
        assertEquals("0532013800000000", shown.getString("cardNum"));
        byte[] jpeg = Base64.decode(shown.getString("base64"), Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The image must be 300 px wide, the size given to initQrCode.
        assertEquals(300, image.getWidth());
        // The QR text is itself Base64. Its bytes in hex are split into named fields, and the user
        // id is the first 8 hex characters of PHONE's MD5 in upper case (e.g. a digest starting
        // abcdef12 gives ABCDEF12).
        String hex = AppUtils.bytesToHex(Base64.decode(readQr(image), Base64.DEFAULT));
        Map<String, String> fields = QrCodeParser.parseFields(hex);
        assertEquals(Md5Util.md5(PHONE).substring(0, 8).toUpperCase(), fields.get("ITP_USR_ID"));
        assertEquals("0532013800000000", fields.get("TICKET_LOGIC_NO"));
    }

    @Test
    public void serviceRefusalReachesTheListenerAndOpensNoPage() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // An empty user info makes the service refuse certification. The listener must see start,
        // code 4 with its message, then finish, in that order, with the same message shown as a
        // toast and no page opened.
        QDMetroSDK.getInstance().setUserInfo("");
        QDMetroSDK.getInstance().start(home, new OnInitListener() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onResponse(int code, String msg) {
                calls.add(code + " " + msg);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        waitFor(() -> calls.contains("finish"));
        assertEquals(List.of("start", "4 用户信息无效，请重新登录", "finish"), calls);
        assertEquals("用户信息无效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutBluetoothThePageIsToldAndNoCodeIsFetched() throws Exception {
        // With no Bluetooth reported, the page still gets the same 90001 state, but answering it
        // only toasts the not-supported text.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QdMetroSdkCodeActivity.class)
                .putExtra(QdMetroSdkBaseActivity.EXTRA_URL, "http://127.0.0.1" + QDMetroSDK.SERVICE_PORT + "/h5/code");
        QdMetroSdkCodeActivity code = Robolectric.buildActivity(QdMetroSdkCodeActivity.class, intent).setup().get();
        code.jsBridge.initQrCode(300, "onQrState", "onQrImage");
        shadowOf(code.webView).getWebViewClient().onPageFinished(code.webView, "");

        assertEquals("90001", pageCall(code.webView, "onQrState").getString("code"));
        code.jsBridge.onQrCodeState("90001");
        assertEquals(code.getString(R.string.metro_sdk_not_support_ble), ShadowToast.getTextOfLatestToast());
        // 300 ms followed by an idle gives any fetch time to post an onQrImage call, and none may
        // appear.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(code.webView).getLastLoadedUrl().contains("onQrImage"));
    }
}
