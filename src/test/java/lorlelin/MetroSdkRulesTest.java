/*
 * Each test builds its input in place and checks one SDK rule under Robolectric. serviceKeys
 * writes a fresh RSA public key, base URL, app id and user into the SdkConfig singleton, where
 * they stay for later tests. The test keeps the private half, to open what the SDK sends or to
 * sign what it receives. Answers run through an anonymous HttpResponseHandler whose calls are read
 * after the main looper idles. The cache test clears the shared TimedStringCache and moves the
 * clock by hand.
 */
package lorlelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * The rules the metro code rests on: requests signed for the metro service and answers checked
 * against its signature, the code's status read from its later handle date, the gate's message
 * matched to the code, and a gate message ignored while it repeats within five seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class MetroSdkRulesTest {

    /**
     * PKCS#8 bytes of the private half, put through Decryptor's encoder: the text form RsaUtil
     * takes as a private key in these tests.
     */
    private static String privateKey(KeyPair pair) {
        return Decryptor.getEncoder().encodeToString(pair.getPrivate().getEncoded());
    }

    private static KeyPair newPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /** A key pair whose public half the SDK takes as the service's, for a signed-in user. */
    private static KeyPair serviceKeys() throws Exception {
        KeyPair pair = newPair();
        SdkConfig.getInstance().getInitData().setCommonInfo("http://metro.test",
                "m01", Decryptor.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        SdkConfig.getInstance().getInitData().setUserInfo("13800000000");
        return pair;
    }

    @Test
    public void requestCarriesItsKeyForTheServiceAndTheDigestOfItsData() throws Exception {
        KeyPair keys = serviceKeys();
        Buffer body = new Buffer();
        new SignInfoRequest("0A18").buildBody().writeTo(body);
        JSONObject sent = new JSONObject(body.readUtf8());

        assertEquals("m01", sent.getString("appID"));
        // signB carries the key the request was signed with, encrypted with the service's public
        // half, so only the private half kept here opens it.
        String key = RsaUtil.decryptStringByPrivateKey(sent.getString("signB"), privateKey(keys));
        assertEquals(6, key.length());
        // Worked order: hash data, append the six-character key, hash again; signA must equal
        // that.
        assertEquals(Md5Util.md5(Md5Util.md5(sent.getString("data")) + key), sent.getString("signA"));
        JSONObject data = new JSONObject(sent.getString("data"));
        assertEquals("0A18", data.getString("id"));
        assertEquals("13800000000", data.getString("token"));
        assertEquals("http://metro.test/thirdParty/requestSignInfo", new SignInfoRequest("0A18").getUrl());
    }

    /**
     * Gives each callback as "ok <data>" or "fail <code>" in order, so a test sees which one ran
     * and that it ran once.
     */
    private static List<String> answer(String body, int status) {
        List<String> calls = new ArrayList<>();
        new HttpResponseHandler() {
            @Override
            public Response getResponse() {
                return null;
            }

            @Override
            public void onSuccess(String data, String msg) {
                calls.add("ok " + data);
            }

            @Override
            public void onFailure(String code, String msg) {
                calls.add("fail " + code);
            }
        }.handleResponse(body, status);
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    /**
     * json and signedText are separate so a test can sign text other than the data it sends; the
     * data goes as encoded UTF-8 bytes and comes back decoded on success.
     */
    private static String signedAnswer(String json, String signedText, String privateKey) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("respcod", "01");
        o.addProperty("data", Decryptor.getEncoder().encodeToString(json.getBytes("UTF-8")));
        o.addProperty("sign", RsaUtil.signSha256(signedText, privateKey));
        return o.toString();
    }

    @Test
    public void answerIsDeliveredOnlyWithTheServiceSignature() throws Exception {
        String key = privateKey(serviceKeys());
        String json = "{\"code\":\"0000\",\"cardNum\":\"0532013800000000\"}";

        // Cases: a matching signature gives the decoded JSON; a signature over changed text or by
        // an unknown key gives 05; respcod 04 is passed on as 04; HTTP status 500 gives 00.
        assertEquals(List.of("ok " + json), answer(signedAnswer(json, json, key), 200));
        assertEquals(List.of("fail 05"), answer(signedAnswer(json, json.replace("0000", "8005"), key), 200));
        assertEquals(List.of("fail 05"), answer(signedAnswer(json, json, privateKey(newPair())), 200));
        assertEquals(List.of("fail 04"), answer("{\"respcod\":\"04\",\"respmsg\":\"用户信息无效\"}", 200));
        assertEquals(List.of("fail 00"), answer("{\"respcod\":\"01\"}", 500));
    }

    /** A code of QrCodeParser's layout with the two statuses and handle dates given. */
    private static String code(String status, String date, String localStatus, String localDate) {
        String pad = "0000000000000000000000000000000000000000000000000000000000000000";
        // Built layout: 0012AB34, status at 8, 0000, date at 14 to 21, 58 pad characters, local
        // status at 80, 0000, local date at 86 to 93, then 64 more, 158 characters in all.
        return "0012AB34" + status + "0000" + date + pad.substring(0, 58) + localStatus + "0000" + localDate + pad;
    }

    @Test
    public void codeStatusIsReadFromTheLaterHandleDate() {
        // With 01,02 as the list: a later first date gives 1 (status 00 read); a later local date
        // gives 2 (01 read); equal dates with 02 and 01 give 2; a date that is not digits gives 3;
        // a null code gives null.
        assertEquals("1", QrCodeParser.validateQrStatus(code("00", "65000000", "01", "64000000"), "01,02"));
        assertEquals("2", QrCodeParser.validateQrStatus(code("00", "65000000", "01", "66000000"), "01,02"));
        assertEquals("2", QrCodeParser.validateQrStatus(code("02", "65000000", "01", "65000000"), "01,02"));
        assertEquals("3", QrCodeParser.validateQrStatus(code("00", "zz000000", "01", "66000000"), "01,02"));
        assertNull(QrCodeParser.validateQrStatus(null, "01,02"));
        assertEquals("0000000000000000", QrCodeParser.parseFields(code("00", "65000000", "01", "64000000")).get("TICKET_LOGIC_NO"));
    }

    @Test
    public void gateMessageMatchesTheCodeItWasMadeFor() {
        String qrCode = "0012345678AB" + "00000000";
        // the gate writes the code's user id XORed with the code's first six bytes at 28 and 40
        String field = String.format("%012X", 0x123456000000L ^ 0x0012345678ABL);
        // 14 header characters and 14 zeros put the field at 28 to 39 and FF filler at 40 to 51;
        // XORing the field back with 0012345678AB, the code's first six bytes, gives 123456000000.
        String message = "0201061AFF180A" + "00000000000000" + field + "FFFFFFFFFFFF";
        assertEquals(52, message.length());
        assertTrue(AppUtils.verifyCode(message, qrCode));
        assertTrue(AppUtils.verifyCode(message.substring(0, 28) + "FFFFFFFFFFFF" + field, qrCode));
        // A code with other first bytes no longer matches the field, and a null code gives false
        // rather than an exception.
        assertFalse(AppUtils.verifyCode(message, "0099345678AB00000000"));
        assertFalse(AppUtils.verifyCode(message, null));
    }

    @Test
    public void repeatedGateMessageIsSeenOnlyAfterFiveSeconds() {
        TimedStringCache cache = TimedStringCache.getInstance();
        cache.clear();
        assertTrue(cache.isCached("0A18AA"));
        assertFalse(cache.isCached("0A18AA"));
        assertTrue(cache.update("0A18AA"));
        // The clock is moved, not slept: 4900 ms is still inside the five seconds, and the further
        // 200 ms makes 5100, past them.
        ShadowSystemClock.advanceBy(Duration.ofMillis(4900));
        assertFalse(cache.isCached("0A18AA"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        assertTrue(cache.isCached("0A18AA"));
        assertTrue(cache.isCached("0A18BB"));
        assertFalse(cache.update("0A18AA"));
    }

    /** An upload body written a second time (a retry, or an interceptor reading it first). */
    @Test
    public void uploadBodyWrittenAgainGoesWholeToTheNewSinkAndCountsAnew() throws Exception {
        List<Long> written = new ArrayList<>();
        ProgressRequestBody body = new ProgressRequestBody(RequestBody.create(MediaType.parse("text/plain"), "photo"),
                (current, total, done) -> written.add(current));
        body.writeTo(new Buffer());
        Buffer second = new Buffer();
        body.writeTo(second);
        assertEquals("photo", second.readUtf8());
        // Each write reports 5, the length of "photo", so the count restarts per write instead of
        // reaching 10, and the second sink still receives every byte.
        assertEquals(List.of(5L, 5L), written);
    }
}
