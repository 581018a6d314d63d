package com.midanor.standin;

import static com.midanor.standin.StandInServer.empty;
import static com.midanor.standin.StandInServer.expired;
import static com.midanor.standin.StandInServer.fail;
import static com.midanor.standin.StandInServer.obj;
import static com.midanor.standin.StandInServer.ok;
import static com.midanor.standin.StandInServer.page;
import static com.midanor.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend, part of StandInServer: service evaluations on RetrofitUtil's
 * DEPARTMENT_COMMENT_PORT (tags, add, score with its spread over the star levels, the paged list)
 * and the service rank lists on BASE_PORT (by average score, by how many users opened the
 * service). Comments live in memory, seeded from comments.json; a score arrives in points (20 a
 * star) and is answered in stars.
 */
class CommentRoutes {

    private static final int PAGE_SIZE = 10;
    private static final int POINTS_PER_STAR = 20;

    private final StandInServer server;
    private final CatalogueRoutes catalogue;
    private final Map<String, JsonObject> services = new LinkedHashMap<>();
    private final Map<String, String> tags = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();

    CommentRoutes(StandInServer server, CatalogueRoutes catalogue) {
        this.server = server;
        this.catalogue = catalogue;
        for (JsonElement e : server.seeds.list("services", "services")) {
            services.put(str(e.getAsJsonObject(), "serviceId"), e.getAsJsonObject());
        }
        for (JsonElement e : server.seeds.list("comments", "tags")) {
            tags.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "name"));
        }
        server.seeds.list("comments", "comments").forEach(e -> comments.add(0, e.getAsJsonObject()));
    }

    void register() {
        String g = "DEPARTMENT_COMMENT_PORT";
        server.route(g, "POST", "/app_api/evaluate/tags", this::tags);
        server.route(g, "POST", "/app_api/evaluate/add", this::add);
        server.route(g, "POST", "/app_api/evaluate/score", this::score);
        server.route(g, "POST", "/app_api/evaluate/list", this::list);
        server.route("BASE_PORT", "GET", "/app_api/queryTopScoreService", r -> rank(r, true));
        server.route("BASE_PORT", "GET", "/app_api/queryTopAccessService", r -> rank(r, false));
    }

    /** The service's comments, newest first. */
    private synchronized List<JsonObject> commentsOf(String appId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (String.valueOf(appId).equals(str(c, "appId"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The star level of a score in points: 1 to 5, a part star counting as a whole one. */
    private static int stars(int points) {
        return Math.max(1, Math.min(5, (points + POINTS_PER_STAR - 1) / POINTS_PER_STAR));
    }

    /** Average stars of the comments, to one decimal; 0 without comments. */
    private static double average(List<JsonObject> list) {
        if (list.isEmpty()) {
            return 0;
        }
        double points = 0;
        for (JsonObject c : list) {
            points += c.get("score").getAsInt();
        }
        return Math.round(points / list.size() / POINTS_PER_STAR * 10) / 10.0;
    }

    private JsonObject tags(StandInServer.Req r) {
        if (!services.containsKey(r.param("appId"))) {
            return fail("服务不存在");
        }
        JsonArray out = new JsonArray();
        tags.forEach((id, name) -> out.add(obj("id", Long.parseLong(id), "name", name, "select", false)));
        return ok(out);
    }

    private synchronized JsonObject add(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        String appId = r.param("appId");
        if (!services.containsKey(appId)) {
            return fail("服务不存在");
        }
        int score = r.intParam("score", 0);
        if (score <= 0 || score > 5 * POINTS_PER_STAR) {
            return fail("您尚未评分，请先评分");
        }
        String tagIds = r.param("tagIdStr");
        if (!empty(tagIds)) {
            for (String id : tagIds.split(",")) {
                if (!tags.containsKey(id.trim())) {
                    return fail("评价标签不存在");
                }
            }
        }
        String mobile = str(user, "mobilephone");
        comments.add(0, obj("appId", appId, "userId", str(user, "userid"),
                "loginName", empty(mobile) ? str(user, "loginname") : Accounts.masked(mobile),
                "headpicture", str(user, "headpicture"), "score", score, "info", r.param("info"),
                "tagIdStr", tagIds, "createTime", System.currentTimeMillis()));
        return ok(null);
    }

    private JsonObject score(StandInServer.Req r) {
        String appId = r.param("appId");
        JsonObject service = services.get(appId);
        if (service == null) {
            return fail("服务不存在");
        }
        int[] levels = new int[5];
        List<JsonObject> list = commentsOf(appId);
        for (JsonObject c : list) {
            levels[stars(c.get("score").getAsInt()) - 1]++;
        }
        StringBuilder spread = new StringBuilder();
        for (int n : levels) {
            spread.append(spread.length() == 0 ? "" : ",").append(n);
        }
        return ok(obj("appId", appId, "id", service.get("serviceId"), "name", str(service, "serviceName"),
                "score", average(list), "evaDistribution", spread.toString()));
    }

    private JsonObject list(StandInServer.Req r) {
        String appId = r.param("appId");
        if (!services.containsKey(appId)) {
            return fail("服务不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : page(commentsOf(appId), r.intParam("pageNo", 1), PAGE_SIZE)) {
            BigDecimal stars = BigDecimal.valueOf(c.get("score").getAsInt()).divide(BigDecimal.valueOf(POINTS_PER_STAR));
            out.add(obj("score", stars.stripTrailingZeros().toPlainString(), "loginName", str(c, "loginName"),
                    "createTime", c.get("createTime"), "info", str(c, "info"), "headpicture", str(c, "headpicture")));
        }
        return ok(obj("data", out));
    }

    /** The first `size` services by average score (ties: more comments first) or by users. */
    private JsonObject rank(StandInServer.Req r, boolean byScore) {
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject s : services.values()) {
            JsonObject o = s.deepCopy();
            List<JsonObject> list = commentsOf(str(s, "serviceId"));
            o.addProperty("score", average(list));
            o.addProperty("comments", list.size());
            o.addProperty("accessTimes", catalogue.users(str(s, "serviceId")));
            ranked.add(o);
        }
        Comparator<JsonObject> order = byScore
                ? Comparator.comparingDouble((JsonObject o) -> o.get("score").getAsDouble())
                        .thenComparingInt(o -> o.get("comments").getAsInt())
                : Comparator.comparingLong((JsonObject o) -> o.get("accessTimes").getAsLong());
        ranked.sort(order.reversed());
        ranked.forEach(o -> o.remove("comments"));
        return ok(page(ranked, 1, r.intParam("size", PAGE_SIZE)));
    }
}
