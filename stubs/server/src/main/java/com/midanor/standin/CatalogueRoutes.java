/*
 * Serves the start page, catalogue, subscription, points, message, history and label endpoints
 * from in-memory data. The constructor copies the seeded services, exhibitions, categories and
 * labels, and registers an installer download for the latest version. register() then binds each
 * handler to a path on a named port. Per-user state (subscriptions, history, messages, points
 * taken, label choices, reminders and card status) lives in maps keyed by the userid of the
 * account a request resolves to, so it lasts only as long as this object. Most handlers answer
 * expired() when no user is found; otherwise they build replies with ok, fail, frame, obj and
 * page.
 */
package com.midanor.standin;

import static com.midanor.standin.StandInServer.empty;
import static com.midanor.standin.StandInServer.expired;
import static com.midanor.standin.StandInServer.fail;
import static com.midanor.standin.StandInServer.frame;
import static com.midanor.standin.StandInServer.obj;
import static com.midanor.standin.StandInServer.ok;
import static com.midanor.standin.StandInServer.page;
import static com.midanor.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in backend, part of StandInServer: the start and its tabs (splash, banners, service
 * catalogue and exhibitions, announcements, labels, messages (by app, read state and unread count),
 * points and sign-in, version and its installer download, history records and the recently used
 * services built from them, hot words, city list) and the hybrid bottom bar (subscriptions,
 * evaluate, share details), each on the RetrofitUtil port its service uses.
 */
class CatalogueRoutes {

    private static final String CITY_WIDE = "370299";

    private final StandInServer server;
    private final Map<String, JsonObject> services = new LinkedHashMap<>();
    private final List<JsonObject> exhibitions = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final List<JsonObject> labels = new ArrayList<>();
    private final Map<String, List<String>> subscriptions = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> history = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> pointsTaken = new ConcurrentHashMap<>();
    private final Map<String, List<String>> labelChoice = new ConcurrentHashMap<>();
    private final Set<String> noRemind = ConcurrentHashMap.newKeySet();
    private final Map<String, String> intendOpen = new ConcurrentHashMap<>();
    private int nextId = 1;

    CatalogueRoutes(StandInServer server) {
        this.server = server;
        for (JsonElement e : server.seeds.list("services", "services")) {
            services.put(str(e.getAsJsonObject(), "serviceId"), e.getAsJsonObject());
        }
        server.seeds.list("exhibitions", "exhibitions").forEach(e -> exhibitions.add(e.getAsJsonObject()));
        server.seeds.list("exhibitions", "categories").forEach(e -> categories.add(e.getAsJsonObject()));
        server.seeds.list("labels", "labels").forEach(e -> labels.add(e.getAsJsonObject()));
        JsonObject latest = server.seeds.get("app").getAsJsonObject().getAsJsonObject("version");
        server.downloads.put(str(latest, "downloadUrl"), installer(latest));
    }

