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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in backend, part of StandInServer: the account screens beside Accounts on RetrofitUtil's
 * USER_PORT: image captchas, forgotten password by SMS, password change, changing the bound
 * mobile, and cancelling an account (SMS check, write-off, and undoing it at the next login).
 * Identity checks of the natural person (ID card, social-security card, fund, driving licence,
 * bank card): the registers they are checked against can't be had, so a well-formed request
 * answers as the backend does with the check service unavailable, and nothing is bound. The
 * bindings held (seeded from identity_checks.json, and "zhima" once VerifyRoutes passes a
 * real-person check) are listed per user and can be
 * unbound after an SMS check of the bound mobile. Binding to the province's user centre answers
 * as unavailable (no province account ever asks for a binding here). Registering from a fund (gjj),
 * social-security (rs) or tax (ds) account answers form errors, then that centre's account check as
 * unavailable. A write-off is refused while the account holds identity bindings, each named by the
 * reason id the cancellation screens show for it.
 */
public class UserRoutes {

    /** Segments a..g of a seven-segment digit, lit per digit 0-9. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    /** A write-off's reason id (user centre group 2, authentications) for each identity binding's channel. */
    private static final Map<String, Integer> AUTH_REASONS = Map.of("zhima", 0, "identity", 1, "sscard", 2, "accumulation_fund", 7,
            "driver_license", 10, "bankCard", 13);

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    private final Map<String, String> mobileByTransaction = new ConcurrentHashMap<>();
    /** SMS checks of the bound mobile (verifyMobile): transaction id to account id. */
    private final Map<String, String> verified = new ConcurrentHashMap<>();
    /** Identity bindings by account id: {certChannel, data}. */
    private final Map<String, JsonArray> bindings = new ConcurrentHashMap<>();
    private volatile String lastImageCode;

    UserRoutes(StandInServer server) {
        this.server = server;
        String g = "USER_PORT";
        server.route(g, "GET", "/app_api/user/getImageVerificationCode", r -> imageCaptcha());
        server.route(g, "POST", "/app_api/user/checkImageVerificationCode", r -> checkImage(r) == null ? ok(null) : fail(checkImage(r)));
        server.route(g, "POST", "/app_api/user/sendForgetMobile", this::forgetCode);
        server.route(g, "POST", "/app_api/user/checkCodeForPassword", this::forgetCheckCode);
        server.route(g, "POST", "/app_api/user/mobileRestPassword", this::resetPassword);
        server.route(g, "POST", "/app_api/user/changePassword", this::changePassword);
        server.route(g, "POST", "/app_api/user/checkOldMobile", this::checkOldMobile);
        server.route(g, "POST", "/app_api/user/sendVerifyChangeMobile", this::changeMobileCode);
        server.route(g, "POST", "/app_api/user/changeMobile", this::changeMobile);
        server.route(g, "POST", "/app_api/user/sendVerifyMobile", this::verifyMobileCode);
        server.route(g, "POST", "/app_api/user/verifyMobile", this::verifyMobile);
        server.route(g, "POST", "/app_api/user/userWriteOff", this::writeOff);
        server.route(g, "POST", "/app_api/user/cancelUserWriteOff", this::cancelWriteOff);
        server.route(g, "POST", "/app_api/user/certificationByIdCode", this::identityCheck);
        server.route(g, "POST", "/app_api/user/normalUserCert", this::identityCheck);
        server.route(g, "POST", "/app_api/user/driverLicenseCertification", this::identityCheck);
        server.route(g, "POST", "/app_api/user/getAuthenticationChannel", this::bindingsOf);
        server.route(g, "POST", "/app_api/user/authUnbind", this::unbind);
        server.route(g, "POST", "/app_api/user/authUnbindAll", this::unbind);
        server.route(g, "POST", "/app_api/user/thirdAccountRegister", this::connectedRegister);
        // Binding to (or registering with) the province's user centre: that centre can't be had, so it answers as unavailable.
        for (String path : new String[]{"qdLoginBind", "qdLegalLoginBind", "qdRegisterBind"}) {
            server.route(g, "POST", "/app_api/user/" + path, r -> fail("省统一身份认证平台暂不可用，请稍后再试"));
        }
        for (JsonElement e : server.seeds.get("identity_checks").getAsJsonObject().getAsJsonArray("bindings")) {
            JsonObject b = e.getAsJsonObject();
            bindings.computeIfAbsent(str(b, "userid"), k -> new JsonArray()).add(obj("certChannel", str(b, "certChannel"), "data", b.get("data")));
        }
    }

    /** The code in the image captcha last handed out, as printed on stdout. */
    public String lastImageCode() {
        return lastImageCode;
    }

    // ---- image captcha ----

    private JsonObject imageCaptcha() throws IOException {
        String code = String.format("%04d", random.nextInt(10_000));
        String codeId = UUID.randomUUID().toString().replace("-", "");
        imageCodes.put(codeId, code);
        lastImageCode = code;
        System.out.println("[stand-in] image captcha " + codeId + ": " + code);
        return ok(obj("codeId", codeId, "image", Base64.getEncoder().encodeToString(digitsPng(code))));
    }

