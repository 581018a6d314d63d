package com.midanor.standin;

import static com.midanor.standin.StandInServer.empty;
import static com.midanor.standin.StandInServer.expired;
import static com.midanor.standin.StandInServer.fail;
import static com.midanor.standin.StandInServer.obj;
import static com.midanor.standin.StandInServer.ok;
import static com.midanor.standin.StandInServer.str;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend, part of StandInServer: the backend side of the Alipay identity (face)
 * verification, on USER_PORT. Starting one (userCertification/getVerifyToken for the licences
 * entry, the cards and the web pages; user/initZmCertify for the real-person check and the signing
 * certificate) hands out a bizNo (and a ticket id), kept with the user, name and ID number it was
 * started for. Alipay's own check can't be had, so the result (zmAlipayFaceSdkCertifyResult,
 * userCertification/certifyResult, user/synZmCertifyResult, Authentication/certifyResultOnly/v1)
 * is the backend's check of what it holds: the verification was started by this user for this
 * name and ID number, and the user is a real-name user (level 2 or more) whose name and ID number
 * they are; anything else fails. A bizNo gives one result. The real-person check's result
 * (synZmCertifyResult), when passed, binds the user's "zhima" channel (UserRoutes). Also user/nextAuthInfo: the string the
 * Alipay client's authorisation starts from, for the signed-in user (real name) or for a sign-in.
 */
class VerifyRoutes {

    /** The app id and partner id the stand-in's authorisation strings name. */
    private static final String APP_ID = "2021000000000001";
    private static final String PID = "2088000000000001";

    private final StandInServer server;
    /** Verifications started, by bizNo: userid, name, idCard, ticketId. */
    private final Map<String, JsonObject> started = new ConcurrentHashMap<>();

    VerifyRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        String g = "USER_PORT";
        server.route(g, "POST", "/app_api/userCertification/getVerifyToken", r -> start(r, true));
        server.route(g, "POST", "/app_api/user/initZmCertify", r -> start(r, false));
        server.route(g, "POST", "/app_api/userCertification/zmAlipayFaceSdkCertifyResult",
                r -> result(r, r.param("username"), r.param("idnum")));
        server.route(g, "POST", "/app_api/userCertification/certifyResult", r -> result(r, r.param("username"), r.param("idnum")));
        server.route(g, "POST", "/app_api/user/synZmCertifyResult", this::realPerson);
        server.route(g, "POST", "/Authentication/certifyResultOnly/v1", r -> result(r, null, null));
        server.route(g, "POST", "/app_api/user/nextAuthInfo", this::authInfo);
    }

    private JsonObject start(StandInServer.Req r, boolean ticket) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        if (empty(r.param("name")) || empty(r.param("idCard"))) {
            return fail("请先完成实名认证");
        }
        String bizNo = UUID.randomUUID().toString().replace("-", "");
        String ticketId = ticket ? UUID.randomUUID().toString().replace("-", "") : null;
        started.put(bizNo, obj("userid", str(user, "userid"), "name", r.param("name"), "idCard", r.param("idCard"),
                "ticketId", ticketId));
        return ok(obj("bizNo", bizNo, "ticketId", ticketId, "url", "https://openapi.alipay.com/gateway.do?certify_id=" + bizNo));
    }

    /** The result of the verification bizNo names; a null name or ID number means the ones it started with. */
    private JsonObject result(StandInServer.Req r, String name, String idCard) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        String bizNo = r.param("bizNo");
        JsonObject verification = empty(bizNo) ? null : started.get(bizNo);
        if (verification == null || !str(user, "userid").equals(str(verification, "userid"))
                || (!empty(r.param("ticketId")) && !r.param("ticketId").equals(str(verification, "ticketId")))) {
            return fail("认证记录不存在，请重新认证");
        }
        started.remove(bizNo);
        String verifiedName = str(verification, "name");
        String verifiedId = str(verification, "idCard");
        if ((name != null && !name.equals(verifiedName)) || (idCard != null && !idCard.equals(verifiedId))) {
            return fail("认证信息与发起认证时不一致");
        }
        int level;
        try {
            level = Integer.parseInt(str(user, "authlevel"));
        } catch (NumberFormatException e) {
            level = 0;
        }
        if (level < 2 || !verifiedName.equals(str(user, "username")) || !verifiedId.equals(str(user, "idnum"))) {
            return fail("认证未通过：姓名或身份证号码与实名信息不一致");
        }
        return ok(null);
    }

    private JsonObject realPerson(StandInServer.Req r) {
        JsonObject answer = result(r, r.param("name"), r.param("idCard"));
        if (answer.get("success").getAsBoolean()) {
            server.users.bind(str(server.accounts.user(r), "userid"), "zhima");
        }
        return answer;
    }

    private JsonObject authInfo(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null && !empty(r.token())) {
            return expired();
        }
        String target = (user == null ? "login" : str(user, "userid")) + "-" + UUID.randomUUID().toString().replace("-", "");
        return ok("apiname=com.alipay.account.auth&app_id=" + APP_ID + "&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=" + PID
                + "&product_id=APP_FAST_LOGIN&scope=" + (user == null ? "kuaijie" : "auth_user") + "&target_id=" + target);
    }
}
