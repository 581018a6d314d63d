package com.midanor.standin;

import static com.midanor.standin.StandInServer.empty;
import static com.midanor.standin.StandInServer.fail;
import static com.midanor.standin.StandInServer.ok;
import static com.midanor.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend, part of StandInServer: the metro operator's ride records of a mobile number
 * (GET subwayController/subwayByMobileNo, on the port of RetrofitUtil's metro record service, the
 * credit port in "dev"), seeded per mobile from rides.json, latest ride first.
 */
class RideRoutes {

    private final StandInServer server;
    private final JsonObject rides;

    RideRoutes(StandInServer server) {
        this.server = server;
        rides = server.seeds.get("rides").getAsJsonObject().getAsJsonObject("rides");
    }

    void register() {
        server.route("MQR_RECORD_PORT", "GET", "/subwayController/subwayByMobileNo", this::rides);
    }

    private JsonObject rides(StandInServer.Req r) {
        String mobile = r.param("mobileNo");
        if (empty(mobile)) {
            return fail("手机号不能为空");
        }
        List<JsonObject> out = new ArrayList<>();
        JsonArray mine = rides.getAsJsonArray(mobile);
        if (mine != null) {
            mine.forEach(e -> out.add(e.getAsJsonObject()));
        }
        out.sort((a, b) -> str(b, "startTime").compareTo(str(a, "startTime")));
        return ok(out);
    }
}