    /** The digits drawn as seven-segment bars, dark on white, as PNG bytes. */
    private static byte[] digitsPng(String digits) throws IOException {
        BufferedImage img = new BufferedImage(24 * digits.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, 0xFFFFFF);
            }
        }
        // a, b, c, d, e, f, g as {x, y, width, height} inside a 16x32 cell
        int[][] bars = {{2, 0, 12, 3}, {13, 2, 3, 14}, {13, 16, 3, 14}, {2, 29, 12, 3}, {0, 16, 3, 14}, {0, 2, 3, 14}, {2, 15, 12, 3}};
        for (int i = 0; i < digits.length(); i++) {
            int lit = SEGMENTS[digits.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((lit & (1 << s)) == 0) {
                    continue;
                }
                for (int x = 0; x < bars[s][2]; x++) {
                    for (int y = 0; y < bars[s][3]; y++) {
                        img.setRGB(8 + 24 * i + bars[s][0] + x, 4 + bars[s][1] + y, 0x1E3A6E);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Null when code matches the captcha codeId names (which stays valid for a later step), else the error. */
    private String checkImage(StandInServer.Req r) {
        String want = empty(r.param("codeId")) ? null : imageCodes.get(r.param("codeId"));
        if (want == null) {
            return "图片验证码已失效，请刷新";
        }
        return want.equalsIgnoreCase(String.valueOf(r.param("code"))) ? null : "图片验证码错误";
    }

    // ---- forgotten password ----

    private JsonObject forgetCode(StandInServer.Req r) {
        String error = checkImage(r);
        if (error != null) {
            return fail(error);
        }
        String mobile = r.param("mobile");
        if (server.accounts.byLogin(mobile) == null) {
            return fail("该手机号尚未注册");
        }
        server.accounts.sendCode("forget", mobile);
        return ok(null);
    }

    private JsonObject forgetCheckCode(StandInServer.Req r) {
        String mobile = r.param("mobile");
        String error = server.accounts.checkCode("forget", mobile, r.param("captcha"));
        if (error != null) {
            return fail(error);
        }
        String transaction = UUID.randomUUID().toString().replace("-", "");
        mobileByTransaction.put(transaction, mobile);
        return ok(transaction);
    }

    private synchronized JsonObject resetPassword(StandInServer.Req r) {
        String mobile = r.param("mobile");
        String password = r.param("passwd");
        if (empty(mobile) || !mobile.equals(mobileByTransaction.get(String.valueOf(r.param("smsTransactionId"))))) {
            return fail("短信验证已失效，请重新验证手机号");
        }
        if (!validPassword(password)) {
            return fail("请输入8-16位数字、字母或符号的组合");
        }
        JsonObject user = server.accounts.byLogin(mobile);
        if (user == null) {
            return fail("该手机号尚未注册");
        }
        mobileByTransaction.remove(r.param("smsTransactionId"));
        user.addProperty("password", password);
        return ok(null);
    }

    private static boolean validPassword(String password) {
        return password != null && password.length() >= 8 && password.length() <= 16;
    }

    // ---- signed-in edits ----

    private synchronized JsonObject changePassword(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        if (!String.valueOf(r.param("oldPassword")).equals(str(user, "password"))) {
            return fail("原密码错误");
        }
        if (!validPassword(r.param("newPassword"))) {
            return fail("请输入8-16位数字、字母或符号的组合");
        }
        user.addProperty("password", r.param("newPassword"));
        return ok(null);
    }

    private JsonObject checkOldMobile(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        return String.valueOf(r.param("oldMobile")).equals(str(user, "mobilephone")) ? ok(null) : fail("原手机号码不正确");
    }

    private JsonObject changeMobileCode(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        if (server.accounts.byLogin(mobile) != null) {
            return fail("该手机号已被其他账号使用");
        }
        server.accounts.sendCode("change", mobile);
        return ok(null);
    }

    private synchronized JsonObject changeMobile(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        String newMobile = r.param("newMobile");
        if (!String.valueOf(r.param("oldMobile")).equals(str(user, "mobilephone"))) {
            return fail("原手机号码不正确");
        }
        String error = server.accounts.checkCode("change", newMobile, r.param("captcha"));
        if (error != null) {
            return fail(error);
        }
        if (str(user, "mobilephone").equals(str(user, "loginname"))) {
            user.addProperty("loginname", newMobile);
        }
        user.addProperty("mobilephone", newMobile);
        return ok(null);
    }

    // ---- cancelling the account ----

    private JsonObject verifyMobileCode(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        if (!String.valueOf(r.param("mobile")).equals(str(user, "mobilephone"))) {
            return fail("请输入账号绑定的手机号码");
        }
        server.accounts.sendCode("verify", r.param("mobile"));
        return ok(null);
    }

    private JsonObject verifyMobile(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        String error = server.accounts.checkCode("verify", str(user, "mobilephone"), r.param("captcha"));
        if (error != null) {
            return fail(error);
        }
        String transaction = UUID.randomUUID().toString().replace("-", "");
        verified.put(transaction, str(user, "userid"));
        return ok(transaction);
    }

    /**
     * Refused (group 3, other authorisations or bindings) while the account holds identity bindings;
     * else writes the account off and ends its session; logging in then answers 10000010 until undone.
     */
    private synchronized JsonObject writeOff(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        JsonArray held = new JsonArray();
        for (JsonElement b : bindings.getOrDefault(str(user, "userid"), new JsonArray())) {
            held.add(AUTH_REASONS.get(str(b.getAsJsonObject(), "certChannel")));
        }
        if (held.size() > 0) {
            JsonArray reasons = new JsonArray();
            reasons.add(obj("groupId", 3, "subGroups", List.of(obj("userCenterGroupId", 2, "reasonIdList", held))));
            return ok(obj("success", false, "reasons", reasons));
        }
        user.addProperty("writtenOff", true);
        server.accounts.logout(r);
        return ok(obj("success", true, "reasons", new JsonArray()));
    }

    private synchronized JsonObject cancelWriteOff(StandInServer.Req r) {
        JsonObject user = server.accounts.byLogin(r.param("loginname"));
        if (user == null || !String.valueOf(r.param("password")).equals(str(user, "password"))) {
            return fail("账号或密码错误");
        }
        if (user.remove("writtenOff") == null) {
            return fail("该账号未注销");
        }
        return ok(null);
    }

    // ---- identity checks ----

    static boolean luhn(String number) {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /** Checks the request's form; a well-formed one meets the unavailable register. */
    private JsonObject identityCheck(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        String name = r.param("realName") != null ? r.param("realName") : r.param("name");
        String id = r.param("idCode") != null ? r.param("idCode") : r.param("idCard");
        if (empty(name) || name.trim().isEmpty()) {
            return fail("请输入您的姓名");
        }
        if (!LegalRoutes.isIdNumber(id)) {
            return fail("请输入正确的身份证号码");
        }
        String channel = r.path.endsWith("driverLicenseCertification") ? "driver_license"
                : r.path.endsWith("certificationByIdCode") ? "identity" : String.valueOf(r.param("certType"));
        switch (channel) {
            case "identity":
                return fail("公安身份核验服务暂不可用，请稍后再试");
            case "sscard":
                return empty(r.param("sscard")) ? fail("请输入您的社保卡号") : fail("社保卡核验服务暂不可用，请稍后再试");
            case "accumulation_fund":
                return empty(r.param("accumulationFund")) ? fail("请输入您的公积金个人客户号") : fail("公积金核验服务暂不可用，请稍后再试");
            case "driver_license":
                return empty(r.param("driverLicence")) ? fail("请输入您的驾驶证号") : fail("驾驶证核验服务暂不可用，请稍后再试");
            case "bankCard":
                return !luhn(r.param("bankCard")) ? fail("银行卡号不正确") : fail("银行卡核验服务暂不可用，请稍后再试");
            default:
                return fail("不支持的认证方式");
        }
    }

    /** Registering from a fund (gjj), social-security (rs) or tax (ds) account: form errors, then the centre is unavailable. */
    private JsonObject connectedRegister(StandInServer.Req r) {
        String clientId = String.valueOf(r.param("clientId"));
        String centre = "gjj".equals(clientId) ? "公积金" : "rs".equals(clientId) ? "人社" : "ds".equals(clientId) ? "地税" : null;
        if (centre == null) {
            return fail("不支持的关联方式");
        }
        if (r.param("username") == null || !r.param("username").matches("[0-9A-Za-z]{4,30}")) {
            return fail("请输入正确的" + centre + "账号");
        }
        if (empty(r.param("password"))) {
            return fail("请输入密码");
        }
        return fail(centre + "账号核验服务暂不可用，请稍后再试");
    }

    /** A binding the account now holds (a passed real-person check, VerifyRoutes), once per channel. */
    synchronized void bind(String userId, String channel) {
        JsonArray mine = bindings.computeIfAbsent(userId, k -> new JsonArray());
        for (JsonElement b : mine) {
            if (channel.equals(str(b.getAsJsonObject(), "certChannel"))) {
                return;
            }
        }
        mine.add(obj("certChannel", channel, "data", null));
    }

    private JsonObject bindingsOf(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        return user == null ? expired() : ok(bindings.getOrDefault(str(user, "userid"), new JsonArray()));
    }

    /** authUnbind: the channel named, authUnbindAll: every one; either after verifyMobile's SMS check. */
    private synchronized JsonObject unbind(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        String userId = str(user, "userid");
        if (r.path.endsWith("authUnbind") && !userId.equals(verified.remove(String.valueOf(r.param("smsTransactionId"))))) {
            return fail("短信验证已失效，请重新验证手机号");
        }
        JsonArray mine = bindings.getOrDefault(userId, new JsonArray());
        int before = mine.size();
        for (int i = mine.size() - 1; i >= 0; i--) {
            if (r.path.endsWith("authUnbindAll") || String.valueOf(r.param("channel")).equals(str(mine.get(i).getAsJsonObject(), "certChannel"))) {
                mine.remove(i);
            }
        }
        return mine.size() < before || r.path.endsWith("authUnbindAll") ? ok(null) : fail("未找到该认证信息");
    }
}
