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

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend, part of StandInServer: the legal-person (法人) account on RetrofitUtil's
 * USER_PORT. A legal person is an account of Accounts with a legal record beside it (enterprise,
 * representative, its own password and security questions), seeded from legal_accounts.json.
 * Register (enterprise details, SMS code, password), legal login, the legal profile, forgotten
 * password by SMS or by security questions, setting the questions, the security level, and the
 * legal variants of changing the mobile, the password and the avatar, and the SMS check of the
 * bound mobile. The business register the real backend asks can't be had: enterprise details are
 * checked for form only (the check characters of the unified social credit code and of the ID
 * number), and the credit-code certification answers, after form errors, as the backend does with
 * the check service unavailable, so no legal person is ever certified here.
 */
class LegalRoutes {

    private static final String CODE_CHARS = "0123456789ABCDEFGHJKLMNPQRTUWXY";
    private static final int[] CODE_WEIGHTS = {1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28};
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    private final StandInServer server;
    private final JsonArray questions;
    /** Legal records by account id. */
    private final Map<String, JsonObject> legal = new ConcurrentHashMap<>();
    /** Enterprise details checked by regParamVerify, by the certId handed out. */
    private final Map<String, JsonObject> pending = new ConcurrentHashMap<>();
    /** SMS transactions: id to codeType:mobile. */
    private final Map<String, String> transactions = new ConcurrentHashMap<>();
    /** Accounts whose security answers were right, allowed one password reset. */
    private final Set<String> answered = ConcurrentHashMap.newKeySet();

    LegalRoutes(StandInServer server) {
        this.server = server;
        JsonObject seed = server.seeds.get("legal_accounts").getAsJsonObject();
        questions = seed.getAsJsonArray("questions");
        for (JsonElement e : seed.getAsJsonArray("legal")) {
            legal.put(str(e.getAsJsonObject(), "userid"), e.getAsJsonObject());
        }
    }

    void register() {
        String g = "USER_PORT";
        server.route(g, "POST", "/app_api/user/regParamVerify", this::checkEnterprise);
        server.route(g, "POST", "/app_api/user/regLegalSendSmsCode", this::registerCode);
        server.route(g, "POST", "/app_api/user/verifyLegalSms", this::checkCode);
        server.route(g, "POST", "/app_api/user/upgradeNormalToLegal", this::checkUpgrade);
        server.route(g, "POST", "/app_api/user/legalRegister", this::registerLegal);
        server.route(g, "POST", "/app_api/user/loginLegal", this::login);
        server.route(g, "POST", "/app_api/user/logoutLegal", r -> server.accounts.logout(r));
        server.route(g, "POST", "/app_api/user/getUserLegal", this::profile);
        server.route(g, "POST", "/app_api/user/legalForgetPasswordVerify", this::forgetCode);
        server.route(g, "POST", "/app_api/user/legalForgetPassword", this::resetPassword);
        server.route(g, "POST", "/app_api/user/legalModifyPassword", this::changePassword);
        server.route(g, "POST", "/app_api/user/getAllSecurityQuestion", r -> ok(questions));
        server.route(g, "POST", "/app_api/user/changeSecurityQuestion", this::setQuestions);
        server.route(g, "POST", "/app_api/user/getSecurityQuestionByAccount", this::questionsOf);
        server.route(g, "POST", "/app_api/user/checkSecurityQuestion", this::checkAnswers);
        server.route(g, "POST", "/app_api/user/confirmPasswordByQuestion", this::resetByAnswers);
        server.route(g, "POST", "/app_api/user/getUserSecurityLevel", this::securityLevel);
        // The legal account's mobile and avatar are the account's own: the same checks as the natural person's.
        server.route(g, "POST", "/app_api/user/sendVerifyChangeMobileLegal", r -> asLegal(r, "/app_api/user/sendVerifyChangeMobile"));
        server.route(g, "POST", "/app_api/user/changeMobileLegal", r -> asLegal(r, "/app_api/user/changeMobile"));
        server.route(g, "POST", "/app_api/user/changeUserAvatarLegal", r -> asLegal(r, "/app_api/user/changeUserAvatar"));
        server.route(g, "POST", "/app_api/user/sendVerifyMobileLegal", r -> asLegal(r, "/app_api/user/sendVerifyMobile"));
        server.route(g, "POST", "/app_api/user/verifyMobileLegal", r -> asLegal(r, "/app_api/user/verifyMobile"));
        server.route(g, "POST", "/app_api/user/getCertChannel", this::certChannels);
        server.route(g, "POST", "/app_api/user/legalCertification", this::certify);
    }

