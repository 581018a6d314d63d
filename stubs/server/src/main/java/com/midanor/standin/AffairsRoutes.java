/*
 * Routes that act for a user first resolve the caller through Accounts.user and answer expired
 * when the token is missing, unknown or ended. multipart splits form bodies into named parts.
 * Uploaded bytes are stored in server.uploads under the names that the /img/ paths use. The
 * transaction id from checkSmsCode is removed the first time addOperator reads it, so each SMS
 * check allows one operator to be added. signPdf finds a URL only after startDownload has put that
 * task's PDF into server.downloads.
 */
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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend, part of StandInServer: a user's own affairs. Feedback on UPDATE_PORT (the
 * user's entries paged, a new entry from a multipart form with its images); on USER_PORT the SMS
 * codes by code type and the account check they start from, and a legal person's operators
 * (add after an SMS check, edit, delete, authorise for one of the person's units for a period,
 * close the authorisation); on UPDATE_PORT the user's electronic materials (categories, space used
 * of the capacity, the list sorted by time or size and paged, upload from a multipart form,
 * rename, change category, delete). State in memory, seeded from feedback.json, legal.json and
 * materials.json; uploaded images are served under /img/. Signing certificates on UPDATE_PORT (whether
 * the user has one, registering one); the real-name check they need is VerifyRoutes'. Signing with
 * one: a sign task for pictures (signTask, for a user holding a certificate), then, once the
 * signing component has signed the task, the signed document made (startDownload) and its URL
 * (signPdf): a PDF naming the certificate, the device, the time, the pictures and their digest.
 */
class AffairsRoutes {

    private static final int FEEDBACK_MAX = 500;
    private static final int REMARK_MAX = 100;

    private final StandInServer server;
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> units = new ArrayList<>();
    private final List<JsonObject> operators = new ArrayList<>();
    /** SMS transactions handed out by verifySmsCaptcha: id to mobile. */
    private final Map<String, String> transactions = new ConcurrentHashMap<>();
    private final JsonObject materialSeed;
    private final List<JsonObject> materials = new ArrayList<>();
    /** Signing certificate ids by user id. */
    private final Map<String, String> certificates = new ConcurrentHashMap<>();
    /** Sign tasks by sign id: userid, msspid, deviceId, imgs. */
    private final Map<String, JsonObject> signTasks = new ConcurrentHashMap<>();
    private int nextId = 1;

    AffairsRoutes(StandInServer server) {
        this.server = server;
        server.seeds.list("feedback", "feedback").forEach(e -> feedback.add(0, e.getAsJsonObject()));
        server.seeds.list("legal", "units").forEach(e -> units.add(e.getAsJsonObject()));
        server.seeds.list("legal", "operators").forEach(e -> operators.add(e.getAsJsonObject()));
        materialSeed = server.seeds.get("materials").getAsJsonObject();
        materialSeed.getAsJsonArray("materials").forEach(e -> materials.add(e.getAsJsonObject()));
    }

