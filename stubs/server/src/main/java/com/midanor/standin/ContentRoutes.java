package com.midanor.standin;

import static com.midanor.standin.StandInServer.empty;
import static com.midanor.standin.StandInServer.expired;
import static com.midanor.standin.StandInServer.fail;
import static com.midanor.standin.StandInServer.obj;
import static com.midanor.standin.StandInServer.ok;
import static com.midanor.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in backend, part of StandInServer: the news columns and their news (BUSINESS_PORT), the
 * services by id (BASE_PORT), the full-text search and its search words (SEARCH_PORT), the signed-in user's mailing addresses (USER_PORT)
 * and the region tree under "000000" that the address picker asks for (UPDATE_PORT, other region
 * codes go on to the city list). Seeds: standin/news_list.json, search.json,
 * regions.json.
 */
class ContentRoutes {

    private static final String[] CATEGORIES = {"01", "02", "03", "04"};

    private final StandInServer server;
    private final Map<String, List<JsonObject>> addresses = new ConcurrentHashMap<>();
    private final Map<String, Integer> searchWords = new ConcurrentHashMap<>();
    private final AtomicInteger nextAddressId = new AtomicInteger(1);

    ContentRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("BUSINESS_PORT", "GET", "/app_api/news/categoryList", this::newsCategories);
        server.route("BUSINESS_PORT", "GET", "/app_api/news/newsList", this::newsList);
        server.route("BASE_PORT", "POST", "/app_api/selectServiceInfoByIdArr", this::servicesById);
        server.route("SEARCH_PORT", "POST", "/app_api/search/search", this::search);
        server.route("SEARCH_PORT", "POST", "/app_api/search/commitHotWord", this::commitWord);
        String g = "USER_PORT";
        server.route(g, "POST", "/app_api/user/getTotalAddressList", r -> mine(r, (q, list) -> ok(list)));
        server.route(g, "POST", "/app_api/user/getDefaultAddress", r -> mine(r, (q, list) -> ok(defaultOf(list))));
        server.route(g, "POST", "/app_api/user/addAddress", r -> mine(r, this::addAddress));
        server.route(g, "POST", "/app_api/user/updateAddress", r -> mine(r, this::updateAddress));
        server.route(g, "POST", "/app_api/user/deleteAddress", r -> mine(r, this::deleteAddress));
        server.route(g, "POST", "/app_api/user/setDefaultAddress", r -> mine(r, this::setDefault));
        StandInServer.Handler cities = server.handler("UPDATE_PORT", "GET", "/city/listChildren");
        server.route("UPDATE_PORT", "GET", "/city/listChildren",
                r -> "000000".equals(r.param("parentCode")) ? ok(server.seeds.get("regions")) : cities.handle(r));
    }

    // ---- news ----

    private static boolean inCity(JsonObject o, String cityCode) {
        return empty(cityCode) || empty(str(o, "cityCode")) || cityCode.equals(str(o, "cityCode"));
    }

    private JsonObject newsCategories(StandInServer.Req r) {
        JsonArray found = new JsonArray();
        for (JsonElement c : server.seeds.list("news_list", "categories")) {
            if (inCity(c.getAsJsonObject(), r.param("cityCode"))) {
                found.add(obj("id", str(c.getAsJsonObject(), "id"), "name", str(c.getAsJsonObject(), "name")));
            }
        }
        return ok(obj("categoryList", found));
    }

    private JsonObject newsList(StandInServer.Req r) {
        String category = r.param("categoryId");
        boolean known = false;
        for (JsonElement c : server.seeds.list("news_list", "categories")) {
            known |= str(c.getAsJsonObject(), "id").equals(category);
        }
        if (!known) {
            return fail("该栏目不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement n : server.seeds.list("news_list", "news")) {
            JsonObject news = n.getAsJsonObject();
            if (category.equals(str(news, "categoryId")) && inCity(news, r.param("cityCode"))) {
                found.add(news);
            }
        }
        found.sort((a, b) -> str(b, "publishTime").compareTo(str(a, "publishTime")));
        return ok(found);
    }

    /** The services whose ids the comma-separated idArray names (a mini app opened by its id). */
    private JsonObject servicesById(StandInServer.Req r) {
        List<String> ids = empty(r.param("idArray")) ? new ArrayList<>() : List.of(r.param("idArray").split(","));
        JsonArray found = new JsonArray();
        for (JsonElement s : server.seeds.list("services", "services")) {
            if (ids.contains(str(s.getAsJsonObject(), "serviceId"))) {
                found.add(s);
            }
        }
        return found.size() == 0 ? fail("应用不存在") : ok(found);
    }

    // ---- search ----

    private static boolean mentions(JsonObject hit, String word) {
        for (String field : new String[]{"serviceName", "title", "remark"}) {
            String text = str(hit, field);
            if (text != null && text.toLowerCase(Locale.ROOT).contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** Hits naming the word, by category; each category's hits from startNo, size of them. */
    private JsonObject search(StandInServer.Req r) {
        String word = r.param("word");
        if (empty(word) || word.trim().isEmpty()) {
            return fail("请输入搜索内容");
        }
        word = word.trim().toLowerCase(Locale.ROOT);
        String only = r.param("categoryCode");
        int from = Math.max(0, r.intParam("startNo", 0));
        int size = r.intParam("size", 10);
        JsonArray results = new JsonArray();
        for (String category : CATEGORIES) {
            if (!empty(only) && !only.equals(category)) {
                continue;
            }
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement h : server.seeds.list("search", "hits")) {
                JsonObject hit = h.getAsJsonObject();
                if (category.equals(str(hit, "categoryCode")) && mentions(hit, word)) {
                    hits.add(hit);
                }
            }
            List<JsonObject> pageOf = hits.subList(Math.min(from, hits.size()), Math.min(hits.size(), from + Math.max(0, size)));
            if (!pageOf.isEmpty() || !empty(only)) {
                results.add(obj("categoryCode", category, "total", hits.size(), "hits", pageOf));
            }
        }
        return ok(obj("results", results));
    }

    private JsonObject commitWord(StandInServer.Req r) {
        String word = r.param("word");
        if (empty(word)) {
            return fail("搜索词不能为空");
        }
        searchWords.merge(word.trim(), 1, Integer::sum);
        return ok(null);
    }

    // ---- addresses ----

    private interface AddressHandler {
        JsonObject handle(StandInServer.Req r, List<JsonObject> list);
    }

    /** The signed-in user's address list, or code 3 without a valid token. */
    private JsonObject mine(StandInServer.Req r, AddressHandler h) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        List<JsonObject> list = addresses.computeIfAbsent(str(user, "userid"), k -> new ArrayList<>());
        synchronized (list) {
            return h.handle(r, list);
        }
    }

    private static JsonObject defaultOf(List<JsonObject> list) {
        for (JsonObject a : list) {
            if ("1".equals(str(a, "isDefault"))) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject byId(List<JsonObject> list, String id) {
        for (JsonObject a : list) {
            if (str(a, "id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static String refused(JsonObject a) {
        if (empty(str(a, "receiverName")) || empty(str(a, "mobile")) || empty(str(a, "province"))
                || empty(str(a, "details"))) {
            return "请填写完整邮寄地址";
        }
        if (!str(a, "mobile").matches("1\\d{10}")) {
            return "手机号格式不正确";
        }
        if (!empty(str(a, "zipCode")) && !str(a, "zipCode").matches("\\d{6}")) {
            return "邮政编码格式不正确";
        }
        return null;
    }

    private static void keepOneDefault(List<JsonObject> list, JsonObject chosen) {
        if ("1".equals(str(chosen, "isDefault"))) {
            for (JsonObject a : list) {
                a.addProperty("isDefault", a == chosen ? "1" : "0");
            }
        }
    }

    private static JsonObject fields(StandInServer.Req r, String id) {
        JsonObject a = r.body.deepCopy();
        a.remove("token");
        a.addProperty("id", id);
        a.addProperty("isDefault", "1".equals(str(a, "isDefault")) ? "1" : "0");
        return a;
    }

    private JsonObject addAddress(StandInServer.Req r, List<JsonObject> list) {
        JsonObject a = fields(r, "a" + nextAddressId.getAndIncrement());
        String refused = refused(a);
        if (refused != null) {
            return fail(refused);
        }
        list.add(a);
        keepOneDefault(list, a);
        return ok(null);
    }

    private JsonObject updateAddress(StandInServer.Req r, List<JsonObject> list) {
        JsonObject old = byId(list, r.param("id"));
        if (old == null) {
            return fail("地址不存在");
        }
        JsonObject a = fields(r, str(old, "id"));
        String refused = refused(a);
        if (refused != null) {
            return fail(refused);
        }
        list.set(list.indexOf(old), a);
        keepOneDefault(list, a);
        return ok(null);
    }

    private JsonObject deleteAddress(StandInServer.Req r, List<JsonObject> list) {
        JsonObject a = byId(list, r.param("id"));
        if (a == null) {
            return fail("地址不存在");
        }
        list.remove(a);
        return ok(null);
    }

    private JsonObject setDefault(StandInServer.Req r, List<JsonObject> list) {
        JsonObject a = byId(list, r.param("id"));
        if (a == null) {
            return fail("地址不存在");
        }
        a.addProperty("isDefault", "1");
        keepOneDefault(list, a);
        return ok(null);
    }
}