    void register() {
        String base = "BASE_PORT";
        server.route(base, "GET", "/app_api/selectService", this::exhibitionServices);
        server.route(base, "POST", "/app_api/selectService", this::exhibitionServices);
        server.route(base, "POST", "/app_api/selectServiceWithExhibition", this::serviceWithExhibition);
        server.route(base, "GET", "/app_api/selectServiceByExhibitionCategoryId", this::categoryExhibitions);
        server.route(base, "GET", "/app_api/selectExhibitionServiceWithCategoryByCategoryId", this::categoryGroups);
        server.route(base, "GET", "/app_api/selectServiceGroupByCategoryId", this::serviceGroups);
        server.route(base, "GET", "/app_api/selectExhibitionServiceByUserId", this::subscribed);
        server.route(base, "GET", "/app_api/selectExhibitionServiceWithMoreByUserId", this::subscribedWithMore);
        server.route(base, "GET", "/app_api/addHotExhibitionService", this::subscribe);
        server.route(base, "GET", "/app_api/deleteHotExhibitionService", this::unsubscribe);
        server.route(base, "GET", "/app_api/updateHotExhibitionServiceSort", r -> sortSubscriptions(r, r.param("serviceIdList")));
        server.route(base, "POST", "/app_api/userOrdering", r -> saveSubscriptions(r, r.param("serviceIdList")));
        server.route(base, "GET", "/app_api/selectServiceOrderStatus", this::subscribeStatus);
        server.route(base, "GET", "/app_api/selectSpecialById", this::special);
        server.route(base, "GET", "/app_api/queryLUApp", this::recentUse);

        String update = "UPDATE_PORT";
        server.route(update, "GET", "/appHome/selectStartPic", r -> ok(server.seeds.get("app").getAsJsonObject().get("splash")));
        server.route(update, "GET", "/app_api/appStyle/all", r -> ok(server.seeds.get("app").getAsJsonObject().get("skins")));
        server.route(update, "GET", "/bannerContent/searchBannerContent", this::banners);
        server.route(update, "GET", "/verSetting/checkNewVersion", this::version);
        server.route(update, "GET", "/city/listChildren", this::cities);
        server.route(update, "GET", "/app_api/home/checkIfSign", this::checkSign);
        server.route(update, "GET", "/app_api/home/addPointSign", r -> points(r, "sign", 5, "今日已签到"));
        server.route(update, "GET", "/app_api/home/addEntrySign", r -> points(r, "entry", 2, "今日已获得登录积分"));
        server.route(update, "GET", "/pointRecord/addPointAPP", r -> points(r, "task:" + r.param("tid"), 2, "该任务积分已领取"));

        String business = "BUSINESS_PORT";
        server.route(business, "GET", "/announcement/selectAnnouncement", this::announcements);
        server.route(business, "GET", "/app_api/home/unReadMessageNum", this::unread);
        server.route(business, "POST", "/app_api/home/messageTask", this::messageTask);
        server.route(business, "POST", "/app_api/home/message", this::messageApps);
        server.route(business, "POST", "/app_api/home/messageList", this::appMessages);
        server.route(business, "POST", "/app_api/home/readMessage", this::readMessages);
        server.route(business, "POST", "/browseRecord/insertUserRecord", this::recordHistory);
        server.route(business, "GET", "/browseRecord/selectUserRecordList", this::historyList);
        server.route(business, "POST", "/browseRecord/deleteUserRecord", this::deleteHistory);
        server.route(business, "GET", "/app_api/home/getNewsInfoById", this::newsDetail);

        String intend = "HOME_INTEND_PORT";
        server.route(intend, "GET", "/label/checkIfInterestSelect", this::labelStatus);
        server.route(intend, "GET", "/label/selectInterestInfoByUser", this::labelsWithChoice);
        server.route(intend, "POST", "/label/updInterestUser", this::chooseLabels);
        server.route(intend, "POST", "/label/updRemindByUser", this::noRemind);
        server.route(intend, "GET", "/label/selectLabelList", this::intend);
        server.route(intend, "POST", "/label/selectLabelServiceList", this::labelServices);
        server.route(intend, "POST", "/label/selectServiceByUser", this::userLabelServices);
        server.route(intend, "GET", "/label/updOpenStatusByUserId", this::setIntendOpen);
        server.route(intend, "GET", "/label/getOpenStatusByUserId", this::intendOpenStatus);

        server.route("SEARCH_PORT", "GET", "/app_api/search/hotWords", this::hotWords);
        server.route("DEPARTMENT_COMMENT_PORT", "GET", "/app_api/evaluate/canEvaluateService", this::canEvaluate);
        server.route("DEPARTMENT_COMMENT_PORT", "GET", "/app_api/evaluate/status", this::canEvaluate);
        server.route("BACKUPS_PORT", "GET", "/qeb-admin/qeb/out/paramFlag", this::backups);
    }

    // ---- catalogue ----

    /** An item shows in a district when it belongs to it or to the whole city. */
    private static boolean inCity(JsonObject item, String cityId) {
        String code = str(item, "cityCode");
        return empty(cityId) || empty(code) || CITY_WIDE.equals(code) || code.equals(cityId);
    }

    private String userId(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        return user == null ? null : str(user, "userid");
    }

