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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend, part of StandInServer: the card bag and health-code screens on RetrofitUtil's
 * USER_CARD_PORT (card lists, bind/unbind, detail and QR codes, health code, testing, vaccine and
 * pass-by records, static codes, place-code fields). The token travels in a header here.
 * Card fields as the screens read them: status "1" under maintenance, relation "1" a card the user
 * binds (userOwn "0" once bound), detailType/applyType 3 a native screen at cardUrl/entUrl. A static
 * code's isEnable is "0" until logged off ("1"); a list asked with isEnable "3" has both, one asked with
 * "0" only the codes in force (not past their validity). A code past its validity no longer stops a new
 * application for the same ID number. Testing and vaccination records are the seed's records of the user.
 */
class CardRoutes {

    private static final long HOUR = 60 * 60 * 1000L;

    private final StandInServer server;
    private final Map<String, Set<String>> bound = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> authorized = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> staticCodes = new ConcurrentHashMap<>();

    CardRoutes(StandInServer server) {
        this.server = server;
    }

    /** Login-only handler: gets the account, or the request answers code 3. */
    private interface UserHandler {
        JsonObject handle(StandInServer.Req r, JsonObject user) throws Exception;
    }

    private StandInServer.Handler login(UserHandler h) {
        return r -> {
            JsonObject user = server.accounts.user(r);
            return user == null ? expired() : h.handle(r, user);
        };
    }

    /** Answers about the holder's own identity: only for an account past real-name authentication. */
    private StandInServer.Handler realName(UserHandler h) {
        return login((r, u) -> level(str(u, "authlevel")) >= 2 && !empty(str(u, "idnum")) ? h.handle(r, u) : fail("请先完成实名认证"));
    }

    void register() {
        String g = "USER_CARD_PORT";
        server.route(g, "POST", "/app_api/user/homePromotionApp", r -> cardList(r, "code", false));
        server.route(g, "POST", "/app_api/card/index/v1", r -> cardList(r, "bag", false));
        server.route(g, "POST", "/app_api/card/cardComListByGroupId", r -> cardList(r, null, false));
        server.route(g, "POST", "/app_api/user/myCredentials", login((r, u) -> cardList(r, "bag", true)));
        server.route(g, "POST", "/app_api/card/bindCardInfo", login(this::bind));
        server.route(g, "POST", "/app_api/card/cancelCard", login(this::unbind));
        server.route(g, "POST", "/app_api/card/cardDetail", realName(this::detail));
        server.route(g, "POST", "/app_api/card/getAvailableData", realName(this::available));
        server.route(g, "POST", "/app_api/card/checkAuthBefore", login(this::checkAuthBefore));
        server.route(g, "POST", "/app_api/card/addCheckAuth", login(this::addCheckAuth));
        server.route(g, "POST", "/app_api/card/proSocialSign", realName(this::socialSign));
        server.route(g, "POST", "/app_api/qrCode/v1/data", realName(this::cardQr));
        server.route(g, "POST", "/app_api/qrCode/v1/commonData", realName(this::healthQr));
        server.route(g, "POST", "/app_api/qrCode/v1/registerQrCode", realName(this::registerQr));
        server.route(g, "POST", "/app_api/qrCode/v1/getLocalNucleicAcid", realName((r, u) -> ok(testing("testing", u))));
        server.route(g, "POST", "/app_api/qrCode/v1/getAccountingTest", realName((r, u) -> ok(testing("testingProvince", u))));
        server.route(g, "POST", "/app_api/qrCode/v1/getInoculationByCard", realName((r, u) -> ok(vaccine(u))));
        server.route(g, "POST", "/app_api/qrCode/v1/sendVerificationCode", login(this::passByCode));
        server.route(g, "POST", "/app_api/qrCode/v1/checkVerificationResult", login(this::passBy));
        server.route(g, "POST", "/app_api/qrCode/v1/applyCode", login(this::applyStaticCode));
        server.route(g, "POST", "/app_api/qrCode/v1/getStaticCodeByPage", login(this::staticCodeList));
        server.route(g, "POST", "/app_api/qrCode/v1/getStaticByUid", login(this::staticCodeShow));
        server.route(g, "POST", "/app_api/qrCode/v1/cancelCode", login(this::staticCodeCancel));
        server.route(g, "POST", "/app_api/qrCode/v1/getField", login(this::fieldMenu));
        server.route(g, "POST", "/app_api/qrCode/v1/getCategory", login((r, u) -> fieldItems(r.param("oneId"), null)));
        server.route(g, "POST", "/app_api/qrCode/v1/searchMenu", login((r, u) -> fieldItems(null, r.param("menuName"))));
        server.route(g, "POST", "/app_api/qrCode/v1/menuDetails", login(this::fieldDetail));
    }

