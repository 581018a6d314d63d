package com.midanor.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.qrcode.QDMetroSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import lorlelin.Decryptor;
import lorlelin.Md5Util;
import lorlelin.RsaUtil;

/**
 * Stand-in backend, part of StandInServer: the metro operator's third-party service that the metro
 * code SDK (com.sdk.qrcode, lorlelin) calls, on 127.0.0.1 at QDMetroSDK.SERVICE_PORT. Requests come
 * as {data, signA, signB, appID}: signB is the request's key encrypted with the service's public
 * key, signA = md5(md5(data) + key); answers are {respcod, respmsg, data, sign} with data the Base64
 * of the JSON and sign its SHA256withRSA signature, both done with the SDK's own RsaUtil and Md5Util
 * and the private key in data/standin/metro.json. The user is the phone number in the request's
 * token. Codes are laid out as lorlelin.QrCodeParser reads them and stay valid for
 * codeValidSeconds; with no gates here, a code is never entered or left. It also serves the code,
 * pay and station pages the SDK opens, the code page calling the SDK's QdMetroSdkObject.
 */
class MetroRoutes {

    static final int PORT = Integer.parseInt(QDMetroSDK.SERVICE_PORT.substring(1));

    private final JsonObject config;
    private final String privateKey;
    private final SecureRandom random = new SecureRandom();
    /** Per phone: the code last handed out, its transaction number and the ticket mode. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Integer> sequences = new ConcurrentHashMap<>();
    private final Map<String, Boolean> gvmModes = new ConcurrentHashMap<>();
    private HttpServer http;

    MetroRoutes(StandInServer server) {
        config = server.seeds.get("metro").getAsJsonObject();
        privateKey = config.get("privateKey").getAsString();
    }

    void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String site = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/h5/")) {
            String page = page(path.substring(4));
            send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "" : page);
            return;
        }
        JsonObject answer;
        try {
            answer = answer(path, JsonParser.parseString(new String(StandInServer.readAll(exchange.getRequestBody()),
                    StandardCharsets.UTF_8)).getAsJsonObject(), site);
        } catch (Exception e) {
            answer = frame("05", "数据解析出错");
        }
        send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                answer == null ? "" : StandInServer.GSON.toJson(answer));
    }

    /** Checks the request's signature and user, then answers the path; null for an unknown path. */
    private JsonObject answer(String path, JsonObject request, String site) throws Exception {
        String data = StandInServer.str(request, "data");
        String merchant = StandInServer.str(request, "appID");
        if (data == null || !config.getAsJsonArray("merchants").contains(StandInServer.GSON.toJsonTree(merchant))) {
            return frame("03", "商户未登记");
        }
        String key;
        try {
            key = RsaUtil.decryptStringByPrivateKey(StandInServer.str(request, "signB"), privateKey);
        } catch (Exception e) {
            return frame("03", "验签失败");
        }
        if (!Md5Util.md5(Md5Util.md5(data) + key).equals(StandInServer.str(request, "signA"))) {
            return frame("03", "验签失败");
        }
        JsonObject params = JsonParser.parseString(data).getAsJsonObject();
        String phone = StandInServer.str(params, "token");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return frame("04", "用户信息无效，请重新登录");
        }
        switch (path) {
            case "/thirdParty/certification":
                return success(StandInServer.obj("code", "0000", "msg", "成功",
                        "codeUrl", site + "/h5/code", "payUrl", site + "/h5/pay", "stationUrl", site + "/h5/station"));
            case "/thirdParty/queryCardInfo":
                return success(StandInServer.obj("code", "0000", "msg", "成功", "cardNum", cardNum(phone)));
            case "/thirdParty/requestQrCode":
                return success(qrCode(phone, "1".equals(StandInServer.str(params, "refresh"))));
            case "/thirdParty/queryQrCodeResult":
                return success(result(phone, StandInServer.str(params, "qrCode")));
            case "/thirdParty/requestSignInfo":
                String id = StandInServer.str(params, "id");
                return success(id != null && id.matches("([0-9A-Fa-f]{2})+")
                        ? StandInServer.obj("code", "0000", "msg", "成功")
                        : StandInServer.obj("code", "9002", "msg", "闸机数据无效"));
            case "/thirdParty/changeTicketMode":
                boolean gvm = !gvmModes.getOrDefault(phone, false);
                gvmModes.put(phone, gvm);
                codes.remove(phone);
                return success(StandInServer.obj("code", "0000", "msg", gvm ? "已切换为离线码" : "已切换为在线码"));
            default:
                return null;
        }
    }

    /** The card of this phone: the city's prefix and the number, 16 digits. */
    private static String cardNum(String phone) {
        return "05320" + phone;
    }

    /** The user's code: the one handed out while it is valid, else a new one. */
    private JsonObject qrCode(String phone, boolean refresh) {
        String code = codes.get(phone);
        if (refresh || code == null || expired(code)) {
            code = newCode(phone);
            codes.put(phone, code);
        }
        return StandInServer.obj("retCode", "0000", "retMsg", "成功", "qrCode", code, "type", "1", "refresh", false);
    }

    /** What the gates did with the code: force "01" once it expired or a newer one was handed out. */
    private JsonObject result(String phone, String code) {
        String current = codes.get(phone);
        boolean stale = code == null || !code.equals(current) || expired(code);
        return StandInServer.obj("code", "0000", "msg", stale ? "二维码已失效" : "未使用",
                "force", stale ? "01" : "00", "result", current == null ? "" : current, "statusCode", "01,02");
    }

    private static boolean expired(String code) {
        return Long.parseLong(code.substring(14, 22), 16) < System.currentTimeMillis() / 1000;
    }

    /** A code in QrCodeParser's layout (hex, 398 characters); signatures are digests of the fields. */
    private String newCode(String phone) {
        long now = System.currentTimeMillis() / 1000;
        int seq = sequences.merge(phone, 1, Integer::sum);
        StringBuilder c = new StringBuilder(md5(phone).substring(0, 8))        // ITP_USR_ID
                .append("00").append("0000")                                    // QR_STATUS, LAST_STATION_CODE
                .append(hex(now + config.get("codeValidSeconds").getAsLong(), 8)) // QR_HANDLE_DATE
                .append(hex(now, 8))                                            // TIME_STAMP
                .append(cardNum(phone)).append("0100")                          // TICKET_LOGIC_NO, TICKET_TYPE
                .append(hex(seq, 8)).append("0101")                             // TRANS_SEQ, ISSUE/SIGN_CHANNEL_CODE
                .append(gvmModes.getOrDefault(phone, false) ? "02" : "01");     // SIGNATURE_TYPE
        c.append(md5(c.toString()), 0, 16)                                      // ITP_SIGNATURE
                .append("00").append("0000").append(hex(0, 8)).append(hex(0, 8)) // LOCAL_QR_STATUS .. LOCAL_TRANS_SEQ
                .append(hex(now, 8)).append("00")                               // LOCAL_GEN_TIME, LOCAL_TIME_STAMP
                .append(hex(random.nextLong() & 0xFFFFFFFFFFFFL, 12)).append("0101"); // APP_RANDOM_NUMBER, algorithms
        String userSign = md5(c + "1") + md5(c + "2") + md5(c + "3") + md5(c + "4");
        c.append(userSign).append("20").append("01")                            // USER_SIGNATURE, PK_LEN, PUB_KEY_IDX
                .append(md5(phone + "pk1")).append(md5(phone + "pk2")).append("00") // USER_PK, Y_BIT
                .append(hex(now + 365L * 24 * 3600, 8));                        // USER_PUB_KEY_VALIDITY
        return c.append(md5(c + "s1")).append(md5(c + "s2")).toString();     // USER_PK_SIGN
    }

    private static String md5(String text) {
        return Md5Util.md5(text).toUpperCase();
    }

    private static String hex(long value, int width) {
        String h = Long.toHexString(value).toUpperCase();
        return h.length() >= width ? h.substring(h.length() - width) : "0".repeat(width - h.length()) + h;
    }

    /** A business answer: JSON made ASCII (non-ASCII as \\u escapes), Base64 in data, signed. */
    private JsonObject success(JsonObject payload) throws Exception {
        StringBuilder json = new StringBuilder();
        for (char ch : StandInServer.GSON.toJson(payload).toCharArray()) {
            json.append(ch < 0x80 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
        }
        JsonObject answer = frame("01", "成功");
        answer.addProperty("data", Decryptor.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8)));
        answer.addProperty("sign", RsaUtil.signSha256(json.toString(), privateKey));
        return answer;
    }

    private static JsonObject frame(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("respcod", code);
        o.addProperty("respmsg", message);
        return o;
    }

    /** The code page calls the SDK's bridge object; pay and station are plain pages. */
    private String page(String name) {
        JsonElement title = config.getAsJsonObject("pages").get(name);
        if (title == null) {
            return null;
        }
        String body = !"code".equals(name) ? "<p>" + title.getAsString() + "</p>"
                : "<img id=\"qr\" style=\"width:70%\"><p id=\"msg\" onclick=\"if(state)QdMetroSdkObject.onQrCodeState(state)\"></p>"
                + "<script>var state=null;"
                + "function onQrImage(s){var o=JSON.parse(s);document.getElementById('qr').src='data:image/jpeg;base64,'+o.base64;}"
                + "function onQrState(s){var o=JSON.parse(s);state=o.code;document.getElementById('msg').textContent=o.msg||'';}"
                + "QdMetroSdkObject.initQrCode(600,'onQrState','onQrImage');</script>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title.getAsString() + "</title></head><body style=\"text-align:center\">" + body + "</body></html>";
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