    /** A catalogue service with the field names every list bean reads. */
    private JsonObject service(JsonObject s, String exhibitionId, int sort, String userId) {
        JsonObject o = s.deepCopy();
        o.addProperty("id", str(s, "serviceId"));
        o.addProperty("describe", str(s, "intro"));
        o.addProperty("img", str(s, "serviceImg"));
        o.addProperty("exhibitionId", exhibitionId == null ? "0" : exhibitionId);
        o.addProperty("sort", sort);
        // socked 1 marks a service fixed in the subscriptions (the subscribe screen won't remove it)
        o.addProperty("socked", "1".equals(str(s, "socked")) ? 1 : 0);
        o.addProperty("effectiveLength", 0);
        o.addProperty("isFlash", 0);
        o.addProperty("tagImg", "");
        o.addProperty("tagVersion", "");
        return o;
    }

    private JsonArray servicesOf(JsonObject exhibition, String cityId, String userId) {
        JsonArray out = new JsonArray();
        int sort = 0;
        for (JsonElement id : exhibition.getAsJsonArray("serviceIds")) {
            JsonObject s = services.get(id.getAsString());
            if (s != null && inCity(s, cityId)) {
                out.add(service(s, str(exhibition, "id"), ++sort, userId));
            }
        }
        return out;
    }

    private JsonObject exhibition(String id, String code) {
        for (JsonObject e : exhibitions) {
            if ((!empty(code) && code.equals(str(e, "code"))) || (empty(code) && !empty(id) && id.equals(str(e, "id")))) {
                return e;
            }
        }
        return null;
    }

    private JsonObject category(String id, String code) {
        for (JsonObject c : categories) {
            if ((!empty(code) && code.equals(str(c, "code"))) || (empty(code) && !empty(id) && id.equals(str(c, "id")))) {
                return c;
            }
        }
        return null;
    }

    private JsonObject exhibitionServices(StandInServer.Req r) {
        JsonObject e = exhibition(r.param("exhibitionId"), r.param("exhibitionCode"));
        return e == null ? fail("展示位不存在") : ok(servicesOf(e, r.param("cityId"), userId(r)));
    }

    private JsonObject serviceWithExhibition(StandInServer.Req r) {
        JsonObject e = exhibition(r.param("exhibitionId"), r.param("exhibitionCode"));
        if (e == null) {
            return fail("展示位不存在");
        }
        return ok(obj("serviceInfo", servicesOf(e, r.param("cityId"), userId(r)),
                "exhibitionInfo", obj("id", str(e, "id"), "code", str(e, "code"), "name", str(e, "name")),
                "exhibitionRangeDo", obj("extra", str(e, "extra"), "layoutType", e.get("layoutType"))));
    }

