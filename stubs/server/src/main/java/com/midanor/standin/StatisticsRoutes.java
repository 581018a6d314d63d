package com.midanor.standin;

import static com.midanor.standin.StandInServer.empty;
import static com.midanor.standin.StandInServer.fail;
import static com.midanor.standin.StandInServer.ok;

import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import valleto.valleto.GlobalConstant;

/**
 * Stand-in backend, part of StandInServer: the usage statistics collection server that valleto's
 * ValleTo reports to, on 127.0.0.1 at the port of valleto's server address (GlobalConstant.URL) and
 * the paths GlobalConstant names: app start and close, upgrade, page jumps and custom events (each
 * report needs its appKey and deviceKey, and is kept in memory by path, in the order received), and
 * the caller's IP address.
 */
public class StatisticsRoutes {

    static final String GROUP = "STATISTICS_PORT";
    static final int PORT = URI.create(GlobalConstant.URL).getPort();

    private final StandInServer server;
    private final Map<String, List<JsonObject>> reports = new ConcurrentHashMap<>();

    StatisticsRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        for (String path : new String[]{GlobalConstant.APP_START, GlobalConstant.APP_STOP, GlobalConstant.APP_VERSION_UPDATE,
                GlobalConstant.PUSH_PATH, GlobalConstant.HAPPEN_EVENT}) {
            server.route(GROUP, "POST", path, r -> report(path, r));
        }
        server.route(GROUP, "GET", GlobalConstant.GET_IP, r -> ok(r.remote));
    }

    private JsonObject report(String path, StandInServer.Req r) {
        if (empty(r.param("appKey")) || empty(r.param("deviceKey"))) {
            return fail("appKey或deviceKey为空");
        }
        JsonObject report = r.body.deepCopy();
        report.addProperty("receivedTime", Accounts.now());
        reports.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<>())).add(report);
        return ok(null);
    }

    /** The reports received at the path (e.g. "/dataCollection/closeApp"), oldest first. */
    public List<JsonObject> reports(String path) {
        List<JsonObject> list = reports.getOrDefault(path, List.of());
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }
}
