package com.midanor.standin;

import static com.midanor.standin.StandInServer.empty;
import static com.midanor.standin.StandInServer.fail;
import static com.midanor.standin.StandInServer.obj;
import static com.midanor.standin.StandInServer.ok;
import static com.midanor.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend, part of StandInServer: the licence service (MineLicenceService) on
 * RetrofitUtil's LICENCE_PORT. The licence types, the licences issued to each ID number and those
 * the holder has added to the app, the shared data items and the authorisation applications live in
 * memory, seeded from licences.json. The service is sent no token: it reads the holder's ID number
 * (idCode) or user id from the body, as the app sends them.
 * <ul>
 * <li>license/getLicenseByUser: status "1" the holder's added licences, "2" every type marked added
 * (isSelect 1) or not (2); filtered by name.</li>
 * <li>license/addLicenseByUser, removeLicense: add a licence issued to the holder, take one off.</li>
 * <li>license/selectLicenseByUser: the licence's image (a QR code of its content) as Base64.</li>
 * <li>data/queryDataInfo: the data items; data/queryDataInfo/{uid}: the population register's record
 * for the name and ID number (from the accounts).</li>
 * <li>authorization/…: an application for a licence or data item of the person named by ID number
 * (without dates it runs 30 days from the day it is made), the applicant's list, the named
 * person's pending (status 1) and handled (2) lists, and that person's answer: agree (times and a
 * count needed) or refuse. An agreed authorisation past its end answers state 4.</li>
 * </ul>
 */
class LicenceRoutes {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final long DEFAULT_DAYS = 30;

    private final StandInServer server;
    private final Map<String, JsonObject> licences = new LinkedHashMap<>();
    private final Map<String, Set<String>> issued = new LinkedHashMap<>();
    private final Map<String, Set<String>> added = new LinkedHashMap<>();
    private final Map<String, JsonObject> data = new LinkedHashMap<>();
    private final List<JsonObject> authorizations = new ArrayList<>();
    private int nextId = 1001;

