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

import java.util.ArrayList;
import java.util.HashSet;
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
 */
class CardRoutes {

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

    void register() {
        String g = "USER_CARD_PORT";
        server.route(g, "POST", "/app_api/user/homePromotionApp", r -> cardList(r, false));
        server.route(g, "POST", "/app_api/card/index/v1", r -> cardList(r, false));
        server.route(g, "POST", "/app_api/card/cardComListByGroupId", r -> cardList(r, false));
        server.route(g, "POST", "/app_api/user/myCredentials", login((r, u) -> cardList(r, true)));
        server.route(g, "POST", "/app_api/card/bindCardInfo", login(this::bind));
        server.route(g, "POST", "/app_api/card/cancelCard", login(this::unbind));
        server.route(g, "POST", "/app_api/card/cardDetail", login(this::detail));
        server.route(g, "POST", "/app_api/card/getAvailableData", login(this::available));
        server.route(g, "POST", "/app_api/card/checkAuthBefore", login(this::checkAuthBefore));
        server.route(g, "POST", "/app_api/card/addCheckAuth", login(this::addCheckAuth));
        server.route(g, "POST", "/app_api/card/proSocialSign", login(this::socialSign));
        server.route(g, "POST", "/app_api/qrCode/v1/data", login(this::cardQr));
        server.route(g, "POST", "/app_api/qrCode/v1/commonData", login(this::healthQr));
        server.route(g, "POST", "/app_api/qrCode/v1/registerQrCode", login((r, u) -> ok(null)));
        server.route(g, "POST", "/app_api/qrCode/v1/getLocalNucleicAcid", login((r, u) -> ok(health().get("testing"))));
        server.route(g, "POST", "/app_api/qrCode/v1/getAccountingTest", login((r, u) -> ok(health().get("testingProvince"))));
        server.route(g, "POST", "/app_api/qrCode/v1/getInoculationByCard", login((r, u) -> ok(health().get("vaccine"))));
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

    private static String maskName(String name) {
        return empty(name) ? "" : name.charAt(0) + "*".repeat(name.length() - 1);
    }

    private static String maskId(String id) {
        return empty(id) || id.length() < 8 ? "" : id.substring(0, 4) + "*".repeat(id.length() - 8) + id.substring(id.length() - 4);
    }

    /** Every card of the seed, with its group, as the string map the screens read. */
    private List<JsonObject> cards() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement g : server.seeds.list("cards", "groups")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("cards")) {
                JsonObject card = c.getAsJsonObject();
                card.addProperty("groupId", str(g.getAsJsonObject(), "groupId"));
                card.addProperty("groupName", str(g.getAsJsonObject(), "groupName"));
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

    private Set<String> boundOf(JsonObject user) {
        return bound.computeIfAbsent(str(user, "userid"), k -> ConcurrentHashMap.newKeySet());
    }

    /** The card bag: filtered by city and group (and to bound cards when asked), paged, grouped. */
    private JsonObject cardList(StandInServer.Req r, boolean onlyBound) {
        JsonObject user = server.accounts.user(r);
        Set<String> mine = user == null ? Set.of() : boundOf(user);
        String groupId = r.param("groupId");
        String city = r.param("cityCode");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : cards()) {
            String cardCity = str(c, "cityCode");
            boolean inCity = empty(city) || empty(cardCity) || cardCity.equals(city) || "370299".equals(cardCity);
            if (inCity && (empty(groupId) || groupId.equals(str(c, "groupId"))) && (!onlyBound || mine.contains(str(c, "cardSign")))) {
                found.add(c);
            }
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject c : page(found, r.intParam("pageNo", 0), r.intParam("pageSize", 0))) {
            JsonObject group = groups.computeIfAbsent(str(c, "groupId"), k -> obj("groupName", str(c, "groupName"), "cardComList", new JsonArray()));
            JsonObject item = new JsonObject();
            for (Map.Entry<String, JsonElement> e : c.entrySet()) {
                item.addProperty(e.getKey(), e.getValue().getAsString());
            }
            boolean own = mine.contains(str(c, "cardSign"));
            item.addProperty("sign", str(c, "cardSign"));
            item.addProperty("userOwn", own ? "1" : "0");
            item.addProperty("bindAuth", own ? "1" : "0");
            item.addProperty("uid", user == null ? "" : str(user, "userid"));
            group.getAsJsonArray("cardComList").add(item);
        }
        return ok(obj("cardBagVOList", new ArrayList<>(groups.values())));
    }