    void register() {
        server.route("UPDATE_PORT", "GET", "/app_api/feedback/getFeedback", this::feedbackList);
        server.route("UPDATE_PORT", "POST", "/app_api/feedback/addFeedback", this::addFeedback);
        String m = "/app_api/electronicMaterial/";
        server.route("UPDATE_PORT", "GET", m + "allCategory", r -> ok(materialSeed.getAsJsonArray("categories")));
        server.route("UPDATE_PORT", "GET", m + "size", this::materialSpace);
        server.route("UPDATE_PORT", "POST", m + "list", this::materialList);
        server.route("UPDATE_PORT", "POST", m + "upload", this::uploadMaterials);
        server.route("UPDATE_PORT", "POST", m + "rename", this::changeMaterial);
        server.route("UPDATE_PORT", "GET", m + "delete", this::deleteMaterials);
        server.route("UPDATE_PORT", "GET", "/app_api/electronicSign/exist", this::certificate);
        server.route("UPDATE_PORT", "POST", "/app_api/electronicSign/register", this::registerCertificate);
        server.route("UPDATE_PORT", "POST", "/app_api/electronicSign/signTask", this::signTask);
        server.route("UPDATE_PORT", "POST", "/app_api/electronicSign/startDownload", this::signDocument);
        server.route("UPDATE_PORT", "POST", "/app_api/electronicSign/signPdf", this::signedDocument);
        String g = "USER_PORT";
        server.route(g, "POST", "/app_api/user/isAccountExit", this::accountExists);
        server.route(g, "POST", "/app_api/user/smsCaptcha", this::smsCode);
        server.route(g, "POST", "/app_api/user/verifySmsCaptcha", this::checkSmsCode);
        server.route(g, "GET", "/app_api/user/operator/list", r -> mine(r, operators));
        server.route(g, "GET", "/app_api/user/operator/authList", r -> mine(r, units));
        server.route(g, "POST", "/app_api/user/operator/create", this::addOperator);
        server.route(g, "POST", "/app_api/user/operator/modify", this::modifyOperator);
        server.route(g, "POST", "/app_api/user/operator/del", this::deleteOperator);
        server.route(g, "POST", "/app_api/user/operator/auth", this::authorise);
        server.route(g, "POST", "/app_api/user/operator/delAuth", this::closeAuthorisation);
    }

    // ---- feedback ----

    private synchronized JsonObject feedbackList(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject f : feedback) {
            if (str(user, "userid").equals(str(f, "userid"))) {
                JsonObject shown = f.deepCopy();
                shown.remove("userid");
                own.add(shown);
            }
        }
        List<JsonObject> shown = page(own, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        return ok(obj("feedbackDoList", shown, "total", own.size()));
    }

    private synchronized JsonObject addFeedback(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        Map<String, List<Part>> form = multipart(r);
        String content = form.containsKey("content") ? form.get("content").get(0).text().trim() : "";
        if (content.isEmpty() || content.length() > FEEDBACK_MAX) {
            return fail("内容请控制在1~" + FEEDBACK_MAX + "字之间");
        }
        String id = String.valueOf(nextId++);
        StringBuilder images = new StringBuilder();
        for (Part image : form.getOrDefault("image", new ArrayList<>())) {
            String name = "feedback_" + id + "_" + images.length() + ".png";
            server.uploads.put(name, image.data);
            images.append(images.length() == 0 ? "" : ";").append("/img/").append(name);
        }
        String type = form.containsKey("type") ? form.get("type").get(0).text() : "建议";
        feedback.add(0, obj("userid", str(user, "userid"), "type", type, "content", content, "image", images.toString(),
                "createTime", System.currentTimeMillis(), "status", 0, "response", null, "replyTime", 0));
        return ok(null);
    }

    // ---- materials ----

    private JsonObject category(int id) {
        for (JsonElement c : materialSeed.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").getAsInt() == id) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> materialsOf(JsonObject user) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject o : materials) {
            if (str(user, "userid").equals(str(o, "userid"))) {
                own.add(o);
            }
        }
        return own;
    }

    /** Capacity in MB: smaller for auth level 2, as the app's own fallback shows. */
    private double capacity(JsonObject user) {
        return materialSeed.get("2".equals(str(user, "authlevel")) ? "capacityMbAuthLevel2" : "capacityMb").getAsDouble();
    }

    private static double used(List<JsonObject> own) {
        double mb = 0;
        for (JsonObject o : own) {
            mb += o.get("size").getAsDouble();
        }
        return mb;
    }

    private synchronized JsonObject materialSpace(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        return ok(obj("totalSize", capacity(user), "usedSize", used(materialsOf(user))));
    }