    private JsonObject health() {
        return server.seeds.get("health").getAsJsonObject();
    }

    private static int level(String authLevel) {
        try {
            return Integer.parseInt(authLevel);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 张三 becomes 张*. */
    static String maskName(String name) {
        return empty(name) ? "" : name.charAt(0) + "*".repeat(name.length() - 1);
    }

    /** The first and last four characters stay. */
    static String maskId(String id) {
        return empty(id) || id.length() < 8 ? "" : id.substring(0, 4) + "*".repeat(id.length() - 8) + id.substring(id.length() - 4);
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Every card of the seed, with its group, as the string map the screens read. */
    private List<JsonObject> cards() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement g : server.seeds.list("cards", "groups")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("cards")) {
                JsonObject card = c.getAsJsonObject();
                card.addProperty("groupId", str(g.getAsJsonObject(), "groupId"));
                card.addProperty("groupName", str(g.getAsJsonObject(), "groupName"));
                card.addProperty("kind", str(g.getAsJsonObject(), "kind"));
                out.add(card);
            }
        }
        return out;
    }

    private JsonObject card(String cardSign) {
        for (JsonObject c : cards()) {
            if (str(c, "cardSign").equals(cardSign)) {
                return c;
            }
        }
        return null;
    }

    private static boolean isRelation(JsonObject card) {
        return "1".equals(str(card, "relation"));
    }

    private Set<String> boundOf(JsonObject user) {
        return bound.computeIfAbsent(str(user, "userid"), k -> ConcurrentHashMap.newKeySet());
    }