    private JsonObject bind(StandInServer.Req r, JsonObject user) {
        JsonObject card = card(r.param("cardSign"));
        if (card == null) {
            return fail("证照不存在");
        }
        if ("1".equals(str(card, "needAuth")) && !"2".equals(str(user, "authlevel")) && !"3".equals(str(user, "authlevel"))) {
            return fail("请先完成实名认证");
        }
        return boundOf(user).add(str(card, "cardSign")) ? ok(null) : fail("已绑定该证照");
    }

    private JsonObject unbind(StandInServer.Req r, JsonObject user) {
        return boundOf(user).remove(r.param("cardSign")) ? ok(null) : fail("未绑定该证照");
    }

    private JsonObject owner(JsonObject user, JsonObject card) {
        return obj("licenseId", str(card, "cardSign") + "-" + str(user, "userid"), "userNameDis", maskName(str(user, "username")),
                "dataIdDis", maskId(str(user, "idnum")), "showQrcode", "1".equals(str(card, "displayCode")) ? 1 : 0,
                "qrcodeAuth", "1".equals(str(card, "needAuth")) ? 1 : 0, "thirdId", str(user, "userid"));
    }

    private JsonObject detail(StandInServer.Req r, JsonObject user) {
        JsonObject card = card(r.param("cardSign"));
        if (card == null || !boundOf(user).contains(str(card, "cardSign"))) {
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
        if (empty(str(user, "username"))) {
            return fail("未查询到您的证照信息，请先完成实名认证");
        }
        JsonObject data = owner(user, card);
        if ("list".equals(str(card, "dataForm"))) {
            JsonArray list = new JsonArray();
            list.add(obj("companyName", str(user, "username") + "的个体工商户", "legalPerson", maskName(str(user, "username")),
                    "socialCreditCode", "", "licenseId", str(data, "licenseId"), "showQrcode", data.get("showQrcode"),
                    "qrcodeAuth", data.get("qrcodeAuth"), "thirdId", str(data, "thirdId")));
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
        boolean done = !"1".equals(str(card, "needAuth"))
                || authorized.getOrDefault(str(user, "userid"), Set.of()).contains(str(card, "cardSign"));
        return ok(done ? 0 : 1);
    }

    private JsonObject addCheckAuth(StandInServer.Req r, JsonObject user) {
        JsonObject card = card(r.param("cardSign"));
        if (card == null) {
            return fail("证照不存在");
        }
        authorized.computeIfAbsent(str(user, "userid"), k -> new HashSet<>()).add(str(card, "cardSign"));
        return ok(null);
    }

    private JsonObject socialSign(StandInServer.Req r, JsonObject user) {
        if (card(r.param("cardSign")) == null && empty(r.param("cardSign"))) {
            return fail("社保卡号不能为空");
        }
        return ok(obj("sign", UUID.nameUUIDFromBytes((r.param("cardSign") + str(user, "userid")).getBytes()).toString().replace("-", "")));
    }

    private JsonObject cardQr(StandInServer.Req r, JsonObject user) {
        JsonObject card = card(r.param("cardSign"));
        if (card == null || !boundOf(user).contains(str(card, "cardSign"))) {
            return fail("未绑定该证照");
        }
        return ok(StandInServer.qrBase64(str(card, "cardSign") + ":" + str(user, "userid") + ":" + System.currentTimeMillis()));
    }

    /** The health code: a fresh QR (base64 PNG), the state (0 green) and bak 0 once vaccinated. */
    private JsonObject healthQr(StandInServer.Req r, JsonObject user) {
        JsonObject answer = ok(StandInServer.qrBase64("HC:" + str(user, "userid") + ":" + System.currentTimeMillis()));
        answer.addProperty("healthState", str(health(), "healthState"));
        answer.addProperty("bak", "1".equals(str(health().getAsJsonObject("vaccine"), "flag")) ? "0" : "1");
        return answer;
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

    private List<JsonObject> codesOf(JsonObject user) {
        return staticCodes.computeIfAbsent(str(user, "userid"), k -> new ArrayList<>());
    }

    private synchronized JsonObject applyStaticCode(StandInServer.Req r, JsonObject user) {
        String name = r.param("name") != null ? r.param("name") : r.param("userName");
        String cardCode = r.param("cardCode");
        if (empty(name) || empty(cardCode) || empty(r.param("cardType"))) {
            return ok(obj("sendInfo", obj("success", false, "msg", "请填写姓名和证件信息")));
        }
        for (JsonObject c : codesOf(user)) {
            if (cardCode.equals(str(c, "cardNo")) && "1".equals(str(c, "isEnable"))) {
                return ok(obj("sendInfo", obj("success", false, "msg", "该证件已申请静态码")));
            }
        }
        String uid = UUID.randomUUID().toString().replace("-", "");
        codesOf(user).add(0, obj("uid", uid, "applyType", r.param("type"), "name", name, "cardNo", cardCode,
                "cardType", r.param("cardType"), "phone", r.param("phone"), "photo", r.param("photo"), "city", r.param("city"),
                "area", r.param("area"), "address", r.param("address"), "agentName", r.param("agentName"),
                "validity", "1".equals(r.param("validityFlag")) ? "长期" : "一年", "applyTime", Accounts.now(), "isEnable", "1",
                "allowDW", true, "skinNumber", 1, "secretCardNo", maskId(cardCode), "secretName", maskName(name)));
        return ok(obj("sendInfo", obj("success", true, "msg", "申请成功", "data", obj("uid", uid))));
    }

    private synchronized JsonObject staticCodeList(StandInServer.Req r, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : codesOf(user)) {
            if ((empty(r.param("isEnable")) || r.param("isEnable").equals(str(c, "isEnable")))
                    && (empty(r.param("cardCode")) || r.param("cardCode").equals(str(c, "cardNo")))
                    && (empty(r.param("name")) || str(c, "name").contains(r.param("name")))) {
                found.add(c);
            }
        }
        List<JsonObject> rows = page(found, r.intParam("pageNum", 0), r.intParam("pageSize", 0));
        return ok(obj("sendInfo", obj("rows", rows, "total", found.size())));
    }

    private synchronized JsonObject staticCodeShow(StandInServer.Req r, JsonObject user) {
        for (JsonObject c : codesOf(user)) {
            if (str(c, "uid").equals(r.param("uid"))) {
                boolean enabled = "1".equals(str(c, "isEnable"));
                return ok(obj("sendInfo", obj("code", enabled ? 200 : 400, "success", enabled, "msg", enabled ? "" : "静态码已注销",
                                "detail", "", "data", obj("uid", str(c, "uid")),
                                "qdmCode", enabled ? "/qr?content=SC:" + str(c, "uid") : ""),
                        "userInfo", obj("cardNo", str(c, "secretCardNo"), "name", str(c, "name"), "photo", str(c, "photo"),
                                "validity", str(c, "validity"), "secretName", str(c, "secretName"))));
            }
        }
        return fail("静态码不存在");
    }

    private synchronized JsonObject staticCodeCancel(StandInServer.Req r, JsonObject user) {
        for (JsonObject c : codesOf(user)) {
            if (str(c, "cardNo").equals(r.param("cardCode")) && "1".equals(str(c, "isEnable"))
                    && (empty(r.param("applyType")) || r.param("applyType").equals(str(c, "applyType")))) {
                c.addProperty("isEnable", "0");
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