    private synchronized JsonObject materialList(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        List<JsonObject> own = materialsOf(user);
        java.util.Comparator<JsonObject> order = r.intParam("orderType", 0) == 1
                ? java.util.Comparator.comparingDouble(o -> o.get("size").getAsDouble())
                : java.util.Comparator.comparing(o -> str(o, "createTime"));
        own.sort(order.reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : page(own, r.intParam("pageNo", 1), r.intParam("pageSize", 10))) {
            JsonObject shown = o.deepCopy();
            shown.remove("userid");
            JsonObject c = category(o.get("categoryId").getAsInt());
            shown.addProperty("categoryName", c == null ? null : str(c, "name"));
            shown.addProperty("status", 0);
            out.add(shown);
        }
        return ok(obj("list", out, "total", own.size()));
    }

    private synchronized JsonObject uploadMaterials(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        Map<String, List<Part>> form = multipart(r);
        List<Part> images = form.getOrDefault("image", new ArrayList<>());
        List<Part> categories = form.getOrDefault("categoryId", new ArrayList<>());
        if (images.isEmpty()) {
            return fail("请选择要上传的材料");
        }
        double size = 0;
        for (Part image : images) {
            size += image.data.length / 1024.0 / 1024.0;
        }
        if (used(materialsOf(user)) + size > capacity(user)) {
            return fail("存储空间不足，请删除部分材料后再上传");
        }
        String now = Accounts.now();
        for (int i = 0; i < images.size(); i++) {
            int categoryId = i < categories.size() ? Integer.parseInt(categories.get(i).text().trim()) : 4;
            if (category(categoryId) == null) {
                return fail("材料类别不存在");
            }
            int id = 600 + nextId++;
            String file = "material_" + id + ".png";
            server.uploads.put(file, images.get(i).data);
            String name = images.get(i).fileName == null ? "材料" + id : images.get(i).fileName.replaceAll("\\.[^.]*$", "");
            materials.add(obj("userid", str(user, "userid"), "id", id, "name", name, "categoryId", categoryId,
                    "url", "/img/" + file, "size", images.get(i).data.length / 1024.0 / 1024.0, "createTime", now));
        }
        return ok(null);
    }

    /** Rename (a name) or move to another category (a categoryId): one endpoint for both. */
    private synchronized JsonObject changeMaterial(StandInServer.Req r) {
        JsonObject material = null;
        for (JsonObject o : materials) {
            if (o.get("id").getAsInt() == r.intParam("id", -1)) {
                material = o;
            }
        }
        if (material == null) {
            return fail("材料不存在");
        }
        if (r.param("name") != null) {
            String name = r.param("name").trim();
            if (name.isEmpty()) {
                return fail("请输入材料名称");
            }
            material.addProperty("name", name);
        } else {
            int categoryId = r.intParam("categoryId", -1);
            if (category(categoryId) == null) {
                return fail("材料类别不存在");
            }
            material.addProperty("categoryId", categoryId);
        }
        return ok(null);
    }

    private synchronized JsonObject deleteMaterials(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        List<JsonObject> own = materialsOf(user);
        List<JsonObject> gone = new ArrayList<>();
        for (String id : String.valueOf(r.param("id")).split(",")) {
            JsonObject found = null;
            for (JsonObject o : own) {
                if (str(o, "id").equals(id.trim())) {
                    found = o;
                }
            }
            if (found == null) {
                return fail("材料不存在");
            }
            gone.add(found);
        }
        materials.removeAll(gone);
        return ok(null);
    }

    // ---- certificates ----

    private JsonObject certificate(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        return user == null ? expired() : ok(obj("msspid", certificates.get(str(user, "userid"))));
    }

    /** A new certificate id for the user, to be written by the signing component. */
    private JsonObject registerCertificate(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        certificates.put(str(user, "userid"), id);
        return ok(obj("userQrCode", id));
    }