    private JsonObject asLegal(StandInServer.Req r, String path) throws Exception {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        if (!legal.containsKey(str(user, "userid"))) {
            return fail("该账号不是法人账号");
        }
        return server.handler("USER_PORT", "POST", path).handle(r).getAsJsonObject();
    }

    // ---- credit-code certification ----

    /** The certifications held: none, as no check against the business register can pass here. */
    private JsonObject certChannels(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        return legalOf(user) == null ? fail("该账号不是法人账号") : ok(new JsonArray());
    }

    private JsonObject certify(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        if (legalOf(user) == null) {
            return fail("该账号不是法人账号");
        }
        int type = r.intParam("legalType", 0);
        if (type < 1 || type > 5) {
            return fail("请选择法人类型");
        }
        if (empty(r.param("enterpriseName")) || empty(r.param("legalRepresentative"))) {
            return fail("请输入企业名称和法定代表人姓名");
        }
        if (!isCreditCode(String.valueOf(r.param("creditCode")).toUpperCase())) {
            return fail("统一社会信用代码不正确");
        }
        if (!isIdNumber(r.param("idCode"))) {
            return fail("请输入正确的身份证号码");
        }
        if (!"gongshang".equals(r.param("certType"))) {
            return fail("不支持的认证方式");
        }
        return fail("工商信息核验服务暂不可用，请稍后再试");
    }

    // ---- form checks ----

    static boolean isCreditCode(String code) {
        if (code == null || !code.matches("[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += CODE_CHARS.indexOf(code.charAt(i)) * CODE_WEIGHTS[i];
        }
        return code.charAt(17) == CODE_CHARS.charAt((31 - sum % 31) % 31);
    }

    static boolean isIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }

    private static boolean validPassword(String password) {
        return password != null && password.length() >= 8 && password.length() <= 16;
    }

    private JsonObject legalOf(JsonObject user) {
        return user == null ? null : legal.get(str(user, "userid"));
    }

    // ---- register ----

    private JsonObject checkEnterprise(StandInServer.Req r) {
        int type = r.intParam("legalType", 0);
        if (type < 1 || type > 5) {
            return fail("请选择法人类型");
        }
        if (empty(r.param("enterpriseName")) || empty(r.param("name"))) {
            return fail("请输入企业名称和法定代表人姓名");
        }
        String code = String.valueOf(r.param("creditCode")).toUpperCase();
        if (!isCreditCode(code)) {
            return fail("统一社会信用代码不正确");
        }
        if (!isIdNumber(r.param("cardNo"))) {
            return fail("请输入正确的身份证号码");
        }
        for (JsonObject record : legal.values()) {
            if (code.equals(str(record, "creditCode"))) {
                return fail("该单位已注册法人账号，请直接登录");
            }
        }
        String certId = UUID.randomUUID().toString().replace("-", "");
        pending.put(certId, obj("legalType", type, "enterpriseName", r.param("enterpriseName"), "creditCode", code,
                "legalRepresentative", r.param("name"), "legalIdCode", r.param("cardNo").toUpperCase()));
        return ok(certId);
    }

    private JsonObject registerCode(StandInServer.Req r) {
        String mobile = empty(r.param("mobilephone")) ? r.param("mobile") : r.param("mobilephone");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        server.accounts.sendCode("legal:register", mobile);
        return ok(null);
    }

    /** Checks the code sent for codeType (register or forgetPassword); answers the SMS transaction id. */
    private JsonObject checkCode(StandInServer.Req r) {
        String mobile = r.param("mobile");
        String error = server.accounts.checkCode("legal:" + r.param("codeType"), mobile, r.param("captcha"));
        if (error != null) {
            return fail(error);
        }
        String transaction = UUID.randomUUID().toString().replace("-", "");
        transactions.put(transaction, r.param("codeType") + ":" + mobile);
        return ok(transaction);
    }

    private boolean smsChecked(StandInServer.Req r, String codeType) {
        return (codeType + ":" + r.param("mobile")).equals(transactions.get(String.valueOf(r.param("smsTransactionId"))));
    }

