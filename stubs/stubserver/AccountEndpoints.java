// Part of the replacement for the app's backend server, used by tests and the start command.
// Account endpoints: login, registration (legacy with question/answer, and by SMS), the SMS code
// flows (forgot password, change password, unbind/bind phone), the password question flow and
// password changes. No SMS is sent: the last code per phone is available through lastSmsCode(phone)
// and over HTTP as smscode.do?phone=...
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountEndpoints {
    private AccountEndpoints() {}

    /** phone -> last code made for it, by any server instance. */
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    /** The last SMS code the server made for this phone (any purpose), or null. */
    public static String lastSmsCode(String phone) {
        return phone == null ? null : LAST_CODES.get(phone.trim());
    }

    static void register(ShopServer s) {
        JSONObject content = ContentEndpoints.content();
        Accounts a = new Accounts(s, content.optJSONObject("sms"));
        a.seedUsers(content);
        s.register("login.do", a::login);
        s.register("reguser.do", a::register);
        s.register("smsReg.do", a::smsRegister);
        s.register("smsConfirmReg.do", a::smsConfirmRegister);
        s.register("smsGetAuthcode.do", a::smsGetAuthCode);
        s.register("checkAuthcode.do", a::checkUnbindCode);
        s.register("checkAuthcodeByPhone.do", a::checkCodeByPhone);
        s.register("smsBind.do", a::smsBind);
        s.register("checkUser.do", a::checkUser);
        s.register("smsUpdatePass.do", a::smsUpdatePassByPhone);
        s.register("updatePass.do", a::smsUpdatePassLoggedIn);
        s.register("bindOldUser.do", r -> ShopServer.fail("3", "not supported"));
        s.register("getpasswordquestion.do", a::passwordQuestion);
        s.register("getpasswordisright.do", a::passwordAnswer);
        s.register("updatepassword.do", a::updatePassword);
        s.register("updatepasswordset.do", a::updatePasswordSet);
        s.register("smscode.do", a::smsCodePage);
    }

    // ------------------------------------------------------------------ password encryption

    static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String nonce) throws Exception {
        byte[] key = md5Hex(nonce).substring(0, 16).getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c;
    }

    /** aesstr = hex(AES(plain, first 16 of md5hex(N))) + N, N the 6-digit nonce (the app's scheme). */
    static String encrypt(String plain, String nonce) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, nonce).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        StringBuilder b = new StringBuilder();
        for (byte x : out) b.append(String.format("%02x", x & 0xff));
        return b.append(nonce).toString();
    }

    /** The plaintext of an aesstr, or null when it is not one. */
    static String decrypt(String aesstr) {
        if (aesstr == null) return null;
        aesstr = aesstr.trim();
        if (aesstr.length() < 6 + 32 || (aesstr.length() - 6) % 32 != 0) return null;
        String nonce = aesstr.substring(aesstr.length() - 6);
        String hex = aesstr.substring(0, aesstr.length() - 6);
        if (!nonce.matches("\\d{6}") || !hex.matches("[0-9a-fA-F]+")) return null;
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, nonce).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ state and endpoints

    private static final class Code {
        final String code;
        final long madeAt;
        int wrongTries;

        Code(String code, long madeAt) {
            this.code = code;
            this.madeAt = madeAt;
        }
    }

    /** One server's accounts state (users live in ShopData.users; codes here). */
    private static final class Accounts {
        private final ShopServer s;
        private final ShopData d;
        private final SecureRandom random = new SecureRandom();
        /** purpose + ":" + phone -> open code. Purposes: "0" forgot, "2" change pw, "5" register, "unbind", "bind". */
        private final Map<String, Code> codes = new HashMap<>();
        /** purpose + ":" + phone -> times codes were made (for the daily limit). */
        private final Map<String, List<Long>> made = new HashMap<>();
        /** phone -> last code made by this server. */
        private final Map<String, String> lastCodes = new HashMap<>();
        private final int dailyLimit;
        private final long validMillis;
        private final int maxTries;

        Accounts(ShopServer s, JSONObject sms) {
            this.s = s;
            this.d = s.data;
            dailyLimit = sms == null ? 3 : sms.optInt("dailylimit", 3);
            validMillis = (sms == null ? 30 : sms.optInt("validminutes", 30)) * 60000L;
            maxTries = sms == null ? 5 : sms.optInt("maxtries", 5);
        }

        // -------------------------------------------------------------- users

        void seedUsers(JSONObject content) {
            synchronized (d) {
                for (JSONObject u : ContentEndpoints.objects(content.optJSONArray("users"))) {
                    if (byName(u.optString("username")) != null) continue;
                    try {
                        JSONObject user = newUser(u.optString("username"), u.optString("password"), u.optString("phone", ""));
                        user.put("question", u.optString("question", ""));
                        user.put("answer", u.optString("answer", ""));
                        user.put("logins", 1);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }

        private JSONObject newUser(String username, String password, String phone) throws JSONException {
            int id = d.nextId();
            JSONObject u = new JSONObject();
            u.put("userid", String.valueOf(id));
            u.put("username", username);
            u.put("password", password);
            u.put("phone", phone);
            u.put("token", "");
            u.put("question", "");
            u.put("answer", "");
            u.put("logins", 0);
            u.put("createtime", ContentEndpoints.now());
            d.users.put(String.valueOf(id), u);
            return u;
        }

        private JSONObject byName(String name) {
            if (name == null || name.isEmpty()) return null;
            for (JSONObject u : d.users.values()) if (name.equals(u.optString("username"))) return u;
            return null;
        }

        private JSONObject byPhone(String phone) {
            if (phone == null || phone.isEmpty()) return null;
            for (JSONObject u : d.users.values()) if (phone.equals(u.optString("phone"))) return u;
            return null;
        }

        /** A user by name or bound phone; the name may still carry the app's own URL encoding. */
        private JSONObject byLogin(String name) {
            String n = name;
            for (int i = 0; i < 3 && n != null; i++) {
                JSONObject u = byName(n);
                if (u == null) u = byPhone(n);
                if (u != null) return u;
                String next = ContentEndpoints.dec(n);
                if (next.equals(n)) break;
                n = next;
            }
            return null;
        }

        /** True when the name or phone is used by a user other than self (as user name or as phone). */
        private boolean taken(String nameOrPhone, JSONObject self) {
            for (JSONObject u : d.users.values()) {
                if (u == self) continue;
                if (nameOrPhone.equals(u.optString("username")) || nameOrPhone.equals(u.optString("phone"))) return true;
            }
            return false;
        }

        private static int uid(JSONObject u) {
            return MessageEndpoints.parseInt(u.optString("userid"));
        }

        /** Issues a fresh token and counts the login; returns isnew (1 on the account's first login). */
        private int logIn(JSONObject u) throws JSONException {
            u.put("token", UUID.randomUUID().toString().replace("-", ""));
            int logins = u.optInt("logins", 0);
            u.put("logins", logins + 1);
            u.put("lastlogin", ContentEndpoints.now());
            return logins == 0 ? 1 : 0;
        }

        private static boolean goodPassword(String pw) {
            return pw != null && pw.length() >= 6 && pw.length() <= 16;
        }

        private static boolean goodPhone(String phone) {
            return phone != null && phone.matches("\\+?\\d{5,15}");
        }

        private JSONObject loggedIn(ShopServer.Request r) {
            String id = d.userIdOf(r);
            return id == null ? null : d.users.get(id);
        }

        // -------------------------------------------------------------- codes

        /** Makes a code for purpose+phone; null when the daily limit is reached. */
        private String makeCode(String purpose, String phone) {
            String key = purpose + ":" + phone;
            long now = System.currentTimeMillis();
            List<Long> times = made.computeIfAbsent(key, k -> new ArrayList<>());
            times.removeIf(t -> t < now - 86400000L);
            if (times.size() >= dailyLimit) return null;
            times.add(now);
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(key, new Code(code, now));
            lastCodes.put(phone, code);
            LAST_CODES.put(phone, code);
            System.out.println("[stubserver] SMS to " + phone + " (" + purpose + "): " + code);
            return code;
        }

        /** Checks a code; a correct one is removed when consume is set. Too many wrong tries void it. */
        private boolean checkCode(String purpose, String phone, String typed, boolean consume) {
            if (phone == null || typed == null) return false;
            String key = purpose + ":" + phone;
            Code c = codes.get(key);
            if (c == null) return false;
            if (System.currentTimeMillis() - c.madeAt > validMillis) {
                codes.remove(key);
                return false;
            }
            if (!c.code.equals(typed.trim())) {
                if (++c.wrongTries >= maxTries) codes.remove(key);
                return false;
            }
            if (consume) codes.remove(key);
            return true;
        }

        // -------------------------------------------------------------- login / registration

        /** login.do: aesstr of "urlenc(username):password". */
        Object login(ShopServer.Request r) throws JSONException {
            String plain = decrypt(r.param("aesstr"));
            int colon = plain == null ? -1 : plain.indexOf(':');
            if (colon < 0) return loginFail("2", "unreadable aesstr");
            JSONObject u = byLogin(ContentEndpoints.dec(plain.substring(0, colon)));
            if (u == null || !plain.substring(colon + 1).equals(u.optString("password"))) {
                return loginFail("1", "Wrong user name or password");
            }
            if (u.optBoolean("disabled", false)) return loginFail("0", "This account is disabled");
            int isnew = logIn(u);
            JSONObject o = ShopServer.ok();
            o.put("token", u.getString("token"));
            o.put("userid", uid(u));
            o.put("isnew", isnew);
            o.put("warn", d.warnCount(u.optString("userid")));
            o.put("username", u.optString("username"));
            o.put("phone", u.optString("phone"));
            JSONObject reply = ShopServer.ok();
            reply.put("login", o);
            return reply;
        }

        /** LoginCallback reads login.result and, on failure, login.status ("0" = disabled). */
        private JSONObject loginFail(String status, String msg) throws JSONException {
            JSONObject inner = ShopServer.fail(status, msg);
            inner.put("status", status);
            JSONObject reply = ShopServer.fail(status, msg);
            reply.put("login", inner);
            return reply;
        }

        private static JSONObject wrapped(String name, JSONObject inner) throws JSONException {
            JSONObject reply = new JSONObject(inner.toString());
            reply.put(name, inner);
            return reply;
        }

        /** reguser.do: username (URL-encoded by the app), password, question, answer, aesstr. */
        Object register(ShopServer.Request r) throws JSONException {
            String name = ContentEndpoints.dec(r.param("username", ""));
            String pw = r.param("password", "");
            String plain = decrypt(r.param("aesstr"));
            if (plain != null && plain.indexOf(':') > 0) {
                name = ContentEndpoints.dec(plain.substring(0, plain.indexOf(':')));
                pw = plain.substring(plain.indexOf(':') + 1);
            }
            name = name.trim();
            if (name.isEmpty() || name.length() > 15) return wrapped("reguser", ShopServer.fail("2", "invalid user name"));
            if (!goodPassword(pw)) return wrapped("reguser", ShopServer.fail("3", "password must have 6-16 characters"));
            if (taken(name, null)) return wrapped("reguser", ShopServer.fail("1", "This user name is already taken"));
            JSONObject u = newUser(name, pw, "");
            u.put("question", ContentEndpoints.dec(r.param("question", "")).trim());
            u.put("answer", ContentEndpoints.dec(r.param("answer", "")).trim());
            int isnew = logIn(u);
            JSONObject o = ShopServer.ok();
            o.put("userid", uid(u)); // RegisterCallback casts it to Integer
            o.put("token", u.getString("token"));
            o.put("isnew", isnew);
            return wrapped("reguser", o);
        }

        /** smsReg.do (type 5): sends a code that becomes the new account's password. */
        Object smsRegister(ShopServer.Request r) {
            String mobile = r.param("mobile", "").trim();
            if (!goodPhone(mobile)) return ShopServer.fail("3", "invalid phone number");
            if (taken(mobile, null)) return ShopServer.fail("1", "This phone number is already registered");
            if (makeCode("5", mobile) == null) return ShopServer.fail("2", "Too many code requests today");
            return ShopServer.ok();
        }

        /** smsConfirmReg.do (type 5): mobile + password (the code); creates the user and logs in. */
        Object smsConfirmRegister(ShopServer.Request r) throws JSONException {
            String mobile = r.param("mobile", "").trim();
            String code = r.param("password", "").trim();
            if (taken(mobile, null)) return ShopServer.fail("2", "This phone number is already registered");
            if (!checkCode("5", mobile, code, true)) return ShopServer.fail("1", "wrong code");
            JSONObject u = newUser(mobile, code, mobile);
            int isnew = logIn(u);
            JSONObject o = ShopServer.ok();
            o.put("userid", uid(u));
            o.put("token", u.getString("token"));
            o.put("isnew", isnew);
            o.put("username", mobile);
            return o;
        }

        // -------------------------------------------------------------- SMS code flows

        /**
         * smsGetAuthcode.do: type 0 forgot password (mobile), 1 without mobile = unbind (code to the
         * bound phone), 1 with mobile = bind that number, 2 change password (code to the bound phone).
         * errorcode 1 user unknown/not logged in, 2 daily limit, 3 not possible, 4 number taken.
         */
        Object smsGetAuthCode(ShopServer.Request r) {
            int type = r.intParam("type", -1);
            String mobile = r.param("mobile", "").trim();
            String purpose;
            String phone;
            if (type == 0) {
                JSONObject u = byPhone(mobile);
                if (u == null) return ShopServer.fail("1", "no user with this phone number");
                purpose = "0";
                phone = mobile;
            } else if (type == 1 || type == 2) {
                JSONObject u = loggedIn(r);
                if (u == null) return ShopServer.fail("1", "Unknown account state");
                String bound = u.optString("phone", "");
                if (type == 1 && !mobile.isEmpty()) {
                    if (!goodPhone(mobile)) return ShopServer.fail("3", "invalid phone number");
                    if (taken(mobile, u) || mobile.equals(bound)) return ShopServer.fail("4", "This phone number is already registered");
                    if (!bound.isEmpty()) return ShopServer.fail("3", "unbind the current number first");
                    purpose = "bind";
                    phone = mobile;
                } else {
                    if (bound.isEmpty()) return ShopServer.fail("1", "no phone number bound");
                    purpose = type == 1 ? "unbind" : "2";
                    phone = bound;
                }
            } else {
                return ShopServer.fail("3", "unknown type " + r.param("type"));
            }
            if (makeCode(purpose, phone) == null) return ShopServer.fail("2", "Too many code requests today");
            return ShopServer.ok();
        }

        /** checkAuthcodeByPhone.do (type 0): checks the forgot-password code; smsUpdatePass uses it again. */
        Object checkCodeByPhone(ShopServer.Request r) {
            String mobile = r.param("mobile", "").trim();
            if (!checkCode("0", mobile, r.param("authcode"), false)) return ShopServer.fail("1", "wrong code");
            return ShopServer.ok();
        }

        /** smsUpdatePass.do: mobile + forgot-password code + new password. */
        Object smsUpdatePassByPhone(ShopServer.Request r) throws JSONException {
            String mobile = r.param("mobile", "").trim();
            String pw = r.param("password", "");
            JSONObject u = byPhone(mobile);
            if (u == null) return ShopServer.fail("1", "no user with this phone number");
            if (!goodPassword(pw)) return ShopServer.fail("3", "password must have 6-16 characters");
            if (!checkCode("0", mobile, r.param("authcode"), true)) return ShopServer.fail("2", "wrong code");
            u.put("password", pw);
            u.put("token", "");
            return ShopServer.ok();
        }

        /** checkAuthcode.do (type 1): code sent to the bound phone; unbinds it. */
        Object checkUnbindCode(ShopServer.Request r) throws JSONException {
            JSONObject u = loggedIn(r);
            if (u == null) return ShopServer.fail("1", "Unknown account state");
            String bound = u.optString("phone", "");
            if (bound.isEmpty() || !checkCode("unbind", bound, r.param("authcode"), true)) return ShopServer.fail("2", "wrong code");
            u.put("phone", "");
            u.put("unboundphone", bound);
            return ShopServer.ok();
        }

        /** smsBind.do (types 3, 4): binds newmobile with the code sent to it; ends the session. */
        Object smsBind(ShopServer.Request r) throws JSONException {
            JSONObject u = loggedIn(r);
            if (u == null) return ShopServer.fail("1", "Unknown account state");
            String mobile = r.param("newmobile", "").trim();
            if (!u.optString("phone", "").isEmpty()) return ShopServer.fail("3", "unbind the current number first");
            if (taken(mobile, u)) return ShopServer.fail("4", "This phone number is already registered");
            if (!checkCode("bind", mobile, r.param("authcode"), true)) return ShopServer.fail("2", "wrong code");
            u.put("phone", mobile);
            u.remove("unboundphone");
            u.put("token", "");
            return ShopServer.ok();
        }

        /** updatePass.do (type 2): new password + code sent to the bound phone; ends the session. */
        Object smsUpdatePassLoggedIn(ShopServer.Request r) throws JSONException {
            JSONObject u = loggedIn(r);
            if (u == null) return ShopServer.fail("1", "Unknown account state");
            String pw = r.param("password", "");
            if (!goodPassword(pw)) return ShopServer.fail("3", "password must have 6-16 characters");
            if (!checkCode("2", u.optString("phone", ""), r.param("authcode"), true)) return ShopServer.fail("2", "wrong code");
            u.put("password", pw);
            u.put("token", "");
            return ShopServer.ok();
        }

        /** checkUser.do: succeed when a phone is bound; errorcode 1 none bound, 2 unknown user. */
        Object checkUser(ShopServer.Request r) throws JSONException {
            JSONObject u = loggedIn(r);
            if (u == null) return ShopServer.fail("2", "Unknown account state");
            String phone = u.optString("phone", "");
            if (phone.isEmpty()) return ShopServer.fail("1", "no phone number bound");
            JSONObject o = ShopServer.ok();
            o.put("mobile", phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone);
            return o;
        }

        /** smscode.do?phone=...: the last code made for the phone, as text (stands in for the SMS). */
        Object smsCodePage(ShopServer.Request r) {
            String phone = r.param("phone", r.param("mobile", "")).trim();
            String code = lastCodes.get(phone);
            return code == null ? "no code for " + phone.replaceAll("[^0-9+]", "") : code;
        }

        // -------------------------------------------------------------- question flow / passwords

        /** getpasswordquestion.do: username -> question, userid, username. */
        Object passwordQuestion(ShopServer.Request r) throws JSONException {
            JSONObject u = byLogin(ContentEndpoints.dec(r.param("username", "")));
            if (u == null) return wrapped("getpasswordquestion", ShopServer.fail("1", "no such user"));
            JSONObject o = ShopServer.ok();
            o.put("question", u.optString("question", ""));
            o.put("userid", u.optString("userid"));
            o.put("username", u.optString("username"));
            return wrapped("getpasswordquestion", o);
        }

        /** getpasswordisright.do: answer check; a right answer allows one ptype-1 password change for 30 minutes. */
        Object passwordAnswer(ShopServer.Request r) throws JSONException {
            JSONObject u = d.users.get(r.param("userid", ""));
            if (u == null) u = byLogin(ContentEndpoints.dec(r.param("username", "")));
            if (u == null) return wrapped("getpasswordisright", ShopServer.fail("1", "no such user"));
            String stored = u.optString("answer", "").trim();
            String typed = r.param("answer", "");
            boolean right = false;
            for (int i = 0; i < 3 && !stored.isEmpty(); i++) {
                typed = ContentEndpoints.dec(typed);
                if (stored.equalsIgnoreCase(typed.trim())) right = true;
            }
            if (!right) return wrapped("getpasswordisright", ShopServer.fail("2", "wrong answer"));
            u.put("resetuntil", System.currentTimeMillis() + 30 * 60000L);
            JSONObject o = ShopServer.ok();
            o.put("userid", u.optString("userid"));
            return wrapped("getpasswordisright", o);
        }

        /**
         * updatepassword.do: ptype 2 (logged in) aesstr "old:new"; ptype 1 (after a right answer)
         * aesstr "username:new", userid 0.
         */
        Object updatePassword(ShopServer.Request r) throws JSONException {
            String plain = decrypt(r.param("aesstr"));
            if (plain == null || plain.indexOf(':') < 0) return wrapped("updatepassword", ShopServer.fail("4", "unreadable aesstr"));
            if ("1".equals(r.param("ptype", ""))) {
                int colon = plain.indexOf(':');
                JSONObject u = byLogin(plain.substring(0, colon));
                String pw = plain.substring(colon + 1);
                if (u == null || System.currentTimeMillis() > u.optLong("resetuntil", 0)) {
                    return wrapped("updatepassword", ShopServer.fail("1", "Answer the password question first"));
                }
                if (!goodPassword(pw)) return wrapped("updatepassword", ShopServer.fail("3", "The password must have 6-16 characters"));
                u.put("password", pw);
                u.remove("resetuntil");
                u.put("token", "");
                return wrapped("updatepassword", ShopServer.ok());
            }
            JSONObject u = loggedIn(r);
            if (u == null) return wrapped("updatepassword", ShopServer.fail("1", "Please log in again"));
            String old = u.optString("password");
            // The old password may itself contain ':'; it must be the stored one.
            if (!plain.startsWith(old + ":")) return wrapped("updatepassword", ShopServer.fail("2", "The old password is wrong"));
            String pw = plain.substring(old.length() + 1);
            if (!goodPassword(pw)) return wrapped("updatepassword", ShopServer.fail("3", "The password must have 6-16 characters"));
            u.put("password", pw);
            return wrapped("updatepassword", ShopServer.ok());
        }

        /** updatepasswordset.do: aesstr = current password; sets question and answer (URL-encoded by the app). */
        Object updatePasswordSet(ShopServer.Request r) throws JSONException {
            JSONObject u = loggedIn(r);
            if (u == null) return wrapped("updatepasswordset", ShopServer.fail("1", "Please log in again"));
            String plain = decrypt(r.param("aesstr"));
            if (plain == null || !plain.equals(u.optString("password"))) {
                return wrapped("updatepasswordset", ShopServer.fail("2", "The password is wrong"));
            }
            String question = ContentEndpoints.dec(r.param("question", "")).trim();
            String answer = ContentEndpoints.dec(r.param("answer", "")).trim();
            if (question.isEmpty() || answer.isEmpty()) {
                return wrapped("updatepasswordset", ShopServer.fail("3", "Question and answer are needed"));
            }
            u.put("question", question);
            u.put("answer", answer);
            return wrapped("updatepasswordset", ShopServer.ok());
        }
    }
}
