/*
 * Keeps accounts, session tokens, SMS codes and collections in concurrent maps in memory, starting
 * from the "accounts" seed. The other route classes look up callers through user, byLogin,
 * sendCode and checkCode. Registration takes three calls in order. regSendsmscode stores a
 * six-digit code, valid for five minutes, under "register:" plus the mobile. regCheckFirstHeNan
 * uses that code up and returns a transaction id. regCheckSecondHeNan adds the account only when
 * that id maps to the same mobile. A code that does not match stays stored until it expires. A
 * second insert with the same url and id is refused.
 */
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend, part of StandInServer: accounts (register, password and SMS login, tokens,
 * profile) and collections, on RetrofitUtil's USER_PORT. A login hands out a new token and ends
 * the account's previous one, so an old token then answers code 3.
 */
class Accounts {

    private static final long CODE_MILLIS = 5 * 60 * 1000;
    private static final String[] PROFILE_FIELDS = {"nickName", "sex", "nation", "email", "username", "headpicture", "loginname"};

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> userByToken = new ConcurrentHashMap<>();
    private final Map<String, String> tokenByUser = new ConcurrentHashMap<>();
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<String, String> mobileByTransaction = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> collections = new ConcurrentHashMap<>();
    private int nextId = 20001;

    Accounts(StandInServer server) {
        this.server = server;
        for (JsonElement e : server.seeds.get("accounts").getAsJsonArray()) {
            JsonObject user = e.getAsJsonObject();
            users.put(str(user, "userid"), user);
        }
    }

    void register() {
        String g = "USER_PORT";
        server.route(g, "POST", "/app_api/user/regSendsmscode", this::registerCode);
        server.route(g, "POST", "/app_api/user/regCheckFirstHeNan", this::registerCheckCode);
        server.route(g, "POST", "/app_api/user/regCheckSecondHeNan", this::registerPassword);
        server.route(g, "POST", "/app_api/user/login", r -> login(r.param("loginname"), r.param("password")));
        server.route(g, "POST", "/app_api/user/sendLoginSms", this::loginCode);
        server.route(g, "POST", "/app_api/user/smsLogin", this::smsLogin);
        server.route(g, "POST", "/app_api/user/getUser", this::userInfo);
        server.route(g, "POST", "/app_api/user/logout", this::logout);
        server.route(g, "POST", "/app_api/user/changeUserAvatar", this::editProfile);
        server.route(g, "POST", "/app_api/user/changeUserInformation", this::editProfile);
        server.route(g, "POST", "/app_api/user/changeDisplayName", this::editProfile);
        server.route(g, "POST", "/app_api/user/changeAccount", this::editProfile);
        server.route(g, "POST", "/app_api/user/uploadTwoDeviceId", r -> ok(null));
        server.route(g, "POST", "/app_api/collection/select", this::selectCollections);
        server.route(g, "POST", "/app_api/collection/insert", this::insertCollection);
        server.route(g, "POST", "/app_api/favorites/insert", this::insertCollection);
        server.route(g, "POST", "/app_api/collection/delete", this::deleteCollections);
        server.route(g, "POST", "/app_api/favorites/delete", this::deleteCollections);
    }

    // ---- helpers for the other routes ----

    /** The account the request's token belongs to, or null for a missing, unknown or ended token. */
    JsonObject user(StandInServer.Req r) {
        String token = r.token();
        String userId = empty(token) ? null : userByToken.get(token);
        return userId == null ? null : users.get(userId);
    }

    JsonObject userById(String userId) {
        return empty(userId) ? null : users.get(userId);
    }

    /** The account holding this ID number, or null. */
    JsonObject byIdNumber(String idnum) {
        for (JsonObject u : users.values()) {
            if (!empty(idnum) && idnum.equals(str(u, "idnum"))) {
                return u;
            }
        }
        return null;
    }