    /** True: the mobile's account is already a legal person (log in instead); 1910: the enterprise check is gone. */
    private JsonObject checkUpgrade(StandInServer.Req r) {
        if (!smsChecked(r, "register")) {
            return fail("短信验证已失效，请重新验证手机号");
        }
        if (!pending.containsKey(String.valueOf(r.param("transactionId")))) {
            return fail(1910, "法人信息未能通过核验，请核对后重试");
        }
        return ok(legalOf(server.accounts.byLogin(r.param("mobile"))) != null);
    }

    private synchronized JsonObject registerLegal(StandInServer.Req r) {
        if (!smsChecked(r, "register")) {
            return fail("短信验证已失效，请重新验证手机号");
        }
        JsonObject details = pending.get(String.valueOf(r.param("transactionId")));
        if (details == null) {
            return fail(1910, "法人信息未能通过核验，请核对后重试");
        }
        if (!validPassword(r.param("passwd"))) {
            return fail("请输入8-16位数字、字母或符号的组合");
        }
        String mobile = r.param("mobile");
        JsonObject user = server.accounts.byLogin(mobile);
        if (legalOf(user) != null) {
            return fail("当前账号已存在，且法人信息已完善，请直接进行法人登录");
        }
        if (user == null) {
            user = server.accounts.add(mobile, null);
        }
        transactions.remove(r.param("smsTransactionId"));
        pending.remove(r.param("transactionId"));
        details.addProperty("userid", str(user, "userid"));
        details.addProperty("password", r.param("passwd"));
        details.add("questions", new JsonArray());
        legal.put(str(user, "userid"), details);
        return ok(null);
    }

    // ---- login and profile ----

