/*
 * Both MockWebServer instances send every request through Handler, which picks proxy() or api() by
 * its flag and holds the class lock while handling, so server threads and the static test methods
 * share one view of the maps. A null route answers 404, a JSONException 400 and any other
 * RuntimeException 500, with its stack trace printed. Handled operations are recorded through log,
 * which appends them to requests and prints them. A resCode or delay set for a secure-proxy
 * operation is removed when that operation is next handled, so each applies to one reply, and
 * secure leaves the delay in held for proxy to attach to that reply.
 */
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the app's cloud, which cannot be had here: the account API (replaces
 * https://api.router.example:7443) and the proxy that reaches bound routers (replaces
 * https://proxy.router.example:7442), served over plain http on 127.0.0.1 ports 7443 and 7442 with
 * okhttp's MockWebServer. The app is pointed at it through the Prefs keys "param_apiUrl" and
 * "param_proxyUrl" (RetrofitUtils), set to {@link #API_URL} and {@link #PROXY_URL}.
 *
 * Everything lives in memory: handshake keys, accounts (register, find, log in, tokens, profile,
 * passwords, login id, removal), e-mail verification codes (written to stdout and kept for
 * {@link #verificationCode}), devices bound to accounts, shared values, avatars, and for each known
 * router its settings, terminals, mesh nodes, firmware and admin password (as the HMAC key the
 * app binds with). Replies carry the JSON keys the app's beans and screens read. Request "auth"
 * values are not verified. Errors are HTTP statuses whose text holds the code the app looks for
 * ("404" unknown account, "401" wrong password or token, "201" account exists); the secure proxy
 * answers resCode instead.
 *
 * One instance per JVM: {@link #start()} is idempotent, {@link #reset()} forgets all state.
 */
public final class CloudStandIn {

    /** The loopback address it listens on: 127.0.0.1 unless the system property standin.host names another. */
    public static final String HOST = System.getProperty("standin.host", "127.0.0.1");
    public static final String API_URL = "http://" + HOST + ":7443";
    public static final String PROXY_URL = "http://" + HOST + ":7442";
    /** Firmware a router reports first, and the one checkUpgrade offers until startUpgrade. */
    public static final String FIRMWARE = "V1.0.0", NEW_FIRMWARE = "V1.0.1";

    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    /** The key the app signs device passwords with (check/BindDevice) and hashes account passwords with. */
    private static final String DEVICE_KEY_SECRET = "YOUR_DEVICE_KEY_SECRET", PASSWORD_KEY = "service_tag";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static MockWebServer api, proxy;
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Router> routers = new LinkedHashMap<>();
    /** verification_key -> {account_id, code} */
    private static final Map<String, String[]> codes = new HashMap<>();
    private static final Map<String, String> lastCodes = new HashMap<>();
    private static String lastCode;
    /** "<client uuid>\n<key>" -> value, for cloudSetValue/cloudGetValue. */
    private static final Map<String, String> storage = new HashMap<>();
    private static final Map<String, Shared> shared = new HashMap<>();
    private static final Map<String, String> avatars = new HashMap<>();
    private static final List<String> requests = new ArrayList<>();
    /** Secure-proxy operation ("getAttr:ledSetting", "callService:reboot", ...) -> the resCode its next reply carries. */
    private static final Map<String, Integer> resCodes = new HashMap<>();
    /** Secure-proxy operation -> milliseconds its next reply is held back; held is the current reply's. */
    private static final Map<String, Long> delays = new HashMap<>();
    private static long held;

    private CloudStandIn() {
    }

    /** Starts both servers on 127.0.0.1:7443 and :7442; does nothing when they already run. */
    public static synchronized void start() {
        if (api != null) return;
        try {
            api = new MockWebServer();
            api.setDispatcher(new Handler(false));
            api.start(InetAddress.getByName(HOST), 7443);
            proxy = new MockWebServer();
            proxy.setDispatcher(new Handler(true));
            proxy.start(InetAddress.getByName(HOST), 7442);
        } catch (IOException e) {
            shutdown();
            throw new UncheckedIOException(e);
        }
    }

    /** Stops both servers; the state in memory is kept until {@link #reset()}. */
    public static synchronized void shutdown() {
        for (MockWebServer s : new MockWebServer[]{api, proxy}) {
            try {
                if (s != null) s.shutdown();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        api = proxy = null;
    }

    /** Forgets every account, router, code, stored value, avatar and recorded request. */
    public static synchronized void reset() {
        accounts.clear();
        routers.clear();
        codes.clear();
        lastCodes.clear();
        lastCode = null;
        storage.clear();
        shared.clear();
        avatars.clear();
        requests.clear();
        resCodes.clear();
        delays.clear();
    }

    /** Starts the stand-in for the README's start command; its server threads keep the JVM alive. */
    public static void main(String[] args) {
        start();
        System.out.println("CloudStandIn: API " + API_URL + ", proxy " + PROXY_URL);
    }

    // ------------------------------------------------------------------ test API

    /** Creates an account directly; type "email", "mobile" (id "+86-138...") or a social platform. */
    public static synchronized void addAccount(String type, String id, String password) {
        Account a = new Account(type, id);
        try {
            a.p.put("password", a.social() ? "" : hmac(password, PASSWORD_KEY));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        accounts.put(id, a);
    }

    /** Binds a router to an existing account as the app's PUT v1/pushevent would; uuid without "WLINKGW_". */
    public static synchronized void bindRouter(String accountId, String uuid, String name, String devicePassword,
                                               String provisionKey, String provisionSeed, String mac) {
        Router r = routers.computeIfAbsent(uuid, u -> new Router(name));
        r.deviceKey = hmac(devicePassword, DEVICE_KEY_SECRET);
        r.provisionKey = provisionKey;
        r.provisionSeed = provisionSeed;
        r.mac = mac;
        accounts.get(accountId).devices.put(uuid, name);
    }

    public static synchronized boolean hasAccount(String id) {
        return accounts.containsKey(id);
    }

    /** A copy of the account's fields (profile, password hash, tokens), or null. */
    public static synchronized JSONObject account(String id) {
        Account a = accounts.get(id);
        return a == null ? null : copy(a.p);
    }

    /** The routers bound to the account: uuid (without prefix) -> device name. */
    public static synchronized Map<String, String> devices(String accountId) {
        Account a = accounts.get(accountId);
        return a == null ? new LinkedHashMap<>() : new LinkedHashMap<>(a.devices);
    }

    /** The last e-mail code sent to that account id, or null. */
    public static synchronized String verificationCode(String accountId) {
        return lastCodes.get(accountId);
    }

    public static synchronized String lastVerificationCode() {
        return lastCode;
    }

    /** Routers are online unless set offline here (checkDeviceLive status "0", secure proxy resCode -1). */
    public static synchronized void setOnline(String uuid, boolean online) {
        routers.get(uuid).online = online;
    }

    /** The router's live setting object (wlanSetting, wanSetting, routerConfig, ...): read it or seed it. */
    public static synchronized JSONObject setting(String uuid, String attrName) {
        return routers.get(uuid).settings.optJSONObject(attrName);
    }

    /** The router's live terminal list, mesh nodes included (what getStatus returns as deviceList). */
    public static synchronized JSONArray terminals(String uuid) {
        return routers.get(uuid).terminals;
    }

    public static synchronized String firmware(String uuid) {
        return routers.get(uuid).firmware;
    }

    /** Stores a shared value as cloudSetValue with shared:1 does and returns its link. */
    public static synchronized String share(String key, String value) {
        String id = rnd();
        shared.put(id, new Shared(key, value, System.currentTimeMillis() + 10 * 60_000L));
        return API_URL + "/v1/shared/" + id;
    }

    /** The next secure-proxy request for op ("getAttr:&lt;name&gt;", ...) is answered with only this resCode. */
    public static synchronized void answerResCode(String op, int resCode) {
        resCodes.put(op, resCode);
    }

    /** The next secure-proxy reply for op is held back ms milliseconds; other replies go on meanwhile. */
    public static synchronized void delayReply(String op, long ms) {
        delays.put(op, ms);
    }

    /**
     * The operations handled so far, in order: the v1/user command ("login", "reg_user", ...),
     * "getKey", "session", "bindDevice", "unbindDevice", "getShared", "setPic", "getPic",
     * "authDevice"/"probeDevice", "checkDeviceLive", "cloudSetValue", "cloudGetValue",
     * "getAttr:&lt;name&gt;", "setAttr:&lt;name&gt;", "callService:&lt;name&gt;".
     */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ------------------------------------------------------------------ serving

    private static final class Handler extends Dispatcher {
        private final boolean proxySide;

        Handler(boolean proxySide) {
            this.proxySide = proxySide;
        }

        @Override
        public MockResponse dispatch(RecordedRequest r) {
            List<String> s = r.getRequestUrl().pathSegments();
            synchronized (CloudStandIn.class) {
                try {
                    MockResponse m = proxySide ? proxy(s, r) : api(s, r);
                    return m != null ? m : fail(404, "Not Found");
                } catch (JSONException e) {
                    return fail(400, "Bad Request");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return fail(500, "Internal Server Error");
                }
            }
        }
    }

    private static MockResponse api(List<String> s, RecordedRequest r) throws JSONException {
        String method = r.getMethod();
        if (s.size() == 4 && s.get(0).equals("v1") && s.get(1).equals("user") && s.get(2).equals("pic")) {
            return method.equals("GET") ? getPic(s.get(3)) : setPic(s.get(3), r);
        }
        if (s.size() != 3 || !s.get(0).equals("v1")) return null;
        if (method.equals("GET") && s.get(1).equals("shared")) {
            log("getShared");
            Shared v = shared.get(s.get(2));
            if (v == null || v.expires < System.currentTimeMillis()) return fail(404, "Not Found");
            return ok(new JSONObject().put("key", v.key).put("value", v.value));
        }
        JSONObject b = body(r);
        switch (s.get(1)) {
            case "getKey":
                log("getKey");
                return ok(new JSONObject().put("service_code", b.optString("service_code")).put("key", rnd())
                        .put("secret", rnd()).put("expired_date", time(DAY)));
            case "session":
                log("session");
                return ok(new JSONObject().put("key", rnd()).put("session_key", rnd()).put("session_time", time(DAY)));
            case "user":
                return user(b);
            case "pushevent":
                return method.equals("PUT") ? bind(b) : method.equals("DELETE") ? unbind(b) : null;
            default:
                return null;
        }
    }

    private static MockResponse user(JSONObject b) throws JSONException {
        String cmd = b.optString("command"), id = b.optString("account_id"), type = b.optString("account_type");
        log(cmd);
        Account a = accounts.get(id);
        switch (cmd) {
            case "reg_user":
                if (a != null) return fail(409, "201 Account Exists");
                a = new Account(type, id);
                for (String k : new String[]{"password", "first_name", "last_name", "access_token", "access_token_expired"}) {
                    a.p.put(k, b.optString(k));
                }
                accounts.put(id, a);
                return ok(new JSONObject().put("account_type", type).put("account_id", id));
            case "send_verification_code": {
                String code = String.format("%06d", RANDOM.nextInt(1_000_000)), key = rnd();
                codes.put(key, new String[]{id, code});
                lastCodes.put(id, code);
                lastCode = code;
                System.out.println("CloudStandIn: verification code for " + id + ": " + code);
                return ok(new JSONObject().put("key", b.optString("api_key")).put("verification_key", key));
            }
            case "check_verification_code": {
                String[] c = codes.get(b.optString("verification_key"));
                if (c == null || !c[0].equals(id) || !c[1].equals(b.optString("verification_code"))) {
                    return fail(400, "Bad Request");
                }
                codes.remove(b.optString("verification_key"));
                return ok(new JSONObject().put("key", b.optString("api_key")));
            }
            default:
                break;
        }
        if (a == null) return fail(404, "Not Found");
        switch (cmd) {
            case "find_user":
                a.p.put("random_key", rnd());
                return ok(new JSONObject().put("service_code", b.optString("service_code")).put("key", b.optString("api_key"))
                        .put("key_validity", true).put("user_key", a.p.getString("user_key"))
                        .put("random_key", a.p.getString("random_key")).put("random_key_expired", time(HOUR)));
            case "login": {
                boolean match = a.social() ? !b.optString("access_token").isEmpty()
                        : a.p.getString("password").equals(b.optString("password"));
                if (!match) return fail(401, "Unauthorized");
                if (a.social()) a.p.put("access_token", b.optString("access_token"));
                a.p.put("login_token", rnd()).put("login_token_expired", time(30 * DAY));
                return ok(a.login());
            }
            case "update_password2":
            case "update_access_token":
                if (!a.p.getString("user_key").equals(b.optString("user_key"))) return fail(401, "Unauthorized");
                if (cmd.equals("update_password2")) {
                    a.p.put("password", b.optString("password"));
                } else {
                    a.p.put("access_token", b.optString("access_token")).put("access_token_expired", b.optString("access_token_expired"));
                }
                return ok(new JSONObject());
            default:
                break;
        }
        if (!a.tokenOk(b)) return fail(401, "Unauthorized");
        switch (cmd) {
            case "check_login":
                return ok(a.login());
            case "get_user":
                return ok(a.profile());
            case "get_devices": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> d : a.devices.entrySet()) {
                    Router r = routers.get(d.getKey());
                    list.put(new JSONObject().put("device_uuid", "WLINKGW_" + d.getKey()).put("device_name", d.getValue())
                            .put("mac", r.mac).put("password", r.deviceKey)
                            .put("provision_key", r.provisionKey).put("provision_seed", r.provisionSeed));
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(list.toString());
            }
            case "update_user":
                for (String k : Account.PROFILE) {
                    if (b.has(k) && !k.equals("account_id") && !k.equals("account_type")) a.p.put(k, b.getString(k));
                }
                return ok(new JSONObject());
            case "update_password":
                a.p.put("password", b.optString("password"));
                return ok(new JSONObject());
            case "update_account_id": {
                String newId = b.optString("new_account_id");
                if (accounts.containsKey(newId)) return fail(409, "201 Account Exists");
                accounts.remove(id);
                a.p.put("account_id", newId);
                if (a.p.getString("account_type").equals("email")) a.p.put("email", newId);
                if (a.p.getString("account_type").equals("mobile")) a.p.put("mobile", newId);
                accounts.put(newId, a);
                return ok(new JSONObject());
            }
            case "unreg_user":
                accounts.remove(id);
                return ok(new JSONObject());
            default:
                return fail(400, "Bad Request");
        }
    }

    /** PUT v1/pushevent: binds to the account holding user_key + login_token; the first binder sets the password. */
    private static MockResponse bind(JSONObject b) throws JSONException {
        log("bindDevice");
        Account a = byToken(b);
        if (a == null) return fail(401, "Unauthorized");
        String uuid = b.optString("device_uuid").replace("WLINKGW_", ""), name = b.optString("device_name");
        boolean unbound = accounts.values().stream().noneMatch(x -> x.devices.containsKey(uuid));
        Router r = routers.computeIfAbsent(uuid, u -> new Router(name));
        if (unbound) {
            r.deviceKey = b.optString("device_key");
            r.provisionKey = b.optString("provision_key");
            r.provisionSeed = b.optString("provision_seed");
            r.mac = b.optString("mac");
        }
        a.devices.put(uuid, name);
        return ok(new JSONObject().put("device_uuid", "WLINKGW_" + uuid));
    }

    private static MockResponse unbind(JSONObject b) throws JSONException {
        log("unbindDevice");
        Account a = byToken(b);
        if (a == null) return fail(401, "Unauthorized");
        a.devices.remove(b.optString("device_uuid").replace("WLINKGW_", ""));
        return ok(new JSONObject());
    }

    private static MockResponse getPic(String id) {
        log("getPic");
        String pic = avatars.get(id);
        return pic == null ? fail(404, "Not Found") : new MockResponse().setBody(pic);
    }

    /** Keeps the multipart part "app_user_header" as "data:&lt;type&gt;;base64,&lt;data&gt;", the form PicManager splits. */
    private static MockResponse setPic(String id, RecordedRequest r) throws JSONException {
        log("setPic");
        String type = String.valueOf(r.getHeader("Content-Type"));
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = r.getBody().readString(StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("name=\"app_user_header\"")) continue;
            String head = part.substring(0, split), data = part.substring(split + 4, part.length() - 2);
            int ct = head.toLowerCase().indexOf("content-type:");
            String mime = ct < 0 ? "image/png" : head.substring(ct + 13).split("\r\n")[0].trim();
            avatars.put(id, "data:" + mime + ";base64,"
                    + Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.ISO_8859_1)));
            return ok(new JSONObject().put("result", 0));
        }
        return fail(400, "Bad Request");
    }

    private static MockResponse proxy(List<String> s, RecordedRequest r) throws JSONException {
        if (s.size() != 3) return null;
        JSONObject b = body(r);
        switch (s.get(0) + "/" + s.get(1)) {
            case "proxy/session": {
                log(b.optString("command"));
                Router rt = routers.get(b.optString("device_uuid"));
                if (rt == null) return fail(404, "Not Found");
                if (!hmac(b.optString("device_password"), DEVICE_KEY_SECRET).equals(rt.deviceKey)) {
                    return fail(401, "Unauthorized");
                }
                return ok(new JSONObject().put("device_uuid", b.optString("device_uuid")).put("authResult", new JSONObject()
                        .put("cloudUI", "V02.001").put("SSID", rt.wlan24g().getString("SSID"))));
            }
            case "proxy/device": {
                log("checkDeviceLive");
                JSONArray asked = b.optJSONArray("checkDeviceLive"), result = new JSONArray();
                for (int i = 0; asked != null && i < asked.length(); i++) {
                    String uuid = asked.getJSONObject(i).optString("uuid");
                    Router rt = routers.get(uuid);
                    result.put(new JSONObject().put("uuid", uuid).put("status", rt != null && rt.online ? "1" : "0"));
                }
                return ok(new JSONObject().put("result", result));
            }
            case "proxy/storage":
                return storage(s.get(2), b);
            case "secureproxy/device":
                return ok(secure(b)).setBodyDelay(held, TimeUnit.MILLISECONDS);
            default:
                return null;
        }
    }

    private static MockResponse storage(String client, JSONObject b) throws JSONException {
        String cmd = b.optString("command");
        log(cmd);
        JSONArray items = b.getJSONArray(cmd), result = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String key = item.getString("key");
            if (cmd.equals("cloudSetValue")) {
                storage.put(client + "\n" + key, item.optString("value"));
                JSONObject res = new JSONObject().put("key", key).put("result", 0);
                if (item.optInt("shared") == 1) {
                    String id = rnd();
                    shared.put(id, new Shared(key, item.optString("value"),
                            System.currentTimeMillis() + item.optInt("shared_timelimit", 10) * 60_000L));
                    res.put("shared_url", API_URL + "/v1/shared/" + id);
                }
                result.put(res);
            } else {
                String value = storage.get(client + "\n" + key);
                result.put(value == null ? new JSONObject().put("key", key).put("result", -1)
                        : new JSONObject().put("key", key).put("result", 0).put("value", value));
            }
        }
        return ok(new JSONObject().put(cmd, result));
    }

    /** secureproxy/device: getAttr, setAttr, callService on the router named by device_uuid. */
    private static JSONObject secure(JSONObject b) throws JSONException {
        String cmd = b.optString("command");
        JSONObject op = b.optJSONObject(cmd);
        String name = op == null ? "" : op.optString(cmd.equals("callService") ? "serviceName" : "attrName");
        log(cmd + ":" + name);
        Long delay = delays.remove(cmd + ":" + name);
        held = delay == null ? 0 : delay;
        Integer forced = resCodes.remove(cmd + ":" + name);
        if (forced != null) return new JSONObject().put("resCode", forced);
        Router rt = routers.get(b.optString("device_uuid"));
        if (rt == null) return new JSONObject().put("resCode", 401);
        if (!rt.online) return new JSONObject().put("resCode", -1);
        JSONObject result = new JSONObject();
        switch (cmd) {
            case "getAttr": {
                Object v = name.equals("deviceList") ? rt.terminals : rt.settings.opt(name);
                if (v == null) return new JSONObject().put("resCode", 2);
                result.put(name, v);
                break;
            }
            case "setAttr": {
                JSONObject req = op.optJSONObject("request");
                if (req == null) return new JSONObject().put("resCode", 2);
                req.remove("when");
                boolean done = name.equals("deviceSetting") ? rt.deviceSetting(req)
                        : name.equals("meshManage") ? rt.meshManage(req) : rt.merge(name, req);
                if (!done) return new JSONObject().put("resCode", 2);
                break;
            }
            case "callService": {
                JSONObject args = op.optJSONObject("args");
                switch (name) {
                    case "getStatus":
                        result = rt.status();
                        break;
                    case "checkUpgrade":
                        result.put("SoftwareVersion", NEW_FIRMWARE).put("releaseLog", "Stability improvements")
                                .put("firmwareUrl", "firmware-" + NEW_FIRMWARE + ".bin");
                        break;
                    case "startUpgrade":
                        rt.firmware = NEW_FIRMWARE;
                        break;
                    case "reboot":
                        break;
                    case "factoryReset":
                        rt.defaults(rt.wlan24g().getString("SSID"));
                        break;
                    case "changePassword":
                        if (args == null || !hmac(args.optString("current"), DEVICE_KEY_SECRET).equals(rt.deviceKey)) {
                            return new JSONObject().put("resCode", 2);
                        }
                        rt.deviceKey = hmac(args.optString("new"), DEVICE_KEY_SECRET);
                        break;
                    default:
                        return new JSONObject().put("resCode", 2);
                }
                break;
            }
            default:
                return new JSONObject().put("resCode", 2);
        }
        return new JSONObject().put("resCode", 0).put("result", result);
    }

    // ------------------------------------------------------------------ model

    private static final class Account {
        static final String[] PROFILE = {"account_id", "account_type", "mobile", "email", "first_name",
                "last_name", "gender", "timezone", "birthday"};
        final JSONObject p = new JSONObject();
        final Map<String, String> devices = new LinkedHashMap<>();

        Account(String type, String id) {
            try {
                for (String k : PROFILE) p.put(k, "");
                p.put("account_type", type).put("account_id", id).put("user_key", rnd()).put("login_token", "")
                        .put("login_token_expired", "").put("access_token", "").put("access_token_expired", "");
                if (type.equals("email")) p.put("email", id);
                if (type.equals("mobile")) p.put("mobile", id);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        boolean social() {
            String type = p.optString("account_type");
            return !type.equals("email") && !type.equals("mobile");
        }

        /** user_key and an unexpired login_token of this account. */
        boolean tokenOk(JSONObject b) {
            String token = p.optString("login_token");
            return p.optString("user_key").equals(b.optString("user_key")) && !token.isEmpty()
                    && token.equals(b.optString("login_token")) && p.optString("login_token_expired").compareTo(time(0)) > 0;
        }

        JSONObject profile() throws JSONException {
            JSONObject o = new JSONObject();
            for (String k : PROFILE) o.put(k, p.getString(k));
            return o;
        }

        /** The LoginBean reply. */
        JSONObject login() throws JSONException {
            return profile().put("user_key", p.getString("user_key")).put("login_token", p.getString("login_token"))
                    .put("login_token_expired", p.getString("login_token_expired"));
        }
    }

    private static final class Router {
        String deviceKey = "", provisionKey = "", provisionSeed = "", mac = "", firmware = FIRMWARE;
        boolean online = true;
        JSONObject settings;
        JSONArray terminals;

        Router(String name) {
            defaults(name);
        }

        /** Factory settings, the Wi-Fi named after the router, four terminals and no mesh node. */
        void defaults(String name) {
            try {
                settings = new JSONObject("""
                        {'routerConfig': {'ModelType': 'Mesh', 'touchlink_en': 1},
                         'wlanSetting': {'smartSSID': 0,
                           'wlan24gSetting': {'enable': 1, 'SSID': %1$s, 'keyPassphrase': '12345678'},
                           'wlan5gSetting': {'enable': 1, 'SSID': %2$s, 'keyPassphrase': '12345678'}},
                         'wanSetting': {'type': '1', 'userName': '', 'password': '', 'ipAddress': '', 'subnetMask': '',
                           'gateway': '', 'dnsPrimary': '', 'dnsSecondary': ''},
                         'lanSetting': {'ipAddress': '192.168.20.1'},
                         'guestSetting': {'enable': 0, 'SSID': %3$s, 'keyPassphrase': '12345678'},
                         'timeSetting': {'enable': 1, 'localTimeZone': 'GMT-08:00', 'localTimeZoneName': ''},
                         'ledSetting': {'enable': 1, 'status': 1},
                         'wifiSignal': {'wlan24g_strength': 100, 'wlan5g_strength': 100},
                         'touchLinkSetting': {'enable': 1, 'timer': '60', 'SSID': %1$s}}
                        """.formatted(JSONObject.quote(name), JSONObject.quote(name + "_5G"), JSONObject.quote(name + "_Guest")));
                terminals = new JSONArray();
                terminals.put(terminal("Phone", "192.168.20.101", "3C:2E:FF:10:20:01", "wlan 2.4G", 1));
                terminals.put(terminal("Laptop", "192.168.20.102", "3C:2E:FF:10:20:02", "wlan 5G", 1));
                terminals.put(terminal("Desktop", "192.168.20.103", "3C:2E:FF:10:20:03", "Ethernet", 1));
                terminals.put(terminal("Tablet", "192.168.20.104", "3C:2E:FF:10:20:04", "wlan 5G", 0));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        static JSONObject terminal(String host, String ip, String mac, String iface, int status) throws JSONException {
            JSONArray week = new JSONArray();
            for (int d = 0; d < 7; d++) week.put(d + ",00:00-23:59");
            return new JSONObject().put("hostName", host).put("ipAddress", ip).put("macAddress", mac)
                    .put("connectedTime", "3600").put("interface", iface).put("status", status).put("blocked", 0)
                    .put("timeSchedule", week).put("speedUpLimit", 0).put("speedDnLimit", 0);
        }

        JSONObject wlan24g() throws JSONException {
            return settings.getJSONObject("wlanSetting").getJSONObject("wlan24gSetting");
        }

        boolean merge(String name, JSONObject req) throws JSONException {
            JSONObject cur = settings.optJSONObject(name);
            if (cur == null) return false;
            for (Iterator<String> it = req.keys(); it.hasNext(); ) {
                String k = it.next();
                cur.put(k, req.get(k));
            }
            return true;
        }

        JSONObject find(String mac) throws JSONException {
            for (int i = 0; i < terminals.length(); i++) {
                JSONObject t = terminals.getJSONObject(i);
                if (t.getString("macAddress").equalsIgnoreCase(mac)) return t;
            }
            return null;
        }

        /** Blocks/unblocks a terminal and sets its name, speed limits and seven time windows. */
        boolean deviceSetting(JSONObject req) throws JSONException {
            JSONObject t = find(req.optString("macAddress"));
            if (t == null) return false;
            if (req.has("hostName")) t.put("hostName", req.getString("hostName"));
            if (req.has("blocked")) t.put("blocked", Integer.parseInt(req.getString("blocked")));
            for (String k : new String[]{"speedUpLimit", "speedDnLimit"}) {
                if (req.has(k)) t.put(k, req.get(k));
            }
            JSONArray time = req.optJSONArray("time");
            if (time != null && time.length() > 0) {
                JSONArray week = new JSONArray();
                for (int i = 0; i < time.length(); i++) week.put(time.getString(i));
                t.put("timeSchedule", week);
            }
            return true;
        }

        /** cmd "add" joins a mesh node with that MAC, "del" removes it. */
        boolean meshManage(JSONObject req) throws JSONException {
            String mac = req.optString("macAddress");
            JSONObject t = find(mac);
            if (req.optString("cmd").equals("add") && t == null && !mac.isEmpty()) {
                terminals.put(terminal("Extender", "192.168.20." + (200 + terminals.length()), mac.toUpperCase(), "mesh", 1));
                return true;
            }
            if (req.optString("cmd").equals("del") && t != null && t.getString("interface").contains("mesh")) {
                for (int i = 0; i < terminals.length(); i++) {
                    if (terminals.get(i) == t) {
                        terminals.remove(i);
                        break;
                    }
                }
                return true;
            }
            return false;
        }

        JSONObject status() throws JSONException {
            return new JSONObject().put("wanDlSpeed", "2500000").put("wanUpSpeed", "800000").put("cpuUsage", "12%")
                    .put("deviceList", terminals).put("device", new JSONObject().put("SdkVersion", firmware));
        }
    }

    private static final class Shared {
        final String key, value;
        final long expires;

        Shared(String key, String value, long expires) {
            this.key = key;
            this.value = value;
            this.expires = expires;
        }
    }

    // ------------------------------------------------------------------ helpers

    private static Account byToken(JSONObject b) {
        for (Account a : accounts.values()) {
            if (a.tokenOk(b)) return a;
        }
        return null;
    }

    private static JSONObject body(RecordedRequest r) throws JSONException {
        String text = r.getBody().readUtf8();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static MockResponse ok(JSONObject json) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(json.toString());
    }

    private static MockResponse fail(int code, String reason) {
        return new MockResponse().setStatus("HTTP/1.1 " + code + " " + reason);
    }

    private static void log(String op) {
        requests.add(op);
        System.out.println("CloudStandIn: " + op);
    }

    /** The app's time form (TimeUtils.formatTime), offset from now. */
    private static String time(long offsetMillis) {
        return new SimpleDateFormat("yyyyMMddHHmmssZ").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    private static String rnd() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** HMAC-MD5 as lower-case hex, the way the app's AuthUtils signs (platform charset). */
    static String hmac(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key.getBytes(), "HmacMD5"));
            StringBuilder sb = new StringBuilder();
            for (byte x : mac.doFinal(text.getBytes())) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
