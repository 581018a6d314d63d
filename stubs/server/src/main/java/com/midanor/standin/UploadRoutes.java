package com.midanor.standin;

import static com.midanor.standin.StandInServer.fail;
import static com.midanor.standin.StandInServer.ok;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in backend, part of StandInServer: the file upload of the web pages (App.HYBRID_UPLOAD_URL,
 * "/img/add" on the user service's port). The form part "imgsfile" is kept in memory and answered
 * with its address under /img/, where the server hands it back.
 */
class UploadRoutes {

    private final StandInServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);

    UploadRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("USER_PORT", "POST", "/img/add", this::upload);
    }

    private JsonObject upload(StandInServer.Req r) {
        List<AffairsRoutes.Part> files = AffairsRoutes.multipart(r).get("imgsfile");
        if (files == null || files.get(0).fileName == null) {
            return fail("请选择要上传的文件");
        }
        String name = "up" + nextId.getAndIncrement() + "_" + files.get(0).fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        server.uploads.put(name, files.get(0).data);
        return ok("/img/" + name);
    }
}
