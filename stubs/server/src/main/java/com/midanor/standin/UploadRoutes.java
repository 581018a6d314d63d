package com.midanor.standin;

import static com.midanor.standin.StandInServer.fail;
import static com.midanor.standin.StandInServer.ok;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in backend, part of StandInServer: the file upload of the web pages (App.HYBRID_UPLOAD_URL,
 * "/img/add" on the user service's port). The form part "imgsfile" is kept in memory and answered
 * with its address under /img/, where the server hands it back.
 */
class UploadRoutes {

    private static final Pattern PART = Pattern.compile(
            "name=\"imgsfile\"; filename=\"([^\"]*)\"[^\\r]*\\r\\n(?:[^\\r]+\\r\\n)*\\r\\n", Pattern.CASE_INSENSITIVE);

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    void register(StandInServer server) {
        server.route("USER_PORT", "POST", "/img/add", this::upload);
    }

    /** The file uploaded under this name (the path after /img/), or null. */
    byte[] file(String name) {
        return files.get(name);
    }

    private JsonObject upload(StandInServer.Req r) {
        String type = r.contentType == null ? "" : r.contentType;
        int at = type.indexOf("boundary=");
        // bytes as Latin-1 chars, one for one, so the file's bytes come back unchanged
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        Matcher part = PART.matcher(body);
        if (at < 0 || !part.find()) {
            return fail("请选择要上传的文件");
        }
        int end = body.indexOf("\r\n--" + type.substring(at + "boundary=".length()), part.end());
        if (end < 0) {
            return fail("文件不完整");
        }
        String name = "up" + nextId.getAndIncrement() + "_" + part.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, body.substring(part.end(), end).getBytes(StandardCharsets.ISO_8859_1));
        return ok("/img/" + name);
    }
}