    private JsonObject signTask(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        String msspid = certificates.get(str(user, "userid"));
        if (msspid == null) {
            return fail("未检测到证书，请先申请证书");
        }
        JsonArray imgs = r.body.has("imgs") && r.body.get("imgs").isJsonArray() ? r.body.getAsJsonArray("imgs") : new JsonArray();
        if (imgs.size() == 0) {
            return fail("没有需要签章的材料");
        }
        String signId = UUID.randomUUID().toString().replace("-", "");
        JsonObject task = obj("userid", str(user, "userid"), "msspid", msspid, "deviceId", r.param("deviceId"));
        task.add("imgs", imgs);
        signTasks.put(signId, task);
        return ok(obj("signId", signId, "msspid", msspid));
    }

    /** The user's own sign task that the request's signId names, else null. */
    private JsonObject ownTask(StandInServer.Req r, JsonObject user) {
        JsonObject task = empty(r.param("signId")) ? null : signTasks.get(r.param("signId"));
        return task != null && str(user, "userid").equals(str(task, "userid")) ? task : null;
    }

    private JsonObject signDocument(StandInServer.Req r) throws Exception {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        JsonObject task = ownTask(r, user);
        if (task == null) {
            return fail("签章任务不存在");
        }
        server.downloads.put(signedPath(r.param("signId")), signedPdf(r.param("signId"), task));
        return ok(null);
    }

    private JsonObject signedDocument(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        String path = signedPath(r.param("signId"));
        if (ownTask(r, user) == null || !server.downloads.containsKey(path)) {
            return fail("签章文件尚未生成");
        }
        return ok("http://" + r.host + path);
    }

    private static String signedPath(String signId) {
        return "/download/signed-" + signId + ".pdf";
    }

    /** A one-page PDF (Helvetica, so ASCII text) naming what was signed, by whom and when. */
    private static byte[] signedPdf(String signId, JsonObject task) throws Exception {
        List<String> lines = new ArrayList<>();
        lines.add("Signed document " + signId);
        lines.add("Signing certificate (msspid): " + str(task, "msspid"));
        lines.add("Device: " + str(task, "deviceId"));
        lines.add("Signed at: " + java.time.OffsetDateTime.now().withNano(0));
        lines.add("Pictures signed:");
        java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
        for (JsonElement img : task.getAsJsonArray("imgs")) {
            lines.add("  " + img.getAsString());
            digest.update(img.getAsString().getBytes(StandardCharsets.UTF_8));
        }
        lines.add("SHA-256: " + String.format("%064x", new java.math.BigInteger(1, digest.digest())));
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 14 TL 40 800 Td");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[^ -~]", "?").replaceAll("([\\\\()])", "\\\\$1")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- SMS codes ----

    private JsonObject accountExists(StandInServer.Req r) {
        return server.accounts.byLogin(r.param("username")) == null ? fail("该账号尚未注册") : ok(null);
    }

    private JsonObject smsCode(StandInServer.Req r) {
        String mobile = r.param("mobilephone");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        server.accounts.sendCode(r.param("codeType"), mobile);
        return ok(null);
    }

    private JsonObject checkSmsCode(StandInServer.Req r) {
        String mobile = r.param("mobilephone");
        String error = server.accounts.checkCode(r.param("codeType"), mobile, r.param("captcha"));
        if (error != null) {
            return fail(error);
        }
        String transaction = UUID.randomUUID().toString();
        transactions.put(transaction, mobile);
        return ok(transaction);
    }

    // ---- operators ----

