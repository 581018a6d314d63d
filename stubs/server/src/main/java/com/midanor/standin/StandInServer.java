package com.midanor.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midanor.dtdataengine.utils.RetrofitUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's government backend (which can't be had here): a small HTTP server on
 * 127.0.0.1 at every port RetrofitUtil names, routing by method and path as the Retrofit services
 * in com.midanor.dtdataengine.inter declare them. State lives in memory, seeded from the JSON files
 * in stubs/server/data/standin. Answers use the backend's frame {success, resultCode, code,
 * errorDetail, data}; a call that needs a login and has no valid token gets code 3, which the
 * app's TokenInterceptor reads as an expired login.
 *
 * Start: mvn -B -q test-compile exec:java [-Dexec.args=dev|pro]; with no argument the ports are
 * RetrofitUtil's values as they stand (its defaults, or what RetrofitUtil.init set in this JVM).
 */
public class StandInServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Answers a routed request with the whole JSON body. */
    interface Handler {
        JsonElement handle(Req req) throws Exception;
    }

    /** A request as the handlers read it: query parameters, JSON body, token and host. */
    static class Req {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        String headerToken;
        String host;
        /** The caller's address. */
        String remote;
        String contentType;
        byte[] raw = new byte[0];

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** A query parameter, else the body field of that name, else null. */
        String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int intParam(String name, int fallback) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? fallback : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The token wherever the service puts it: header, query or body. */
        String token() {
            if (headerToken != null && !headerToken.isEmpty()) {
                return headerToken;
            }
            return param("token");
        }
    }

    private final Map<String, Map<String, Handler>> routesByGroup = new LinkedHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<Integer, List<String>> groupsByPort = new TreeMap<>();
    final Seeds seeds = new Seeds();
    /** Files sent to the backend, served under /img/ by name. */
    final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    /** Files to download (the app's installer, signed documents), served by their path ("/download/..."). */
    final Map<String, byte[]> downloads = new java.util.concurrent.ConcurrentHashMap<>();
    final Accounts accounts;
    public final UserRoutes users = new UserRoutes(this);
    private final MetroRoutes metro = new MetroRoutes(this);
    public final StatisticsRoutes statistics = new StatisticsRoutes(this);

    public StandInServer() {
        accounts = new Accounts(this);
        accounts.register();
        CatalogueRoutes catalogue = new CatalogueRoutes(this);
        catalogue.register();
        new CommentRoutes(this, catalogue).register();
        new CardRoutes(this).register();
        new UploadRoutes(this).register();
        new AffairsRoutes(this).register();
        new ContentRoutes(this).register();
        new LegalRoutes(this).register();
        new RideRoutes(this).register();
        statistics.register();
        new LicenceRoutes(this).register();
        new VerifyRoutes(this).register();
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 0) {
            RetrofitUtil.init(args[0], null, false);
        }
        StandInServer server = new StandInServer();
        server.start();
        System.out.println("[stand-in] backend on 127.0.0.1, ports " + server.groupsByPort);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    /** Binds every port RetrofitUtil names and the statistics port (groups sharing a port share one listener). */
    public void start() throws IOException {
        for (Field f : RetrofitUtil.class.getDeclaredFields()) {
            if (f.getType() != String.class || !f.getName().endsWith("_PORT")) {
                continue;
            }
            f.setAccessible(true);
            try {
                int port = Integer.parseInt(((String) f.get(null)).substring(1));
                groupsByPort.computeIfAbsent(port, p -> new ArrayList<>()).add(f.getName());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        groupsByPort.computeIfAbsent(StatisticsRoutes.PORT, p -> new ArrayList<>()).add(StatisticsRoutes.GROUP);
        try {
            metro.start();
            for (Map.Entry<Integer, List<String>> e : groupsByPort.entrySet()) {
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), e.getKey()), 0);
                List<String> groups = e.getValue();
                http.createContext("/", exchange -> serve(exchange, groups));
                http.setExecutor(Executors.newCachedThreadPool());
                http.start();
                servers.add(http);
            }
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    public void stop() {
        metro.stop();
        for (HttpServer http : servers) {
            http.stop(0);
        }
        servers.clear();
    }

    /** The SMS code last sent to this mobile (any purpose), as printed on stdout; null if none. */
    public String lastSmsCode(String mobile) {
        return accounts.lastCode(mobile);
    }

    void route(String group, String method, String path, Handler handler) {
        routesByGroup.computeIfAbsent(group, g -> new LinkedHashMap<>()).put(method + " " + path, handler);
    }

    Handler handler(String group, String method, String path) {
        return routesByGroup.get(group).get(method + " " + path);
    }

    private void serve(HttpExchange exchange, List<String> groups) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Req req = new Req(exchange.getRequestMethod(), path);
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                req.query.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        req.headerToken = exchange.getRequestHeaders().getFirst("token");
        req.host = exchange.getRequestHeaders().getFirst("Host");
        req.remote = exchange.getRemoteAddress().getAddress().getHostAddress();
        req.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] in = readAll(exchange.getRequestBody());
        req.raw = in;
        if (in.length > 0) {
            try {
                JsonElement parsed = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) {
                    req.body = parsed.getAsJsonObject();
                }
            } catch (RuntimeException notJson) {
                // a body that is no JSON object carries no fields for the handlers
            }
        }
        if (req.method.equals("GET") && (path.startsWith("/img/") || path.equals("/qr"))) {
            byte[] png = path.equals("/qr") ? qrPng(req.query.getOrDefault("content", "")) : uploads.getOrDefault(path.substring(5), seeds.image(path.substring(5)));
            send(exchange, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            return;
        }
        if (req.method.equals("GET") && downloads.containsKey(path)) {
            send(exchange, 200, path.endsWith(".pdf") ? "application/pdf" : "application/vnd.android.package-archive", downloads.get(path));
            return;
        }
        Handler handler = null;
        for (String group : groups) {
            Map<String, Handler> routes = routesByGroup.get(group);
            if (routes != null && routes.containsKey(req.method + " " + path)) {
                handler = routes.get(req.method + " " + path);
                break;
            }
        }
        if (handler == null) {
            send(exchange, 404, "application/json; charset=utf-8",
                    GSON.toJson(fail(404, "接口不存在: " + path)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonElement answer;
        try {
            answer = absolutize(handler.handle(req), req.host);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    GSON.toJson(fail(500, "服务器内部错误")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Image paths in the seed data ("/img/...", "/qr?...") become URLs on the host asked. */
    private static JsonElement absolutize(JsonElement e, String host) {
        if (e == null || host == null) {
            return e;
        }
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolutize(entry.getValue(), host));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolutize(a.get(i), host));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/img/") || s.startsWith("/qr?")) {
                return GSON.toJsonTree("http://" + host + s);
            }
        }
        return e;
    }

    // ---- answers in the backend's frame ----

    static JsonObject ok(Object data) {
        return frame(true, 0, null, data);
    }

    static JsonObject fail(String detail) {
        return fail(1, detail);
    }

    static JsonObject fail(int code, String detail) {
        return frame(false, code, detail, null);
    }

    /** No valid login: code 3, read by TokenInterceptor (code) and the repositories (resultCode). */
    static JsonObject expired() {
        return fail(3, "登录已失效，请重新登录");
    }

    static JsonObject frame(boolean success, int code, String detail, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("resultCode", code);
        o.addProperty("code", code);
        o.addProperty("errorDetail", detail);
        o.add("data", tree(data));
        return o;
    }

    static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        return value instanceof JsonElement ? ((JsonElement) value).deepCopy() : GSON.toJsonTree(value);
    }

    /** A JSON object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** One page (1-based) of the list; no page number or size gives the whole list. */
    static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        if (pageNo < 1 || pageSize < 1) {
            return list;
        }
        int from = Math.min(list.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    /** A QR code of the text as PNG bytes. */
    static byte[] qrPng(String content) {
        try {
            BitMatrix m = new QRCodeWriter().encode(content.isEmpty() ? " " : content, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String qrBase64(String content) {
        return Base64.getEncoder().encodeToString(qrPng(content));
    }

    /** The seed files in stubs/server/data/standin, read from the class path. */
    static class Seeds {
        private final Map<String, JsonElement> files = new java.util.concurrent.ConcurrentHashMap<>();

        JsonElement get(String name) {
            return files.computeIfAbsent(name, n -> {
                InputStream in = StandInServer.class.getResourceAsStream("/standin/" + n + ".json");
                if (in == null) {
                    throw new IllegalStateException("missing seed file standin/" + n + ".json");
                }
                try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(reader);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }).deepCopy();
        }

        JsonArray list(String file, String key) {
            return get(file).getAsJsonObject().getAsJsonArray(key);
        }

        byte[] image(String name) {
            if (!name.matches("[a-z0-9_]+\\.png")) {
                return null;
            }
            try (InputStream in = StandInServer.class.getResourceAsStream("/standin/img/" + name)) {
                return in == null ? null : readAll(in);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
