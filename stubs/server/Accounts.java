// Stand-in for the app's server: accounts (anonymous users, validation codes, register, login, passwords, binding, profile, ID photo, devices).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import server.StubServer.Fail;
import server.StubServer.Handler;
import server.StubServer.Req;

/**
 * Validation codes: validationType 3 is an image code (its PNG comes back Base64 in "code"),
 * 1 an SMS code and 2 an e-mail code (sent to the outbox, never returned). A code is checked
 * against the sessionId it was issued under and the receiver it was issued for.
 */
final class Accounts {
    static final int HR_FAIL = -2147467259;
    static final int HR_NOT_FOUND = -2147467263;
    static final int HR_BOUND_ELSEWHERE = -2147467248;
    static final int HR_WRONG_PASSWORD = -2147463165;
    static final int HR_NOT_BOUND = -2147463162;
    static final int HR_WRONG_CODE = -2147463166;

    private Accounts() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("account/createAnonymous", Accounts::createAnonymous);
        routes.put("account/getValidationCode", Accounts::validationCode);
        routes.put("account/createUser", Accounts::createUser);
        routes.put("account/login", Accounts::login);
        routes.put("account/info", r -> info(r.needUser()));
        routes.put("account/update", Accounts::update);
        routes.put("account/resetPassword", Accounts::resetPassword);
        routes.put("account/bindIdentifyInfo", Accounts::bind);
        routes.put("account/loginByCode", Accounts::loginByCode);
        routes.put("pic/getStatus", Accounts::photoStatus);
        routes.put("pic/getUserInfo", Accounts::photoUserInfo);
        routes.put("pic/updateUserInfo", Accounts::photoUpdate);
        routes.put("collection/updateUserInfo", Accounts::photoUpdate);
        routes.put("x/uploadAPNSDeviceToken", r -> device(r, true));
        routes.put("x/removeAPNSDeviceToken", r -> device(r, false));
        routes.put("quickjoin", Accounts::quickJoinPage);
        routes.put("quickjoin/join", Accounts::quickJoin);
    }

    private static Store st() {
        return StubServer.store();
    }

    static JsonObject session(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("token", st().newToken(user));
        o.addProperty("key", "k" + Json.i(user, "id"));
        o.addProperty("userId", Json.i(user, "id"));
        return o;
    }

    private static JsonElement createAnonymous(Req r) {
        JsonObject u = new JsonObject();
        u.addProperty("anonymous", true);
        u.addProperty("displayName", "Guest");
        u.addProperty("clientType", r.i("clientType", 0));
        u.addProperty("deviceToken", r.s("deviceToken"));
        st().add("users", u);
        return session(u);
    }

    private static JsonElement validationCode(Req r) {
        String recv = r.s("recv");
        int type = r.i("validationType", 1);
        if (recv == null) throw new Fail(HR_FAIL, "phone number or e-mail is required");
        JsonObject given = r.obj().has("validation") && r.obj().get("validation").isJsonObject()
                ? r.obj().getAsJsonObject("validation") : null;
        if (given != null && type != 3) {
            check(given, recv);
        }
        String code = st().code(type == 3 ? 4 : 6);
        String session = "s" + st().nextId();
        JsonObject c = new JsonObject();
        c.addProperty("recv", recv);
        c.addProperty("code", code);
        c.addProperty("type", type);
        c.addProperty("expires", Json.now() + 10 * 60 * 1000);
        st().codes.put(session, c);
        st().outbox.put(recv, code);
        JsonObject out = new JsonObject();
        out.addProperty("sessionId", session);
        out.addProperty("expiredTime", Json.l(c, "expires"));
        out.addProperty("phoneHasBind", st().userByAccount(recv) != null);
        if (type == 3) out.addProperty("code", captcha(code));
        return out;
    }

    /** Checks a {type, sessionId, userInput} validation against an issued code; a used code stays valid until it expires. */
    static void check(JsonObject validation, String recv) {
        String session = Json.s(validation, "sessionId");
        JsonObject c = session == null ? null : st().codes.get(session);
        if (c == null || Json.l(c, "expires") < Json.now()) throw new Fail(HR_WRONG_CODE, "the validation code has expired, please get a new one");
        if (recv != null && !recv.equals(Json.s(c, "recv"))) throw new Fail(HR_WRONG_CODE, "the validation code was sent to another number");
        if (!Json.s(c, "code").equalsIgnoreCase(String.valueOf(Json.s(validation, "userInput")).trim())) {
            throw new Fail(HR_WRONG_CODE, "wrong validation code");
        }
    }

    /** The code drawn as seven-segment digits (no fonts needed), as a Base64 PNG. */
    private static String captcha(String code) {
        int[] segments = {0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        int w = 14, h = 24, t = 3, y = 8;
        for (int i = 0; i < code.length(); i++) {
            int m = segments[code.charAt(i) - '0'];
            int x = 10 + i * 22;
            if ((m & 0x40) != 0) g.fillRect(x, y, w, t);
            if ((m & 0x20) != 0) g.fillRect(x + w - t, y, t, h / 2);
            if ((m & 0x10) != 0) g.fillRect(x + w - t, y + h / 2, t, h / 2);
            if ((m & 0x08) != 0) g.fillRect(x, y + h - t, w, t);
            if ((m & 0x04) != 0) g.fillRect(x, y + h / 2, t, h / 2);
            if ((m & 0x02) != 0) g.fillRect(x, y, t, h / 2);
            if ((m & 0x01) != 0) g.fillRect(x, y + h / 2 - t / 2, w, t);
        }
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(bos.toByteArray());
    }

    private static JsonObject validation(Req r) {
        JsonElement v = r.obj().get("validation");
        return v != null && v.isJsonObject() ? v.getAsJsonObject() : null;
    }

    private static JsonElement createUser(Req r) {
        String phone = r.s("phone", "recv", "account", "email");
        String password = r.s("password");
        if (phone == null || password == null) throw new Fail(HR_FAIL, "phone and password are required");
        JsonObject v = validation(r);
        if (v == null) throw new Fail(HR_WRONG_CODE, "a validation code is required");
        check(v, phone);
        if (st().userByAccount(phone) != null) throw new Fail(HR_BOUND_ELSEWHERE, "this number is already registered");
        JsonObject u = new JsonObject();
        u.addProperty(phone.contains("@") ? "email" : "phone", phone);
        u.addProperty("password", password);
        u.addProperty("displayName", r.s("displayName") != null ? r.s("displayName") : phone);
        u.addProperty("phoneValid", !phone.contains("@"));
        u.add("userSchools", new JsonArray());
        u.add("ssnInfos", new JsonArray());
        u.addProperty("points", 0);
        u.addProperty("cashBalance", 0);
        st().add("users", u);
        return session(u);
    }

    /** type 1 (or a password): account + password + image code; type 2 (or validation type 1): phone + SMS code; others: third-party sign-in, not bound here. */
    private static JsonElement login(Req r) {
        String account = r.s("account", "userName", "username", "loginName", "phone", "recv", "name");
        String password = r.s("password", "pwd");
        JsonObject v = validation(r);
        Integer type = r.i("type", "loginType");
        if (type == null) type = password != null ? 1 : v != null && Json.i(v, "type") == 1 ? 2 : -1;
        JsonObject u;
        if (type == 1) {
            u = st().userByAccount(account);
            if (u == null) throw new Fail(HR_NOT_FOUND, "account not found");
            if (v != null && Json.s(v, "sessionId") != null) check(v, null);
            if (!String.valueOf(password).equals(Json.s(u, "password"))) throw new Fail(HR_WRONG_PASSWORD, "wrong password");
        } else if (type == 2) {
            if (v == null) throw new Fail(HR_WRONG_CODE, "a validation code is required");
            check(v, account);
            u = st().userByAccount(account);
            if (u == null) throw new Fail(HR_NOT_FOUND, "no account with this number, please register");
        } else {
            throw new Fail(HR_NOT_BOUND, "no account is bound to this sign-in");
        }
        JsonObject out = session(u);
        String pwd = Json.s(u, "password");
        out.addProperty("pwdStrong", pwd != null && pwd.length() >= 8 && pwd.matches(".*\\d.*") && pwd.matches(".*[A-Za-z].*"));
        return out;
    }

    /** The user as GetUserInfoResponse (no password or internal counters). */
    static JsonObject info(JsonObject u) {
        JsonObject o = Json.pick(u, "id", "address", "displayName", "email", "gender", "identityCard", "name", "phone",
                "phoneValid", "photoUrl", "ssnInfos", "userSchools");
        if (!o.has("name")) o.addProperty("name", Json.s(u, "displayName"));
        return o;
    }

    private static JsonElement update(Req r) {
        JsonObject u = r.needUser();
        JsonObject b = r.obj();
        for (String k : new String[]{"displayName", "gender", "address", "name", "identityCard"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) u.add(k, b.get(k));
        }
        String photo = r.s("photoImageUrl", "photoUrl");
        if (photo != null) u.addProperty("photoUrl", photo);
        return null;
    }

    /**
     * Forgotten password: account + code (validation, or identity/sessionId + validCode) + new
     * password. Signed in: newPassword + oldPassword. A bare account + new password is accepted
     * only for the signed-in owner of that account.
     */
    private static JsonElement resetPassword(Req r) {
        String newPassword = r.s("newPassword", "password", "newPwd");
        String oldPassword = r.s("oldPassword", "oldPwd");
        String account = r.s("phone", "account", "recv", "userName", "email");
        if (newPassword == null) throw new Fail(HR_FAIL, "a new password is required");
        JsonObject v = validation(r);
        if (v == null && r.s("validCode") != null) {
            v = new JsonObject();
            v.addProperty("sessionId", r.s("identity", "sessionId"));
            v.addProperty("userInput", r.s("validCode"));
        }
        JsonObject u;
        if (v != null) {
            check(v, account);
            u = st().userByAccount(account != null ? account : Json.s(st().codes.get(Json.s(v, "sessionId")), "recv"));
            if (u == null) throw new Fail(HR_NOT_FOUND, "account not found");
        } else {
            u = r.needMember();
            if (oldPassword != null) {
                if (!oldPassword.equals(Json.s(u, "password"))) throw new Fail(HR_WRONG_PASSWORD, "wrong password");
            } else if (account == null || st().userByAccount(account) != u) {
                throw new Fail(HR_FAIL, "the old password or a validation code is required");
            }
        }
        u.addProperty("password", newPassword);
        return null;
    }

    /** identifyType 2: phone (SMS code), 3: e-mail (mail code), 7: school account (validation type 4 = its password). */
    private static JsonElement bind(Req r) {
        JsonObject u = r.needUser();
        String info = r.s("identifyInfo");
        int type = r.i("identifyType", 2);
        boolean force = Boolean.TRUE.equals(r.b("force"));
        JsonObject v = validation(r);
        JsonObject out = new JsonObject();
        if (type == 7) {
            JsonObject acc = st().find("schoolAccounts", "account", info);
            if (acc == null) throw new Fail(HR_NOT_FOUND, "school account not found");
            if (v == null || !String.valueOf(Json.s(v, "userInput")).equals(Json.s(acc, "password"))) {
                throw new Fail(HR_WRONG_PASSWORD, "wrong password");
            }
            Integer owner = Json.i(acc, "boundUserId") == 0 ? null : Json.i(acc, "boundUserId");
            if (owner != null && owner != Json.i(u, "id")) throw new Fail(HR_BOUND_ELSEWHERE, "this school account is bound to another user");
            acc.addProperty("boundUserId", Json.i(u, "id"));
            JsonObject school = Json.o(acc, "userSchool");
            JsonArray schools = Json.arr(u, "userSchools");
            if (school != null && !hasSchool(schools, Json.i(school, "id"))) schools.add(school.deepCopy());
            for (String classId : Json.strings(acc, "classes")) {
                Commerce.enrol(u, classId);
            }
            out.addProperty("userName", Json.s(u, "displayName"));
            return out;
        }
        String field = type == 3 ? "email" : "phone";
        if (info == null) throw new Fail(HR_FAIL, "nothing to bind");
        if (v != null) check(v, info);
        JsonObject other = st().userByAccount(info);
        if (other != null && other != u) {
            if (!force) {
                out.addProperty("userName", Json.s(other, "displayName"));
                throw new Fail(HR_BOUND_ELSEWHERE, "already bound to another account", out);
            }
            other.remove(field);
        }
        u.addProperty(field, info);
        if (type != 3) u.addProperty("phoneValid", true);
        JsonObject ssn = Json.o(r.obj(), "ssnInfo");
        if (ssn != null) {
            if (Json.s(ssn, "nickName") != null) u.addProperty("displayName", Json.s(ssn, "nickName"));
            if (Json.s(ssn, "photoImg") != null) u.addProperty("photoUrl", Json.s(ssn, "photoImg"));
        }
        out.addProperty("userName", Json.s(u, "name"));
        return out;
    }

    private static boolean hasSchool(JsonArray schools, int id) {
        for (JsonElement e : schools) {
            if (Json.i(e.getAsJsonObject(), "id") == id) return true;
        }
        return false;
    }

    /** The phone confirms a sign-in on another device shown as a QR code: the code is bound to this user. */
    private static JsonElement loginByCode(Req r) {
        JsonObject u = r.needMember();
        String code = r.s("code", "qrContent", "content");
        if (code == null) throw new Fail(HR_FAIL, "no code");
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("createdTime", Json.now());
        o.addProperty("status", 1);
        o.addProperty("userId", Json.i(u, "id"));
        o.addProperty("url", "");
        st().list("codeLogins").add(o);
        return o;
    }

    private static JsonObject photo(JsonObject u) {
        JsonObject p = st().find("photos", "userId", Json.i(u, "id"));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("userId", Json.i(u, "id"));
            p.addProperty("status", 0);
            st().list("photos").add(p);
        }
        return p;
    }

    private static JsonElement photoStatus(Req r) {
        JsonObject p = photo(r.needMember());
        return Json.pick(p, "photoUrl", "status", "message");
    }

    private static JsonElement photoUserInfo(Req r) {
        JsonObject u = r.needMember();
        JsonObject p = photo(u);
        JsonObject o = Json.pick(p, "photoUrl", "status", "identity", "studentNumber");
        o.addProperty("name", Json.s(u, "name") != null ? Json.s(u, "name") : Json.s(u, "displayName"));
        JsonObject school = Json.objects(u, "userSchools").isEmpty() ? null : Json.objects(u, "userSchools").get(0);
        if (school != null) {
            o.addProperty("schoolName", Json.s(school, "name"));
            if (!o.has("studentNumber")) o.addProperty("studentNumber", Json.s(school, "studentNumber"));
        }
        if (!o.has("identity")) o.addProperty("identity", Json.s(u, "identityCard"));
        return o;
    }

    /** A submitted ID photo is under review (status 2). */
    private static JsonElement photoUpdate(Req r) {
        JsonObject p = photo(r.needMember());
        String url = r.s("photoUrl");
        if (url == null) throw new Fail(HR_FAIL, "no photo");
        p.addProperty("photoUrl", url);
        if (r.s("identity") != null) p.addProperty("identity", r.s("identity"));
        if (r.s("studentNumber") != null) p.addProperty("studentNumber", r.s("studentNumber"));
        p.addProperty("status", 2);
        p.addProperty("message", "submitted, under review");
        return null;
    }

    /**
     * The page a class's quick-join code opens (quickjoin?classId=&amp;userId=): the class, and a
     * button that joins it (quickjoin/join) and then tells the app through QuickStartLearn.click.
     */
    private static JsonElement quickJoinPage(Req r) {
        JsonObject cls = null;
        for (JsonObject c : st().list("classes")) if (r.i("classId") != null && Json.i(c, "classId") == r.i("classId")) cls = c;
        if (cls == null) throw new Fail(HR_NOT_FOUND, "no such class");
        String pick = "{\"schoolId\":" + Json.i(cls, "schoolId") + ",\"classId\":" + Json.i(cls, "classId") + "}";
        String join = "quickjoin/join?classId=" + Json.i(cls, "classId") + "&userId=" + r.i("userId", 0);
        String html = "<html><head><meta charset=\"utf-8\"><title>Join " + Json.s(cls, "name") + "</title></head><body>"
                + "<h1>" + Json.s(cls, "name") + "</h1><p>" + Json.s(cls, "schoolName") + "</p>"
                + "<button id=\"join\" onclick=\"fetch('/" + join + "',{method:'POST'}).then(function(){QuickStartLearn.click('" + pick.replace("\"", "&quot;") + "')})\">Join the class</button>"
                + "</body></html>";
        r.sendRaw(html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
        return null;
    }

    /** Joins the user (userId) to the class (classId) of a quick-join page. */
    private static JsonElement quickJoin(Req r) {
        JsonObject u = st().find("users", "id", r.i("userId", 0));
        if (u == null || Json.bool(u, "anonymous")) throw new Fail(HR_NOT_FOUND, "please log in first");
        for (JsonObject c : st().list("classes")) {
            if (r.i("classId") != null && Json.i(c, "classId") == r.i("classId")) {
                Commerce.enrol(u, Json.s(c, "catalogId"));
                return null;
            }
        }
        throw new Fail(HR_NOT_FOUND, "no such class");
    }

    private static JsonElement device(Req r, boolean add) {
        JsonObject u = r.needUser();
        JsonArray tokens = Json.arr(u, "deviceTokens");
        String t = r.s("deviceToken");
        if (t != null) {
            Json.remove(tokens, t);
            if (add) tokens.add(t);
        }
        return null;
    }
}