    LicenceRoutes(StandInServer server) {
        this.server = server;
        JsonObject seed = server.seeds.get("licences").getAsJsonObject();
        seed.getAsJsonArray("licences").forEach(e -> licences.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("holders")) {
            String idCode = str(e.getAsJsonObject(), "idCode");
            issued.put(idCode, ids(e.getAsJsonObject().getAsJsonArray("issued")));
            added.put(idCode, ids(e.getAsJsonObject().getAsJsonArray("added")));
        }
        seed.getAsJsonArray("data").forEach(e -> data.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject()));
        seed.getAsJsonArray("authorizations").forEach(e -> authorizations.add(0, e.getAsJsonObject()));
    }

    private static Set<String> ids(JsonArray array) {
        Set<String> out = new LinkedHashSet<>();
        array.forEach(id -> out.add(id.getAsString()));
        return out;
    }

    void register() {
        String g = "LICENCE_PORT";
        server.route(g, "POST", "/license/getLicenseByUser", this::list);
        server.route(g, "POST", "/license/selectLicenseByUser", this::details);
        server.route(g, "POST", "/license/removeLicense", this::remove);
        server.route(g, "POST", "/license/addLicenseByUser", this::add);
        server.route(g, "GET", "/data/queryDataInfo", r -> ok(new ArrayList<>(data.values())));
        for (JsonObject item : data.values()) {
            server.route(g, "POST", "/data/queryDataInfo/" + str(item, "dataUid"), r -> record(r, item));
        }
        String a = "/authorization/";
        server.route(g, "POST", a + "sendLicenseAuthorization", r -> apply(r, "license"));
        server.route(g, "POST", a + "data/sendDataAuthorization", r -> apply(r, "data"));
        server.route(g, "POST", a + "selectApplyAuthorizationInfo", r -> applied(r, "license"));
        server.route(g, "POST", a + "data/selectApplyDataAuthorizationInfo", r -> applied(r, "data"));
        server.route(g, "POST", a + "selectLicenseAuthorizationInfo", r -> asked(r, "license"));
        server.route(g, "POST", a + "data/selectDataAuthorizationInfo", r -> asked(r, "data"));
        server.route(g, "POST", a + "updLicenseAuthorizationState", r -> answer(r, "license"));
        server.route(g, "POST", a + "data/updDataAuthorizationState", r -> answer(r, "data"));
    }

    // ---- licences ----

    private synchronized JsonObject list(StandInServer.Req r) {
        Set<String> mine = added.getOrDefault(String.valueOf(r.param("idCode")), new LinkedHashSet<>());
        boolean all = "2".equals(r.param("status"));
        String name = r.param("licenseName");
        JsonArray out = new JsonArray();
        for (JsonObject licence : licences.values()) {
            boolean isMine = mine.contains(str(licence, "id"));
            if ((all || isMine) && (empty(name) || str(licence, "licenseName").contains(name))) {
                JsonObject item = licence.deepCopy();
                item.addProperty("isSelect", isMine ? "1" : "2");
                out.add(item);
            }
        }
        return ok(out);
    }

    private synchronized JsonObject add(StandInServer.Req r) {
        String idCode = r.param("idCode");
        if (empty(idCode)) {
            return fail("请先完成实名认证");
        }
        JsonObject licence = licences.get(r.param("id"));
        if (licence == null || !str(licence, "licenseCode").equals(r.param("certTypeCode"))) {
            return fail("证照不存在");
        }
        if ("2".equals(str(licence, "status"))) {
            return fail("该证照维护中，请稍后再试");
        }
        if (!issued.getOrDefault(idCode, new LinkedHashSet<>()).contains(str(licence, "id"))) {
            return fail("未查询到您名下的" + str(licence, "licenseName"));
        }
        if (!added.computeIfAbsent(idCode, k -> new LinkedHashSet<>()).add(str(licence, "id"))) {
            return fail("该证照已添加");
        }
        return ok("添加成功");
    }

    private synchronized JsonObject remove(StandInServer.Req r) {
        Set<String> mine = added.get(String.valueOf(r.param("idCode")));
        return mine != null && mine.remove(r.param("id")) ? ok("解绑成功") : fail("该证照未添加");
    }

    private synchronized JsonObject details(StandInServer.Req r) {
        String idCode = r.param("idCode");
        for (JsonObject licence : licences.values()) {
            if (str(licence, "licenseCode").equals(r.param("certTypeCode"))
                    && added.getOrDefault(String.valueOf(idCode), new LinkedHashSet<>()).contains(str(licence, "id"))) {
                String content = str(licence, "licenseName") + "|" + str(licence, "licenseSource") + "|" + idCode;
                JsonArray images = new JsonArray();
                images.add(StandInServer.qrBase64(content));
                return ok(obj("contentType", "base64", "content", images));
            }
        }
        return fail("未查询到该证照");
    }

    /** The register's record of the person named by name and ID number; the app reads the row count. */
    private JsonObject record(StandInServer.Req r, JsonObject item) {
        String idCard = r.param("idCard");
        JsonObject person = server.accounts.byIdNumber(idCard);
        if (person == null || !str(person, "username").equals(r.param("name"))) {
            return fail("未查询到数据");
        }
        String sex = idCard.length() == 18 && (idCard.charAt(16) - '0') % 2 == 1 ? "男" : "女";
        String born = idCard.length() == 18 ? idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14) : "";
        JsonArray rows = new JsonArray();
        rows.add(obj("CT", "1", "GMSFHM", idCard, "XM", str(person, "username"), "ZP", "", "MC_XB", sex,
                "CSRQ", born, "MC_MZ", str(person, "nation")));
        return ok(obj("dataName", str(item, "dataName"), "uid", str(item, "dataUid"), "data", rows));
    }

    // ---- authorisations ----

    private static Date time(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(TIME);
            format.setLenient(false);
            return empty(text) ? null : format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Null when the period is whole and in order, else the error to show. */
    private static String periodError(String start, String end) {
        if (time(start) == null || time(end) == null) {
            return "请选择授权开始和结束时间";
        }
        return time(end).before(time(start)) ? "结束时间不能早于开始时间" : null;
    }

    private synchronized JsonObject apply(StandInServer.Req r, String kind) {
        JsonObject applicant = server.accounts.userById(r.param("responsibleUserId"));
        if (applicant == null) {
            return fail("请先登录");
        }
        JsonObject target = kind.equals("license") ? licences.get(r.param("licenseId")) : data.get(r.param("dataId"));
        if (target == null) {
            return fail(kind.equals("license") ? "证照不存在" : "数据不存在");
        }
        if (empty(r.param("authorizationUserName")) || empty(r.param("authorizationUserIdCode"))) {
            return fail("请输入授权人或单位及证件号码");
        }
        String start = r.param("authorizationStartTime");
        String end = r.param("authorizationEndTime");
        if (empty(start) && empty(end)) {
            long now = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
            start = format.format(new Date(now));
            end = format.format(new Date(now + DEFAULT_DAYS * 24 * 3600 * 1000));
        }
        String error = periodError(start, end);
        if (error != null) {
            return fail(error);
        }
        JsonObject application = r.body.deepCopy();
        application.addProperty("authorizationId", String.valueOf(nextId++));
        application.addProperty("kind", kind);
        application.addProperty("authorizationStartTime", start);
        application.addProperty("authorizationEndTime", end);
        application.addProperty("authorizationState", "1");
        application.addProperty("createTime", Accounts.now());
        authorizations.add(0, application);
        return ok(null);
    }

    /** The application as the lists show it: an agreed one past its end has expired. */
    private static JsonObject shown(JsonObject a) {
        JsonObject out = a.deepCopy();
        out.remove("kind");
        if (out.has("dataId")) {
            out.add("id", out.remove("dataId"));
        }
        Date end = time(str(a, "authorizationEndTime"));
        if ("2".equals(str(a, "authorizationState")) && end != null && end.before(new Date())) {
            out.addProperty("authorizationState", "4");
        }
        return out;
    }

    private synchronized JsonObject applied(StandInServer.Req r, String kind) {
        String userId = r.param("responsibleUserId");
        if (server.accounts.userById(userId) == null) {
            return fail("请先登录");
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : authorizations) {
            if (kind.equals(str(a, "kind")) && userId.equals(str(a, "responsibleUserId"))) {
                out.add(shown(a));
            }
        }
        return ok(out);
    }

    /** Applications naming the user (by the user's ID number): status 1 pending, 2 handled. */
    private synchronized JsonObject asked(StandInServer.Req r, String kind) {
        JsonObject user = server.accounts.userById(r.param("userId"));
        if (user == null) {
            return fail("请先登录");
        }
        boolean pending = "1".equals(r.param("status"));
        JsonArray out = new JsonArray();
        for (JsonObject a : authorizations) {
            if (kind.equals(str(a, "kind")) && str(user, "idnum").equals(str(a, "authorizationUserIdCode"))
                    && pending == "1".equals(str(a, "authorizationState"))) {
                out.add(shown(a));
            }
        }
        return ok(out);
    }

    private synchronized JsonObject answer(StandInServer.Req r, String kind) {
        JsonObject user = server.accounts.userById(r.param("authorizationUserId"));
        JsonObject application = null;
        for (JsonObject a : authorizations) {
            if (kind.equals(str(a, "kind")) && String.valueOf(str(a, "authorizationId")).equals(r.param("authorizationId"))) {
                application = a;
            }
        }
        if (application == null || user == null || !str(user, "idnum").equals(str(application, "authorizationUserIdCode"))) {
            return fail("授权申请不存在");
        }
        if (!"1".equals(str(application, "authorizationState"))) {
            return fail("该申请已处理");
        }
        String state = r.param("authorizationState");
        if ("2".equals(state)) {
            String start = r.param("authorizationStartTime");
            String end = r.param("authorizationEndTime");
            String error = periodError(start, end);
            if (error != null) {
                return fail(error);
            }
            String count = r.param("authorizationCount");
            if (count == null || !count.matches("[1-9]\\d{0,4}")) {
                return fail("请输入正确的可查看次数");
            }
            application.addProperty("authorizationStartTime", start);
            application.addProperty("authorizationEndTime", end);
            application.addProperty("authorizationCount", count);
            application.addProperty("authorizationResidueCount", count);
        } else if (!"3".equals(state)) {
            return fail("授权状态不正确");
        }
        application.addProperty("authorizationState", state);
        return ok(null);
    }
}