    /**
     * The cards of one kind ("code": the health-code group; "bag": the credential groups) or of the
     * asked group, in the city, to the ones the user holds when asked, paged. Every group asked for stays in
     * the answer, empty or not, so the screens' tabs and pages line up by position.
     */
    private JsonObject cardList(StandInServer.Req r, String kind, boolean onlyBound) {
        JsonObject user = server.accounts.user(r);
        Set<String> mine = user == null ? Set.of() : boundOf(user);
        String groupId = r.param("groupId");
        String city = r.param("cityCode");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : cards()) {
            if ((kind != null && !kind.equals(str(c, "kind"))) || (!empty(groupId) && !groupId.equals(str(c, "groupId")))) {
                continue;
            }
            groups.computeIfAbsent(str(c, "groupId"), k -> obj("groupName", str(c, "groupName"), "cardComList", new JsonArray()));
            String cardCity = str(c, "cityCode");
            boolean inCity = empty(city) || empty(cardCity) || cardCity.equals(city) || "370299".equals(cardCity);
            if (inCity && (!onlyBound || owns(user, mine, c))) {
                found.add(c);
            }
        }
        for (JsonObject c : page(found, r.intParam("pageNo", 0), r.intParam("pageSize", 0))) {
            JsonObject item = new JsonObject();
            for (Map.Entry<String, JsonElement> e : c.entrySet()) {
                item.addProperty(e.getKey(), e.getValue().getAsString());
            }
            item.addProperty("sign", str(c, "cardSign"));
            item.addProperty("userOwn", owns(user, mine, c) ? "0" : "1");
            item.addProperty("uid", user == null ? "" : str(user, "userid"));
            groups.get(str(c, "groupId")).getAsJsonArray("cardComList").add(item);
        }
        return ok(obj("cardBagVOList", new ArrayList<>(groups.values())));
    }

    /** A signed-in user holds every card that needs no relation, and the relation cards bound. */
    private static boolean owns(JsonObject user, Set<String> mine, JsonObject card) {
        return user != null && (!isRelation(card) || mine.contains(str(card, "cardSign")));
    }

    /** Binds a relation card to the account, at the card's authentication level and with its licence. */
    private JsonObject bind(StandInServer.Req r, JsonObject user) {
        JsonObject card = card(r.param("cardSign"));
        if (card == null || !isRelation(card)) {
            return fail("证照不存在");
        }
        if (level(str(user, "authlevel")) < level(str(card, "authLevel"))) {
            return fail("请先完成实名认证");
        }
        String licenseId = r.param("licenseId");
        if (!empty(licenseId) && !licenseId.equals(str(owner(user, card), "licenseId"))) {
            return fail("证照信息与当前用户不符");
        }
        return boundOf(user).add(str(card, "cardSign")) ? ok(null) : fail("已绑定该证照");
    }

    private JsonObject unbind(StandInServer.Req r, JsonObject user) {
        return boundOf(user).remove(r.param("cardSign")) ? ok(null) : fail("未绑定该证照");
    }

    private JsonObject owner(JsonObject user, JsonObject card) {
        return obj("licenseId", str(card, "cardSign") + "-" + str(user, "userid"), "userNameDis", maskName(str(user, "username")),
                "dataIdDis", maskId(str(user, "idnum")), "showQrcode", "1".equals(str(card, "displayCode")) ? 1 : 0,
                "qrcodeAuth", "1".equals(str(card, "checkAuth")) ? 1 : 0, "thirdId", str(card, "thirdId"));
    }

    /** A relation card shows only once bound. */
    private JsonObject detail(StandInServer.Req r, JsonObject user) {
        JsonObject card = card(r.param("cardSign"));
        if (card == null || (isRelation(card) && !boundOf(user).contains(str(card, "cardSign")))) {
            return fail("未绑定该证照");
        }
        return ok(owner(user, card));
    }

    /** What the user holds of this card; a licence card answers a list (one per company). */
    private JsonObject available(StandInServer.Req r, JsonObject user) {
        JsonObject card = card(r.param("cardSign"));
        if (card == null) {
            return fail("证照不存在");
        }
        JsonObject data = owner(user, card);
        if ("list".equals(str(card, "dataForm"))) {
            JsonArray list = new JsonArray();
            list.add(obj("companyName", str(user, "username") + "的个体工商户", "legalPerson", maskName(str(user, "username")),
                    "socialCreditCode", "92370200MA" + String.format("%8s", str(user, "userid")).replace(' ', '0'), "licenseId", str(data, "licenseId"),
                    "showQrcode", data.get("showQrcode"), "qrcodeAuth", data.get("qrcodeAuth"), "thirdId", str(data, "thirdId")));
            return ok(list);
        }
        return ok(data);
    }

    /** 0: no face check needed before the card opens; 1: one is. */
    private JsonObject checkAuthBefore(StandInServer.Req r, JsonObject user) {
        JsonObject card = card(r.param("cardSign"));
        if (card == null) {
            return fail("证照不存在");
        }
        boolean done = !"1".equals(str(card, "checkAuth"))
                || authorized.getOrDefault(str(user, "userid"), Set.of()).contains(str(card, "cardSign"));
        return ok(done ? 0 : 1);
    }

    private JsonObject addCheckAuth(StandInServer.Req r, JsonObject user) {
        JsonObject card = card(r.param("cardSign"));
        if (card == null) {
            return fail("证照不存在");
        }
        authorized.computeIfAbsent(str(user, "userid"), k -> ConcurrentHashMap.newKeySet()).add(str(card, "cardSign"));
        return ok(null);
    }

    private JsonObject socialSign(StandInServer.Req r, JsonObject user) {
        if (card(r.param("cardSign")) == null) {
            return fail("证照不存在");
        }
        return ok(obj("sign", "signNo=" + UUID.nameUUIDFromBytes((r.param("cardSign") + str(user, "idnum")).getBytes()).toString().replace("-", "")));
    }

    /** A fresh QR code (base64 PNG) of a card that shows one, bound first if it is a relation card. */
    private JsonObject cardQr(StandInServer.Req r, JsonObject user) {
        JsonObject card = card(r.param("cardSign"));
        if (card == null || (isRelation(card) && !boundOf(user).contains(str(card, "cardSign")))) {
            return fail("未绑定该证照");
        }
        if (!"1".equals(str(card, "displayCode"))) {
            return fail("该证照不支持亮证");
        }
        return ok(StandInServer.qrBase64(str(card, "cardSign") + ":" + str(user, "userid") + ":" + System.currentTimeMillis()));
    }

    /** The health code: a fresh QR (base64 PNG), the state (0 green) and bak 0 once fully vaccinated (flag 0). */
    private JsonObject healthQr(StandInServer.Req r, JsonObject user) {
        JsonObject answer = ok(StandInServer.qrBase64("HC:" + str(user, "userid") + ":" + System.currentTimeMillis()));
        answer.addProperty("healthState", str(health(), "healthState"));
        answer.addProperty("bak", "0".equals(str(vaccine(user), "flag")) ? "0" : "1");
        return answer;
    }

    /** The holder's code registration: who it is for, masked, and the code's state. */
    private JsonObject registerQr(StandInServer.Req r, JsonObject user) {
        return ok(obj("uid", str(user, "userid"), "name", maskName(str(user, "username")), "cardNo", maskId(str(user, "idnum")),
                "healthState", str(health(), "healthState")));
    }

    /** The seed's records of one kind for the user, without the userid. */
    private List<JsonObject> recordsOf(String which, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : health().getAsJsonArray(which)) {
            JsonObject record = e.getAsJsonObject();
            if (str(user, "userid").equals(str(record, "userid"))) {
                record.remove("userid");
                out.add(record);
            }
        }
        return out;
    }

    /** The user's testing records, newest first; the newest gives the result and the 48-hour and 7-day marks. */
    private JsonObject testing(String which, JsonObject user) {
        List<JsonObject> records = recordsOf(which, user);
        records.sort((a, b) -> str(b, "testTime").compareTo(str(a, "testTime")));
        records.forEach(t -> t.addProperty("isTest", "1"));
        JsonObject latest = records.isEmpty() ? obj("testResult", "", "testTime", "") : records.get(0);
        long age = System.currentTimeMillis() - millis(str(latest, "testTime"));
        return obj("isTest", records.isEmpty() ? "0" : "1", "testResult", str(latest, "testResult"), "testTime", str(latest, "testTime"),
                "latestTwoDay", !records.isEmpty() && age >= 0 && age < 48 * HOUR, "latestWeek", !records.isEmpty() && age >= 0 && age < 7 * 24 * HOUR,
                "value", str(health(), "areaCheck"), "sendInfo", records);
    }

    /** The user's doses; flag 0 (full course) from the second dose of the two-dose course on, else -1. */
    private JsonObject vaccine(JsonObject user) {
        List<JsonObject> doses = recordsOf("vaccine", user);
        return obj("flag", doses.size() >= 2 ? "0" : "-1", "vaccineList", doses);
    }

    private JsonObject passByCode(StandInServer.Req r, JsonObject user) {
        server.accounts.sendCode("passby", str(user, "mobilephone"));
        return ok(null);
    }

    private JsonObject passBy(StandInServer.Req r, JsonObject user) {
        String error = server.accounts.checkCode("passby", str(user, "mobilephone"), r.param("verification"));
        return error != null ? fail(error) : ok(obj("value", str(health(), "passBy")));
    }

    // ---- static codes ----

    /** The account's static codes, newest first, starting from the seed's codes of that account. */
    private List<JsonObject> codesOf(JsonObject user) {
        return staticCodes.computeIfAbsent(str(user, "userid"), k -> {
            List<JsonObject> seeded = new ArrayList<>();
            for (JsonElement e : health().getAsJsonArray("staticCodes")) {
                JsonObject c = e.getAsJsonObject();
                if (k.equals(str(c, "userid"))) {
                    c.remove("userid");
                    seeded.add(c);
                }
            }
            return seeded;
        });
    }

    /** Not logged off and not past its validity. */
    private static boolean inForce(JsonObject code) {
        return "0".equals(str(code, "isEnable")) && millis(str(code, "validity")) > System.currentTimeMillis();
    }

    /** A personal (type 0) or family (type 1, with the agent) application; the answer carries the new uid. */
    private synchronized JsonObject applyStaticCode(StandInServer.Req r, JsonObject user) {
        String name = r.param("name") != null ? r.param("name") : r.param("userName");
        String cardCode = r.param("cardCode");
        if (empty(name) || empty(cardCode) || empty(r.param("cardType")) || empty(r.param("photo"))) {
            return ok(obj("sendInfo", obj("success", false, "msg", "请填写姓名、证件信息并上传人脸照片")));
        }
        for (JsonObject c : codesOf(user)) {
            if (cardCode.equals(str(c, "cardNo")) && inForce(c)) {
                return ok(obj("sendInfo", obj("success", false, "msg", "该证件已申请静态码")));
            }
        }
        Calendar until = Calendar.getInstance();
        until.add(Calendar.YEAR, 1);
        String validity = "1".equals(r.param("validityFlag")) ? "2099-12-31 23:59:59"
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(until.getTime());
        String uid = UUID.randomUUID().toString().replace("-", "");
        codesOf(user).add(0, obj("uid", uid, "applyType", r.param("type"), "name", name, "cardNo", cardCode,
                "cardType", r.param("cardType"), "phone", r.param("phone"), "photo", r.param("photo"), "city", r.param("city"),
                "area", r.param("area"), "address", r.param("address"), "agentName", r.param("agentName"),
                "agentPhone", r.param("agentPhone"), "agentCardCode", r.param("agentCardCode"), "relation", r.param("relation"),
                "validity", validity, "applyTime", Accounts.now(), "isEnable", "0", "skinNumber", 0));
        return ok(obj("sendInfo", obj("success", true, "msg", "申请成功", "data", obj("uid", uid))));
    }

    /** The codes applied for or by the holder (cardCode, name), by state, newest first, paged. */
    private synchronized JsonObject staticCodeList(StandInServer.Req r, JsonObject user) {
        String state = r.param("isEnable");
        String cardCode = r.param("cardCode");
        String name = r.param("name");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : codesOf(user)) {
            if ((empty(state) || "3".equals(state) || ("0".equals(state) ? inForce(c) : state.equals(str(c, "isEnable"))))
                    && (empty(cardCode) || cardCode.equals(str(c, "cardNo")) || cardCode.equals(str(c, "agentCardCode")))
                    && (empty(name) || name.equals(str(c, "name")) || name.equals(str(c, "agentName")))) {
                found.add(c);
            }
        }
        List<JsonObject> rows = page(found, r.intParam("pageNum", 0), r.intParam("pageSize", 0));
        return ok(obj("sendInfo", obj("rows", rows, "total", found.size())));
    }

    private synchronized JsonObject staticCodeShow(StandInServer.Req r, JsonObject user) {
        for (JsonObject c : codesOf(user)) {
            if (str(c, "uid").equals(r.param("uid"))) {
                boolean valid = "0".equals(str(c, "isEnable"));
                return ok(obj("sendInfo", obj("code", valid ? 200 : 400, "success", valid, "msg", valid ? "" : "静态码已注销",
                                "detail", "", "data", obj("uid", str(c, "uid")),
                                "qdmCode", valid ? "/qr?content=SC:" + str(c, "uid") : ""),
                        "userInfo", obj("cardNo", maskId(str(c, "cardNo")), "name", str(c, "name"), "photo", str(c, "photo"),
                                "validity", str(c, "validity"), "secretName", maskName(str(c, "name")))));
            }
        }
        return fail("静态码不存在");
    }

    private synchronized JsonObject staticCodeCancel(StandInServer.Req r, JsonObject user) {
        for (JsonObject c : codesOf(user)) {
            if (str(c, "cardNo").equals(r.param("cardCode")) && "0".equals(str(c, "isEnable"))
                    && (empty(r.param("applyType")) || r.param("applyType").equals(str(c, "applyType")))) {
                c.addProperty("isEnable", "1");
                return ok(obj("sendInfo", obj("success", true, "msg", "注销成功")));
            }
        }
        return ok(obj("sendInfo", obj("success", false, "msg", "未找到可注销的静态码")));
    }

    // ---- place-code fields ----

    private JsonObject fieldMenu(StandInServer.Req r, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement f : health().getAsJsonArray("fields")) {
            JsonObject one = f.getAsJsonObject();
            if (empty(r.param("county")) || r.param("county").equals(str(one, "region"))) {
                out.add(obj("id", one.get("id"), "oneName", str(one, "oneName"), "region", str(one, "region")));
            }
        }
        return ok(obj("sendInfo", out));
    }

    /** The second-level items of one field, or of every field filtered by a name search. */
    private JsonObject fieldItems(String oneId, String search) {
        if (oneId == null && empty(search)) {
            return fail("请输入搜索内容");
        }
        JsonArray out = new JsonArray();
        for (JsonElement f : health().getAsJsonArray("fields")) {
            JsonObject one = f.getAsJsonObject();
            if (oneId != null && !oneId.equals(str(one, "id"))) {
                continue;
            }
            for (JsonElement t : one.getAsJsonArray("items")) {
                JsonObject two = t.getAsJsonObject();
                JsonArray three = new JsonArray();
                for (JsonElement x : two.getAsJsonArray("threeList")) {
                    JsonObject item = x.getAsJsonObject();
                    if (empty(search) || str(item, "threeName").contains(search)) {
                        three.add(obj("id", item.get("id"), "twoId", two.get("twoId"), "threeName", str(item, "threeName"),
                                "threePictureUrl", str(item, "threePictureUrl"), "region", str(one, "region")));
                    }
                }
                if (three.size() > 0) {
                    out.add(obj("twoId", two.get("twoId"), "twoName", str(two, "twoName"), "threeList", three));
                }
            }
        }
        return ok(obj("sendInfo", out));
    }

    private JsonObject fieldDetail(StandInServer.Req r, JsonObject user) {
        for (JsonElement f : health().getAsJsonArray("fields")) {
            for (JsonElement t : f.getAsJsonObject().getAsJsonArray("items")) {
                for (JsonElement x : t.getAsJsonObject().getAsJsonArray("threeList")) {
                    JsonObject item = x.getAsJsonObject();
                    if (str(item, "id").equals(r.param("threeId"))) {
                        return ok(obj("sendInfo", obj("id", item.get("id"), "pictureUrl", str(item, "pictureUrl"),
                                "richText", str(item, "richText"))));
                    }
                }
            }
        }
        return fail("场所不存在");
    }
}