    private JsonObject login(StandInServer.Req r) {
        JsonObject user = server.accounts.byLogin(r.param("loginname"));
        JsonObject record = legalOf(user);
        String password = String.valueOf(r.param("password"));
        if (user != null && record == null && password.equals(str(user, "password"))) {
            return fail(1911, "该账号暂不能以法人身份登录，请核对法人信息");
        }
        if (record == null || !password.equals(str(record, "password"))) {
            return fail("账号或密码错误");
        }
        if (user.has("writtenOff")) {
            return fail(10000010, "该账号已注销");
        }
        JsonObject answer = server.accounts.session(user);
        JsonObject data = answer.getAsJsonObject("data");
        data.addProperty("originalPhone", str(user, "mobilephone"));
        data.addProperty("refreshToken", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("authlevel", str(user, "authlevel"));
        data.addProperty("idnum", CardRoutes.maskId(str(record, "legalIdCode")));
        data.addProperty("originalName", str(record, "legalRepresentative"));
        data.addProperty("originalIdnum", str(record, "legalIdCode"));
        return answer;
    }

    private JsonObject profile(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        JsonObject record = legalOf(user);
        if (record == null) {
            return fail("该账号不是法人账号");
        }
        JsonObject data = record.deepCopy();
        data.remove("password");
        data.remove("questions");
        data.remove("userid");
        data.addProperty("authlevel", str(user, "authlevel"));
        data.addProperty("originalName", str(record, "legalRepresentative"));
        data.addProperty("originalIdnum", str(record, "legalIdCode"));
        data.addProperty("headpicture", str(user, "headpicture"));
        data.addProperty("loginname", str(user, "loginname"));
        data.addProperty("mobilephone", Accounts.masked(str(user, "mobilephone")));
        data.addProperty("originalPhone", str(user, "mobilephone"));
        data.addProperty("operator", false);
        return ok(data);
    }

    // ---- passwords ----

    private JsonObject forgetCode(StandInServer.Req r) {
        String mobile = r.param("mobile");
        if (legalOf(server.accounts.byLogin(mobile)) == null) {
            return fail("该手机号未注册法人账号");
        }
        server.accounts.sendCode("legal:forgetPassword", mobile);
        return ok(null);
    }

    private synchronized JsonObject resetPassword(StandInServer.Req r) {
        if (!smsChecked(r, "forgetPassword")) {
            return fail("短信验证已失效，请重新验证手机号");
        }
        if (!validPassword(r.param("passwd"))) {
            return fail("请输入8-16位数字、字母或符号的组合");
        }
        JsonObject record = legalOf(server.accounts.byLogin(r.param("mobile")));
        if (record == null) {
            return fail("该手机号未注册法人账号");
        }
        transactions.remove(r.param("smsTransactionId"));
        record.addProperty("password", r.param("passwd"));
        return ok(null);
    }

    private synchronized JsonObject changePassword(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        JsonObject record = legalOf(user);
        if (record == null) {
            return fail("该账号不是法人账号");
        }
        if (!String.valueOf(r.param("oldPasswd")).equals(str(record, "password"))) {
            return fail("原密码错误");
        }
        if (!validPassword(r.param("passwd"))) {
            return fail("请输入8-16位数字、字母或符号的组合");
        }
        record.addProperty("password", r.param("passwd"));
        return ok(null);
    }

    // ---- security questions ----

    private String title(int question) {
        for (JsonElement e : questions) {
            if (e.getAsJsonObject().get("question").getAsInt() == question) {
                return str(e.getAsJsonObject(), "title");
            }
        }
        return null;
    }

    private synchronized JsonObject setQuestions(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        JsonObject record = legalOf(user);
        if (record == null) {
            return fail("该账号不是法人账号");
        }
        JsonArray given = r.body.has("securityQuestions") ? r.body.getAsJsonArray("securityQuestions") : new JsonArray();
        JsonArray stored = new JsonArray();
        for (JsonElement e : given) {
            int question = e.getAsJsonObject().get("questionId").getAsInt();
            String answer = str(e.getAsJsonObject(), "answer");
            if (title(question) == null || empty(answer) || answer.trim().isEmpty()) {
                return fail("请选择密保问题并填写答案");
            }
            for (JsonElement s : stored) {
                if (s.getAsJsonObject().get("question").getAsInt() == question) {
                    return fail("请选择三个不同的密保问题");
                }
            }
            stored.add(obj("question", question, "answer", answer.trim()));
        }
        if (stored.size() != 3) {
            return fail("请设置三个密保问题");
        }
        record.add("questions", stored);
        return ok(null);
    }

    private JsonObject questionsOf(StandInServer.Req r) {
        JsonObject user = server.accounts.byLogin(r.param("account"));
        JsonObject record = legalOf(user);
        if (record == null) {
            return fail("该法人账号不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : record.getAsJsonArray("questions")) {
            int question = e.getAsJsonObject().get("question").getAsInt();
            list.add(obj("title", title(question), "accountId", str(user, "userid"), "question", question));
        }
        return ok(list);
    }

    /** Every stored question must be answered with its answer; then one reset by answers is allowed. */
    private JsonObject checkAnswers(StandInServer.Req r) {
        String accountId = String.valueOf(r.param("accountId"));
        JsonObject record = legal.get(accountId);
        if (record == null || record.getAsJsonArray("questions").size() == 0) {
            return fail("您还未设置密保问题");
        }
        JsonArray given = r.body.has("securityQuestions") ? r.body.getAsJsonArray("securityQuestions") : new JsonArray();
        for (JsonElement e : record.getAsJsonArray("questions")) {
            int question = e.getAsJsonObject().get("question").getAsInt();
            boolean right = false;
            for (JsonElement g : given) {
                right |= g.getAsJsonObject().get("questionId").getAsInt() == question
                        && String.valueOf(str(e.getAsJsonObject(), "answer")).equals(str(g.getAsJsonObject(), "answer"));
            }
            if (!right) {
                return fail("密保问题答案错误");
            }
        }
        answered.add(accountId);
        return ok(null);
    }

    private synchronized JsonObject resetByAnswers(StandInServer.Req r) {
        String accountId = String.valueOf(r.param("accountId"));
        if (!answered.contains(accountId)) {
            return fail("请先回答密保问题");
        }
        if (!validPassword(r.param("password"))) {
            return fail("请输入8-16位数字、字母或符号的组合");
        }
        answered.remove(accountId);
        legal.get(accountId).addProperty("password", r.param("password"));
        return ok(null);
    }

    /** 0 low, 1 middle, 2 high: one step for a password of letters, digits and symbols, one for the questions. */
    private JsonObject securityLevel(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        JsonObject record = legalOf(user);
        String password = record == null ? str(user, "password") : str(record, "password");
        JsonArray set = new JsonArray();
        if (record != null) {
            for (JsonElement e : record.getAsJsonArray("questions")) {
                int question = e.getAsJsonObject().get("question").getAsInt();
                set.add(obj("question", question, "title", title(question)));
            }
        }
        int level = (set.size() > 0 ? 1 : 0);
        if (password != null && password.matches(".*\\d.*") && password.matches(".*[A-Za-z].*") && password.matches(".*[^A-Za-z\\d].*")) {
            level++;
        }
        return ok(obj("accountSecurityLevel", level, "securityQuestionDtos", set));
    }
}