    /** Makes a 6-digit code for this purpose and mobile, prints it as the SMS gateway would send it. */
    String sendCode(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + ":" + mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_MILLIS)});
        lastCodes.put(mobile, code);
        System.out.println("[stand-in] SMS to " + mobile + " (" + purpose + "): 验证码 " + code + "，5分钟内有效");
        return code;
    }

    /** Null when the code is the one last sent (it is then used up), else the error to show. */
    String checkCode(String purpose, String mobile, String code) {
        String[] sent = codes.get(purpose + ":" + mobile);
        if (sent == null || System.currentTimeMillis() > Long.parseLong(sent[1])) {
            return "验证码已失效，请重新获取";
        }
        if (!sent[0].equals(code)) {
            return "验证码错误";
        }
        codes.remove(purpose + ":" + mobile);
        return null;
    }

    String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    JsonObject byLogin(String name) {
        if (empty(name)) {
            return null;
        }
        for (JsonObject u : users.values()) {
            if (name.equals(str(u, "loginname")) || name.equals(str(u, "mobilephone"))) {
                return u;
            }
        }
        return null;
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static String masked(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    // ---- register and login ----

    private JsonObject registerCode(StandInServer.Req r) {
        String mobile = empty(r.param("mobilephone")) ? r.param("mobile") : r.param("mobilephone");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号码");
        }
        if (byLogin(mobile) != null) {
            return fail(1904, "当前账号已存在，请直接登录");
        }
        sendCode("register", mobile);
        return ok(null);
    }

    private JsonObject registerCheckCode(StandInServer.Req r) {
        String mobile = r.param("mobile");
        String error = checkCode("register", mobile, r.param("captcha"));
        if (error != null) {
            return fail(error);
        }
        String transaction = UUID.randomUUID().toString().replace("-", "");
        mobileByTransaction.put(transaction, mobile);
        return ok(transaction);
    }

    private synchronized JsonObject registerPassword(StandInServer.Req r) {
        String mobile = r.param("mobile");
        String password = r.param("passwd");
        if (empty(mobile) || !mobile.equals(mobileByTransaction.get(r.param("smsTransactionId")))) {
            return fail("短信验证已失效，请重新验证手机号");
        }
        if (password == null || password.length() < 8 || password.length() > 16) {
            return fail("请输入8-16位数字、字母或符号的组合");
        }
        if (byLogin(mobile) != null) {
            return fail(1904, "当前账号已存在，请直接登录");
        }
        mobileByTransaction.remove(r.param("smsTransactionId"));
        add(mobile, password);
        return ok(null);
    }

    /** A new account (level 1, no real name) for the mobile; a null password allows no password login. */
    synchronized JsonObject add(String mobile, String password) {
        String userId = String.valueOf(nextId++);
        JsonObject user = obj("userid", userId, "loginname", mobile, "mobilephone", mobile, "password", password,
                "username", "", "nickName", "用户" + mobile.substring(7), "sex", "", "nation", "", "email", "",
                "idnum", "", "headpicture", "", "authlevel", "1", "credit", "0");
        users.put(userId, user);
        return user;
    }

    private JsonObject login(String name, String password) {
        JsonObject user = byLogin(name);
        if (user == null || password == null || !password.equals(str(user, "password"))) {
            return fail("账号或密码错误");
        }
        if (user.has("writtenOff")) {
            return fail(10000010, "该账号已注销");
        }
        return session(user);
    }

    /** Starts a session: a new token, and the account's previous token stops working. */
    JsonObject session(JsonObject user) {
        String userId = str(user, "userid");
        String token = UUID.randomUUID().toString().replace("-", "");
        String old = tokenByUser.put(userId, token);
        if (old != null) {
            userByToken.remove(old);
        }
        userByToken.put(token, userId);
        String mobile = str(user, "mobilephone");
        return ok(obj("token", token, "userid", userId, "mobile", mobile, "disMobile", masked(mobile),
                "authlevel", str(user, "authlevel")));
    }

    private JsonObject loginCode(StandInServer.Req r) {
        String mobile = r.param("mobile");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号码");
        }
        if (byLogin(mobile) == null) {
            return fail("该手机号尚未注册");
        }
        sendCode("login", mobile);
        return ok(null);
    }

    private JsonObject smsLogin(StandInServer.Req r) {
        String mobile = r.param("mobile");
        JsonObject user = byLogin(mobile);
        if (user == null) {
            return fail("该手机号尚未注册");
        }
        String error = checkCode("login", mobile, r.param("captcha"));
        return error != null ? fail(error) : session(user);
    }

    JsonObject logout(StandInServer.Req r) {
        JsonObject user = user(r);
        if (user == null) {
            return expired();
        }
        userByToken.remove(r.token());
        tokenByUser.remove(str(user, "userid"));
        return ok(null);
    }

    // ---- profile ----

    private JsonObject userInfo(StandInServer.Req r) {
        JsonObject user = user(r);
        if (user == null) {
            return expired();
        }
        JsonObject data = user.deepCopy();
        data.remove("password");
        // The profile shows the name and ID number masked; the original* fields carry them whole.
        data.addProperty("originalName", str(user, "username"));
        data.addProperty("originalIdnum", str(user, "idnum"));
        data.addProperty("originalPhone", str(user, "mobilephone"));
        data.addProperty("originalLoginname", str(user, "loginname"));
        data.addProperty("username", CardRoutes.maskName(str(user, "username")));
        data.addProperty("idnum", CardRoutes.maskId(str(user, "idnum")));
        return ok(data);
    }

    /** Stores whichever profile fields the body carries; the next getUser reads them back. */
    private synchronized JsonObject editProfile(StandInServer.Req r) {
        JsonObject user = user(r);
        if (user == null) {
            return expired();
        }
        String loginname = r.param("loginname");
        if (!empty(loginname) && byLogin(loginname) != null && byLogin(loginname) != user) {
            return fail("该用户名已被使用");
        }
        int changed = 0;
        for (String field : PROFILE_FIELDS) {
            String value = r.param(field);
            if (value != null) {
                user.addProperty(field, value);
                changed++;
            }
        }
        return changed == 0 ? fail("没有要修改的信息") : ok(null);
    }

    // ---- collections ----

    /** Content with an id is known by it: its title and url (which carries the token) are not compared. */
    private static boolean matches(JsonObject item, JsonObject filter) {
        boolean byId = !empty(str(filter, "id"));
        for (Map.Entry<String, JsonElement> f : filter.entrySet()) {
            if (f.getKey().equals("token") || !f.getValue().isJsonPrimitive() || f.getValue().getAsString().isEmpty()
                    || f.getKey().equals("pageNo") || f.getKey().equals("pageSize")
                    || byId && (f.getKey().equals("title") || f.getKey().equals("url"))) {
                continue;
            }
            String want = f.getValue().getAsString();
            if (!want.equals(str(item, f.getKey())) && !want.equals(str(item.getAsJsonObject("data"), f.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private JsonObject selectCollections(StandInServer.Req r) {
        JsonObject user = user(r);
        if (user == null) {
            return expired();
        }
        JsonArray found = new JsonArray();
        for (JsonObject item : collections.getOrDefault(str(user, "userid"), new ArrayList<>())) {
            if (matches(item, r.body)) {
                found.add(item.deepCopy());
            }
        }
        return ok(obj("total", found.size(), "data", found));
    }

    private synchronized JsonObject insertCollection(StandInServer.Req r) {
        JsonObject user = user(r);
        if (user == null) {
            return expired();
        }
        JsonObject content = r.body.deepCopy();
        content.remove("token");
        if (empty(str(content, "url")) && empty(str(content, "id"))) {
            return fail("收藏内容不能为空");
        }
        List<JsonObject> mine = collections.computeIfAbsent(str(user, "userid"), k -> new ArrayList<>());
        for (JsonObject item : mine) {
            JsonObject data = item.getAsJsonObject("data");
            if (String.valueOf(str(data, "url")).equals(String.valueOf(str(content, "url")))
                    && String.valueOf(str(data, "id")).equals(String.valueOf(str(content, "id")))) {
                return fail("已收藏");
            }
        }
        String id = "c" + (nextId++);
        mine.add(0, obj("id", id, "type", str(content, "type"), "createAt", now(), "data", content));
        return ok(id);
    }

    private synchronized JsonObject deleteCollections(StandInServer.Req r) {
        JsonObject user = user(r);
        if (user == null) {
            return expired();
        }
        String ids = r.param("ids") != null ? r.param("ids") : r.param("id");
        List<JsonObject> mine = collections.getOrDefault(str(user, "userid"), new ArrayList<>());
        int before = mine.size();
        if (!empty(ids)) {
            List<String> wanted = List.of(ids.split(","));
            mine.removeIf(item -> wanted.contains(str(item, "id")));
        }
        return mine.size() == before ? fail("收藏不存在") : ok(null);
    }
}