    /** The exhibitions of a category that show in the city; empty ones only when allowed. */
    private List<JsonObject[]> categoryContent(JsonObject category, StandInServer.Req r) {
        boolean allowEmpty = !"false".equals(r.param("allowEmptyExhibition"));
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonElement id : category.getAsJsonArray("exhibitionIds")) {
            JsonObject e = exhibition(id.getAsString(), null);
            if (e == null || !inCity(e, r.param("cityId"))) {
                continue;
            }
            JsonArray list = servicesOf(e, r.param("cityId"), userId(r));
            if (allowEmpty || list.size() > 0) {
                out.add(new JsonObject[]{e, obj("list", list)});
            }
        }
        return out;
    }

    private JsonObject categoryExhibitions(StandInServer.Req r) {
        JsonObject c = category(r.param("exhibitionCategoryId"), r.param("exhibitionCategoryCode"));
        if (c == null) {
            return fail("分类不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject[] pair : categoryContent(c, r)) {
            JsonObject e = pair[0];
            out.add(obj("exhibitionId", str(e, "id"), "exhibitionName", str(e, "name"), "exhibitionImg", str(e, "img"),
                    "exhibitionIntro", str(e, "intro"), "layoutType", e.get("layoutType"), "color", str(e, "color"),
                    "isH5Status", str(e, "isH5Status"), "h5Url", str(e, "h5Url"), "isShowMore", e.get("isShowMore"),
                    "moreName", str(e, "moreName"), "moreUrl", str(e, "moreUrl"), "showWork", 1,
                    "exhibitionService", pair[1].get("list")));
        }
        return ok(out);
    }

    private JsonObject categoryGroups(StandInServer.Req r) {
        JsonObject c = category(null, r.param("exhibitionCategoryCode"));
        if (c == null) {
            return fail("分类不存在");
        }
        JsonArray groups = new JsonArray();
        for (JsonObject[] pair : categoryContent(c, r)) {
            JsonObject e = pair[0];
            groups.add(obj("exhibitionId", str(e, "id"), "exhibitionName", str(e, "name"), "exhibitionImg", str(e, "img"),
                    "exhibitionIntro", str(e, "intro"), "isH5Status", str(e, "isH5Status"), "h5Url", str(e, "h5Url"),
                    "applyDown", "0", "exhibitionService", pair[1].get("list")));
        }
        return ok(obj("exhibitionCategoryInfoDo", obj("code", str(c, "code"), "name", str(c, "name")),
                "exhibitionInfoByCategoryBos", groups));
    }

    private JsonObject serviceGroups(StandInServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject[] pair : categoryContent(category(null, "service_group"), r)) {
            out.add(obj("serviceCategoryDataBo", obj("name", str(pair[0], "name")), "serviceInfoDos", pair[1].get("list")));
        }
        return ok(out);
    }

    private JsonObject special(StandInServer.Req r) {
        JsonObject e = exhibition(r.param("specialId"), null);
        return e == null ? fail("专题不存在") : ok(obj("id", str(e, "id"), "name", str(e, "name"), "title", str(e, "name"),
                "intro", str(e, "intro"), "img", str(e, "img")));
    }

    // ---- subscriptions ----

    private List<String> subscriptionsOf(String userId) {
        return subscriptions.computeIfAbsent(userId, u -> {
            List<String> ids = new ArrayList<>();
            exhibition(null, "DINGYUE").getAsJsonArray("serviceIds").forEach(id -> ids.add(id.getAsString()));
            return Collections.synchronizedList(ids);
        });
    }

    private JsonArray subscribedServices(String userId, String cityCode) {
        JsonObject own = exhibition(null, "DINGYUE").deepCopy();
        JsonArray ids = new JsonArray();
        if (userId == null) {
            ids = own.getAsJsonArray("serviceIds");
        } else {
            subscriptionsOf(userId).forEach(ids::add);
        }
        own.add("serviceIds", ids);
        return servicesOf(own, cityCode, userId);
    }

    private JsonObject subscribed(StandInServer.Req r) {
        String userId = userId(r);
        return userId == null ? expired() : ok(subscribedServices(userId, r.param("cityCode")));
    }

    /** Guests see the default subscriptions; a user sees and orders their own. */
    private JsonObject subscribedWithMore(StandInServer.Req r) {
        JsonObject e = exhibition(null, "DINGYUE");
        JsonArray list = subscribedServices(userId(r), r.param("cityCode"));
        JsonObject attributes = obj("id", e.get("id"), "name", str(e, "name"), "img", str(e, "img"), "intro", str(e, "intro"),
                "count", list.size(), "isShowMore", e.get("isShowMore"), "moreName", str(e, "moreName"),
                "moreImg", str(e, "moreImg"), "moreUrl", str(e, "moreUrl"));
        return ok(obj("exhibitionId", str(e, "id"), "name", str(e, "name"), "exhibitionName", str(e, "name"),
                "exhibitionImg", str(e, "img"), "layoutType", e.get("layoutType"), "color", str(e, "color"),
                "isShowMore", e.get("isShowMore"), "moreName", str(e, "moreName"), "moreUrl", str(e, "moreUrl"),
                "exhibitionInfoDo", attributes, "data", list, "exhibitionService", list));
    }

    private JsonObject subscribe(StandInServer.Req r) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        String serviceId = r.param("serviceId");
        if (!services.containsKey(serviceId)) {
            return fail("服务不存在");
        }
        List<String> mine = subscriptionsOf(userId);
        if (mine.contains(serviceId)) {
            return fail("已订阅该服务");
        }
        mine.add(serviceId);
        return ok(null);
    }

    private JsonObject unsubscribe(StandInServer.Req r) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        return subscriptionsOf(userId).remove(r.param("serviceId")) ? ok(null) : fail("未订阅该服务");
    }

    /** The subscribe screen's "done": its whole list, in its order, becomes the user's subscriptions. */
    private JsonObject saveSubscriptions(StandInServer.Req r, String idList) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        List<String> order = empty(idList) ? new ArrayList<>() : Arrays.asList(idList.split(","));
        if (!services.keySet().containsAll(order)) {
            return fail("服务不存在");
        }
        List<String> mine = subscriptionsOf(userId);
        synchronized (mine) {
            mine.clear();
            mine.addAll(order);
        }
        return ok(null);
    }

    private JsonObject sortSubscriptions(StandInServer.Req r, String idList) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        List<String> mine = subscriptionsOf(userId);
        List<String> order = empty(idList) ? new ArrayList<>() : Arrays.asList(idList.split(","));
        if (!new HashSet<>(order).equals(new HashSet<>(mine))) {
            return fail("排序的服务与订阅不一致");
        }
        synchronized (mine) {
            mine.clear();
            mine.addAll(order);
        }
        return ok(null);
    }

    private JsonObject subscribeStatus(StandInServer.Req r) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        return ok(obj("count", subscriptionsOf(userId).contains(r.param("serviceId")) ? 1 : 0));
    }

    // ---- start page ----

    private JsonObject banners(StandInServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement b : server.seeds.list("banners", "banners")) {
            if (inCity(b.getAsJsonObject(), r.param("cityCode"))) {
                out.add(b.getAsJsonObject());
            }
        }
        out.sort((a, b) -> a.get("level").getAsInt() - b.get("level").getAsInt());
        return ok(out);
    }

    /** A newer version than the user's comes back as data, to download from the host asked; otherwise there is none. */
    private JsonObject version(StandInServer.Req r) {
        JsonObject latest = server.seeds.get("app").getAsJsonObject().getAsJsonObject("version");
        String mine = r.param("userVersion");
        if (!empty(mine) && compareVersions(mine, str(latest, "version")) >= 0) {
            return frame(true, 0, "当前已是最新版本", null);
        }
        latest.addProperty("downloadUrl", "http://" + r.host + str(latest, "downloadUrl"));
        return ok(latest);
    }

    /** The version's installer: a zip, as an APK is, holding the version and its notes. */
    private static byte[] installer(JsonObject version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((str(version, "version") + "\n" + str(version, "description")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject cities(StandInServer.Req r) {
        JsonObject node = findCity(server.seeds.get("cities").getAsJsonObject(), r.param("parentCode"));
        return node == null ? fail("未找到该地区") : ok(obj("code", str(node, "code"), "text", str(node, "text"),
                "children", node.has("children") ? node.get("children") : new JsonArray()));
    }

    private static JsonObject findCity(JsonObject node, String code) {
        if (code != null && code.equals(str(node, "code"))) {
            return node;
        }
        if (node.has("children")) {
            for (JsonElement child : node.getAsJsonArray("children")) {
                JsonObject found = findCity(child.getAsJsonObject(), code);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonObject announcements(StandInServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement a : server.seeds.list("announcements", "announcements")) {
            if (inCity(a.getAsJsonObject(), r.param("cityCode"))) {
                out.add(a.getAsJsonObject());
            }
        }
        out.sort((a, b) -> str(b, "publishTime").compareTo(str(a, "publishTime")));
        return ok(page(out, r.intParam("pageNo", 0), r.intParam("pageSize", 0)));
    }

    private JsonObject hotWords(StandInServer.Req r) {
        JsonArray words = server.seeds.get("app").getAsJsonObject().getAsJsonArray("hotWords");
        List<String> list = new ArrayList<>();
        words.forEach(w -> list.add(w.getAsString()));
        return ok(obj("hotWordFirst", list.isEmpty() ? "" : list.get(0), "hotWordList", String.join(",", list)));
    }

    private JsonObject backups(StandInServer.Req r) {
        JsonObject flags = server.seeds.get("app").getAsJsonObject().getAsJsonObject("backups");
        String value = str(flags, String.valueOf(r.param("paramCode")));
        return value == null ? fail("参数不存在") : ok(value);
    }

    // ---- points ----

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Success (resultCode 0) while today's sign-in is still open; after it, success false. */
    private JsonObject checkSign(StandInServer.Req r) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        boolean signed = pointsTaken.getOrDefault(userId, Set.of()).contains("sign:" + today());
        return signed ? frame(false, 0, "今日已签到", null) : ok(null);
    }

    /** Awards the points once: daily for sign and entry, once ever for a task. */
    private synchronized JsonObject points(StandInServer.Req r, String what, int point, String taken) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        String key = what.startsWith("task:") ? what : what + ":" + today();
        if (!pointsTaken.computeIfAbsent(userId, u -> new HashSet<>()).add(key)) {
            return fail(taken);
        }
        JsonObject user = server.accounts.userById(userId);
        long credit = empty(str(user, "credit")) ? 0 : Long.parseLong(str(user, "credit"));
        user.addProperty("credit", String.valueOf(credit + point));
        JsonObject answer = ok(null);
        answer.add("pointData", obj("point", point, "displayText", "积分+" + point));
        return answer;
    }

    // ---- messages and history ----

    private JsonObject unread(StandInServer.Req r) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        int count = 0;
        for (JsonObject m : messages.getOrDefault(userId, List.of())) {
            count += m.get("read").getAsBoolean() ? 0 : 1;
        }
        return ok(count);
    }

    private JsonObject messageTask(StandInServer.Req r) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        JsonObject template = server.seeds.get("app").getAsJsonObject().getAsJsonObject("messages")
                .getAsJsonObject(String.valueOf(r.param("type")));
        if (template == null) {
            return fail("消息类型不存在");
        }
        template.addProperty("id", "m" + (nextId++));
        template.addProperty("read", false);
        template.addProperty("createTime", Accounts.now());
        messages.computeIfAbsent(userId, u -> Collections.synchronizedList(new ArrayList<>())).add(0, template);
        return ok(null);
    }

    /** One row per app, its latest message: unread (isRead 0) while any message of the app is. */
    private JsonObject messageApps(StandInServer.Req r) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        Map<String, JsonObject> apps = new LinkedHashMap<>();
        for (JsonObject m : messagesOf(userId)) {
            JsonObject row = apps.computeIfAbsent(str(m, "appId"), k -> message(m));
            row.addProperty("isRead", row.get("isRead").getAsInt() & (m.get("read").getAsBoolean() ? 1 : 0));
        }
        return ok(obj("data", page(new ArrayList<>(apps.values()), r.intParam("pageNo", 0), r.intParam("pageSize", 0))));
    }

    private JsonObject appMessages(StandInServer.Req r) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messagesOf(userId)) {
            if (String.valueOf(r.param("appId")).equals(str(m, "appId"))) {
                out.add(message(m));
            }
        }
        return ok(obj("data", page(out, r.intParam("pageId", 0), r.intParam("pageSize", 0))));
    }

    /** Marks every message of the app read (the unread count drops by them). */
    private JsonObject readMessages(StandInServer.Req r) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        for (JsonObject m : messagesOf(userId)) {
            if (String.valueOf(r.param("appId")).equals(str(m, "appId"))) {
                m.addProperty("read", true);
            }
        }
        return ok(null);
    }

    /** The user's messages, newest first. */
    private List<JsonObject> messagesOf(String userId) {
        List<JsonObject> mine = messages.getOrDefault(userId, List.of());
        synchronized (mine) {
            return new ArrayList<>(mine);
        }
    }

    private static JsonObject message(JsonObject m) {
        return obj("id", str(m, "id"), "appId", str(m, "appId"), "appName", str(m, "appName"), "appIcon", str(m, "appIcon"),
                "title", str(m, "title"), "text", str(m, "content"), "createTime", str(m, "createTime"),
                "isRead", m.get("read").getAsBoolean() ? 1 : 0);
    }

    private synchronized JsonObject recordHistory(StandInServer.Req r) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        int type = r.intParam("recordType", 0);
        if (type < 1 || type > 8 || empty(r.param("title"))) {
            return fail("浏览记录参数错误");
        }
        String recordId = r.param("recordId");
        String url = r.param("url");
        List<JsonObject> mine = history.computeIfAbsent(userId, u -> new ArrayList<>());
        mine.removeIf(h -> h.get("recordType").getAsInt() == type
                && (recordId != null ? recordId.equals(str(h, "recordId")) : String.valueOf(url).equals(str(h, "url"))));
        mine.add(0, obj("id", "h" + (nextId++), "recordType", type, "title", r.param("title"), "url", url,
                "cityId", r.param("cityId"), "recordId", recordId, "createTime", Accounts.now()));
        return ok(null);
    }

    private synchronized JsonObject historyList(StandInServer.Req r) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        String type = r.param("recordType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : history.getOrDefault(userId, List.of())) {
            if (empty(type) || type.equals(str(h, "recordType"))) {
                found.add(h);
            }
        }
        JsonObject names = server.seeds.get("app").getAsJsonObject().getAsJsonObject("recordTypes");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject h : page(found, r.intParam("pageNo", 0), r.intParam("pageSize", 0))) {
            String t = str(h, "recordType");
            JsonObject group = groups.computeIfAbsent(t, k -> obj("id", Integer.parseInt(k), "typeName", str(names, k),
                    "recordDoList", new JsonArray()));
            JsonObject s = "1".equals(t) ? services.get(str(h, "recordId")) : null;
            group.getAsJsonArray("recordDoList").add(obj("id", str(h, "id"), "title", str(h, "title"), "url", str(h, "url"),
                    "recordId", str(h, "recordId"), "createTime", str(h, "createTime"),
                    "service", s != null ? service(s, null, 0, userId) : obj("serviceName", str(h, "title"), "url", str(h, "url"))));
        }
        return ok(new ArrayList<>(groups.values()));
    }

    private synchronized JsonObject deleteHistory(StandInServer.Req r) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        String ids = r.param("ids");
        if (empty(ids)) {
            return fail("请选择要删除的记录");
        }
        List<String> wanted = Arrays.asList(ids.trim().split("\\s*,\\s*"));
        boolean removed = history.getOrDefault(userId, new ArrayList<>()).removeIf(h -> wanted.contains(str(h, "id")));
        return removed ? ok(null) : fail("记录不存在");
    }

    private JsonObject newsDetail(StandInServer.Req r) {
        for (JsonElement n : server.seeds.list("news", "news")) {
            if (str(n.getAsJsonObject(), "id").equals(r.param("news_id"))) {
                return ok(n);
            }
        }
        return fail("新闻不存在");
    }

    /** The catalogue services in the user's history (opened from the app), latest first; none for a guest. */
    private synchronized JsonObject recentUse(StandInServer.Req r) {
        String userId = userId(r);
        JsonArray out = new JsonArray();
        for (JsonObject h : userId == null ? List.<JsonObject>of() : history.getOrDefault(userId, List.of())) {
            JsonObject s = h.get("recordType").getAsInt() == 1 ? services.get(str(h, "recordId")) : null;
            if (s != null) {
                out.add(service(s, null, 0, userId));
            }
        }
        return ok(out);
    }

    /** The user may evaluate a service once they have opened it (a service history record). */
    private JsonObject canEvaluate(StandInServer.Req r) {
        String userId = userId(r);
        if (userId == null) {
            return expired();
        }
        boolean used = false;
        for (JsonObject h : history.getOrDefault(userId, List.of())) {
            used |= h.get("recordType").getAsInt() == 1 && String.valueOf(r.param("appId")).equals(str(h, "recordId"));
        }
        return ok(obj("canEvaluateService", used ? 1 : 0));
    }

    /** How many users have opened the service (a user's history holds it once). */
    synchronized int users(String serviceId) {
        int count = 0;
        for (List<JsonObject> mine : history.values()) {
            for (JsonObject h : mine) {
                count += h.get("recordType").getAsInt() == 1 && serviceId.equals(str(h, "recordId")) ? 1 : 0;
            }
        }
        return count;
    }

    // ---- labels ----

    private JsonObject labelUser(StandInServer.Req r) {
        return server.accounts.userById(r.param("userId"));
    }

    private static JsonObject labelAnswer(String message) {
        return frame(true, 200, null, message);
    }

    /** resultCode 1 asks the app to show the label dialog: no labels chosen and no "don't remind". */
    private JsonObject labelStatus(StandInServer.Req r) {
        JsonObject user = labelUser(r);
        if (user == null) {
            return fail("用户不存在");
        }
        String userId = str(user, "userid");
        boolean ask = !labelChoice.containsKey(userId) && !noRemind.contains(userId);
        return frame(true, ask ? 1 : 0, null, null);
    }

    private JsonObject labelsWithChoice(StandInServer.Req r) {
        JsonObject user = labelUser(r);
        List<String> chosen = user == null ? List.of() : labelChoice.getOrDefault(str(user, "userid"), List.of());
        JsonArray out = new JsonArray();
        for (JsonObject l : labels) {
            out.add(obj("id", str(l, "id"), "interestName", str(l, "interestName"), "isSelect", chosen.contains(str(l, "id")) ? "1" : "0"));
        }
        return ok(out);
    }

    private JsonObject chooseLabels(StandInServer.Req r) {
        JsonObject user = labelUser(r);
        if (user == null) {
            return fail("用户不存在");
        }
        List<String> chosen = new ArrayList<>();
        for (String id : String.valueOf(r.param("interestId")).split(",")) {
            for (JsonObject l : labels) {
                if (str(l, "id").equals(id.trim())) {
                    chosen.add(id.trim());
                }
            }
        }
        labelChoice.put(str(user, "userid"), chosen);
        return labelAnswer("保存成功");
    }

    private JsonObject noRemind(StandInServer.Req r) {
        JsonObject user = labelUser(r);
        if (user == null) {
            return fail("用户不存在");
        }
        noRemind.add(str(user, "userid"));
        return labelAnswer("设置成功");
    }

    private List<JsonObject> chosenLabels(String userId) {
        List<String> chosen = userId == null ? List.of() : labelChoice.getOrDefault(userId, List.of());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : labels) {
            if (chosen.contains(str(l, "id"))) {
                out.add(l);
            }
        }
        return out;
    }

    /** The user's chosen labels (all labels before a choice) and whether the card is shown. */
    private JsonObject intend(StandInServer.Req r) {
        JsonObject user = labelUser(r);
        String userId = user == null ? null : str(user, "userid");
        List<JsonObject> shown = chosenLabels(userId).isEmpty() ? labels : chosenLabels(userId);
        JsonArray list = new JsonArray();
        for (JsonObject l : shown) {
            list.add(obj("id", str(l, "id"), "labelName", str(l, "interestName"), "labelColor", str(l, "labelColor")));
        }
        String open = userId == null ? "0" : intendOpen.getOrDefault(userId, "1");
        return ok(obj("openStatus", open, "rclist", list));
    }

    private JsonObject labelServices(StandInServer.Req r) {
        for (JsonObject l : labels) {
            if (str(l, "id").equals(r.param("labelId"))) {
                return ok(servicesOf(l, null, null));
            }
        }
        return fail("标签不存在");
    }

    /** Services of the labels the user chose, for the current area. */
    private JsonObject userLabelServices(StandInServer.Req r) {
        JsonArray out = new JsonArray();
        JsonObject user = labelUser(r);
        for (JsonObject l : chosenLabels(user == null ? null : str(user, "userid"))) {
            out.addAll(servicesOf(l, r.param("cityId"), null));
        }
        return ok(out);
    }

    private JsonObject setIntendOpen(StandInServer.Req r) {
        JsonObject user = labelUser(r);
        String open = r.param("openStatus");
        if (user == null || !("0".equals(open) || "1".equals(open))) {
            return fail("参数错误");
        }
        intendOpen.put(str(user, "userid"), open);
        return labelAnswer("设置成功");
    }

    private JsonObject intendOpenStatus(StandInServer.Req r) {
        JsonObject user = labelUser(r);
        return user == null ? fail("用户不存在") : frame(true, 200, null, intendOpen.getOrDefault(str(user, "userid"), "1"));
    }
}