    /** The signed-in user's entries of the list. */
    private synchronized JsonObject mine(StandInServer.Req r, List<JsonObject> list) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            if (str(user, "userid").equals(str(o, "userid"))) {
                out.add(o);
            }
        }
        return ok(out);
    }

    private JsonObject operator(JsonObject user, String id) {
        for (JsonObject o : operators) {
            if (str(user, "userid").equals(str(o, "userid")) && String.valueOf(id).equals(str(o, "id"))) {
                return o;
            }
        }
        return null;
    }

    /** Null if name and remark are fine, else the error to show. */
    private static String checkOperator(String name, String content) {
        if (empty(name) || name.trim().isEmpty()) {
            return "请输入经办人姓名";
        }
        return content != null && content.length() > REMARK_MAX ? "备注最多输入" + REMARK_MAX + "字" : null;
    }

    private synchronized JsonObject addOperator(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.equals(transactions.remove(String.valueOf(r.param("smsTransactionId"))))) {
            return fail("短信验证已失效，请重新验证手机号");
        }
        String error = checkOperator(r.param("name"), r.param("content"));
        if (error != null) {
            return fail(error);
        }
        for (JsonObject o : operators) {
            if (str(user, "userid").equals(str(o, "userid")) && mobile.equals(str(o, "mobile"))) {
                return fail("该经办人已添加");
            }
        }
        JsonObject account = server.accounts.byLogin(mobile);
        operators.add(obj("userid", str(user, "userid"), "id", "OP-" + (100 + nextId++), "accountId", str(account, "userid"),
                "mobile", mobile, "name", r.param("name").trim(), "content", r.param("content"), "status", "0",
                "legalId", null, "enterpriseName", null, "authStart", null, "authEnd", null));
        return ok(null);
    }

    private synchronized JsonObject modifyOperator(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        JsonObject o = operator(user, r.param("id"));
        if (o == null) {
            return fail("经办人不存在");
        }
        String error = checkOperator(r.param("name"), r.param("content"));
        if (error != null) {
            return fail(error);
        }
        o.addProperty("name", r.param("name").trim());
        o.addProperty("content", r.param("content"));
        return ok(null);
    }

    private synchronized JsonObject deleteOperator(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        JsonObject o = operator(user, r.param("id"));
        return o != null && operators.remove(o) ? ok(null) : fail("经办人不存在");
    }

    private synchronized JsonObject authorise(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        JsonObject o = operator(user, r.param("id"));
        if (o == null) {
            return fail("经办人不存在");
        }
        JsonObject unit = null;
        for (JsonObject u : units) {
            if (str(user, "userid").equals(str(u, "userid")) && String.valueOf(r.param("legalId")).equals(str(u, "id"))) {
                unit = u;
            }
        }
        if (unit == null) {
            return fail("请选择授权单位");
        }
        String start = r.param("authStart");
        String end = r.param("authEnd");
        if (empty(start) || empty(end)) {
            return fail("请选择授权时间");
        }
        if (start.compareTo(end) > 0) {
            return fail("授权结束时间不能早于开始时间");
        }
        o.addProperty("status", "1");
        o.addProperty("legalId", str(unit, "id"));
        o.addProperty("enterpriseName", str(unit, "enterpriseName"));
        o.addProperty("authStart", start);
        o.addProperty("authEnd", end);
        return ok(null);
    }

    private synchronized JsonObject closeAuthorisation(StandInServer.Req r) {
        JsonObject user = server.accounts.user(r);
        if (user == null) {
            return expired();
        }
        JsonObject o = operator(user, r.param("id"));
        if (o == null || "0".equals(str(o, "status"))) {
            return fail("该经办人未授权");
        }
        o.addProperty("status", "0");
        for (String key : new String[]{"legalId", "enterpriseName", "authStart", "authEnd"}) {
            o.add(key, null);
        }
        return ok(null);
    }

    // ---- multipart forms ----

    /** One field of a multipart form. */
    static class Part {
        final String fileName;
        final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The request's multipart/form-data fields by name (a name may repeat); empty for other bodies. */
    static Map<String, List<Part>> multipart(StandInServer.Req r) {
        Map<String, List<Part>> form = new LinkedHashMap<>();
        String type = r.contentType == null ? "" : r.contentType;
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            return form;
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = r.raw;
        int at = indexOf(raw, boundary, 0);
        while (at >= 0) {
            int headStart = at + boundary.length + 2;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(raw, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(raw, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            String name = attribute(head, "name");
            if (name != null) {
                byte[] data = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
                form.computeIfAbsent(name, k -> new ArrayList<>()).add(new Part(attribute(head, "filename"), data));
            }
            at = next;
        }
        return form;
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
